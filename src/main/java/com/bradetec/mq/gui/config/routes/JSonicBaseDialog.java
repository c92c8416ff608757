/*
 * A tabbed dialog edits one dynamic-routing definition bean. The General tab holds the node name,
 * idle timeout, subscription expiration and two flags. The Connection tab holds user credentials,
 * balancing flags, the broker name and a table of connection URLs. initUI builds the Swing
 * components into tabs, and initForm then binds each component to a model attribute through
 * ModelObjects view aspect adapters that share the edit form's mediator, so initForm needs the
 * fields and the URL table that initUI creates. The URL list is a single comma-joined string in
 * the model and one row per URL in the table, while a certificate checkbox is tied to a fixed user
 * name that disables the user and password controls.
 */
package com.bradetec.mq.gui.config.routes;

import com.bradetec.ma.gui.config.propsheets.ConfigBeanValidator;
import com.bradetec.ma.gui.config.propsheets.JConfigTabbedDialog;
import com.bradetec.ma.gui.util.BasicGuiAction;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.gui.util.JPasswordButtonViewAspectAdapter;
import com.bradetec.ma.gui.util.JRowTable;
import com.bradetec.ma.gui.util.JRowTableButtonPanel;
import com.bradetec.ma.gui.util.ValidNameFromTextFieldConverter;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.gui.AbstractGUIPlugin;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.mx.config.ConfigServiceException;
import com.bradetec.mx.config.IAttributeDescriptionMap;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IConfigBean;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

import modelobjects.framework.EditRule;
import modelobjects.framework.IntToStringConverter;
import modelobjects.framework.LongToStringConverter;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelValidationException;
import modelobjects.framework.swing.JTextFieldAdapter;
import modelobjects.util.swing.ModelListTableModel;
import modelobjects.util.swing.TableColumnAdapter;

/**
 * Display editing UI for a DefinitionBean.
 */
public class JSonicBaseDialog extends JConfigTabbedDialog {
	
	/**
	 * User name value that stands for certificate login: loading it from the model checks the
	 * certificate box, and checking the box writes it into the user field.
	 */
	private static String AUTHENTICATED_USER = "AUTHENTICATED";
	
	// components
    JTextField m_routeName = new JTextField();
    /**
     * Editable only when isCluster is true; otherwise its label is disabled and its adapter gets
     * EditRule.NEVER.
     */
    JTextField m_brokerName = new JTextField();

    JTextField m_user = new JTextField();
    JCheckBox m_useCertificate = new JCheckBox();
    /**
     * Bound to USER_PASSWORD by a JPasswordButtonViewAspectAdapter; enableFields disables it while
     * the certificate box is checked.
     */
    JButton  m_password = new JButton();
    JCheckBox m_loadBalancing = new JCheckBox();
    JCheckBox m_sequential = new JCheckBox();

    JTextField m_timeout = new JTextField();
    JTextField m_subExpiration = new JTextField();
    JCheckBox m_advertise = new JCheckBox();
    JCheckBox m_staticRouting = new JCheckBox();
    /**
     * Bound to no model attribute: it mirrors the selected table row and supplies the text that
     * AddAction and EditAction copy into the table.
     */
    JTextField m_URL = new JTextField(); // URL entry field
    
    // URL table related
    JRowTable m_urlTable;
	
	
    public JSonicBaseDialog(JMAFrame frame, IAttributeDescriptionMap attributeDescMap) {
        super(frame, "broker.definitions", attributeDescMap);
    }
    
    // override
    public void editInstance(IGUIPlugin plugin, Object initialData, boolean modalMode)
    throws Exception {
    
        // override base-class validator with our local validator
        if (modalMode) {
            // Only modal edits get the local validator, so the node-name uniqueness check runs
            // only in modal mode; it is installed before delegating to the base class.
            super.setValidator(new LocalConfigBeanValidator(this));
        }
        super.editInstance(plugin, initialData, modalMode);
    }
    
    // override
    public void initUI() {
        // Appends to whatever title the base class already set.
        setTitle(super.getTitle() + " - Dynamic Routing");
        // The General panel is wrapped by JPartitionPanel.wrap, while the Connection panel is
        // added as built.
        addTabPanel("General", JPartitionPanel.wrap(makeGeneralPanel()));
        addTabPanel("Connection", makeConnectionPanel());
    }
    
    // override
    public void initForm() {
        // Both steps bind components built in initUI; the URL adapter in particular needs
        // m_urlTable, which exists only after makeURLTablePanel has run.
        initGenericPanelAdapters();
        initURLPanelAdapters();
    }
    
    // -- creating general panel --
    
    private JPanel makeGeneralPanel() {
        JPartitionPanel panel = new JPartitionPanel("Parameters");
        
        // The unit strings are only shown beside the fields; the values themselves are parsed by
        // an int converter for the timeout and a long converter for the expiration.
        final String selSeconds = getResourceUnit("seconds");
        final String selHours = getResourceUnit("hours");
        
        panel.addRow(getResourceLabel(DefinitionsPlugin.NODE_NAME, "definition.nodename"), m_routeName);
        panel.addRow(getResourceLabel(DefinitionsPlugin.IDLE_TIMEOUT, "definition.timeout"), m_timeout, selSeconds);
        panel.addRow(getResourceLabel(DefinitionsPlugin.GLOBAL_SUBSCRIPTION_EXPIRATION, "definition.sub_expiration"), m_subExpiration, selHours);
        panel.addRow(getResourceLabel(DefinitionsPlugin.ADVERTISE, "definition.advertise"), m_advertise);
        panel.addRow(getResourceLabel(DefinitionsPlugin.STATIC_ROUTING, "definition.staticrouting"), m_staticRouting);
        
        return panel;
    }
    
    // -- creating connection panel -
    private JPanel makeConnectionPanel() {
        // Holds the parameters panel followed by the URL panel.
        JPartitionPanel panel = new JPartitionPanel(true, "p,r", null, 0, 0, 0);
        
        panel.add(makeConnectionParametersPanel());
        panel.add(makeConnectionURLPanel());
        
        return panel;
    }
    
    private JPanel makeConnectionParametersPanel() {
        JPartitionPanel panel = new JPartitionPanel("Parameters");
        
        // This row passes a null attribute because the checkbox maps to no attribute of its own;
        // its state is derived from the user name by UserFieldAdapter.
        panel.addRow(getResourceLabel(null, "definition.user_ca"), m_useCertificate);    
        panel.addRow(getResourceLabel(DefinitionsPlugin.USER_NAME, "definition.user"), m_user);
        // The password button has no label and is merged into a row behind an empty JPanel.
        panel.addRow((String)null, JPartitionPanel.merge("r,p", false, 0, 0, 0, new JComponent[]{new JPanel(), m_password}));
        panel.addRow(getResourceLabel(DefinitionsPlugin.LOAD_BALANCING, "definition.loadbalancing"), m_loadBalancing);
        panel.addRow(getResourceLabel(DefinitionsPlugin.SEQUENTIAL, "definition.sequential"), m_sequential);
        
        final JLabel label = getResourceLabel(DefinitionsPlugin.BROKER, "definition.broker");
        // Disabling the label here matches the EditRule.NEVER set on the broker adapter in
        // initGenericPanelAdapters, which calls isCluster again.
        if (!isCluster()) {
            label.setEnabled(false);
        }
        panel.addRow(label, m_brokerName);
        
        return panel;
    }
    
    private JPanel makeConnectionURLPanel() {
        JPartitionPanel panel = new JPartitionPanel(false, "r,p", "Connection URLs");
        
        panel.add(makeURLTablePanel());
    
        // The button panel works on m_urlTable, so makeURLTablePanel must have created the table
        // on the line above.
        final JRowTableButtonPanel actionPanel = new JRowTableButtonPanel(m_urlTable);
        final AddAction addAction = new AddAction(this);
        final EditAction editAction = new EditAction(this);
        actionPanel.setAddAction(addAction);
        actionPanel.setEditAction(editAction);
        
        // RemoveAction receives the button panel's own remove action and declares no
        // actionPerformed of its own, so only its resource key differs.
        final RemoveAction removeAction = new RemoveAction(this, actionPanel.getRemoveAction());
        actionPanel.setRemoveAction(removeAction);
        
        panel.add(actionPanel);
    
        return panel;
    }
    
    private JPanel makeURLTablePanel() {
    
        // A single column whose rows are the URL strings themselves.
        TableColumnAdapter[] columns = new TableColumnAdapter[1];
        columns[0] = new URLTableColumnAdapter(this, "URL", 200);
        
        m_urlTable = new JRowTable(columns);
        
        JScrollPane scrollPane = new JScrollPane(m_urlTable);
        // The viewport is as wide as the column's preferred width and three rows high; longer
        // lists scroll.
        m_urlTable.setPreferredScrollableViewportSize(
            new Dimension(columns[0].getPreferredWidth(), 3*m_urlTable.getRowHeight()));
    
        m_urlTable.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent event) {
                    // The field is refreshed once the selection has settled, whether it came from
                    // the mouse, the keyboard or the Add action.
                    if (!event.getValueIsAdjusting()) {
                        ModelListTableModel model = m_urlTable.getModelListTableModel();
                        // getSelectedRow gives -1 when nothing is selected, for example after the
                        // last row is removed, and the entry field is then cleared.
                        int selRow = m_urlTable.getSelectedRow();
                        // Rows only ever hold Strings, inserted by AddAction, EditAction or the
                        // tokenizer in setViewAspectValue.
                        m_URL.setText( (selRow==-1) ? "" : (String) model.getRowModel(selRow) );
                    }
                }
            }
        );
    
        JPartitionPanel panel = new JPartitionPanel(true, "p,r", null);
        
        // the URL label is marked as required while no URL list is set
        JLabel urlLabel = getResourceLabel("URL",
            (((ConfigBeanModel) this.getModel()).getData().getAttribute(DefinitionsPlugin.URLS) == null),
            -1);
        
        // The label and the entry field share one row above the scrolling table.
        panel.add(JPartitionPanel.merge("p,r",
            false, new Component[] {urlLabel, m_URL}));
        panel.add(scrollPane);
        
        return panel;
    }
    
    // True unless the owning broker configuration is of type MQ_BROKER.
    private boolean isCluster() {
        // Starts false, so any failure while walking the plugin tree (a failed cast or a null
        // parent) prints the trace and treats the config as non-cluster, which locks the broker
        // field.
        boolean isCluster = false;
        try {
            final AbstractGUIPlugin plugin = (AbstractGUIPlugin) this.getPlugin();
            // The grandparent plugin holds the broker configuration that owns these definitions.
            final IGUIPlugin mqPlugin = (IGUIPlugin) plugin.getParent().getParent();
            final ConfigBeanModel mqModel = (ConfigBeanModel) mqPlugin.getModel(false);
            final IConfigBean bean = (IConfigBean) mqModel.getData();
            final String mqName = bean.getConfigType().getName();
            // Exact comparison of the config type name; any other type name counts as a cluster.
            isCluster = !mqName.equals("MQ_BROKER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return isCluster;
    }
    
    
    // -- ModelObjects stuff --
    
    private void initGenericPanelAdapters() {
        // attr/value adapters
        new JTextFieldAdapter(getModelAspectId(DefinitionsPlugin.NODE_NAME), m_routeName, EditRule.FOR_INIT,
            new ValidNameFromTextFieldConverter(9), getEditForm().getModelEditMediator());

        // No converter is given, so the broker name is passed as plain text.
        final ViewAspectAdapter brokerAdapter = createJTextFieldAdapter(DefinitionsPlugin.BROKER, m_brokerName, null);
        // This second isCluster call repeats the plugin walk, so the disabled label and the NEVER
        // rule agree only while both calls see the same configuration.
        if (!isCluster()) {
            brokerAdapter.setEditRule(EditRule.NEVER);
        }
        
        // One adapter binds both the text field and the certificate box to USER_NAME; the field is
        // editable only at creation when isFieldEditOnInit says so, and otherwise always.
        new UserFieldAdapter(this, m_user, m_useCertificate, getModelAspectId(DefinitionsPlugin.USER_NAME),
            isFieldEditOnInit(DefinitionsPlugin.USER_NAME) ? EditRule.FOR_INIT : EditRule.ALWAYS,
            getEditForm().getModelEditMediator());
        // The aspect id is built from the USER_PASSWORD name, and the mediator comes from
        // getMediator rather than from the edit form.
        new JPasswordButtonViewAspectAdapter(ModelAspectId.forName(DefinitionsPlugin.USER_PASSWORD.toString()),
            m_password, EditRule.ALWAYS, null, getMediator(), false);
        createJCheckBoxAdapter(DefinitionsPlugin.LOAD_BALANCING, m_loadBalancing, null);
        createJCheckBoxAdapter(DefinitionsPlugin.SEQUENTIAL, m_sequential, null);
        
        // attr/value adapters
        createJTextFieldAdapter(DefinitionsPlugin.IDLE_TIMEOUT, m_timeout, new IntToStringConverter());
        // An int converter parses the timeout and a long converter parses the expiration, so text
        // that does not parse cannot reach the model.
        createJTextFieldAdapter(DefinitionsPlugin.GLOBAL_SUBSCRIPTION_EXPIRATION, m_subExpiration, new LongToStringConverter());

        // attr/value adapters
        createJCheckBoxAdapter(DefinitionsPlugin.ADVERTISE, m_advertise, null);
        createJCheckBoxAdapter(DefinitionsPlugin.STATIC_ROUTING, m_staticRouting, null);
    }
    
    private void initURLPanelAdapters() {
        // The URL list is one string attribute, converted to and from table rows by the adapter
        // below.
        final ModelAspectId id = ModelAspectId.forName(DefinitionsPlugin.URLS.toString());
        // The adapter registers itself on the table model, so every row insert, edit or clear is
        // reported to the mediator as a change.
        new DelimitedStringTableViewAspectAdapter(this, id, m_urlTable, isFieldEditOnInit(DefinitionsPlugin.URLS) ? EditRule.FOR_INIT : EditRule.ALWAYS, getMediator());
    }
    


    // Action classes

    static class AddAction extends BasicGuiAction {
        
        private final JSonicBaseDialog dialog;
        
        public AddAction(JSonicBaseDialog dialog) {
            super("broker.definitions.dra.url.add");
            this.dialog = dialog;
        }
    
        /**
         * Trims the entry text and appends it as a new last row unless it is empty or already
         * present. For example, with rows [a] and the text " b ", it inserts "b" at row 1 and
         * selects it, and the selection listener then writes "b" back into m_URL.
         */
        public void actionPerformed(ActionEvent event) {
    
            ModelListTableModel model = dialog.m_urlTable.getModelListTableModel();
    
            String URL = dialog.m_URL.getText().trim();
    
            // findCell returns -1 when no row already holds this URL, which keeps the list free of
            // duplicates.
            if (URL.length() > 0 && model.findCell(0, 0, URL) == -1) {
                    int insertPos = dialog.m_urlTable.getRowCount();
                    model.insertRow(URL, insertPos);
    
                    // The row is found again by value before it is selected; if the search fails,
                    // the selection is left alone.
                    int selected = model.findCell(0, 0, URL);
                    if (selected != -1) {
                        dialog.m_urlTable.getSelectionModel().setSelectionInterval(selected, selected);
                    }
            }
        }
    }
    
    static class EditAction extends BasicGuiAction {
        
        private final JSonicBaseDialog dialog;

        public EditAction(JSonicBaseDialog dialog) {
            super("broker.definitions.dra.url.edit");
            this.dialog = dialog;
        }
        
        /**
         * Replaces the selected row's URL with the trimmed entry text, refusing any value that
         * another row already holds.
         */
        public void actionPerformed(ActionEvent event) {
        
            ModelListTableModel model = dialog.m_urlTable.getModelListTableModel();
        
            String URL = dialog.m_URL.getText().trim();
                
            int selectedRow = dialog.m_urlTable.getSelectedRow();
            int foundRow = model.findCell(0, 0, URL);

            // Empty text, or text equal to the selected row, changes nothing.
            if (URL.length() == 0 || model.getRowModel(selectedRow).equals(URL)) {
                return;
            }
            
            // Another row already has this URL. For example, with rows [a, b], row 0 selected and
            // the text "b", foundRow is 1, so the action beeps and leaves the table unchanged.
            if (foundRow != -1 && foundRow != selectedRow) {
                Toolkit.getDefaultToolkit().beep();
            } else {
                // The backing list is changed directly, so fireTableRowsUpdated is needed both to
                // repaint the row and to let the aspect adapter's tableChanged push the new joined
                // string.
                model.getContents().set(selectedRow, URL);
                model.fireTableRowsUpdated(selectedRow, selectedRow);
            }
        }
    }
    
    /**
     * Adds no behavior; what it does comes from the remove action passed to BasicGuiAction.
     */
    static class RemoveAction extends BasicGuiAction {
        
        private final JSonicBaseDialog dialog;

        public RemoveAction(JSonicBaseDialog dialog, Action action) {
            super("broker.definitions.dra.url.remove", action);
            this.dialog = dialog;
        }
    }

    /**
     * Validates only the creation of a new definition, by checking that its node name is unique
     * among existing routes.
     */
    public static class LocalConfigBeanValidator extends ConfigBeanValidator {

        private final JSonicBaseDialog dialog;
        
        public LocalConfigBeanValidator(JSonicBaseDialog dialog) {
            this.dialog = dialog;
        }
        
        // override

        public void validateModelCreation(ModelObjectAdapter m) throws ModelValidationException {
            
            // The user name is read below but not checked.
            final ConfigBeanModel model = (ConfigBeanModel) m.getModelObject();
            // routeName checked in nodeNameValidator
            
            final String user = (String) model.getData().getAttribute(DefinitionsPlugin.USER_NAME);
            // no checks
            
            // check node name uniqueness
            final String nodeName = (String) model.getData().getAttribute(DefinitionsPlugin.NODE_NAME);
            // The route name's format is checked elsewhere; this step checks only that it is
            // unique.
            checkNodeNameUniqueness(nodeName, m);
        }
        
        private void checkNodeNameUniqueness(String nodeName, ModelObjectAdapter m) throws ModelValidationException {
            
            // With no node name there is nothing to compare, so only the base class's
            // validateModelEdit checks run.
            if (nodeName == null) {
                super.validateModelEdit(m); // defaults
                return;
            }

            final DefinitionsPlugin definitionsPlugin = (DefinitionsPlugin) dialog.getPlugin();
            final ConfigBeanModel localModel = (ConfigBeanModel) definitionsPlugin.getModel(false);
            final IConfigBean configBean = (IConfigBean) localModel.getData();
            // ROUTES holds the existing route beans in the definitions plugin's own model.
            final IAttributeList routesList = (IAttributeList) configBean.getAttribute(DefinitionsPlugin.ROUTES);

            // check
            if (routesList.size() != 0) {
                // Every existing route is compared, and the first match ends validation with an
                // exception.
                for (int i = 0; i < routesList.size(); i ++) {
                    try {
                        final IConfigBean bean = (IConfigBean) routesList.getAttribute(i);
                        final String name = (String) bean.getAttribute(DefinitionsPlugin.NODE_NAME);

                        // The comparison is exact and case-sensitive, so "Node1" and "node1" both
                        // pass.
                        if (name.equals(nodeName)) {
                            throw new ModelValidationException("The specified node name already exists.");
                        }
                    } catch (ConfigServiceException e) {
                        // A config-access failure is turned into a validation failure that carries
                        // the same message.
                        throw new ModelValidationException(e.getMessage());
                    }
                }
            }
            
            // The base checks run only after the uniqueness check passes.
            super.validateModelEdit(m); // defaults
        }
    }
    
    /**
     * The view is the user text field, and the certificate checkbox acts as a switch between a
     * typed user name and AUTHENTICATED_USER.
     */
    public static class UserFieldAdapter extends ViewAspectAdapter implements ItemListener,
    DocumentListener, UndoableEditListener {

        private JTextField  m_user;
        private JCheckBox   m_checkBox;
        
        /**
         * This is false when setViewComponent runs from the constructor, so no undoable-edit
         * listener is added there.
         */
        private boolean fireUndoableTextEvents;
        private final JSonicBaseDialog dialog;
        
        
        public UserFieldAdapter(JSonicBaseDialog dialog, JTextField user, JCheckBox user_ca, ModelAspectId id) {
            // Passes a null edit rule and a null mediator to the full constructor.
            this(dialog, user, user_ca, id, null, null);
        }

        public UserFieldAdapter(JSonicBaseDialog dialog, JTextField user, JCheckBox user_ca, ModelAspectId id, EditRule rule, ModelEditMediator mediator) {
            // The null argument means no converter, so the text goes to the model as typed.
            super(id, rule, null, mediator);
            this.dialog = dialog;
            
            this.fireUndoableTextEvents = false;
            
            m_user = user;
            m_checkBox = user_ca;
            // The checkbox listener is added before setViewComponent adds the document listener.
            m_checkBox.addItemListener(this);

            setViewComponent();
        }
        

        public void setViewComponent() {
            m_user.getDocument().addDocumentListener(this);
            
            if (fireUndoableTextEvents) {
                m_user.getDocument().addUndoableEditListener(this);
            }
        }


        public Component getViewComponent() {
            return m_user;
        }


        public Object getViewAspectValue() {
            // Returns the field's text as shown, including AUTHENTICATED_USER when the certificate
            // box is checked.
            return (m_user.getText().length() == 0) ? "" : m_user.getText();
        }


        public String getViewAspectStringValue() {
            return (m_user.getText().length() == 0) ? "" : m_user.getText();
        }


        /**
         * Null clears the field, and AUTHENTICATED_USER checks the box and disables the user and
         * password controls. Other values leave the box and the enabled state as they were.
         */
        protected void setViewAspectValue(Object aspectValue) throws IllegalArgumentException {
            if (aspectValue == null) {
                m_user.setText("");
            } else {
                m_user.setText((String)aspectValue);
                
                if (((String)aspectValue).equals(AUTHENTICATED_USER)) {
                    // If the box was unchecked, this fires itemStateChanged, which writes the same
                    // AUTHENTICATED_USER text again.
                    m_checkBox.setSelected(true);
                    enableFields(false);
                }
            }
        }


        /**
         * Follows the same rules as setViewAspectValue, for a String argument.
         */
        protected void setViewAspectStringValue(String aspectStringValue) throws IllegalArgumentException {
            if (aspectStringValue == null) {
                m_user.setText("");
            } else {
                m_user.setText(aspectStringValue);
                
                if (aspectStringValue.equals(AUTHENTICATED_USER)) {
                    m_checkBox.setSelected(true);
                    enableFields(false);
                }
            }
        }

        /**
         *  Set text fields read-only.
         */
        public void setEditable(boolean isEditable) {
            // Acts only when the state changes; the read-only look uses the panel background and a
            // small empty border in place of the text field border.
            if (isEditable != m_user.isEditable()) {
                m_user.setEditable(isEditable);
                m_user.setBackground(
                    isEditable ?
                    UIManager.getColor("TextField.background") :
                        UIManager.getColor("Panel.background"));
                
                m_user.setBorder(
                    isEditable ?
                    UIManager.getBorder("TextField.border") :
                        BorderFactory.createEmptyBorder(2, 1, 2, 1));
            }
        }
    
        /**
         * Works on the dialog's own fields, which are the same m_user field passed to this adapter
         * in initGenericPanelAdapters; it changes the enabled state, not the editable state.
         */
        private void enableFields(boolean b) {
            dialog.m_user.setEnabled(b);
            dialog.m_user.setBackground(b ?
                UIManager.getColor("TextField.background") :
                UIManager.getColor("Panel.background"));
            
            dialog.m_password.setEnabled(b);
        }
        
        /**
         * Override getter from the parent ViewAspectAdapter class
         * @return    true if the user field is enabled
         */
        public boolean isEditable() {
            // Reports the enabled state, so while the certificate box is checked the adapter reads
            // as not editable, whatever setEditable last set.
            return m_user.isEnabled();
        }

        /**
         * Deselecting clears the user name and re-enables the controls, while selecting writes
         * AUTHENTICATED_USER, whose document events carry it on to the model.
         */
        public void itemStateChanged(ItemEvent event) {
            if (event.getItemSelectable() == m_checkBox) {
                if (event.getStateChange() == ItemEvent.DESELECTED) {
                    m_user.setText("");
                    enableFields(true);
                } 
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    m_user.setText(AUTHENTICATED_USER);
                    enableFields(false);
                }
            }
        }

        public void changedUpdate(DocumentEvent e) {
            // Each document change fires a change event; a setText that replaces text removes and
            // then inserts, so a single call can fire two events.
            fireChangeEvent();
        }
        
        public void insertUpdate(DocumentEvent e) {
            fireChangeEvent();
        }
        
        public void removeUpdate(DocumentEvent e) {
            fireChangeEvent();
        }
        
        public void undoableEditHappened(UndoableEditEvent event) {
            // Forwards undoable edits only while the flag is set.
            if (fireUndoableTextEvents) {
                fireUndoableEditEvent(event.getEdit());
            }
        }
    }

    
    public static class URLTableColumnAdapter extends TableColumnAdapter {

        private final JSonicBaseDialog dialog;
        
        public URLTableColumnAdapter(JSonicBaseDialog dialog, String header, int width) {
            // Arguments after the class are passed to TableColumnAdapter as 5, width and 1000, with
            // width 200 for the URL column.
            super(header, false, String.class, 5, width, 1000);
            this.dialog = dialog;
        }
        /**
         * The row object is the URL string itself.
         */
        public Object getColumnValue(Object row, int columnIndex) {
            return (String)row;
        }
        /**
         * Ignores the value; URL rows are changed through EditAction.
         */
        public void setColumnValue(Object row,Object value) {
        }
    }
    
    /**
     * Maps a comma-joined string attribute to a one-column table with one row per token.
     */
    static class DelimitedStringTableViewAspectAdapter extends ViewAspectAdapter implements TableModelListener {
    
        private JRowTable m_table;
        /**
         * Starts false, and setEditable only stores it and notifies property listeners; the shown
         * code does not change the table itself.
         */
        private boolean m_editable;
        private PropertyChangeSupport m_pcSupport;
        private final JSonicBaseDialog dialog;

    
        public DelimitedStringTableViewAspectAdapter(JSonicBaseDialog dialog, ModelAspectId aspectId, JRowTable table, ModelEditMediator mediator) {
            this(dialog, aspectId, table, EditRule.ALWAYS, mediator);
        }


        public DelimitedStringTableViewAspectAdapter(JSonicBaseDialog dialog, ModelAspectId aspectId, JRowTable table, EditRule editRule, ModelEditMediator mediator) {
            super(aspectId, editRule, null, mediator);
            this.dialog = dialog;
    
            m_table = table;
    
            // A separate PropertyChangeSupport, used only for the "editable" property.
            m_pcSupport = new PropertyChangeSupport(this);
    
            // listen for change of text in table model
            m_table.getModel().addTableModelListener(this);
        }
    
    
        public Component getViewComponent() {
            return m_table;
        }
    
    
        public boolean isEditable() {
            return m_editable;
        }

        public void setEditable(boolean editable) {
            // Listeners are notified only on a real change, with the old and new values.
            boolean oldEditable = m_editable;
            this.m_editable = editable;
            if (editable != oldEditable) {
                m_pcSupport.firePropertyChange("editable", oldEditable, editable);
            }
        }


        /**
         * Joins the rows with commas and no spaces. For example, rows a and b give "a,b", and an
         * empty table gives "", so a URL containing a comma would come back as two rows.
         */
        public Object getViewAspectValue() {
            ModelListTableModel modelListTableModel = m_table.getModelListTableModel();
            StringBuffer strBuf = new StringBuffer();
            for ( int i = 0; i < modelListTableModel.getRowCount(); i++ ) {
                if ( i > 0 ) strBuf.append(",");
                strBuf.append(((String)modelListTableModel.getRowModel(i)));
            }
            
            return strBuf.toString();
        }


        public String getViewAspectStringValue() {
            return getViewAspectValue().toString();
        }


        /**
         * A non-null value replaces the rows already in the table; null clears them. Tokens are
         * split on commas, so "a,b" gives two rows, and empty tokens such as those in "a,,b" are
         * skipped by StringTokenizer.
         */
        protected void setViewAspectValue(Object aspectValue) throws IllegalArgumentException {
            // Clearing and inserting rows fire table events, which tableChanged turns into change
            // events; a value that is not a String throws before the table is touched.
            ModelListTableModel model = m_table.getModelListTableModel();
            if (aspectValue != null) {
                if (aspectValue instanceof String) {
                    model.clear();
                    StringTokenizer t = new StringTokenizer((String)aspectValue, ",");
                    while (t.hasMoreTokens()) {
                        model.insertRow(t.nextToken(), model.getRowCount());
                    }
                } else {
                    throw new IllegalArgumentException("Expecting a String!");
                }
            } else {
                model.clear();
            }
        }


        protected void setViewAspectStringValue(String aspectStringValue) throws IllegalArgumentException {
            // Delegates so that both setters split the string and fill the table the same way.
            setViewAspectValue(aspectStringValue);
        }



        /**
         *  Forward table model changes as change events.
         */
        public void tableChanged(TableModelEvent e) {
            // Every table change, including a row edit from EditAction, tells the mediator that
            // the aspect value changed.
            fireChangeEvent();
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
            // Listeners added here receive only "editable" notifications from setEditable.
            m_pcSupport.addPropertyChangeListener(listener);
        }

        public void removePropertyChangeListener(PropertyChangeListener listener) {
            m_pcSupport.removePropertyChangeListener(listener);
        }
    }








}
