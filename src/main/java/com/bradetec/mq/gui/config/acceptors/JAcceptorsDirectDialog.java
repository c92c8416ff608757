/*
 * Configures a direct acceptor by adding an SSL tab and a Protocols table to the shared acceptor
 * dialog; the table's rows are config beans bound to the acceptor's direct list. Protocol handlers
 * come from the plugin context's direct inbound map. Each entry names a factory class that is
 * loaded reflectively and supplies a type, a display name and, optionally, its own edit dialog.
 * New creates a bean of the chosen type, seeds default content mappings and opens the editor,
 * adding the row on OK. Edit finds the factory again by type name, and Remove refuses prototypes
 * that still have linked instances. The SSL panel follows the dialog's initUI, initForm and
 * setVisible calls.
 */
package com.bradetec.mq.gui.config.acceptors;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.ma.gui.table.ConfigElementTableCellRenderer;
import com.bradetec.ma.gui.util.ArrowIcon;
import com.bradetec.ma.gui.util.BasicPluginAction;
import com.bradetec.ma.gui.util.Helper;
import com.bradetec.ma.gui.util.JBasicMenuItem;
import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.gui.util.JRowTable;
import com.bradetec.ma.gui.util.JRowTableButtonPanel;
import com.bradetec.ma.gui.util.JTableAttributeListAspectAdapter;
import com.bradetec.ma.gui.util.TableAttributeMapColumnAdapter;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.gui.DirectInfo;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.mq.gui.config.acceptors.protocols.IProtocolConfigFactory;
import com.bradetec.mq.gui.config.acceptors.protocols.JProtocolsDefaultDialog;
import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.ConfigServiceException;
import com.bradetec.mx.config.IAttributeDescriptionMap;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.IConfigPrototype;
import com.bradetec.mx.config.IConfigServer;
import com.bradetec.mx.config.IConfigType;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import modelobjects.framework.EditRule;
import modelobjects.util.swing.TableColumnAdapter;

public class JAcceptorsDirectDialog extends JAcceptorsBaseDialog {

	/**
	 * Resource keys for the three table buttons; RES_NEW is also used to look the New button up
	 * again in the button panel.
	 */
	private static final String RES_NEW =
		"broker.acceptor.protocol.new"; //$NON-NLS-1$
	private static final String RES_EDIT =
		"broker.acceptor.protocol.edit"; //$NON-NLS-1$
	private static final String RES_REMOVE =
		"broker.acceptor.protocol.remove"; //$NON-NLS-1$

	/**
	 * Created in makeExtendedPanel; the nested actions and getProtocolList read it, so that method
	 * must have run before they are used.
	 */
	JRowTable m_table;
	/**
	 * SSL tab, created in the constructor and driven from initUI, initForm and setVisible.
	 */
	SSLPanel	m_ssl;
	
	// HTTP content types and the JMS message types they map to, most specific first
	private static final String[][] DEFAULT_CONTENT_MAP = {
		{	"text/xml",		"XML"		, },
		{	"text/*",		"TEXT"		, },
		{	"application/*",	"BYTES"		, },
		{	"multipart/*",		"MULTIPART"		, },
		{	"*/*",			"BYTES"		, },
		};

	
	/**
	 * Constructor
	 * @param parent
	 * @param map
	 */
	public JAcceptorsDirectDialog(JMAFrame parent,  IAttributeDescriptionMap map)
	{
		// The base dialog gets this dialog's resource key, the attribute map and the two scheme
		// names as they stand.
		super(parent, "broker.acceptors.direct", map, new String[] {"http", "https"});
		m_ssl = new SSLPanel(this); 
	}

    public void setVisible(boolean value)
	{
		// The SSL panel is told before the base call every time, whether the dialog is being shown
		// or hidden.
		m_ssl.doOnVisible();
    	super.setVisible(value);    	
    }
    
	public void initUI()
	{
		super.initUI();

		// The SSL controls are built only after the base UI exists and are then added as their own
		// tab.
		m_ssl.initUI();
		addTabPanel( "SSL", m_ssl );
		
	}
	
	public void initForm()
	{
		super.initForm();
		
		// SSL form setup follows the base form setup, in the same order as initUI.
		m_ssl.initForm();
        
    }
	
	protected JPanel makeExtendedPanel ()  
	{		
		// setup the table
		TableColumnAdapter columns[] = {
			new ProtocolTableColumnAdapter(this, AcceptorsPlugin.DIRECT_NAME, "Name", 
											5, 50, 600),
			new ProtocolTableColumnAdapter(this, AcceptorsPlugin.DIRECT_TYPE, "Type",  
											5, 100, 600),
		};
		m_table = new JRowTable(columns);
		JScrollPane scrollPane = new JScrollPane(m_table);
		// Height is five row heights, so about five protocols are visible before scrolling; width
		// follows the table's preferred width.
		scrollPane.setPreferredSize(new Dimension(m_table.getPreferredSize().width, m_table.getRowHeight() * 5));

		JRowTableButtonPanel buttonPanel = new JRowTableButtonPanel(m_table);
		buttonPanel.setAddAction(new NewProtocolAction(this, this.getPlugin()));
		buttonPanel.setEditAction(new EditProtocolAction(this, this.getPlugin()));
		// The panel's own remove action is passed in as the target, so the prototype check wraps
		// it instead of replacing it.
		buttonPanel.setRemoveAction(
			new RemoveProtocolAction(this, this.getPlugin(), buttonPanel.getRemoveAction()));
	
		JButton b = buttonPanel.getButton(RES_NEW);
		if (b != null)
		{
			// Placing the text first puts the downward arrow icon set by NewProtocolAction after
			// the label.
			b.setHorizontalTextPosition(SwingConstants.LEADING);
		}
		JPartitionPanel protocolsPanel = new JPartitionPanel(false, "r,p", "Protocols"); //$NON-NLS-1$ //$NON-NLS-2$
		protocolsPanel.add(scrollPane);
		protocolsPanel.add(buttonPanel);
		
		// Binds the table rows to the acceptor's direct protocol list in the edit form's model,
		// always editable; the adapter reference is not kept.
		new JTableAttributeListAspectAdapter(
			getModelAspectId(AcceptorsPlugin.ACCEPTOR_DIRECT_LIST), 
			m_table,
			EditRule.ALWAYS,
			this.getEditForm().getModelEditMediator());
			
		return protocolsPanel;
	}
	
	/**
	 * Shows a popup of the available protocol types under the New button, with one item per
	 * loadable factory, ordered by descending priority.
	 */
	static class NewProtocolAction extends BasicPluginAction {
		
		final private JAcceptorsDirectDialog dialog;
		
		public NewProtocolAction(JAcceptorsDirectDialog dialog, IGUIPlugin plugin) {
			super(plugin, RES_NEW);
			this.dialog = dialog;
			this.putValue(Action.SMALL_ICON, ArrowIcon.ARROW_SOUTH);
		}

		public void actionPerformed(ActionEvent evt) {
			
			JPopupMenu menu = new JPopupMenu("-"); //$NON-NLS-1$
			// Each entry maps a name to a DirectInfo holding the factory class name and its menu
			// priority; the key is used only to fetch the value.
			HashMap hm = getPlugin().getPluginContext().getMFLibraryMap().getDirectInboundMap();
			Set nameSet = hm.keySet();
			for(Iterator iterator = nameSet.iterator(); iterator.hasNext(); ) {
				String name = (String)iterator.next();
				DirectInfo directInfo = (DirectInfo)hm.get(name);
				// Calls the outer static loader; a null result means the class could not be loaded
				// or instantiated.
				IProtocolConfigFactory factory = JAcceptorsDirectDialog.getFactoryInstance(directInfo);
				if (factory != null)
				{
					NewProtocolItemAction action = new NewProtocolItemAction(dialog, getPlugin(), factory, directInfo.getPriority());
					
					// Items are sorted as they are inserted, because the map's iteration order is
					// not defined.
					menu.insert(new JBasicMenuItem(action), findInsertPoint(menu, directInfo.getPriority()));
				}
				else
				{
					// Unloadable handlers are reported through the console with severity 3 and
					// skipped, so the menu can end up empty.
					MgmtConsole
						.getMgmtConsole()
						.notifyMessage(
							3,
							"Could not load acceptors protocol handler: " + directInfo.getClassname(),  //$NON-NLS-1$
							false);
				}
			}
			
			// With no loadable handlers nothing is shown. The event source is cast to JButton, so
			// this action must be fired from a button.
			if (menu.getComponentCount() > 0)
			{
				JButton button = (JButton)evt.getSource();
				
				Point p = Helper.getPopupMenuOrigin(button, menu);
				
				menu.show(button, p.x, p.y);
			}
		}
		/**
		 * Find the point at which to insert the new menu item 
		 * based on the priority of the entry and the priority
		 * of the existing entries.
		 * 
		 * @param menu
		 * @param priority the priority value from the provider
		 * @return the index for the new menu item
		 */
		private int findInsertPoint(JPopupMenu menu, int priority) {
			
			
			// Returns the index of the first item with a lower priority, so higher priorities come
			// first and ties go after existing items. For example, items 5,3 and a new 4 give
			// index 1, yielding 5,4,3. Every item is assumed to wrap a NewProtocolItemAction.
			for(int i = 0; i < menu.getComponentCount(); i++)
			{
				JMenuItem mi = (JMenuItem)menu.getComponent(i);
				NewProtocolItemAction a =(NewProtocolItemAction)mi.getAction();
				
				if (priority > a.getPriority())
				{
					return i;
				}
			}
			// No lower priority was found, so the item is appended at the end; this is also the
			// result for an empty menu.
			return menu.getComponentCount();
		}

		/**
		 * Loads the factory class through the system class loader.
		 * @param directInfo
		 * @return the factory, or null if it could not be created
		 */
		private IProtocolConfigFactory getFactoryInstance(DirectInfo directInfo) 
		{
			IProtocolConfigFactory factory= null; 
			try 
			{
				factory = (IProtocolConfigFactory)Class.forName(
								directInfo.getClassname(), 
								true,
								JAcceptorsDirectDialog.class.getClassLoader())
								.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return factory;
		}
	}
	
	/**
	 * @param directInfo
	 * @return the factory, or null if it could not be created
	 */
	protected static final IProtocolConfigFactory getFactoryInstance(DirectInfo directInfo) 
	{
		// Loads and initialises the named class with this class's own loader and calls its
		// no-argument constructor. Any failure, including a class that is not an
		// IProtocolConfigFactory, is printed and yields null.
		IProtocolConfigFactory factory= null; 
		try 
		{
			factory = (IProtocolConfigFactory)Class.forName(
				directInfo.getClassname(), 
							true,
							JAcceptorsDirectDialog.class.getClassLoader())
							.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return factory;
	}

	/**
	 * Adds the default content type mappings to a new protocol definition.
	 * @param instance
	 */
	final void addDefinitionDefaults(IConfigBean instance)
	{
		try {
			// Entries are appended after whatever the bean's content map list already holds, in
			// DEFAULT_CONTENT_MAP order.
			IAttributeList contentList = (IAttributeList)instance.getAttribute(AcceptorsPlugin.DIRECT_CONTENT_MAP);
			for (int i = 0; i < DEFAULT_CONTENT_MAP.length; i++)
			{
				// Each row of DEFAULT_CONTENT_MAP becomes one listItem map, with the HTTP type
				// from the first column and the JMS type from the second.
				IAttributeMap entry = contentList.createAttributeMap("listItem"); //$NON-NLS-1$
				entry.setAttribute(AcceptorsPlugin.DIRECT_CONTENT_HTTP, DEFAULT_CONTENT_MAP[i][0]);
				entry.setAttribute(AcceptorsPlugin.DIRECT_CONTENT_JMS, DEFAULT_CONTENT_MAP[i][1]);
				contentList.add(entry);
			}
		} catch (ConfigServiceException e) {
			// A failure part way through leaves the entries added so far in the list.
			e.printStackTrace();
		}
	}

		
	/**
	 * Menu item for one protocol factory: its label is the factory name and its priority drives
	 * findInsertPoint.
	 */
	static class NewProtocolItemAction extends BasicPluginAction {
		
		private int m_priority;
		IProtocolConfigFactory m_factory;
		final private JAcceptorsDirectDialog dialog;
		
		public NewProtocolItemAction(JAcceptorsDirectDialog dialog, IGUIPlugin plugin, IProtocolConfigFactory factory, int priority) {
			super(plugin, null);
			this.dialog = dialog;
			putValue(Action.NAME, factory.getName());
			m_factory = factory;
			m_priority = priority;
		}
		
		public int getPriority()
		{
			return m_priority;
		}

		public void actionPerformed(ActionEvent evt) 
		{
			
			// Runs later on the event dispatch thread; any exception inside is reported as a
			// failed creation instead of reaching the caller.
			SwingUtilities.invokeLater(new Runnable(){
				public void run()
				{
					try {
						IConfigServer configServer = getPlugin().getPluginContext().getConfigContext().getConfigServer();
						String release = getPlugin().getFactory().getReleaseVersion();
						// The loaded type and the new bean both use the factory's type name and
						// the plugin's release version.
						IConfigType configType = configServer.loadConfigType(m_factory.getType(), release);
						String path = ConfigFactory.generateDSName("/mq/acceptors/acceptor/protocols/{0}"); //$NON-NLS-1$
						IConfigBean instance = configServer.createConfigBean(path, m_factory.getType(), release);
						
						// When the acceptor being edited is itself a prototype, the new protocol
						// becomes a prototype too, at the generated path with -T appended.
						if (((ConfigBeanModel)dialog.getModel()).getData() instanceof IConfigPrototype)
						{
							String prototypePath = path + "-T"; //$NON-NLS-1$
							instance = instance.createPrototype(prototypePath);
						}
						// A factory may return null, in which case the generic protocol dialog is
						// used.
						JConfigDialog protocolDialog = m_factory.getDialog(dialog,configType);
						
						if (protocolDialog == null)
						{

							protocolDialog = new JProtocolsDefaultDialog(dialog,configType);
						}
						
						// Defaults are added before the editor opens, so the user sees the five
						// content mappings and can change them.
						dialog.addDefinitionDefaults(instance);
						
						// The bean is wrapped in a fresh model and edited with the flag true,
						// whereas EditProtocolAction passes false for an existing row.
						protocolDialog.editInstance(getPlugin(), new ConfigBeanModel(instance, null), true);
						protocolDialog.setVisible(true);
						
						
						// The close command is read once setVisible returns; only OK adds the row,
						// placed according to the table's current sort.
						if (protocolDialog.getCloseCommand() == JMADialog.CLOSE_OK) {
							dialog.m_table.getModelListTableModel().insertRowMaintainSort( protocolDialog.getModel() );
						}
						
					} catch (Exception xp) {
						MgmtConsole.getMgmtConsole().notifyMessage(4, "Failed to create new Protocol", xp, true);
					}
				}});
		}
	}
	
	
	/**
	 * Opens the selected row in the dialog its factory supplies, or in the generic protocol
	 * dialog, and refreshes that row on OK.
	 */
	static class EditProtocolAction extends BasicPluginAction {
		

		final private JAcceptorsDirectDialog dialog;
		
		EditProtocolAction(JAcceptorsDirectDialog dialog, IGUIPlugin plugin) {
			super(plugin, RES_EDIT);
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent evt) {
			
			SwingUtilities.invokeLater(new Runnable(){
				public void run()
				{
					try {
						// A value of -1 means nothing is selected, and the action then does
						// nothing.
						int i = dialog.m_table.getSelectedRow();
						if (i != -1) {
							ConfigBeanModel model = (ConfigBeanModel) dialog.m_table.getModelListTableModel().getRowModel(i);
							IConfigBean instance = (IConfigBean)model.getData();
							String type = instance.getConfigType().getName();

							// The factory is found again by matching its type to the bean's config
							// type name.
							IProtocolConfigFactory factory = getFactory(type);
							if (factory != null)
							{
								JConfigDialog protocolDialog = factory.getDialog(dialog,instance.getConfigType());
								
								if (protocolDialog == null)
								{
									protocolDialog = new JProtocolsDefaultDialog(dialog,instance.getConfigType());
								}
								
								if (protocolDialog != null) {
									// The table's own row model is passed in, so on OK it is
									// enough to signal that row i changed.
									protocolDialog.editInstance(getPlugin(), model, false);
									protocolDialog.setVisible(true);
									
									// refresh the edited row
									if (protocolDialog.getCloseCommand() == JMADialog.CLOSE_OK) {
										dialog.m_table.getModelListTableModel().fireTableRowsUpdated(i, i);
									}
								}
							}
							else
							{
								// A missing factory is only printed to standard error; the user
								// gets no message.
								System.err.println("Failed to find protocol factory for model type " + type);
							}

						}
					} catch (Exception xp) {
						MgmtConsole.getMgmtConsole().notifyMessage(4, "Failed to edit Protocol", xp, true);
					}
				}});
		}
		/**
		 * @param type
		 * @return the first factory whose type matches, or null
		 */
		final IProtocolConfigFactory getFactory(String type) 
		{
			IProtocolConfigFactory factory = null;
			try {
				HashMap hm = getPlugin().getPluginContext().getMFLibraryMap().getDirectInboundMap();
				// Stops at the first factory, in the map's iteration order, whose type equals the
				// name; every entry before it is instantiated just for the comparison.
				for(Iterator iterator = hm.keySet().iterator(); iterator.hasNext() && factory == null; ) 
				{
					String name = (String)iterator.next();
					DirectInfo directInfo = (DirectInfo)hm.get(name);
					IProtocolConfigFactory aFactory = getFactoryInstance(directInfo);
					if ((aFactory != null) && aFactory.getType().equals(type))
					{
						factory = aFactory;
					}
				}
			} catch (Exception xp) {
				// Errors are printed, and whatever was found so far, possibly null, is returned.
				xp.printStackTrace();
			}
			return factory;
		}
	}

	/**
	 * Wraps the button panel's remove action with a check that no selected prototype still has
	 * linked instances.
	 */
	static class RemoveProtocolAction extends BasicPluginAction {

		final private JAcceptorsDirectDialog dialog;
		
		/**
		 * @param dialog
		 * @param plugin
		 * @param targetAction
		 */
		RemoveProtocolAction(JAcceptorsDirectDialog dialog, IGUIPlugin plugin, Action targetAction) 
		{
			super(plugin, RES_REMOVE);
			this.dialog = dialog;
			setTargetAction(targetAction);
		}
		/* (non-Javadoc)
		 * @see com.bradetec.ma.gui.util.BasicPluginAction#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) 
		{
			/**
			 * Refuse removal while a selected prototype still has linked instances.
			 */
			try {
				// The loop stops at the first blocking prototype; non-prototype beans and rows
				// with null data never block removal.
				int[] selectedRows = dialog.m_table.getSelectedRows();			
				boolean canRemoveRow = true;
				for (int i = 0; i < selectedRows.length; i++) {
					ConfigBeanModel model = (ConfigBeanModel) dialog.m_table.getModelListTableModel().getRowModel(selectedRows[i]);
					IConfigBean data = (IConfigBean) model.getData();
					if (data != null) {
						if (data instanceof IConfigPrototype) {
							IConfigPrototype prototype = (IConfigPrototype) data;
							if (prototype.getPrototypeInstances().size() > 0) {
								canRemoveRow = false;
								break;
							}
						}
					}
				}
				if (!canRemoveRow) {
					MgmtConsole
							.getMgmtConsole()
							.notifyMessage(
									3,
									"Could not delete the selected items.\nLinked instances must be removed first!",
									true);
					return;
				}
			} catch (Exception xp) {
				// If the check itself throws, nothing is removed either.
				MgmtConsole.getMgmtConsole().notifyMessage(
						3,
						"Failed to delete Protocol(s) - failed template checks.", false);
				return;
			}
			// The base action runs only when every check passes; it was given the panel's remove
			// action as its target.
			super.actionPerformed( e );
		}
	}
	
	/**
	 * Table column bound to one attribute path of each row's bean; only the Name column gets a
	 * config element renderer labelled Protocol.
	 */
	static class ProtocolTableColumnAdapter extends TableAttributeMapColumnAdapter {
		
		private final JAcceptorsDirectDialog dialog;

		public ProtocolTableColumnAdapter(JAcceptorsDirectDialog dialog, IConfigPath key, String header, int minWidth, int prefWidth, int maxWidth) {
			super(key, header, String.class, minWidth, prefWidth, maxWidth); //$NON-NLS-1$
			this.dialog = dialog;

			if (key.equals(AcceptorsPlugin.DIRECT_NAME)) {
				setCellRenderer(new ConfigElementTableCellRenderer("Protocol", AcceptorsPlugin.DIRECT_NAME)); //$NON-NLS-1$
			}
		}	
		
		/**
		 * Delegates unchanged to the base adapter.
		 */
		protected Object getColumnValue(Object rowModelValue, IConfigPath contentPath) 
		{
			return super.getColumnValue(rowModelValue,contentPath);
		}
	}


	/**
	 * Returns the table model's row contents; m_table must exist, so makeExtendedPanel has to have
	 * run.
	 */
	public List getProtocolList()
	{
		return m_table.getModelListTableModel().getContents();
	}
}
