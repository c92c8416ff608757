/*
 * Builds a tabbed dialog that edits a broker's acceptor settings: the default primary and
 * interbroker acceptors, HTTP thread and timeout values, and a default routing URL. initUI builds
 * the panels, and those panels create the thread and timeout text fields and the two
 * default-acceptor adapters. initForm binds those fields, so it relies on initUI having run first.
 * Each default acceptor is held as a URL and resolved to a config bean from the model's acceptor
 * list when needed. Browse buttons open a chooser of name and URL pairs, and the clear button
 * copies the primary's URL into the interbroker slot.
 */
package com.bradetec.mq.gui.config.acceptors;

import com.bradetec.ma.gui.config.propsheets.JConfigTabbedDialog;
import com.bradetec.ma.gui.util.BasicGuiAction;
import com.bradetec.ma.gui.util.BasicPluginAction;
import com.bradetec.ma.gui.util.JBrowseButton;
import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.gui.AbstractGUIPlugin;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.mq.gui.config.BrokerPlugin;
import com.bradetec.mx.config.IAttributeDescriptionMap;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import modelobjects.framework.EditRule;
import modelobjects.framework.IntToStringConverter;
import modelobjects.framework.LongToStringConverter;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.swing.JTextFieldAdapter;

public class JAcceptorsDialog extends JConfigTabbedDialog
{
    /**
     * These five fields stay null until makeHttpThreadsPanel and makeHttpTimeoutPanel create them.
     */
    JTextField m_minThread;
    JTextField m_maxThread;
    JTextField m_clientIdleTimeout;
    JTextField m_clientReadTimeout;
    JTextField m_brokerReadTimeout;
    /**
     * Created here rather than in a panel builder because makeGeneralPanel wraps these exact
     * instances in the default-acceptor adapters.
     */
    JTextField m_defaultPrimary = new JTextField();
    JTextField m_defaultInterbroker = new JTextField();
    
    JButton m_clearInterbroker = new JButton();
    /**
     * makeGeneralPanel replaces this placeholder with a browse button, and the non-cluster check
     * disables the replacement.
     */
    JButton m_btnInterbroker = new JButton();
    
    JTextField m_defaultRoutingUrl = new JTextField();
    
    /**
     * Both adapters are set in makeGeneralPanel and read by DefaultAcceptorAction and
     * ClearInterbrokerAction.
     */
    JDefaultAcceptorViewAspectAdapter m_vaaPrimary;
    JDefaultAcceptorViewAspectAdapter m_vaaInterbroker;
	    
	public JAcceptorsDialog( JMAFrame frame, IAttributeDescriptionMap map )
	{
		super(frame, "broker.acceptors", map);
	}
	
	/**
	* Creates the 'General', 'HTTP' and 'Advanced' tab panels of the dialog.
	*/
	public void initUI() 
	{
		addTabPanel("General", JPartitionPanel.wrap(makeGeneralPanel()));
		addTabPanel("HTTP", JPartitionPanel.wrap(makeHttpPanel()));
		addTabPanel("Advanced", JPartitionPanel.wrap(makeAdvancedPanel()));
	};

	/**
	* Binds the text fields to their model attributes.
	*/
	public void initForm()
	{
	    // The converters turn the text into int or long model values. The routing URL passes a
	    // null converter and stays a plain string. Primary and interbroker are not bound here
	    // because their adapters are built in makeGeneralPanel.
	    createJTextFieldAdapter(AcceptorsPlugin.HTTP_THREAD_MIN, m_minThread, new IntToStringConverter());
	    createJTextFieldAdapter(AcceptorsPlugin.HTTP_THREAD_MAX, m_maxThread, new IntToStringConverter());
	    createJTextFieldAdapter(AcceptorsPlugin.HTTP_CLIENT_IDLE, m_clientIdleTimeout, new LongToStringConverter());
	    createJTextFieldAdapter(AcceptorsPlugin.HTTP_CLIENT_READ, m_clientReadTimeout, new LongToStringConverter());
	    createJTextFieldAdapter(AcceptorsPlugin.HTTP_BROKER_READ, m_brokerReadTimeout, new LongToStringConverter());
	    createJTextFieldAdapter(AcceptorsPlugin.DEFAULT_ROUTING_URL, m_defaultRoutingUrl, null);	    
	}

	/**
	 * Make the 'General' tab panel.
	 * 
	 * The default primary and interbroker acceptors are chosen from the list
	 * of defined acceptors; the interbroker choice is only editable for a
	 * broker that belongs to a cluster.
	 * 
	 * @return the built panel ready to display 
	 */
	private JPanel makeGeneralPanel()
	{
        // The adapter constructor passes EditRule.NEVER, so these fields can't be typed into.
        // Their value changes only through setUrl and clearUrl, driven by the buttons.
        m_vaaPrimary = new JDefaultAcceptorViewAspectAdapter(this, ModelAspectId.forName(AcceptorsPlugin.DEFAULT_PRIMARY.toString()), m_defaultPrimary, getMediator());
        m_vaaInterbroker = new JDefaultAcceptorViewAspectAdapter(this, ModelAspectId.forName(AcceptorsPlugin.DEFAULT_INTERBROKER.toString()), m_defaultInterbroker, getMediator());
        m_clearInterbroker.setAction(new ClearInterbrokerAction(this, m_vaaInterbroker));

		JPartitionPanel m = new JPartitionPanel(true, "p,r", null);
		JPartitionPanel p = new JPartitionPanel("Defaults");
		// The interbroker browse button is kept in a field so the cluster check below can disable
		// it. The primary's browse button is never disabled.
		m_btnInterbroker = new JBrowseButton(new DefaultAcceptorAction(this, getPlugin(), m_vaaInterbroker));
		p.addRow(
			getResourceLabel(AcceptorsPlugin.DEFAULT_PRIMARY, "acceptor.default.primary"), 
			new JComponent[] { m_defaultPrimary, new JBrowseButton( new DefaultAcceptorAction(this, getPlugin(), m_vaaPrimary)) });
		p.addRow(
			getResourceLabel(AcceptorsPlugin.DEFAULT_INTERBROKER, "acceptor.default.interbroker"), 
			new JComponent[] { m_defaultInterbroker, m_btnInterbroker });

		// A row with no label, where an empty filler panel sits beside the clear button.
		p.addRow(
            (String)null,
            JPartitionPanel.merge("r,p", false, 0, 0, 0,
                new JComponent[]
                {
                    new JPanel(),
                    m_clearInterbroker
                }
                
                )
            );
        
		m.add(p);
		
		// isCluster returns false on any failure, so a broker whose parent configuration can't be
		// read is treated as not clustered and its interbroker choice is locked.
		if (!isCluster())
		{
		    m_vaaInterbroker.setEditRule(EditRule.NEVER);
		    m_clearInterbroker.setEnabled(false);
		    m_btnInterbroker.setEnabled(false);		    
		}
		
		return m;
	}


	private JPanel makeHttpPanel()
	{
		// The third child is an empty filler panel placed after the threads and timeouts groups.
		JPartitionPanel p = new JPartitionPanel(true, "p,p,r", null, 0, 0, 0);
		p.add(makeHttpThreadsPanel());
		p.add(makeHttpTimeoutPanel());
		p.add(new JPanel());
		return p;
	}

	private JPanel makeHttpThreadsPanel()
	{
        m_minThread = new JTextField();
        m_maxThread = new JTextField();

		JPartitionPanel p = new JPartitionPanel("Threads");
		p.addRow(
			getResourceLabel(AcceptorsPlugin.HTTP_THREAD_MIN, "acceptor.http.thread_min"), m_minThread, null);
		p.addRow(
			getResourceLabel(AcceptorsPlugin.HTTP_THREAD_MAX, "acceptor.http.thread_max"), m_maxThread, null);

		return p;
	}
	
	private JPanel makeHttpTimeoutPanel()
	{
	    m_clientIdleTimeout = new JTextField();
	    m_clientReadTimeout = new JTextField();
	    m_brokerReadTimeout = new JTextField();

		JPartitionPanel p = new JPartitionPanel("Timeouts");
		// The "ms" argument labels each timeout value as milliseconds.
		p.addRow(
			getResourceLabel(AcceptorsPlugin.HTTP_CLIENT_IDLE, "acceptor.http.client_idle"), m_clientIdleTimeout, "ms");
		p.addRow(
			getResourceLabel(AcceptorsPlugin.HTTP_CLIENT_READ, "acceptor.http.client_read"), m_clientReadTimeout, "ms");
		p.addRow(
			getResourceLabel(AcceptorsPlugin.HTTP_BROKER_READ, "acceptor.http.broker_read"), m_brokerReadTimeout, "ms");

		return p;
	}
	
	private JPanel makeAdvancedPanel()
	{
		JPartitionPanel p = new JPartitionPanel("Defaults");
		p.addRow(
			getResourceLabel(AcceptorsPlugin.DEFAULT_ROUTING_URL, "acceptor.default.routing_url"), 
			m_defaultRoutingUrl);
		return p;
	}		

    /**
     * Walks from this dialog's plugin to its parent plugin's model and then to that model's config
     * bean. The broker counts as clustered when REF_CLUSTER is non-null. Any exception along the
     * chain, such as a failed cast or a null, is swallowed and yields false.
     */
    private boolean isCluster()
    {
        boolean retVal = false;
        try
        {
            IConfigBean config = (IConfigBean)((ConfigBeanModel)((IGUIPlugin)((AbstractGUIPlugin)getPlugin()).getParent()).getModel(false)).getData();
            retVal =  config.getAttribute(BrokerPlugin.REF_CLUSTER) != null;    
        }
        catch (Exception e)
        {            
        }
        return retVal;
    }

    /**
     * Scans the acceptor list in order, skips entries that are not config beans, and returns the
     * first bean whose attribute at path equals value, so the first of any duplicates wins.
     * Returns null when nothing matches. value must be non-null, and the adapter's findBean
     * screens out null and empty values.
     */
    public IConfigBean findAcceptorEntry(IConfigPath path, String value)
    {
        for (Iterator it = ((IAttributeList)((ConfigBeanModel)getModel()).getData().getAttribute(AcceptorsPlugin.ACCEPTOR_LIST)).iterator(); it.hasNext();)
        {
            Object obj = it.next();
            if (!(obj instanceof IConfigBean))
            {
                continue;
            }
            Object tmp = ((IConfigBean)obj).getAttribute(path);
            if (tmp != null && value.equals(tmp))
            {
                return (IConfigBean)obj;
            }
        }
        return null;
    }

    /**
     * Stores only the acceptor's URL and shows its name. The bean is looked up again on every
     * read, so the shown value follows the current acceptor list.
     */
    static class JDefaultAcceptorViewAspectAdapter extends JTextFieldAdapter
    {   
        private String m_url;
        private final JAcceptorsDialog acceptorsDialog;
        
        public JDefaultAcceptorViewAspectAdapter(JAcceptorsDialog dialog, ModelAspectId aspectId, JTextField field, ModelEditMediator mediator)
        {
            super(aspectId, field, EditRule.NEVER, null, mediator, false);
            this.acceptorsDialog = dialog;
        }


        /**
         * Returns null when no URL is held. Throws if a URL is held but no acceptor in the list
         * currently has it.
         */
        public Object getViewAspectValue() throws IllegalArgumentException
        {
            IConfigBean bean = null;
            if (m_url != null)
            {
                bean = findBean(AcceptorsPlugin.ACCEPTOR_URL, m_url);
            
                if (bean == null)
                {
                    throw new IllegalArgumentException("Could not find bean");
                }
            }
            return bean;
        }
        
        /**
         * Reads the name through the bean's getName, not through the ACCEPTOR_NAME attribute that
         * setViewAspectValue displays.
         */
        public String getViewAspectStringValue()
        {
            IConfigBean bean = (IConfigBean)this.getViewAspectValue();
            return bean.getName();
        }
        
        /**
         * A null value clears both the URL and the text. For a bean whose name is "A" and URL is
         * "U", the field shows "A" and m_url becomes "U". Any other type is rejected.
         */
        protected void setViewAspectValue(Object value) throws IllegalArgumentException
        {
            if (value == null)
            {
                m_url = null;
                ((JTextField)this.getViewComponent()).setText("");
            }
            else if (value instanceof IConfigBean)
            {
                IConfigBean configBean = (IConfigBean)value;
                String text = (String)configBean.getAttribute(AcceptorsPlugin.ACCEPTOR_NAME);
                m_url = (String)configBean.getAttribute(AcceptorsPlugin.ACCEPTOR_URL);
                ((JTextField)this.getViewComponent()).setText(text);
            }
            else
            {
                throw new IllegalArgumentException(this.getModelAspectId().getName() + " : invalid format - expecting IConfigBean, got " + value.getClass().getName());
            }
        }
        
        /**
         * Text can't become a value, because each value must be resolved to an acceptor bean.
         */
        protected void setViewAspectStringValue(String value) throws IllegalArgumentException
        {
            throw new IllegalArgumentException("Can't set a string on " + this.getModelAspectId().getName());
        }

        /**
         * Returns "" when no acceptor is set, since the null bean causes a caught exception. It
         * also returns "" when the held URL no longer resolves. Otherwise it returns the bean's
         * URL attribute, which is null only if the bean lacks one.
         */
        public String getUrl()
        {
            String retVal = "";
            try
            {
                IConfigBean config = (IConfigBean)this.getViewAspectValue();
                retVal = (String)config.getAttribute(AcceptorsPlugin.ACCEPTOR_URL);
            }
            catch (Exception e)
            {
                // no acceptor
            }
            return retVal;
        }
        /**
         * A null or empty url makes findBean return null, so this throws. Call clearUrl to empty
         * the selection instead.
         */
        public void setUrl(String url) throws IllegalArgumentException
        {
            IConfigBean bean = this.findBean(AcceptorsPlugin.ACCEPTOR_URL, url);
            if (bean != null)
            {
                this.setViewAspectValue(bean);
            }
            else
            {
                throw new IllegalArgumentException("Could not find bean for url: " + url);
            }
        }
        
        public void clearUrl()
        {
            this.setViewAspectValue(null);
        }
        
        /**
         * Guards findAcceptorEntry, which calls value.equals and would fail on null.
         */
        protected IConfigBean findBean(IConfigPath path, String value)
        {
            if (value == null || value.length() <= 0)
            {
                return null;
            }
            return acceptorsDialog.findAcceptorEntry(path, value);
        }        
    }
    
	/**
	 * Opens the acceptor chooser for one adapter and applies the URL the user picks.
	 */
	static class DefaultAcceptorAction extends BasicPluginAction
	{
	    final JAcceptorsDialog acceptorsDialog;
	    JDefaultAcceptorViewAspectAdapter m_adapter;
		public DefaultAcceptorAction(JAcceptorsDialog dialog, IGUIPlugin parent, JDefaultAcceptorViewAspectAdapter adapter)
		{
			super(parent, "broker.acceptor.default.choose");
			this.acceptorsDialog = dialog;
			m_adapter = adapter;
		}

		public void actionPerformed(ActionEvent evt)
		{
			super.actionPerformed(evt);
			try 
			{
                ArrayList acceptors = new ArrayList();
				// Each entry is cast directly, so a non-bean entry throws. The catch below prints
				// the error and no chooser is shown.
				for (Iterator it = ((IAttributeList)((ConfigBeanModel)acceptorsDialog.getModel()).getData().getAttribute(AcceptorsPlugin.ACCEPTOR_LIST)).iterator(); it.hasNext();)
				{
					IConfigBean bean = (IConfigBean) it.next();
					if (bean != null)
					{
                        acceptors.add (new String[] 
                            {
                              (String)bean.getAttribute(AcceptorsPlugin.ACCEPTOR_NAME),
                              (String)bean.getAttribute(AcceptorsPlugin.ACCEPTOR_URL)
                            });
					}
				}

                // Each row is {name, url}, in acceptor-list order.
                String[][] acceptorsArr = (String[][])acceptors.toArray(new String[acceptors.size()][]);
                // Captured before the chooser opens, so the code below can compare against the URL
                // held before the change; it is "" when none was set.
                final String url = m_adapter.getUrl();                
                final JAcceptorChooserDialog dialog = new JAcceptorChooserDialog(this.acceptorsDialog, acceptorsArr, url);
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {                        
                        dialog.setVisible(true);
                        // close command 0 means the dialog was confirmed
                        if (dialog.getCloseCommand() == JMADialog.CLOSE_OK)
                        {
                	        // Acts only when the chooser was confirmed and the picked URL differs
                	        // from the earlier one.
                	        if (m_adapter != null && (!url.equals(dialog.getSelectedAcceptorUrl())) )
                	        {
                	            m_adapter.setUrl(dialog.getSelectedAcceptorUrl());
                	            ModelAspectId aspectId = ModelAspectId.forName(AcceptorsPlugin.DEFAULT_PRIMARY.toString());
                	            // The adapter registered with the mediator under DEFAULT_PRIMARY
                	            // tells whether this action edits the primary.
                	            if (m_adapter.equals(acceptorsDialog.getMediator().getViewAspectAdapter(aspectId)))
                	            {
                	                String interbrokerUrl = acceptorsDialog.m_vaaInterbroker.getUrl();
                	                // If the interbroker pointed at the old primary, it follows
                	                // the change. For example, if both held URL A and the primary
                	                // is changed to URL B, both end up at URL B.
                	                if (interbrokerUrl != null && url.equals(interbrokerUrl))
                	                {
                	                    acceptorsDialog.m_vaaInterbroker.setUrl(dialog.getSelectedAcceptorUrl());
                	                }
                	            }              	            
                	        }
                        }                        
                    }
                });
			}
			catch (Exception e)
			{
				// Failures are only printed, and the dialog's values are left as they were.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Resets the interbroker default so that it matches the primary.
	 */
	static class ClearInterbrokerAction extends BasicGuiAction
	{
	    private final JAcceptorsDialog acceptorsDialog;
	    private JDefaultAcceptorViewAspectAdapter m_adapter;
	    public ClearInterbrokerAction(JAcceptorsDialog dialog, JDefaultAcceptorViewAspectAdapter adapter)
		{
			super("broker.acceptor.interbroker.clear");
			this.acceptorsDialog = dialog;
			m_adapter = adapter;
		}

        public void actionPerformed(ActionEvent event)
        {
            // If the primary has no acceptor, getUrl gives "" and setUrl throws
            // IllegalArgumentException, so the interbroker value stays unchanged.
            m_adapter.setUrl(acceptorsDialog.m_vaaPrimary.getUrl());
        }
	}
}
