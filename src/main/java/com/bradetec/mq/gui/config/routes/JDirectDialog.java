/*
 * Edits an HTTP direct route. On top of the JDirectBaseDialog tabs it adds a Oneway tab with
 * timeout and retries fields and a Content Reply tab with user, timeout and retries fields and a
 * table that maps HTTP content types to JMS message types. initUI must run before initForm,
 * because initForm binds widgets that initUI creates, m_content among them. Selecting a single
 * table row copies it into the edit fields through valueChanged. The add and edit actions read
 * those fields back and write rows into the DIRECT_CONTENT_MAP list.
 */
package com.bradetec.mq.gui.config.routes;

import com.bradetec.ma.gui.util.BasicGuiAction;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.gui.util.JRowTable;
import com.bradetec.ma.gui.util.JRowTableButtonPanel;
import com.bradetec.ma.gui.util.JTableAttributeListAspectAdapter;
import com.bradetec.ma.gui.util.ResourceManager;
import com.bradetec.ma.gui.util.TableAttributeMapColumnAdapter;
import com.bradetec.ma.plugin.ConfigBeanModel;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import modelobjects.framework.EditRule;
import modelobjects.framework.IntToStringConverter;
import modelobjects.util.swing.TableColumnAdapter;

public class JDirectDialog extends JDirectBaseDialog implements ListSelectionListener {

	JRowTable m_content;
	/**
	 * Column 0 holds the HTTP content type, and the add and edit actions look for duplicates in
	 * that column, so this order matters.
	 */
	private static final TableColumnAdapter[] CONTENT_COLUMN = {
		new TableAttributeMapColumnAdapter(DefinitionsPlugin.DIRECT_CONTENT_HTTP, "HTTP", 5, 50, 1000),
		new TableAttributeMapColumnAdapter(DefinitionsPlugin.DIRECT_CONTENT_JMS, "JMS", 5, 50, 1000),
	};

	
	JTextField m_contentuser = new JTextField();
	/**
	 * Unlike the other fields, these two are created in makeContentMapEditPanel, so they stay null
	 * until initUI has run.
	 */
	JTextField m_contenthttp;
	JComboBox m_contentjms;
	JTextField m_contenttimeout = new JTextField();
	JTextField m_contentretries = new JTextField();

	JTextField m_onewaytimeout = new JTextField();
	JTextField m_onewayretries = new JTextField();

	private String DEFAULT_TIMEOUT = "60";
	private String m_caption;

	public JDirectDialog(JMAFrame jmaframe, IAttributeDescriptionMap attributedescription, int isDirectSOAP ){
		super(jmaframe, attributedescription, true);
		// 0 gives "Direct" and any other value gives "SOAP"; the caption is used only to choose
		// the title suffix.
		m_caption = isDirectSOAP == 0? "Direct" : "SOAP";
	}
	
	public void initUI() {
		setDialogTitle( m_caption.equals( "Direct" ) ? "Basic" : "for SOAP" );
		super.initUI();
		addTabPanel( "Oneway", makeOnewayPanel() ); 	
		addTabPanel( "Content Reply", makeContentReplyPanel() );
	}
	public void initForm() {
		super.initForm();
		initDirectPanelAdapters();
		// Binds the content table to the DIRECT_CONTENT_MAP list in the edited model with
		// EditRule.ALWAYS.
		new JTableAttributeListAspectAdapter(getModelAspectId(DefinitionsPlugin.DIRECT_CONTENT_MAP), m_content, EditRule.ALWAYS, getEditForm().getModelEditMediator());
	}
	
	private void setDialogTitle( String subfix ){
		setTitle( super.getTitle() + " - HTTP Direct " + subfix );
	}

	private JPanel makeOnewayPanel(){
		JPartitionPanel panel = new JPartitionPanel( "Parameters");
		String unit = this.getResourceUnit( "seconds" );
		panel.addRow( getResourceLabel( DefinitionsPlugin.ONEWAY_REPLY_TIMEOUT, "definition.oneway.timeout" ), m_onewaytimeout, unit );
		panel.addRow( getResourceLabel( DefinitionsPlugin.ONEWAY_REPLY_RETRIES, "definition.oneway.retries" ), m_onewayretries );
		return JPartitionPanel.wrap(panel);
	}
	
	private JPanel makeContentReplyPanel(){
		JPartitionPanel panel = new JPartitionPanel( true, "p,r", null, 0, 0, 0 );
		
		//the User, Timeout and Retries
		panel.add(makeContentParameterPanel());

		//the Content Map
		panel.add(makeContentMapPanel());
		
		return panel;
	}
	private JPanel makeContentParameterPanel(){
		JPartitionPanel panel = new JPartitionPanel( "Parameters");
		String unit = this.getResourceUnit( "seconds" );
		// The user label depends on broker or cluster security and on where the attribute value
		// comes from, and its tooltip uses the same source.
		boolean isSecuritySet = isBrokerOrClusterSecure();
		String label = ResourceManager.getString(getClass(), new Object[]{"config","definition.content.user","label"} );
		int source = getAttributeValueSource( DefinitionsPlugin.CONTENT_REPLY_USER );
		JLabel jLabel = getResourceLabel( label, isSecuritySet, source );
		jLabel.setToolTipText( getToolTipText( DefinitionsPlugin.CONTENT_REPLY_USER, source ) );
		
		panel.addRow(jLabel, m_contentuser);
		panel.addRow( getResourceLabel( DefinitionsPlugin.CONTENT_REPLY_TIMEOUT, "definition.content.timeout" ), m_contenttimeout, unit);
		
		panel.addRow(getResourceLabel( DefinitionsPlugin.CONTENT_REPLY_RETRIES, "definition.content.retries" ), m_contentretries);
		return panel;
	}	
	private JPanel makeContentMapPanel() {
		m_content = new JRowTable(CONTENT_COLUMN);
		// The dialog listens to its own table so that the edit fields follow the selection.
		m_content.getSelectionModel().addListSelectionListener( this );

		JPartitionPanel panel = new JPartitionPanel(false, 	"r,p", "Content Map");

		JRowTableButtonPanel buttonPanel = new JRowTableButtonPanel(m_content);
		buttonPanel.setAddAction(new AddContentAction(this));
		buttonPanel.setEditAction(new EditContentAction(this));
		// Wraps the button panel's own remove action, so removing rows is still done by that
		// action.
		buttonPanel.setRemoveAction(new RemoveContentAction(this, buttonPanel.getRemoveAction()));

		panel.add(makeContentMapEntryPanel());
		panel.add(buttonPanel);
		
		return panel;
	}
	private JPanel makeContentMapEntryPanel(){
		JPartitionPanel panel = new JPartitionPanel( true, "p,r", null );

		JScrollPane scrollPane = new JScrollPane(m_content);
		// Sized to show five rows at the table's preferred width.
		scrollPane.setPreferredSize(new Dimension(m_content.getPreferredSize().width, m_content.getRowHeight() * 5));

		panel.add(makeContentMapEditPanel());
		panel.add(scrollPane);
		
		return panel;
	}
	
	private JPanel makeContentMapEditPanel(){
		// The path DIRECT_CONTENT_MAP / listItem / DIRECT_CONTENT_JMS names the JMS type attribute
		// of one list entry, and its string enumeration gives the combo box choices.
		IConfigPath attr_jmsmsg_type = ConfigFactory.createConfigPath( DefinitionsPlugin.DIRECT_CONTENT_MAP )
			.append("listItem").append( DefinitionsPlugin.DIRECT_CONTENT_JMS );

		m_contenthttp = new JTextField( 32 );
		m_contentjms = new JComboBox( getStringEnumeration( attr_jmsmsg_type ) );

		JPartitionPanel panel = new JPartitionPanel(false, "p,r", null, 5, 0, 0);
		panel.addRow( "HTTP Content Type", m_contenthttp);
		panel.addRow( "JMS Message Type", m_contentjms);

		return panel;
	}
	
	public void valueChanged(ListSelectionEvent evt){
		try {
			// Skips the intermediate events fired while a selection is still being dragged.
			if (evt.getValueIsAdjusting()) {
				return;
			}
			int[] selected = m_content.getSelectedRows();
			// Only a single selected row fills the fields. No selection or several rows clear the
			// HTTP text and reset the combo to its first choice.
			boolean isEditable = (selected.length == 1);
			if (!isEditable) {
				m_contenthttp.setText( null );
				m_contentjms.setSelectedIndex(0);
				return;
			}				
			// Rows are ConfigBeanModel instances, as AddContentAction creates them.
			ConfigBeanModel model = (ConfigBeanModel)m_content.getModelListTableModel().getRowModel( selected[0] );
			m_contenthttp.setText( (String)model.getData().getAttribute( DefinitionsPlugin.DIRECT_CONTENT_HTTP ) );
			m_contentjms.setSelectedItem( model.getData().getAttribute( DefinitionsPlugin.DIRECT_CONTENT_JMS ) );
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	private void initDirectPanelAdapters(){
		this.createJTextFieldAdapter( DefinitionsPlugin.CONTENT_REPLY_USER, m_contentuser, null );
		// Numeric attributes go through IntToStringConverter, while the user field uses no
		// converter and stays a plain string.
		this.createJTextFieldAdapter( DefinitionsPlugin.CONTENT_REPLY_TIMEOUT, m_contenttimeout, new IntToStringConverter() );
		this.createJTextFieldAdapter( DefinitionsPlugin.CONTENT_REPLY_RETRIES, m_contentretries, new IntToStringConverter() );
		this.createJTextFieldAdapter( DefinitionsPlugin.ONEWAY_REPLY_TIMEOUT, m_onewaytimeout, new IntToStringConverter() );
		this.createJTextFieldAdapter( DefinitionsPlugin.ONEWAY_REPLY_RETRIES, m_onewayretries, new IntToStringConverter() );
	}
	


	/**
	 * Adds a content map row built from the HTTP text field and the JMS combo selection.
	 */
	static class AddContentAction extends BasicGuiAction {
		private final JDirectDialog dialog;
		
		AddContentAction(JDirectDialog dialog) {
			super("broker.definitions.direct.content.add");
			this.dialog = dialog;
		}
		
		public void actionPerformed(ActionEvent e) {
			try {
				String httpMsgType = dialog.m_contenthttp.getText();
				String jmsMsgType = (String)dialog.m_contentjms.getSelectedItem();

				// If content exists, return.
				if (dialog.m_content.getModelListTableModel().findCell(0, 0, httpMsgType) >= 0) {
					// An HTTP type already found in column 0 blocks the add with a beep, and
					// nothing changes.
					Toolkit.getDefaultToolkit().beep();
					return;
				}
				IAttributeList list = (IAttributeList)((ConfigBeanModel)dialog.getModel()).getData().getAttribute(DefinitionsPlugin.DIRECT_CONTENT_MAP);
				// The list's element descriptions are passed to the new row model.
				IAttributeDescriptionMap listDescription = list.getAttributeDescription().getAttributeDescriptions();
                IAttributeMap member = list.createAttributeMap("listItem");
                member.setAttribute(DefinitionsPlugin.DIRECT_CONTENT_HTTP, httpMsgType);
                member.setAttribute(DefinitionsPlugin.DIRECT_CONTENT_JMS, jmsMsgType);

				ConfigBeanModel model = new ConfigBeanModel(member, listDescription, null);
                // The row is appended at the end and then looked up again to select it, which
                // fires valueChanged and reloads the edit fields from the new row.
                dialog.m_content.getModelListTableModel().insertRow(model, dialog.m_content.getRowCount());
				int row = dialog.m_content.getModelListTableModel().findCell(0, 0, httpMsgType);
            	if (row >= 0) {
            		dialog.m_content.setRowSelectionInterval(row,row);
            	}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
        }
	}	
	static class EditContentAction extends BasicGuiAction {
		private final JDirectDialog dialog;
		
		EditContentAction(JDirectDialog dialog) {
			super("broker.definitions.direct.content.edit");
			this.dialog = dialog;
		}
		
		public void actionPerformed(ActionEvent e) {
			try {
				String httpMsgType = dialog.m_contenthttp.getText();
				String jmsMsgType = (String)dialog.m_contentjms.getSelectedItem();
				
				int selected = dialog.m_content.getSelectedRow();
				int index = dialog.m_content.getModelListTableModel().findCell(0, 0, httpMsgType);
				// Editing goes ahead when the HTTP text matches no row or only the selected row.
				// For example, with row 2 selected and the text found at row 0, it beeps and
				// changes nothing.
				if ((index != -1) && (index != selected)) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}				
				ConfigBeanModel model = (ConfigBeanModel)dialog.m_content.getModelListTableModel().getRowModel( selected );
				model.getData().setAttribute( DefinitionsPlugin.DIRECT_CONTENT_HTTP, httpMsgType );
				model.getData().setAttribute( DefinitionsPlugin.DIRECT_CONTENT_JMS, jmsMsgType );
				// The bean is changed in place, and this event makes the table redraw that row.
				dialog.m_content.getModelListTableModel().fireTableRowsUpdated( selected, selected );
			} catch (Exception ex) {
				ex.printStackTrace();
			}
        }
		
	}	
	static class RemoveContentAction extends BasicGuiAction {
		private final JDirectDialog dialog;

		RemoveContentAction(JDirectDialog dialog, Action removeAction)  {
			// Adds no behaviour of its own and passes the button panel's remove action to its
			// superclass.
			super("broker.definitions.direct.content.remove", removeAction);
			this.dialog = dialog;
		}
	}

	
}
