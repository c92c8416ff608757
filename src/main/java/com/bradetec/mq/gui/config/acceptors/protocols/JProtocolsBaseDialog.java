/*
 * Builds a tabbed dialog that edits a protocol acceptor's configuration. The General tab holds
 * name and type fields, plus an optional URL panel from subclasses. The Content Map tab edits a
 * list that pairs HTTP content types with JMS message types. initUI creates every widget and
 * initForm binds name and type to the model, so initUI has to run first. Selecting one table row
 * copies its two values into the edit fields; the add and edit actions read those fields back,
 * refuse an HTTP type already used by another row, and write the result into the table's row
 * models.
 */
package com.bradetec.mq.gui.config.acceptors.protocols;

import com.bradetec.ma.gui.config.propsheets.EmptyPropagator;
import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.ma.gui.config.propsheets.JConfigTabbedDialog;
import com.bradetec.ma.gui.util.BasicGuiAction;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.gui.util.JRowTable;
import com.bradetec.ma.gui.util.JRowTableButtonPanel;
import com.bradetec.ma.gui.util.JTableAttributeListAspectAdapter;
import com.bradetec.ma.gui.util.TableAttributeMapColumnAdapter;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.mq.gui.config.acceptors.AcceptorsPlugin;
import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.IAttributeDescriptionMap;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigPath;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import modelobjects.framework.EditRule;
import modelobjects.util.swing.TableColumnAdapter;

public abstract class JProtocolsBaseDialog extends JConfigTabbedDialog implements ListSelectionListener
{	
	private static final String RES_NAME                =	"direct.name";
	private static final String RES_TYPE                =	"direct.type";
	
	protected static final String RES_CONTENT_ADD		=	"broker.acceptors.protocol.content.add";
	protected static final String RES_CONTENT_EDIT		=	"broker.acceptors.protocol.content.edit";
	protected static final String RES_CONTENT_REMOVE	=	"broker.acceptors.protocol.content.remove";
	protected static final String RES_CONTENT_MOVEUP	=	"broker.acceptors.protocol.content.moveup";
	protected static final String RES_CONTENT_MOVEDOWN	=	"broker.acceptors.protocol.content.movedown";
	
	protected static final String RES_URL_ADD		=	"broker.acceptors.protocol.url.add";
	protected static final String RES_URL_EDIT		=	"broker.acceptors.protocol.url.edit";
	protected static final String RES_URL_REMOVE	=	"broker.acceptors.protocol.url.remove";
	
	/**
	 * Columns run HTTP first, then JMS; the duplicate checks in the add and edit actions pass 0 to
	 * findCell while searching for an HTTP value.
	 */
	private static final TableColumnAdapter[] CONTENT_COLUMN =
    {
		new TableAttributeMapColumnAdapter(AcceptorsPlugin.DIRECT_CONTENT_HTTP, "HTTP",    5, 50, 1000),
        new TableAttributeMapColumnAdapter(AcceptorsPlugin.DIRECT_CONTENT_JMS,  "JMS",     5, 50, 1000) 
    };
	
	/**
	 * These fields are package-private so the static nested actions, which hold a reference to
	 * this dialog, can read the edit fields and the table directly; all five stay null until
	 * initUI builds the panels.
	 */
	JTextField m_name;
	JTextField m_type;
	JRowTable  m_content;
	JTextField m_contentHTTP;
	JComboBox m_contentJMS;
		
	public JProtocolsBaseDialog(JConfigDialog mainDialog, String dialogName, IAttributeDescriptionMap attrDescMap)
	{
		super(mainDialog, dialogName, attrDescMap);
		
		setPropagator(EmptyPropagator.getInstance());
	}
	
	/**
	 * Builds the widgets for both tabs; initForm, valueChanged and the actions all use the fields
	 * assigned here, so this has to run before any of them.
	 */
	public void initUI()
	{
		// construct panel and add as tab
		JPanel panel = makeGeneralPanel();
		addTabPanel("General", panel);		

		panel = makeContentMapPanel();
		addTabPanel("Content Map", panel);
	}
	
	public void initForm()
	{
		// m_name and m_type are created in makeCommonPanel during initUI; null passes no
		// converter, which is how string attributes are also bound in JProtocolsDefaultDialog.
		createJTextFieldAdapter( AcceptorsPlugin.DIRECT_NAME, m_name, null );
		createJTextFieldAdapter( AcceptorsPlugin.DIRECT_TYPE, m_type, null );
	}
	
	private JPanel makeGeneralPanel()
	{
		JPartitionPanel panel = new JPartitionPanel(true, "p,r", null, 0, 0, 0);

		panel.add(makeCommonPanel());

		// A subclass's URL panel goes below the parameters panel; with the default null, only the
		// parameters panel appears.
		if (makeUrlPanel() != null)
			panel.add(makeUrlPanel());

		return panel;
	}

	/**
	 * Hook for subclasses that need URL settings on the General tab; returning null adds nothing.
	 */
	protected JPanel makeUrlPanel()
	{
		// default panel implementation makes nothing
		return null;
	}

	private JPanel makeCommonPanel()
	{
		m_name = new JTextField();
		m_type = new JTextField();

		JPartitionPanel panel = new JPartitionPanel("Parameters");
		panel.addRow( getResourceLabel(AcceptorsPlugin.DIRECT_NAME, RES_NAME), m_name);
		panel.addRow( getResourceLabel(AcceptorsPlugin.DIRECT_TYPE, RES_TYPE), m_type);

		return panel;
	}
			
	protected JPanel makeContentMapPanel()
	{
		m_content = new JRowTable(CONTENT_COLUMN);
		// Registering this dialog as the selection listener is what fills the HTTP and JMS edit
		// fields from the selected row.
		m_content.getSelectionModel().addListSelectionListener(this);

		JPartitionPanel panel = new JPartitionPanel( false, "r,p",  null);

		JRowTableButtonPanel buttonPanel = new JRowTableButtonPanel(m_content);
		buttonPanel.setAddAction(new AddContentAction(this));
		buttonPanel.setEditAction(new EditContentAction(this));
		// The remove action is built around the button panel's own remove action, not around a
		// handler from this class.
		buttonPanel.setRemoveAction(new RemoveContentAction(this, buttonPanel.getRemoveAction()));
		
		panel.add(makeContentMapEntryPanel());
		panel.add(buttonPanel);

		// Binds the table rows to the DIRECT_CONTENT_MAP list in the model through the edit form's
		// mediator, with editing always allowed; the adapter object itself is not kept in a field.
		new JTableAttributeListAspectAdapter(getModelAspectId( AcceptorsPlugin.DIRECT_CONTENT_MAP),
											m_content,
											EditRule.ALWAYS, getEditForm().getModelEditMediator());
		
		return panel;
	}
	
   private JPanel makeContentMapEntryPanel()
    {
        JPartitionPanel panel = new JPartitionPanel(true, "p,r", null);
        JScrollPane sp = new JScrollPane(m_content);
        // The viewport takes the table's preferred width and a height of five rows; for example, a
        // row height of 16 gives a preferred height of 80 pixels.
        sp.setPreferredSize(new Dimension(m_content.getPreferredSize().width,
                                          m_content.getRowHeight() * 5));
        panel.add(makeContentMapEditPanel());
        panel.add(sp);
        return panel;
    }
	
	private JPanel makeContentMapEditPanel()
    {
		// DIRECT_CONTENT_MAP/listItem/DIRECT_CONTENT_JMS
		IConfigPath contentJMS_path = ConfigFactory.createConfigPath(AcceptorsPlugin.DIRECT_CONTENT_MAP)
		                                         .append("listItem")				
		                                         .append(AcceptorsPlugin.DIRECT_CONTENT_JMS);
		
        m_contentHTTP = new JTextField(32);
        // The JMS choices are the string enumeration that the metadata declares for that list-item
        // attribute, so the combo lists exactly those values.
        m_contentJMS  = new JComboBox(getStringEnumeration(contentJMS_path));
        
        JPartitionPanel panel = new JPartitionPanel(false, "p,r", null);
        panel.addRow("HTTP Content Type", m_contentHTTP);
        panel.addRow("JMS Message Type",  m_contentJMS);

        return panel;
    }

	public void valueChanged(ListSelectionEvent selectionEvent)
    {
	    try
	    {
	        // Events fired while the selection is still changing are ignored, so only the final
	        // selection updates the fields.
	        if (selectionEvent.getValueIsAdjusting())
	            return;

	        int[]   rows  = m_content.getSelectedRows();
	        
	        // With no row or several rows selected, the fields are cleared and the combo resets to
	        // its first choice; an empty enumeration makes setSelectedIndex(0) throw, and the
	        // catch below prints that exception.
	        if (rows.length != 1 )
	        {
				m_contentHTTP.setText(null);
				m_contentJMS.setSelectedIndex(0);
				return;
	        }

	        // Row models are ConfigBeanModel wrappers whose data map holds the two attributes
	        // shown in the table.
	        ConfigBeanModel     item   = (ConfigBeanModel)m_content.getModelListTableModel().getRowModel(rows[0]);
	        
	        m_contentHTTP.setText(
					(String)(item.getData().getAttribute(AcceptorsPlugin.DIRECT_CONTENT_HTTP) ) );
	        // On a non-editable combo, setSelectedItem with a value not in the enumeration leaves
	        // the current selection unchanged.
	        m_contentJMS.setSelectedItem(
					item.getData().getAttribute(AcceptorsPlugin.DIRECT_CONTENT_JMS) );
	    }
	    catch ( Exception e )
	    {
	        e.printStackTrace();
	    }
	}
	
	/**
	 * Appends a new content-map row built from the two edit fields and then selects it, unless the
	 * HTTP type is already in the table.
	 */
	static class AddContentAction extends BasicGuiAction
	{
	    private final JProtocolsBaseDialog dialog;
		
		AddContentAction(JProtocolsBaseDialog dialog)
		{
		    super(RES_CONTENT_ADD);
		    this.dialog = dialog;
		}
		
		public void actionPerformed( ActionEvent event )
		{
		    try
		    {			
		        // The text is trimmed here, as in the edit action.
		        String contentHTTP_Type   = dialog.m_contentHTTP.getText().trim();
		        String contentJMS_Type   = (String)dialog.m_contentJMS.getSelectedItem();

		         
				// check that the HTTP content type is not already a member of the list
		        int row = dialog.m_content.getModelListTableModel().findCell(0, 0, contentHTTP_Type);
		        // A match means the HTTP type already exists. For example, adding text/xml when a
		        // row already holds text/xml only beeps and adds nothing; because the text is
		        // trimmed, " text/xml " is caught as well, and an empty field is checked the same
		        // way.
		        if ( row >= 0 )
		        {
		            Toolkit.getDefaultToolkit().beep();
		            return;
		        }
			
				// get the model list and attribute description from root list model
				IAttributeList parentList = (IAttributeList)((ConfigBeanModel)dialog.getModel())
				                            	                 			  .getData()
				                                      			  .getAttribute(AcceptorsPlugin.DIRECT_CONTENT_MAP);
	            IAttributeDescriptionMap description = parentList.getAttributeDescription()
	                                                             .getAttributeDescriptions();
	
		        // create the list item and set the value of the name/value pair
		        IAttributeMap item = parentList.createAttributeMap("listItem");
		        item.setAttribute(AcceptorsPlugin.DIRECT_CONTENT_HTTP,contentHTTP_Type);
		        item.setAttribute(AcceptorsPlugin.DIRECT_CONTENT_JMS,contentJMS_Type);
								           
			
		        // create the model and construct the model hierarchy it with user defined values.
		        ConfigBeanModel model = new ConfigBeanModel(item, description, null);
			
		        // insert the model into the table
		        dialog.m_content.getModelListTableModel()
		                        .insertRow( model, dialog.m_content.getRowCount() );
			
		        // get row index of the selected cell by name
		        row = dialog.m_content.getModelListTableModel().findCell(0, 0, contentHTTP_Type);
		        // Selecting the new row fires valueChanged, which reloads the edit fields from the
		        // stored item.
		        if ( row >= 0 )
		            dialog.m_content.setRowSelectionInterval(row, row);
		    }
		    catch ( Exception e )
		    {
		        e.printStackTrace();
		    }
		}
	}
	
	/**
	 * Rewrites the selected row's HTTP and JMS values from the edit fields while keeping HTTP
	 * types unique across rows.
	 */
	static class EditContentAction extends BasicGuiAction
	{
	    private final JProtocolsBaseDialog dialog;

	    EditContentAction(JProtocolsBaseDialog dialog)
	    {
	        super(RES_CONTENT_EDIT);
	        this.dialog = dialog;
	    }

	    public void actionPerformed( ActionEvent event )
	    {
	        try
	        {
	            String HTTP_type = dialog.m_contentHTTP.getText().trim();
				String JMS_type = (String)dialog.m_contentJMS.getSelectedItem();

	            int     selectedRow = dialog.m_content.getSelectedRow();

	            // A match in the selected row itself is accepted, so a row's JMS type can change
	            // while its HTTP type stays the same. For example, with text/xml in row 0 and
	            // text/plain in row 1, and row 1 selected, entering text/plain updates row 1,
	            // while entering text/xml finds row 0 and only beeps.
	            int matchingRow  = dialog.m_content.getModelListTableModel().findCell(0, 0, HTTP_type);

				// check if the edited HTTP data is new
				// (or the same by comparing the two rows, the selected row and the res row from table search)
	            if ( (matchingRow == -1) || (matchingRow == selectedRow) )
	            {
					// The attributes are set directly on the row model's data, so the table model
					// is then told that this row changed so it can show the new values.
					ConfigBeanModel item = (ConfigBeanModel)(dialog.m_content.getModelListTableModel().getRowModel(selectedRow)) ;								
					item.getData().setAttribute(AcceptorsPlugin.DIRECT_CONTENT_HTTP, HTTP_type);
					item.getData().setAttribute(AcceptorsPlugin.DIRECT_CONTENT_JMS, JMS_type);
				
					// update the row in the table
					dialog.m_content.getModelListTableModel().fireTableRowsUpdated(selectedRow, selectedRow);
	            }
				else
				{
					// the HTTP content type is already used by another row so make a noise
					Toolkit.getDefaultToolkit().beep();
				}
	        }
	        catch ( Exception e )
	        {
	            e.printStackTrace();
	        }
	    }
	}
	
	/**
	 * Holds the RES_CONTENT_REMOVE resource key and the action it receives, which
	 * makeContentMapPanel takes from the button panel; it declares no actionPerformed of its own.
	 */
	static class RemoveContentAction extends BasicGuiAction
	{
	    private final JProtocolsBaseDialog dialog;
		
		RemoveContentAction(JProtocolsBaseDialog dialog, Action action)
		{
		    super(RES_CONTENT_REMOVE, action);
		    this.dialog = dialog;
		}
	}
}
