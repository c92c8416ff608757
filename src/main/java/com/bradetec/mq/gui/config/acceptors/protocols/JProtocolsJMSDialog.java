/*
 * Edits the JMS protocol settings of an acceptor, centred on a table of URL entries, each a config
 * bean whose type name fixes its mode: receive, one-way send or content-reply send. makeUrlPanel
 * binds the table to the model's direct-URL list and wires the add, edit and remove buttons to the
 * nested actions. Adding opens a popup built from m_urlMask, then a mode-specific dialog on a
 * freshly created bean; editing picks the dialog from the row bean's type name; removing is
 * refused while a selected prototype still has linked instances. The two column adapters turn each
 * row bean into its URL text and a mode label.
 */
package com.bradetec.mq.gui.config.acceptors.protocols;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.config.propsheets.EmptyPropagator;
import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.ma.gui.table.ConfigElementTableCellRenderer;
import com.bradetec.ma.gui.util.ArrowIcon;
import com.bradetec.ma.gui.util.BasicPluginAction;
import com.bradetec.ma.gui.util.Helper;
import com.bradetec.ma.gui.util.JBasicMenuItem;
import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.gui.util.JRowTable;
import com.bradetec.ma.gui.util.JRowTableButtonPanel;
import com.bradetec.ma.gui.util.JTableAttributeListAspectAdapter;
import com.bradetec.ma.gui.util.TableAttributeMapColumnAdapter;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.mq.gui.config.acceptors.AcceptorsPlugin;
import com.bradetec.mq.gui.config.acceptors.JAcceptorsDirectDialog;
import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.IAttributeDescriptionMap;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.IConfigPrototype;
import com.bradetec.mx.config.IConfigServer;
import com.bradetec.mx.config.IConfigType;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import modelobjects.framework.EditRule;
import modelobjects.util.swing.TableColumnAdapter;

public class JProtocolsJMSDialog extends JProtocolsBaseDialog {
    
    /**
     * Config type names, one per URL mode; they choose the type to create, the edit dialog to open
     * and the mode label shown in the table.
     */
    private static final String CT_RECEIVE =
            "MQ_ACCEPTOR_DIRECT_PROTOCOL_JMS_URL_RECEIVE";
    private static final String CT_SEND_ONE =
            "MQ_ACCEPTOR_DIRECT_PROTOCOL_JMS_URL_SEND_ONEWAY";
    private static final String CT_SEND_REPLY =
            "MQ_ACCEPTOR_DIRECT_PROTOCOL_JMS_URL_SEND_REPLY";

    /**
     * Table of URL row models; the nested actions read its selection and insert or refresh rows
     * through its model list table model.
     */
    JRowTable m_url;
    /**
     * Bit mask of the URL modes offered by the add popup; all three bits are set here and the
     * shown code never changes it, so every mode is offered.
     */
    int m_urlMask = JProtocolsInternalDialog.RECEIVE | JProtocolsInternalDialog.ONEWAY | JProtocolsInternalDialog.REPLY;
    
    
    
    public JProtocolsJMSDialog(JConfigDialog parent, IAttributeDescriptionMap map) {
        super(parent, "broker.acceptors.protocols.jms", map);
        setPropagator(EmptyPropagator.getInstance());
    }



    /**
     * Builds the URL list partition: a two-column table (URL extension, mode) in a scroll pane,
     * plus the add, edit and remove button panel.
     */
    protected JPanel makeUrlPanel() {
        
        // init url list
        TableColumnAdapter[] columns = new TableColumnAdapter[2];
        // The numbers after the title are minimum, preferred and maximum width, so the URL column
        // prefers 100 and the mode column 20.
        columns[0] = new UrlExtTableColumnAdapter(
                this,
                "URL Extension",
                5, 100, 1000);
        columns[1] = new ModeTableColumnAdapter(
                "Mode",
                5, 20, 1000);
        m_url = new JRowTable(columns);
        JScrollPane urlScroll = new JScrollPane(m_url);
        // Width follows the table's own preferred width, while the height is fixed at five rows so
        // the list stays compact.
        urlScroll.setPreferredSize(
                new Dimension(
                        m_url.getPreferredSize().width,
                        5*m_url.getRowHeight()));

        JRowTableButtonPanel urlBtns = new JRowTableButtonPanel(m_url);
        urlBtns.setAddAction(new NewURLAction(this, getPlugin()));
        urlBtns.setEditAction(new EditURLAction(this, getPlugin()));
        // The panel's existing remove action is handed to RemoveURLAction as its target action;
        // RemoveURLAction only reaches super.actionPerformed after its template check passes.
        urlBtns.setRemoveAction(new RemoveURLAction(this, getPlugin(), urlBtns.getRemoveAction()));
        JButton newUrlBtn = urlBtns.getButton("broker.acceptors.protocol.url.add");
        // Text before icon puts the downward arrow set by NewURLAction to the right of the label,
        // marking the button as a popup trigger.
        if (newUrlBtn != null) {
            newUrlBtn.setHorizontalTextPosition(SwingConstants.LEADING);
        }
        
        // combine partition panel
        JPartitionPanel panel = new JPartitionPanel(
                false, "r,p",
                "URL List");
        panel.add(urlScroll);
        panel.add(urlBtns);
        
        // Binds the table rows to the model's DIRECT_URLS list aspect through the edit form's
        // mediator, with EditRule.ALWAYS as the edit rule.
        new JTableAttributeListAspectAdapter(
                getModelAspectId(AcceptorsPlugin.DIRECT_URLS),
                m_url, EditRule.ALWAYS, getEditForm().getModelEditMediator());

        return panel;
    }

    
    /**
     * Returns the resource-key suffix for a URL mode, which NewURLItemAction appends to its action
     * key; e.g. ONEWAY gives ".send.oneway", and any value matching no case returns "unknown".
     */
    protected final String mapType(int type) {
        String key = "unknown";
        switch(type) {
            case JProtocolsInternalDialog.RECEIVE : {
                key = ".receive";
                break;
            }
            case JProtocolsInternalDialog.ONEWAY : {
                key = ".send.oneway";
                break;
            }
            case JProtocolsInternalDialog.REPLY : {
                key = ".send.content-reply";
                break;
            }
        }
        return key;
    }
    
    
    /**
     * Add button action: shows a popup below the button with one create item per mode bit set in
     * m_urlMask.
     */
    static class NewURLAction extends BasicPluginAction {
        
        private final JProtocolsJMSDialog protocolsDialog;
        
        public NewURLAction(JProtocolsJMSDialog parent, IGUIPlugin plugin) {
            super(plugin, "broker.acceptors.protocol.url.add");
            protocolsDialog = parent;
            putValue(Action.SMALL_ICON, ArrowIcon.ARROW_SOUTH);
        }
        
        public void actionPerformed(ActionEvent event) {
            JPopupMenu menu = new JPopupMenu("-");

            // select create menu items
            if ((protocolsDialog.m_urlMask & JProtocolsInternalDialog.RECEIVE) == JProtocolsInternalDialog.RECEIVE) {
                menu.add(new JBasicMenuItem(new NewURLItemAction(
                        protocolsDialog, getPlugin(), JProtocolsInternalDialog.RECEIVE)));
            }
            if ((protocolsDialog.m_urlMask & JProtocolsInternalDialog.ONEWAY) == JProtocolsInternalDialog.ONEWAY) {
                // A separator follows the receive item only while it is the sole entry, so with
                // the full mask the menu reads Receive, separator, Oneway, Reply; when REPLY is
                // checked the count is already 3 and no second separator is added.
                if (((protocolsDialog.m_urlMask & JProtocolsInternalDialog.RECEIVE) == JProtocolsInternalDialog.RECEIVE)
                        && (menu.getComponentCount() == 1)) {
                    
                    menu.add(new JSeparator());
                }
                menu.add(new JBasicMenuItem(new NewURLItemAction(
                        protocolsDialog, getPlugin(), JProtocolsInternalDialog.ONEWAY)));
            }
            if ((protocolsDialog.m_urlMask & JProtocolsInternalDialog.REPLY) == JProtocolsInternalDialog.REPLY) {
                if (((protocolsDialog.m_urlMask & JProtocolsInternalDialog.RECEIVE) == JProtocolsInternalDialog.RECEIVE)
                        && (menu.getComponentCount() == 1)) {
                    menu.add(new JSeparator());
                }
                menu.add(new JBasicMenuItem(new NewURLItemAction(
                        protocolsDialog, getPlugin(), JProtocolsInternalDialog.REPLY)));
            }
            
            // The cast requires the event to come from a JButton, which anchors the popup at the
            // origin computed by Helper.getPopupMenuOrigin.
            JButton btn = (JButton) event.getSource();
            Point pos = Helper.getPopupMenuOrigin(btn, menu);
            menu.show(btn, pos.x, pos.y);
        }
    }
    
    
    /**
     * Popup item that creates a new URL bean of one mode and adds it to the table if its dialog is
     * confirmed.
     */
    static class NewURLItemAction extends BasicPluginAction {
        int m_type;
        final JProtocolsJMSDialog protocolsDialog;

        public NewURLItemAction(JProtocolsJMSDialog parent, IGUIPlugin plugin, int type) {
            super(plugin, "acceptor.protocol.url.item" + parent.mapType(type));
            protocolsDialog = parent;
            m_type = type;
        }
        
        public void actionPerformed(ActionEvent event) {
            Runnable worker = new Runnable() {
                public void run() {
                    try {
                        IConfigServer server = getContext().getConfigContext().getConfigServer();
                        String typeName = getConfigTypeName(m_type);
                        String typeVersion = getPlugin().getReleaseVersion();
                        IConfigType type = server.loadConfigType(typeName, typeVersion);
                        // Generates a new data-store name from the URL path pattern with its {0}
                        // placeholder; the same name is used for the bean and, with a suffix, its
                        // prototype.
                        String dsn = ConfigFactory.generateDSName("/mq/acceptors/acceptor/protocols/urls/{0}");
                        IConfigBean bean = server.createConfigBean(dsn, typeName, typeVersion);
                        // When the protocol being edited is a prototype, the new URL becomes a
                        // prototype too, named with "-T" appended to the generated name.
                        if (((ConfigBeanModel) protocolsDialog.getModel()).getData() instanceof IConfigPrototype) {
                            bean = bean.createPrototype(dsn + "-T");
                        }
                        JConfigDialog dialog = createDialog(protocolsDialog, type);
                        // Only a mode matching no case yields null here, in which case the generic
                        // default dialog is used.
                        if (dialog == null) {
                            dialog = new JProtocolsDefaultDialog(protocolsDialog, type);
                        }
                        // Requires this dialog's parent to be a JAcceptorsDirectDialog; otherwise
                        // the cast throws and the catch below reports the failure.
                        JAcceptorsDirectDialog parent = (JAcceptorsDirectDialog) protocolsDialog.getParent();
                        List protoList = parent.getProtocolList();
                        dialog.setValidator(new ProtocolValidator(protoList));
                        // Passes true here, while EditURLAction passes false for an existing row
                        // model.
                        dialog.editInstance(getPlugin(), new ConfigBeanModel(bean, null), true);
                        dialog.setVisible(true);
                        // Rows are inserted only on OK; a cancelled dialog leaves the table
                        // untouched and the new bean is not added.
                        if (dialog.getCloseCommand() == JMADialog.CLOSE_OK) {
                            protocolsDialog.m_url.getModelListTableModel().insertRowMaintainSort(dialog.getModel());
                        }
                    }
                    catch(Exception ex) {
                        // Any failure along the way, including a failed type load or bean
                        // creation, is reported through the console together with the exception.
                        MgmtConsole.getMgmtConsole().notifyMessage(4, "Failed to create new Url", ex, true);
                    }
                }
            };
            
            // Runs the worker later on the Swing event thread, after the current event has
            // finished.
            SwingUtilities.invokeLater(worker);
        }

        
        
        /**
         * Maps a mode to its config type name; a value matching no case gives null.
         */
        final String getConfigTypeName(int type) {
            String typeName = null;
            switch(type) {
                case JProtocolsInternalDialog.RECEIVE : {
                    typeName = CT_RECEIVE;
                    break;
                }
                case JProtocolsInternalDialog.ONEWAY : {
                    typeName = CT_SEND_ONE;
                    break;
                }
                case JProtocolsInternalDialog.REPLY : {
                    typeName = CT_SEND_REPLY;
                    break;
                }
            }
            return typeName;
        }
        
        /**
         * Chooses by m_type, not by the type argument, which is only handed to the dialog; returns
         * null for any other mode.
         */
        final JConfigDialog createDialog(JConfigDialog parent, IConfigType type) {
            JConfigDialog dialog = null;
            switch(m_type) {
                case JProtocolsInternalDialog.RECEIVE : {
                    dialog = new JURLJMSReceiveDialog(parent, type);
                    break;
                }
                case JProtocolsInternalDialog.ONEWAY: {
                    dialog = new JURLJMSSendOneDialog(parent, type);
                    break;
                }
                case JProtocolsInternalDialog.REPLY : {
                    dialog = new JURLJMSSendReplyDialog(parent, type);
                    break;
                }
            }
            return dialog;
        }
    }
    
    
    /**
     * Edit button action: opens the mode-specific dialog on the selected row's model and refreshes
     * that row on OK.
     */
    static class EditURLAction extends BasicPluginAction {
        
        final JProtocolsJMSDialog protocolsDialog;
    
    
        EditURLAction(JProtocolsJMSDialog parent, IGUIPlugin plugin) {
            super(plugin, "broker.acceptors.protocol.url.edit");
            protocolsDialog = parent;
        }

        public void actionPerformed(ActionEvent e) {
            Runnable worker = new Runnable() {
                public void run() {
                    try {
                        // Index of the selected row, used both to fetch its model and to refresh
                        // that same row afterwards.
                        int i = protocolsDialog.m_url.getSelectedRow();
                        ConfigBeanModel model =
                            (ConfigBeanModel) protocolsDialog.m_url.getModelListTableModel().getRowModel(i);
                        // The dialog is picked from the row's config type name, so an existing row
                        // reopens in the mode it was created with.
                        JConfigDialog dialog = createDialog(protocolsDialog, (IConfigType) model.getType());
                        JAcceptorsDirectDialog parent = (JAcceptorsDirectDialog) protocolsDialog.getParent();
                        List protoList = parent.getProtocolList();
                        dialog.setValidator(new ProtocolValidator(protoList));
                        dialog.editInstance(protocolsDialog.getPlugin(), model, false);
                        dialog.setVisible(true);
                        if (dialog.getCloseCommand() == JMADialog.CLOSE_OK) {
                            // The model is edited in place, so a row-updated event is enough for
                            // the columns to show the new values; nothing is inserted or removed.
                            protocolsDialog.m_url.getModelListTableModel().fireTableRowsUpdated(i, i);
                        }
                    }
                    catch(Exception ex) {
                        // Errors are printed to standard error rather than shown to the user.
                        ex.printStackTrace();
                    }
                }
            };
                
            SwingUtilities.invokeLater(worker);
        }
        
        /**
         * Returns null when the type name matches none of the three constants.
         */
        final JConfigDialog createDialog(JConfigDialog parent, IConfigType type) {
            JConfigDialog dialog = null;
            String typeName = type.getName();
            if (typeName.equals(CT_RECEIVE)) {
                    dialog = new JURLJMSReceiveDialog(parent, type);
            }
            else if (typeName.equals(CT_SEND_ONE)) {
                    dialog = new JURLJMSSendOneDialog(parent, type);
            }
            else if (typeName.equals(CT_SEND_REPLY)) {
                    dialog = new JURLJMSSendReplyDialog(parent, type);
            }
            return dialog;
        }
    }

    
    /**
     * Remove button action: blocks deletion while any selected row is a prototype with linked
     * instances, otherwise hands over to super.actionPerformed.
     */
    static class RemoveURLAction extends BasicPluginAction {
        
        private final JProtocolsJMSDialog protocolsDialog;
        
        public RemoveURLAction(JProtocolsJMSDialog parent, IGUIPlugin plugin, Action action) {
            super(plugin, "broker.acceptors.protocol.url.remove");
            protocolsDialog = parent;
            setTargetAction(action);
        }

        public void actionPerformed(ActionEvent e) {
            boolean templated = false;
            try {
                int[] rows = protocolsDialog.m_url.getSelectedRows();
                for (int i = 0; i < rows.length; i++) {
                    IConfigBean bean = (IConfigBean)
                        ((ConfigBeanModel) protocolsDialog.m_url.getModelListTableModel().getRowModel(rows[i])).getData();
                    if (bean != null && bean instanceof IConfigPrototype) {
                        // One prototype with at least one instance is enough to refuse the whole
                        // removal, so the loop stops there.
                        if (((IConfigPrototype) bean).getPrototypeInstances().size() > 0) {
                            templated = true;
                            break;
                        }
                    }
                }
                if (templated) {
                    MgmtConsole.getMgmtConsole().notifyMessage(
                            3,
                            "Could not delete the selected items.\n" + 
                            "Linked instances must be removed first!", true);
                    return;
                }
            }
            catch(Exception ex) {
                // A failure while checking also aborts, so nothing is deleted unless every
                // selected row was checked.
                MgmtConsole.getMgmtConsole().notifyMessage(
                        3,
                        "Failed to delete Protocol(s) - failed template checks.", false);   
                return;
            }
            
            super.actionPerformed(e);
        }
    }
    
    /**
     * Column showing a mode label derived from each row bean's config type name.
     */
    static class ModeTableColumnAdapter extends TableColumnAdapter {
        
        public ModeTableColumnAdapter(String title, int minWidth, int prefWidth, int maxWidth) {
            super(title, false, String.class, minWidth, prefWidth, maxWidth);
        }
        
        
        public Object getColumnValue(Object model, int col) {
            
            String mode = null;
            // Requires each row model to wrap an IConfigBean; e.g. a bean of type CT_SEND_REPLY
            // shows "Content Reply", and a name matching no constant shows "Unknown".
            String name = ((IConfigBean) ((ConfigBeanModel) model).getData()).getConfigType().getName();

            if (name.equals(CT_RECEIVE)) {
                mode = "Receive";
            }
            if (name.equals(CT_SEND_ONE)) {
                mode = "Oneway";
            }
            if (name.equals(CT_SEND_REPLY)) {
                mode = "Content Reply";
            }
            if (mode == null) {
                mode = "Unknown";
            }
            
            return mode;
        }
        
        
        /**
         * Written values are ignored, since the mode is fixed by the bean's type.
         */
        public void setColumnValue(Object model, Object value) {
        }
        
        
    }
    
    
    /**
     * Column showing each row's DIRECT_URL_URL attribute, drawn with a config-element renderer
     * keyed by the same attribute.
     */
    static class UrlExtTableColumnAdapter extends TableAttributeMapColumnAdapter {
        
        private final JProtocolsJMSDialog protocolsDialog;

        public UrlExtTableColumnAdapter(JProtocolsJMSDialog parent, String title, int minWidth, int prefWidth, int maxWidth) {
            super(AcceptorsPlugin.DIRECT_URL_URL, title, String.class, minWidth, prefWidth, maxWidth);
            protocolsDialog = parent;
            setCellRenderer(new ConfigElementTableCellRenderer(title, AcceptorsPlugin.DIRECT_URL_URL));
        }
        
        
        protected Object getColumnValue(Object target, IConfigPath path) {
            return super.getColumnValue(target, path);
        }
    }
}
