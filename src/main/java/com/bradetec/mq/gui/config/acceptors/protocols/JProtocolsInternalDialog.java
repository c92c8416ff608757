/*
 * Swing dialog that edits a protocol's list of direct URLs in a four-column table bound to the
 * model's DIRECT_URLS aspect, with add, edit and remove buttons. The add button opens a popup
 * offering only the URL kinds enabled in the bit mask given at construction. Picking a kind
 * creates a config bean (a prototype when the edited protocol is one), opens that kind's dialog,
 * and inserts the row on OK. Edit reopens the matching dialog for the selected row; remove refuses
 * while a selected template still has linked instances. The three config type names tie the kinds,
 * the Mode column and the dialog choice together.
 */
package com.bradetec.mq.gui.config.acceptors.protocols;

import com.bradetec.ma.gui.MgmtConsole;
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

/**
 * Protocol dialog with a list of direct URLs.
 */
public class JProtocolsInternalDialog extends JProtocolsBaseDialog {
    /* URL types */
    public static final int RECEIVE = 1;
    /**
     * The kinds are distinct bits (1, 2, 4), so they can be OR-ed into the dialog's mask; for
     * example 5 enables receive and content-reply but not oneway.
     */
    public static final int ONEWAY  = 2;
    public static final int REPLY   = 4;

    /** Resource for new URL menu item */
    public static final String RES_NEW_URL_ITEM = "acceptor.protocol.url.item";

    /* Config type names of the URL types */
    private static final String CT_RECEIVE = "MQ_ACCEPTOR_DIRECT_PROTOCOL_URL_RECEIVE";
    /**
     * These type names are used both to create new URL beans and to map an existing bean back to
     * its mode label and its edit dialog.
     */
    private static final String CT_SEND_ONE = "MQ_ACCEPTOR_DIRECT_PROTOCOL_URL_SEND_ONEWAY";
    private static final String CT_SEND_REPLY = "MQ_ACCEPTOR_DIRECT_PROTOCOL_URL_SEND_REPLY";

    /**
     * Holds the URL rows and is assigned only in makeUrlPanel, so it is null before that runs; the
     * nested actions read its selection and insert or refresh rows through its list table model.
     */
    JRowTable m_url;

	/**
	 * Bit mask of the URL kinds offered in the add popup; each kind is tested on its own bit.
	 */
	int		m_urlMask;

    public JProtocolsInternalDialog(JConfigDialog parent, String resName, IAttributeDescriptionMap attrs,
                                    int urlMask) {
        super(parent, resName, attrs);
		m_urlMask = urlMask;
    }

    // Builds the URL list panel
    protected JPanel makeUrlPanel() {
        // Column order is extension, mode, destination name, destination type; the mode column is
        // computed from the bean's config type rather than read from an attribute.
        TableColumnAdapter[] cols = new TableColumnAdapter[4];
        cols[0] = new UrlExtTableColumnAdapter(this, "URL Extension", 5, 100, 1000);
	    cols[1] = new ModeTableColumnAdapter("Mode", 5, 50, 1000);
        cols[2] = new TableAttributeMapColumnAdapter(AcceptorsPlugin.DIRECT_URL_DEST_NAME, "Destination",
                                                     5, 50, 1000);
        cols[3] = new TableAttributeMapColumnAdapter(AcceptorsPlugin.DIRECT_URL_DEST_TYPE, "Type",
                                                     5, 50, 1000);
        m_url = new JRowTable(cols);

        // Enclosing panel and scrollpane 
        JScrollPane scroll = new JScrollPane(m_url);
        // The preferred height is five table rows.
        scroll.setPreferredSize(new Dimension(m_url.getPreferredSize().width, m_url.getRowHeight()*5));

        // Create button panel
        JRowTableButtonPanel buttons = new JRowTableButtonPanel(m_url);

        // Set actions for button panel
        buttons.setAddAction(new NewURLAction(this, getPlugin()));
        buttons.setEditAction(new EditURLAction(this, getPlugin()));
        // The custom remove action receives the panel's own remove action, so the panel's removal
        // still runs, but only after the template check passes.
        buttons.setRemoveAction(new RemoveURLAction(this, getPlugin(), buttons.getRemoveAction()));
        // This key matches the resource name given to NewURLAction; LEADING places the label
        // before the south arrow icon, and the null check covers a panel without that button.
        JButton  newUrlBtn = buttons.getButton("broker.acceptors.protocol.url.add");
		if( newUrlBtn != null )
		{
			newUrlBtn.setHorizontalTextPosition(SwingConstants.LEADING);
		}

        JPartitionPanel listPanel = new JPartitionPanel(false, "r,p", "URL List");
        listPanel.add(scroll);
        listPanel.add(buttons);
        // Hook up the list
        new JTableAttributeListAspectAdapter(getModelAspectId(AcceptorsPlugin.DIRECT_URLS), m_url, EditRule.ALWAYS, getEditForm().getModelEditMediator());
        return listPanel;
    }

    /**
     * Maps a single kind bit to a resource-key suffix; a combined mask or any other value yields
     * "unknown". For example 2 gives ".send.oneway", so the menu item key becomes
     * "acceptor.protocol.url.item.send.oneway".
     */
    protected final String mapType(int mask) {
		String ext = "unknown";
		switch( mask ) {
		case RECEIVE:
			ext = ".receive";
			break;
		case ONEWAY:
			ext = ".send.oneway";
			break;
		case REPLY:
			ext = ".send.content-reply";
			break;
		}
		return ext;
	}
		

    static class NewURLAction extends BasicPluginAction {
        private final JProtocolsInternalDialog owner;
        public NewURLAction(JProtocolsInternalDialog parent, IGUIPlugin plugin) {
            super(plugin, "broker.acceptors.protocol.url.add");
            owner = parent;
            putValue(Action.SMALL_ICON, ArrowIcon.ARROW_SOUTH);
        }
        public void actionPerformed(ActionEvent evt) {
			// Items are added in the fixed order receive, oneway, reply, one for each enabled bit.
			JPopupMenu menu = new JPopupMenu("-");

			if( (owner.m_urlMask & RECEIVE) == RECEIVE )
			{
				menu.add(new JBasicMenuItem(new NewURLItemAction(owner, getPlugin(), RECEIVE)));
			}
			if( (owner.m_urlMask & ONEWAY) == ONEWAY )
			{
				// The separator goes in only when the receive item is still the sole component, so
				// it appears once between receive and the first send item. With mask 7 the menu is
				// receive, separator, oneway, reply; with mask 6 there is no separator.
				if( (owner.m_urlMask & RECEIVE) == RECEIVE && (menu.getComponentCount() == 1))
				{
					menu.add( new JSeparator() );
				}
				menu.add(new JBasicMenuItem(new NewURLItemAction(owner, getPlugin(), ONEWAY)));
			}
			if( (owner.m_urlMask & REPLY) == REPLY )
			{
				if( (owner.m_urlMask & RECEIVE) == RECEIVE && (menu.getComponentCount() == 1))
				{								// We only have one item to start,
					menu.add( new JSeparator() );// add separator to split sending from receiving
				}
				menu.add(new JBasicMenuItem(new NewURLItemAction(owner, getPlugin(), REPLY)));
			}
			// The event source is cast to a button, and the popup is placed relative to it by
			// Helper.getPopupMenuOrigin.
			JButton btn = (JButton)evt.getSource();
			Point pt = Helper.getPopupMenuOrigin( btn, menu );
			menu.show(btn, pt.x, pt.y);
		}
    }

    static class NewURLItemAction extends BasicPluginAction {
        int m_type;
        final JProtocolsInternalDialog owner;
        public NewURLItemAction(JProtocolsInternalDialog parent, IGUIPlugin plugin, int type) {
            // The item's resource name is the shared prefix plus the suffix from mapType for this
            // kind.
            super(plugin, RES_NEW_URL_ITEM + parent.mapType(type));
			owner = parent;
            m_type = type;
        }
        public void actionPerformed(ActionEvent evt) {
            // Creation and the modal edit run in a later event-dispatch pass; any exception inside
            // is reported as a failure to create the URL.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        IConfigServer server = getContext().getConfigContext().getConfigServer();
                        String typeName = getConfigTypeName(m_type);
                        String version = getPlugin().getReleaseVersion();
                        IConfigType type = server.loadConfigType(typeName, version);
                        String dsName = ConfigFactory.generateDSName( "/mq/acceptors/acceptor/protocols/urls/{0}");
                        IConfigBean bean = server.createConfigBean(dsName, typeName, version);
                        
                        // check if we are inside a template
                        ConfigBeanModel beanModel = (ConfigBeanModel) owner.getModel();
                        Object protocol = beanModel.getData();
						// When the protocol being edited is a prototype, the new URL is replaced
						// by a prototype named with a "-T" suffix, so templates only contain
						// template URLs.
						if( protocol instanceof IConfigPrototype ) 
						{
							// create the new URL as a template
							// so this new instance is a template also
							bean = bean.createPrototype(dsName + "-T");
						}
                        
                        // pick specialized dialog when available
                        JConfigDialog cd = createDialog(owner, type);
                        // createDialog returns null only when m_type is not one of the three
                        // kinds.
                        if (cd == null) {
                            // otherwise fall back to the default dialog
                            cd = new JProtocolsDefaultDialog(owner, type);
                        }

                        // get the list of defined protocols to check into the Validator
                        JAcceptorsDirectDialog dlg = (JAcceptorsDirectDialog) owner.getParent();
                        List protocols = dlg.getProtocolList();
                        cd.setValidator(new ProtocolValidator(protocols));
                        // The true flag marks this as a newly created instance, whereas the edit
                        // action passes false.
                        cd.editInstance(getPlugin(), new ConfigBeanModel(bean, null), true);
                        cd.setVisible(true);
                        // The row is inserted, keeping the table's sort order, only when the
                        // dialog closes with OK; otherwise nothing is added to the table.
                        if (cd.getCloseCommand() == JMADialog.CLOSE_OK) {
                            owner.m_url.getModelListTableModel().insertRowMaintainSort(cd.getModel());
                        }
                    } catch (Exception e) { MgmtConsole.getMgmtConsole().notifyMessage(4, "Failed to create new Url", e, true); }
                }
            });
        }
        /**
         * Maps a kind bit to its config type name; any other value returns null.
         */
        final String getConfigTypeName(int type) {
            String newType = null;
            switch( type ) {
            case RECEIVE:
                newType = CT_RECEIVE;
                break;
            case ONEWAY:
                newType = CT_SEND_ONE;
                break;
            case REPLY:
                newType = CT_SEND_REPLY;
                break;
            }
            return newType;
        }
        /**
         * Picks the specialized dialog by the kind chosen in the menu; an unknown kind leaves it
         * null.
         */
        final JConfigDialog createDialog(JConfigDialog parent, IConfigType type) {
            JURLDirectBaseDialog dialog = null;
            switch( m_type ) {
            case RECEIVE:
                dialog = new JURLDirectReceiveDialog(parent, type);
                break;
            case ONEWAY:
                dialog = new JURLDirectSendOneDialog(parent, type);
                break;
            case REPLY:
                dialog = new JURLDirectSendReplyDialog(parent, type);
                break;
            }
            return dialog;
        }
    }

    static class EditURLAction extends BasicPluginAction {
        final JProtocolsInternalDialog owner;
        EditURLAction(JProtocolsInternalDialog parent, IGUIPlugin plugin) {
            super(plugin, "broker.acceptors.protocol.url.edit");
            owner = parent;
        }
        public void actionPerformed(ActionEvent evt) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        // The row model is looked up by the selected row index; exceptions here
                        // are only printed, not reported to the user.
                        int row = owner.m_url.getSelectedRow();
                        ConfigBeanModel bm = (ConfigBeanModel)owner.m_url.getModelListTableModel().getRowModel(row);
                        // Unlike the new-URL path, the dialog is chosen from the existing bean's
                        // type name rather than from a mask bit.
                        JConfigDialog cd = createDialog(owner, (IConfigType)bm.getType());
                        
                        // get the list of defined protocols to check into the Validator
                        JAcceptorsDirectDialog dlg = (JAcceptorsDirectDialog) owner.getParent();
                        List protocols = dlg.getProtocolList();
                        cd.setValidator(new ProtocolValidator(protocols));
                        cd.editInstance(owner.getPlugin(), bm, false);
                        cd.setVisible(true);
                        if (cd.getCloseCommand() == JMADialog.CLOSE_OK) {
                            // The bean was edited in place, so on OK only that row is redrawn.
                            owner.m_url.getModelListTableModel().fireTableRowsUpdated(row, row);
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                }
            });
        }
        /**
         * Matches the type name against the three known names; an unrecognised name returns null.
         */
        final JConfigDialog createDialog(JConfigDialog parent, IConfigType type) {
            JURLDirectBaseDialog dialog = null;
            String typeName = type.getName();
            if (typeName.equals( JProtocolsInternalDialog.CT_RECEIVE)) {
                dialog = new JURLDirectReceiveDialog(parent, type);
            } else if (typeName.equals(JProtocolsInternalDialog.CT_SEND_ONE) ) {
                dialog = new JURLDirectSendOneDialog(parent, type);
            } else if (typeName.equals( JProtocolsInternalDialog.CT_SEND_REPLY)) {
                dialog = new JURLDirectSendReplyDialog(parent, type);
            }
            return dialog;
	    }
    }
    
    static class RemoveURLAction extends BasicPluginAction {
        private final JProtocolsInternalDialog owner;
		public RemoveURLAction(JProtocolsInternalDialog parent, IGUIPlugin plugin, Action targetInstance) {
            super(plugin, "broker.acceptors.protocol.url.remove");
            owner = parent;
            setTargetAction(targetInstance);
        }
		public void actionPerformed(ActionEvent ev) {
            // if we try to delete a template, we need to check if there is
            // any linked instance and reject deletion if yes
            try {
                // Scans every selected row and stops at the first prototype URL that still has
                // linked instances.
                int[] rows = owner.m_url.getSelectedRows();
                boolean hasInstances = false;
                for (int i = 0; i < rows.length; i++) {
                    ConfigBeanModel bm = (ConfigBeanModel)owner.m_url.getModelListTableModel().getRowModel(rows[i]);
                    IConfigBean url = (IConfigBean) bm.getData();
                    // Only prototype beans can block deletion; plain instances are skipped.
                    if (url != null && url instanceof IConfigPrototype) {
                        if (((IConfigPrototype) url).getPrototypeInstances().size() > 0) {
                            hasInstances = true;                     
                            break;
                        }
                    }                     
                }
                // Deletion is refused as a whole even if only one selected template is in use.
                if (hasInstances == true) {
                    MgmtConsole.getMgmtConsole().notifyMessage(3,
											"Could not delete the selected items.\n" +		
											"Linked instances must be removed first!",
											true );
                    return;
                }
            }
            catch (Exception e) {
                // Any failure while checking templates also aborts the deletion.
                MgmtConsole.getMgmtConsole().notifyMessage(3, "Failed to delete selected Url(s) - failed template checks.", false);
                return;
            }
		    // Reached only when no selected template has instances; the inherited handling then
		    // proceeds with the removal.
		    super.actionPerformed(ev);
	    }
		
    }

    static class ModeTableColumnAdapter extends TableColumnAdapter {
        public ModeTableColumnAdapter(String headerValue, int minWidth, int prefWidth, int maxWidth) {
            // Read-only String column whose value is computed from the bean.
            super(headerValue, false, String.class, minWidth, prefWidth, maxWidth);
        }
        public Object getColumnValue(Object target, int column) {
            String mode = null;
			// Maps the bean's config type name to a label; names outside the three known types
			// show "Unknown".
			IConfigType type = ((IConfigBean)((ConfigBeanModel)target).getData()).getConfigType();
			String typeName = type.getName();
			if( typeName.equals(CT_RECEIVE)) {
				mode = "Receive";
			}
			if( typeName.equals(CT_SEND_ONE)) {
				mode = "Oneway";
			}
			if( typeName.equals(CT_SEND_REPLY)) {
				mode = "Content Reply";
			}
			if( mode == null )
			{
				mode = "Unknown";
			}
            return mode;
	    }
        /**
         * Left empty, so the mode cannot be changed from the table.
         */
        public void setColumnValue(Object target, Object value) {
	    }
    }

    static class UrlExtTableColumnAdapter extends TableAttributeMapColumnAdapter {
        private final JProtocolsInternalDialog owner;
        public UrlExtTableColumnAdapter(
            JProtocolsInternalDialog parent,
            String headerValue,
            int minWidth, int prefWidth, int maxWidth) {
            super(AcceptorsPlugin.DIRECT_URL_URL, headerValue, 
                  String.class,
                  minWidth, prefWidth, maxWidth);
			owner = parent;
			// Cells are drawn by a config-element renderer for the DIRECT_URL_URL attribute.
			setCellRenderer(new ConfigElementTableCellRenderer(headerValue, AcceptorsPlugin.DIRECT_URL_URL) );
        }
        protected Object getColumnValue(
            Object target, IConfigPath path) {
            // Only delegates to the base implementation.
            return super.getColumnValue(target, path);
        }
        }

}
