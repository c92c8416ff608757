/*
 * Shows the broker configuration attributes marked hidden, from the root bean and the acceptor and
 * queue beans, as Name/Value rows. The user can add, edit and remove these rows, and OK writes the
 * changes back through the parent property sheet's model edit mediator. At start-up the table is
 * filled from the model or from existing view adapters. Add and edit input passes through validate
 * into HiddenRow objects, and removed rows are collected in a delete list. On OK the deleted keys
 * are cleared first, then each row is written through a RestrictedViewAspectAdapter and
 * makeChanged. The code casts the dialog's parent to BrokerPropSheet throughout, so it must be
 * opened from one.
 */
package com.bradetec.mq.gui.config;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.config.propsheets.ConfigBeanModelAspectAdapter;
import com.bradetec.ma.gui.config.propsheets.ConfigBeanModelDescriptor;
import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.ma.gui.util.BasicAction;
import com.bradetec.ma.gui.util.BasicGuiAction;
import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.gui.util.JRowTable;
import com.bradetec.ma.gui.util.JRowTableButtonPanel;
import com.bradetec.ma.gui.util.PropertyDescriptorHelper;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.ConfigServiceException;
import com.bradetec.mx.config.IAttributeDescription;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.IConfigType;
import com.bradetec.mx.config.util.AttributeDescriptionMapIterator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyDescriptor;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.ViewValueConversionException;
import modelobjects.framework.model.ModelAspectAdapter;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.util.swing.BeanPropertyTableColumnAdapter;
import modelobjects.util.swing.ModelListTableModel;
import modelobjects.util.swing.TableColumnAdapter;

public class JAdvancedDialog extends JMADialog implements ListSelectionListener {

    private static final String SEPARATOR_ENTRY = ";";
    private static final String SEPARATOR_ITEM = "=";
    
    /**
     * Name and value input fields. The add and edit actions read their trimmed text, and a
     * single-row table selection fills them in.
     */
    private JTextField m_key; 
    private JTextField m_value;
    private JRowTable m_table;
    private IGUIPlugin m_plugin;
    private Action m_okAction;
    /**
     * Set only when OK actually pushes a value or a removal to the model. isChanged reports it.
     */
    private boolean m_changed = false;
    /**
     * Set by the table model listener on any counted row change. canClose reads it to ask before
     * discarding edits.
     */
    private boolean m_internalChanged = false;
    /**
     * HiddenRow objects removed from the table during this dialog session. OKAction clears their
     * keys in the model before writing the remaining rows.
     */
    private ArrayList m_delList = new ArrayList();
    
    public JAdvancedDialog(JConfigDialog parent, IGUIPlugin plugin) {
        super(parent, "broker.hidden");
        m_plugin = plugin;
    }

    /**
     * Closes without asking when no table change has been seen. Otherwise it closes only if the
     * user answers Yes to the confirmation.
     */
    protected boolean canClose() {
        int rc = JOptionPane.YES_OPTION;
        if (m_internalChanged) {
            rc = JOptionPane.showConfirmDialog(this, "There are unapplied changes.\nAre you sure you want to cancel?", "Confirm Cancel", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        }
        return (rc == JOptionPane.YES_OPTION);
    }

    /**
     * OK starts disabled, and only the table listener added in maInitialize enables it. This
     * method must therefore run before any table event reaches that listener, which dereferences
     * m_okAction.
     */
    public Action[] getButtonActions() {
        m_okAction = new OKAction(this, (BasicAction) getDefaultOKAction()); 
        m_okAction.setEnabled(false);
        return new Action[] { m_okAction,
                getDefaultCancelAction() };
    }

    public void maInitialize() {
        // The entry panel is built before the button panel because makeButtonPanel needs m_table
        // and m_key to exist already.
        JPartitionPanel panel = new JPartitionPanel(false, "r,p", "");
        panel.add(makeEntryPanel());
        panel.add(makeButtonPanel());
        this.getContentPane().add(panel);
        
        // The table is filled before the listener below is attached, so the rows loaded from the
        // model do not count as user changes or enable OK.
        buildTableFromViewAspectAdapters();
        
        try {
            m_table.getModel().addTableModelListener(new TableModelListener() {
                public void tableChanged(TableModelEvent e) {
                    boolean causedChange = false;
                    // Counts an update or insert only when it covers a single row. An example is
                    // the fireTableRowsUpdated(cell, cell) sent by the edit action. An event
                    // spanning several rows, such as a whole-table refresh, does not count, while
                    // any delete does.
                    if (e.getType() == TableModelEvent.UPDATE || e.getType() == TableModelEvent.INSERT) {
                        if (e.getFirstRow() == e.getLastRow()) {
                            causedChange = true;
                        }
                    } else {
                        if (e.getType() == TableModelEvent.DELETE) {
                            causedChange = true;
                        }
                    }
                    if (causedChange) {
                        if (!m_internalChanged) {
                            m_internalChanged = true; // rely on the changed property of TableModel
                        }
                        m_okAction.setEnabled(true);
                    }
                        
                }
            });
        } catch (Exception ex) {
            if (MgmtConsole.DEVELOPER_MODE) {
                ex.printStackTrace();
            }
        }
    }    

    private JPanel makeEntryPanel() {
        JPartitionPanel panel = new JPartitionPanel(true, "p,r", null);
        panel.add(makeEditPanel());
        panel.add(makeTablePanel());
        return panel;
    }

    private JComponent makeTablePanel() {
        try {
            m_table = new JRowTable(new TableColumnAdapter[] {
                    new AdvancedTableColumnAdapter(this, PropertyDescriptorHelper.find(HiddenRow.class, "key"), "Name", 10, 500, 1000),
                    new AdvancedTableColumnAdapter(this, PropertyDescriptorHelper.find(HiddenRow.class, "value"), "Value", 10, 200, 1000),
            });
            // Selecting a row copies it into the edit fields through valueChanged.
            m_table.getSelectionModel().addListSelectionListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        JScrollPane scColl = new JScrollPane(m_table);
        scColl.setPreferredSize(new Dimension(m_table.getPreferredSize().width, m_table.getRowHeight()*10)); // show 10 rows
        return scColl;
    }

    private JPanel makeEditPanel() {
        JPartitionPanel panel = new JPartitionPanel(false, "p,r", null);
        m_key = new JTextField();
        m_value = new JTextField();
        panel.addRow("Name", m_key);
        panel.addRow("Value", m_value);
        return panel;
    }

    private JPanel makeButtonPanel() {
        // The button panel listens to the name field's document, and the add and edit actions
        // override setEnabled to check whether that name is already a row.
        JRowTableButtonPanel buttonPanel = new JRowTableButtonPanel(m_table, false);
        buttonPanel.setSelectionDependent(false);
        m_key.getDocument().addDocumentListener(buttonPanel);

        buttonPanel.setAddAction(new NewRestrictedAction(this));
        buttonPanel.setEditAction(new EditRestrictedAction(this));
        // The panel's own remove action is wrapped, so the removed rows are recorded before it
        // runs.
        buttonPanel.setRemoveAction(new DelRestrictedAction(this, buttonPanel.getRemoveAction()));

        return buttonPanel;
    }

    public void maCleanup() {
        ;
    }

    public String getHiddenString() {
        return null;
    }
    
    /**
     * Returns the adapter that the parent sheet's mediator holds for the given aspect name, or
     * null if there is none. validate and OKAction use a null result to tell a property absent
     * from the sheet.
     */
    public ViewAspectAdapter getViewAspectAdapter(String key) {
        BrokerPropSheet prop = (BrokerPropSheet)this.getParent();
        ModelEditMediator med = prop.getEditForm().getModelEditMediator();
        return med.getViewAspectAdapter(ModelAspectId.forName(key));
    }

    protected IAttributeDescription getPathAttributeDescription(String attr) throws Exception {
        return getPathAttributeDescription(ConfigFactory.createConfigPath(attr));
    }
    
    /**
     * Attribute descriptions are looked up relative to the bean that owns the attribute. A path
     * beginning with the acceptor or queue reference is answered by that sub-bean's type, after
     * its first two segments are dropped. If that sub-bean does not exist yet,
     * ElementNotCreatedException is thrown so the user is told to finish the broker configuration
     * first.
     */
    protected IAttributeDescription getPathAttributeDescription(IConfigPath path) throws Exception {
        
        BrokerPropSheet prop = (BrokerPropSheet)this.getParent();
        ConfigBeanModel model = (ConfigBeanModel)prop.getModel();
        IConfigBean o = (IConfigBean)model.getData();
        IConfigType configType = o.getConfigType();
        
        // first try to get the root attribute description!
        if (path.toString().startsWith(BrokerPlugin.REF_ACCEPTORS.toString())) {
            IConfigBean acceptorData = (IConfigBean) o.getAttribute(BrokerPlugin.REF_ACCEPTORS);
            if (acceptorData == null) {
                throw new ElementNotCreatedException(this, "Acceptor");
            }
            configType = acceptorData.getConfigType();
            path = path.subPath(2, path.size());  // remove the ACCEPTORS to get root attr
        }
        // This test sees the path as already trimmed if the acceptor branch matched above.
        if (path.toString().startsWith(BrokerPlugin.REF_QUEUES.toString())) {
            IConfigBean queueData = (IConfigBean) o.getAttribute(BrokerPlugin.REF_QUEUES);
            if (queueData == null) {
                throw new ElementNotCreatedException(this, "Queue");
            }
            configType = queueData.getConfigType();
            path = path.subPath(2, path.size());  // remove the QUEUES to get root attr
        }
        return configType.getAttributeDescription(path);
    }
    
    /**
     * Returns the converted value to store in a HiddenRow, or throws with a message the actions
     * show to the user. The checks run in this order: keys already shown by an ordinary view
     * adapter are rejected, then unknown names, then names whose description is not marked hidden,
     * then values equal to the default. A key is accepted only if it has no adapter or a
     * RestrictedViewAspectAdapter.
     */
    public Object validate(String key, String value) throws Exception {
        ViewAspectAdapter vaa = getViewAspectAdapter(key);
        if (vaa != null) {
            if (vaa instanceof RestrictedViewAspectAdapter) {
                ; // restricted properties may be edited
            } else {
                throw new ConfigServiceException("Property has already been set!");  // can only edit restricted
            }
        }

        // checks on the description for this path

        IAttributeDescription desc = getPathAttributeDescription(key);
        if (desc == null) {
            throw new ConfigServiceException("The name entered is not a known property.");
        }
        
        if (!isDescriptionHidden(desc)) {
            throw new ConfigServiceException("This property cannot be entered here.");  // is a known but editable property (and shouldn't be hidden)
        }
        // Boolean input is lower-cased first, so an entry such as TRUE reaches desc.validate as
        // true.
        if (desc.getType() == Boolean.class) {
            value = value.toLowerCase();
        }

        // convert the value with validate()

        Object convertedValue = null;
        try {
            convertedValue = desc.validate(value);
            Object dft = desc.getProperty("mx.config.default");
            // Storing the default explicitly is refused. For example, entering the default value
            // for a property raises the message telling the user to remove the row instead.
            if (dft != null && convertedValue != null && convertedValue.equals(dft)) {
                throw new ConfigServiceException("Value is a default - remove property to revert to default.");
            }
        } catch (Exception ex) {
            throw ex;
        }
        if (convertedValue == null) {
            throw new ConfigServiceException("Failed to convert string to value!");   // shouldn't happen
        }
        return convertedValue;
    }

    /**
     * The message is built on demand by inserting the element name into NO_ELEMENT.
     */
    static class ElementNotCreatedException extends Exception {
        String m_elementName;
        public ElementNotCreatedException(JAdvancedDialog parent, String elementName) {
            m_elementName = elementName;
        }
        public String getMessage() {
            Object args[] = new Object[]{m_elementName};
            return MessageFormat.format(NO_ELEMENT, args);
        }
    }
    
    /**
     * The doubled apostrophes are needed because MessageFormat treats a single quote as a quoting
     * character, so '' prints one apostrophe.
     */
    private static final String NO_ELEMENT = 
        "Can''t set this property!\n\nThe {0} configuration hasn''t been created yet.\nFinish creating Broker configuration before attempting to set this property.";
    
    /**
     * Only an mx.config.hidden property equal to Boolean.TRUE counts as hidden. A missing or false
     * property does not, and a non-Boolean value would make the cast throw.
     */
    private boolean isDescriptionHidden(IAttributeDescription desc) {
        Boolean val = (Boolean) desc.getProperty("mx.config.hidden");

        if (val == null || !val.equals(Boolean.TRUE)) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Rows are appended in three passes: root broker attributes, then acceptor attributes, then
     * queue attributes. A pass is skipped when its bean does not exist.
     */
    private void buildTableFromViewAspectAdapters() {
        BrokerPropSheet prop = (BrokerPropSheet)this.getParent();
        IConfigType configType = null;
        // root broker attributes
        configType = getReferencedConfigType(null);
        buildTableFromType(configType, null);
        
        configType = getReferencedConfigType(BrokerPlugin.REF_ACCEPTORS);
        buildTableFromType(configType, BrokerPlugin.REF_ACCEPTORS);
        
        configType = getReferencedConfigType(BrokerPlugin.REF_QUEUES);
        buildTableFromType(configType, BrokerPlugin.REF_QUEUES);
    }
    
    /**
     * A null path means the root configuration bean itself. The result is null when the referenced
     * sub-bean is absent.
     */
    protected IConfigType getReferencedConfigType(IConfigPath path) {
        BrokerPropSheet prop = (BrokerPropSheet)this.getParent();
        ConfigBeanModel model = (ConfigBeanModel) prop.getModel();
        IConfigBean o = (IConfigBean)model.getData();
        if (path == null) {
        } else {
            o = (IConfigBean) o.getAttribute(path);
        }
        
        IConfigType configType = null;
        if (o != null) {
            configType = o.getConfigType();
        }
        return configType;
    }
    
    /**
     * Walks every attribute path of the type and keeps only the hidden ones. Each kept path is
     * prefixed with basePathName to form the full aspect name. A row is added from the model value
     * when the sheet has no adapter for that name, or from the adapter's model value when the
     * adapter is a RestrictedViewAspectAdapter. A hidden attribute bound to an ordinary adapter
     * produces a warning and no row.
     */
    protected void buildTableFromType(IConfigType configType, IConfigPath basePathName) {
        if (configType == null) {
            return;
        }

        BrokerPropSheet prop = (BrokerPropSheet)this.getParent();
        ModelEditMediator med = prop.getEditForm().getModelEditMediator();
        ModelListTableModel model = m_table.getModelListTableModel();
        Iterator iter = new AttributeDescriptionMapIterator(configType);
        while (iter.hasNext()) {
            IConfigPath path = (IConfigPath) iter.next();
            IAttributeDescription desc = configType.getAttributeDescription(path);
            
            Object dft = desc.getProperty("mx.config.default");
            if (isDescriptionHidden(desc)) {
                // only hidden attributes are listed
            } else {
                continue;
            }

            if (MgmtConsole.DEVELOPER_MODE) {
                StringBuffer sb = new StringBuffer();
                if (basePathName != null) {
                    sb.append(basePathName.toString()).append(".");
                }
                sb.append(path.toString());
                System.out.println(sb.toString());
            }

            IConfigPath realPath = ConfigFactory.createConfigPath();
            if (basePathName != null) {
                realPath.append(basePathName);
            }
            realPath.append(path);
            
            ModelAspectId modelAspectId = ModelAspectId.forName(realPath.toString());
            ViewAspectAdapter aa = med.getViewAspectAdapter(modelAspectId);
            HiddenRow row = null;
            if (aa == null) {
                Object rowValue = ((ConfigBeanModel) prop.getModel()).getData().getAttribute(realPath);
                // Unset values are not listed, and neither are values that equal the declared
                // default. This matches validate, which refuses to store defaults.
                if (rowValue == null) {
                    // do nothing
                } else if (dft == null || (dft != null && !dft.equals(rowValue))) {
                    // not in view but is in model
                    row = new HiddenRow(modelAspectId.getName(), rowValue);
                }
            } else if (aa instanceof RestrictedViewAspectAdapter) {
                // in view
                try {
                    if (aa.getModelAspectValue() == null) {
                        // nothing set
                    } else {
                        row = new HiddenRow(modelAspectId.getName(), aa.getModelAspectValue());
                    }
                } catch (ViewValueConversionException ex) {
                    ex.printStackTrace();
                }
            } else {
                // conflict if it is in model AND in view
                MgmtConsole.getMgmtConsole().notifyMessage(this, 3, 
                        realPath.toString() + " is a known property but also appears to be a valid attribute!", null, true);
            }
            
            // Rows are added before the table listener exists, so they leave OK disabled.
            if (row != null) {
                model.insertRow(row, model.getRowCount());
            }
        }
    }

    public boolean isChanged() {
        return m_changed;
    }

    /**
     * Makes sure the model descriptor has an aspect adapter whose id name matches the path string.
     * If one is found nothing is added. Otherwise one is created from the path's attribute
     * description. If that lookup throws, for example because the acceptor or queue bean is
     * missing, no adapter is added and the caller carries on.
     */
    public void ensureModelAspectAdapter(IConfigPath path) {
        BrokerPropSheet prop = (BrokerPropSheet)this.getParent();
        ConfigBeanModelDescriptor desc = (ConfigBeanModelDescriptor) prop.getEditForm().getModelDescriptor();
        ModelAspectAdapter[] list = desc.getModelAspectAdapters();
        for (int i = 0; i < list.length; i++) {
            if (list[i] instanceof ConfigBeanModelAspectAdapter) {
                if (((ConfigBeanModelAspectAdapter)list[i]).getModelAspectId().getName().equals(path.toString())) {
                    return;  // found existing aspect adapter for the path
                }
            }
        }
        try {
            desc.addModelAspectAdapter(path, getPathAttributeDescription(path));    
        } catch (Exception ex) {
            
        }
    }
    
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    static class OKAction extends BasicGuiAction {
        
        public OKAction(JAdvancedDialog parent, BasicAction action) {
            super("dialog.ok", action);
            m_parent = parent;
        }
        private final JAdvancedDialog m_parent;
        
        /**
         * Deletions are applied before the table rows. A key that was removed and then added again
         * therefore ends up with the table's value, since the row is written after the key is
         * cleared. Every row's key has either no adapter or a restricted one, because of validate
         * and buildTableFromType, which keeps the casts below valid.
         */
        public void actionPerformed(ActionEvent ev) {
                // for each item in the modelaspectadapter 
                // set the value to the value column
            
                // Handle deletions first
                // Remove them from the modelAspectAdapter
                // Set the modelaspectadapter.getModelAspectId with null
            
                removeAttributes();
                
                BrokerPropSheet prop = (BrokerPropSheet)m_parent.getParent();
                ModelEditMediator med = prop.getEditForm().getModelEditMediator();
                ModelListTableModel model = m_parent.m_table.getModelListTableModel();

                for (int i = 0; i < model.getRowCount(); i++) {
                    HiddenRow row = (HiddenRow) model.getRowModel(i);
                    
                    ViewAspectAdapter aa = med.getViewAspectAdapter(ModelAspectId.forName(row.getKey()));
                    
                    if (aa == null) {
                        // if not, create a new one
                        IConfigPath path = ConfigFactory.createConfigPath(row.getKey());
                        m_parent.ensureModelAspectAdapter(path);  // force creation of the model
                        aa = new RestrictedViewAspectAdapter(m_parent, path, med);  // use our own adapter - set when created
                    }
                    
                    try {
                        // Only values that differ from the model's current value are written and
                        // marked changed, so rows loaded unchanged leave m_changed false.
                        if (aa.getModelAspectValue() == null || !aa.getModelAspectValue().equals(row.getValue())) {
                        
                            ((RestrictedViewAspectAdapter)aa).setViewAspectValue(row.getValue());
                            ((RestrictedViewAspectAdapter)aa).makeChanged();
                            m_parent.m_changed = true;
                        }
                    } catch (ViewValueConversionException ex) {
                        ex.printStackTrace();
                    }
                }
                
                // must do makeChanged on each aa / holder for it to be registered as changed.

                super.actionPerformed(ev);
        }

        /**
         * Each recorded deletion gets a null value and makeChanged. When the key has no adapter
         * yet, a new one is first seeded with the old value as its model value, so clearing it
         * shows up as a change from that value to null.
         */
        private void removeAttributes() {
            // for all rows in the delList
            //    if value exists in table, set it back to null (make SURE to MakeChanged so processed)
            
            BrokerPropSheet prop = (BrokerPropSheet)m_parent.getParent();
            ModelEditMediator med = prop.getEditForm().getModelEditMediator();

            for (int i = 0; i < m_parent.m_delList.size(); i++) {
                HiddenRow row = (HiddenRow)m_parent.m_delList.get(i);
                ViewAspectAdapter aa = med.getViewAspectAdapter(ModelAspectId.forName(row.getKey()));
                try {
                    if (aa == null) {
                        IConfigPath path = ConfigFactory.createConfigPath(row.getKey());
                        m_parent.ensureModelAspectAdapter(path);  // force creation of the model
                        aa = new RestrictedViewAspectAdapter(m_parent, path, med);  // use our own adapter - set when created
                        aa.setModelAspectValue(row.getValue());  // set when new - make changed to clear it
                    }
                    ((RestrictedViewAspectAdapter)aa).setViewAspectValue(null);
                    ((RestrictedViewAspectAdapter)aa).makeChanged();
                    m_parent.m_changed = true;
                } catch (ViewValueConversionException ev) {
                    ev.printStackTrace();
                }
            }
        }

    }
    
    class NewRestrictedAction extends BasicGuiAction {
        
        public NewRestrictedAction(JAdvancedDialog parent) {
            super("broker.advanced.restricted.new");
            m_parent = parent;
        }
        private final JAdvancedDialog m_parent;

        /**
         * Does nothing when the trimmed name is already in the Name column. Otherwise the value is
         * validated and the new row is appended at the end. A validation failure is shown as a
         * message and adds no row.
         */
        public void actionPerformed(ActionEvent ev) {
            String key = m_key.getText().trim();
            
            int cell = m_table.getModelListTableModel().findCell(0, 0, key);
            if (cell < 0) {
                try {
                    Object val = m_parent.validate(key, m_value.getText().trim());
                    HiddenRow row = new HiddenRow(key, val);
                    m_table.getModelListTableModel().insertRow(row, m_table.getRowCount());
                } catch (Exception ex) {
                    // this is a validation problem - recoverable!
                    m_plugin.getPluginContext().getMgmtConsole().notifyMessage(m_parent, 3, ex.getMessage(), ex, true);
                }
            }
        }
        
        /**
         * Enables the action only when the trimmed name is not yet a row, whatever state the
         * caller requests.
         */
        public void setEnabled(boolean enabled) {
            // take into account the existing entry in the table
            String key = m_key.getText().trim();
            int cell = m_table.getModelListTableModel().findCell(0, 0, key);
            super.setEnabled(enabled && (cell == -1));
        }

    }

    class EditRestrictedAction extends BasicGuiAction {
        
        EditRestrictedAction(JAdvancedDialog parent) {
            super("broker.advanced.restricted.edit");
            m_parent = parent;
        }
        private final JAdvancedDialog m_parent;
        
        /**
         * Updates the matching row in place and fires a single-row update, which the table
         * listener counts as a change. If the name is not found, the validated value is appended
         * as a new row instead.
         */
        public void actionPerformed(ActionEvent ev) {
            String key = m_key.getText().trim();
            int cell = m_table.getModelListTableModel().findCell(0, 0, key);
            try {
                Object val = m_parent.validate(key, m_value.getText().trim());
                if (cell >= 0) {
                    // update
                    ((HiddenRow)m_table.getModelListTableModel().getRowModel(cell)).setValue(val);
                    m_table.getModelListTableModel().fireTableRowsUpdated(cell, cell);
                } else {
                    // add
                    HiddenRow row = new HiddenRow(key, val);
                    m_table.getModelListTableModel().insertRow(row, m_table.getRowCount());
                }
            } catch (Exception ex) {
                // this is a validation problem - recoverable!
                m_plugin.getPluginContext().getMgmtConsole().notifyMessage(m_parent, 3, ex.getMessage(), ex, true);
            }
        }
        
        /**
         * Enables the action only when the trimmed name already exists in the Name column.
         */
        public void setEnabled(boolean enabled) {
            // take into account the existing entry in the table
            String key = m_key.getText().trim();
            int cell = m_table.getModelListTableModel().findCell(0, 0, key);
            super.setEnabled(enabled && (cell >= 0));
        }
    }
    
    // copies the single selected row into the edit fields
    public void valueChanged(ListSelectionEvent ev) {
        // Intermediate selection events are ignored, and so is a multi-row selection. The
        // getValue().toString() call relies on rows always holding non-null values, which validate
        // and buildTableFromType ensure.
        if (ev.getValueIsAdjusting()) {
            return;
        }

        if (m_table.getSelectedRowCount() == 1) {
            int selRow = m_table.getSelectedRow();
            m_key.setText(((HiddenRow)m_table.getModelListTableModel().getRowModel(selRow)).getKey());
            m_value.setText(((HiddenRow)m_table.getModelListTableModel().getRowModel(selRow)).getValue().toString());
        }
    }
    
    /**
     * Columns are bound to a HiddenRow bean property and made read-only, so values change only
     * through the edit fields and actions.
     */
    class AdvancedTableColumnAdapter extends BeanPropertyTableColumnAdapter {
        
        AdvancedTableColumnAdapter(JAdvancedDialog parent, PropertyDescriptor path, String header, int minwidth, int prefwidth, int maxwidth) {
            super(path, false, minwidth, prefwidth, maxwidth);
            m_parent = parent;
            this.setHeaderLabel(header);
            this.setColumnEditable(false);
        }
        
        private final JAdvancedDialog m_parent;
    }
    
    /**
     * View adapter with no component, whose value is set only in code. setViewAspectValue stores
     * the value, and makeChanged fires the change event that hands it to the mediator. OKAction
     * uses it for keys that the property sheet does not show.
     */
    public static class RestrictedViewAspectAdapter extends ViewAspectAdapter {
        private final JAdvancedDialog m_parent;
        private Object m_val;
        
        public RestrictedViewAspectAdapter(JAdvancedDialog parent, IConfigPath path, ModelEditMediator med) {
            super(ModelAspectId.forName(path.toString()), EditRule.ALWAYS, null, med);
            m_parent = parent;
        }
        
        public Component getViewComponent() {
            // no specific view component; values are set programmatically
            return null;
        }

        public boolean isEditable() {
            return true;
        }

        public void setEditable(boolean editable) {
        }

        /**
         *  Get the view aspect value.
         */
        public Object getViewAspectValue() {
            return m_val;
        }

        public String getViewAspectStringValue() {
            return getViewAspectValue().toString();
        }

        // stores the value only; makeChanged() passes it on to the model aspect
        protected void setViewAspectValue(Object obj) throws IllegalArgumentException {
            m_val = obj;
        }

        /**
         * This method will fire a change event forward to the ModelAspectAdapter
         * mechanisms.
         */
        public void makeChanged() {
            fireChangeEvent();
        }

        /**
         * String values are refused, because validate has already converted the input into a typed
         * object before it gets here.
         */
        protected void setViewAspectStringValue(String s) throws IllegalArgumentException {
            throw new IllegalArgumentException("Don't support String values!");
        }
        
    }

    static class DelRestrictedAction extends BasicGuiAction {
        
        public DelRestrictedAction(JAdvancedDialog parent, Action action) {
            super(null, action);
            m_parent = parent;
            setCheckTargetValue(true);
        }
        private final JAdvancedDialog m_parent;
        
        /**
         * The selected rows are read by index and recorded before the wrapped remove action runs,
         * because those indices are taken from the current table model.
         */
        public void actionPerformed(ActionEvent ev) {
            int rows[] = m_parent.m_table.getSelectedRows(); 
            for (int i = 0; i < rows.length; i++) {
                HiddenRow row = (HiddenRow)m_parent.m_table.getModelListTableModel().getRowModel(rows[i]);
                m_parent.m_delList.add(row);
            }
            super.actionPerformed(ev);
        }
    }    
    
    /**
     * The key and value property names are what the table columns look up via
     * PropertyDescriptorHelper.find. Renaming these accessors would break the column binding.
     */
    public class HiddenRow {
        
        public HiddenRow(String key, Object value) {
            setKey(key);
            setValue(value);
        }
        private String m_key;
        private Object m_value;
        
        public void setKey(String key) {
            m_key = key;
        }
        public String getKey() {
            return m_key;
        }
        public void setValue(Object v) {
            m_value = v;
        }
        public Object getValue() {
            return m_value;
        }

    }

}
