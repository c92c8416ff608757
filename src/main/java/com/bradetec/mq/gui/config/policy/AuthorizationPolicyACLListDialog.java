/*
 * Shows a modal, single-selection list of authentication groups and, optionally, users, from which
 * the caller picks one principal for an ACL. The constructor turns the group and user beans into
 * prefixed name strings, and updateList rebuilds the list model from them whenever either checkbox
 * changes. Each entry keeps its prefix, so the renderer can pick a group or user icon and then
 * show the name without it. OK stays disabled until the list reports a selection. OKAction then
 * copies the selected entry into m_selectedItem before closing, and the caller reads it afterwards
 * through getSelectedItem or getSelectedItemWithPrefix.
 */
package com.bradetec.mq.gui.config.policy;

import com.bradetec.ma.gui.config.security.AuthenticationDomainGroupsPlugin;
import com.bradetec.ma.gui.config.security.AuthenticationDomainUsersPlugin;
import com.bradetec.ma.gui.util.BasicGuiAction;
import com.bradetec.ma.gui.util.JButtonPanel;
import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.gui.util.ResourceManager;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AuthorizationPolicyACLListDialog extends JMADialog
    implements ListSelectionListener
{
    private JList                       m_aclList;
    private JCheckBox                   m_showUsers;  
    private JCheckBox                   m_showSystem;  
    /**
     * Prefixed names are built once in the constructor; updateList filters these arrays but never
     * changes them.
     */
    private Object[]                    m_userNames;
    private Object[]                    m_groupNames;    
    /**
     * Only OKAction sets this, so it stays null until the user confirms a selection.
     */
    private Object                      m_selectedItem;
    /**
     * Created in getButtonActions; the selection listener, the filter listener and the
     * double-click handler all call it, so they depend on that method having run first.
     */
    Action                              m_okAction;
    /**
     * When true, updateList leaves groups out entirely, and users appear only if Include Users is
     * checked.
     */
    private boolean                     m_routingPrincipals = false;
  
    public
    AuthorizationPolicyACLListDialog(JMAFrame           parent, 
                                     Object[]           users, 
                                     Object[]           groups,
                                     boolean            routingPrincipals)
    {
        super(parent, "policy-acl-list");

        // Both prefixes are three characters long, so stripPrefix strips either one even though
        // it measures GROUP_PREFIX only.
        m_groupNames = getUserGroupNames(groups, false);
        m_userNames = getUserGroupNames(users, true);
        m_routingPrincipals = routingPrincipals;
        // The name arrays and the routing flag must be assigned before this call, because myInit
        // runs updateList, which reads all three.
        myInit();
        setModal(true);                
    } // end constructor  
      
    /**
     * Reads each bean's user-name or group-name attribute and prepends the matching prefix, so a
     * group named Admins becomes "#^_Admins". Any exception, such as a null array or an element
     * that is not a bean, ends the loop silently and returns the names gathered so far, possibly
     * none.
     */
    private Object[] getUserGroupNames(Object[] data, boolean isUser)
    {
        Vector ridVector = new Vector();
        try {                     
            String prefix = isUser ? USER_PREFIX : GROUP_PREFIX;
            IConfigPath path = isUser ? 
                AuthenticationDomainUsersPlugin.USER_NAME :
                AuthenticationDomainGroupsPlugin.GROUP_NAME;
                
            for (int i=0; i<data.length; i++) {                            
                String rid = (String)((IConfigBean)data[i]).getAttribute(path);
                ridVector.addElement(prefix + rid);  
            }
        } catch (Exception e) {
        }
        return ridVector.toArray();               
    }    

    /**
     * Removes the first three characters; "#^_Admins" becomes "Admins".
     */
    private static String stripPrefix(String src) {
       return src.substring(GROUP_PREFIX.length());
    }

    protected void
    maInitialize()
    {
    }

    protected void
    maCleanup()
    {
    } // end cleanup()


    private void
    myInit() 
    {
        m_showUsers = new JCheckBox("Include Users" , false);  
        m_showSystem = new JCheckBox("Show System Principals" , false);  
        
        m_aclList = new JList();      
        m_aclList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Fills the list before the checkboxes get listeners. Both boxes start unchecked, so at
        // first only non-system groups are shown, or nothing at all for routing principals.
        updateList();  
                   
        JPanel checkBoxPanel = new JPanel(new BorderLayout());
        checkBoxPanel.setBorder(BorderFactory.createTitledBorder(""));
        JScrollPane scrollpane = new JScrollPane(m_aclList);
        checkBoxPanel.add( scrollpane , BorderLayout.CENTER);

        JPartitionPanel selectionPanel = new JPartitionPanel(true, "p,p", null);
        selectionPanel.add(m_showUsers);
        selectionPanel.add(m_showSystem);       
        checkBoxPanel.add(selectionPanel, BorderLayout.SOUTH);
        
        getContentPane().add ( checkBoxPanel , BorderLayout.CENTER);
        
        // The renderer strips the prefix only for display, so the model keeps the full prefixed
        // strings that the OK path stores.
        m_aclList.setCellRenderer(new ACLCellRenderer(this));
        m_aclList.addListSelectionListener(this);
        
        // register actions
        FilterActionListener al = new FilterActionListener();
        m_showUsers.addActionListener(al);  
        m_showSystem.addActionListener(al);  
        
        // A double-click presses the same OK button a user would, found through m_okAction's
        // action command, so OKAction's selection check and the dialog close run unchanged.
        MouseAdapter ma = new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e) 
            {
                if (e.getClickCount() == 2) {
                    ((JButtonPanel)getButtonPanel()).getButton((String)m_okAction.getValue(Action.ACTION_COMMAND_KEY)).doClick();           
                }             
            }
        };
        m_aclList.addMouseListener(ma);

    } // end init()

    public String getSelectedItem() {
        // This is only meaningful after OK has stored a selection; before that m_selectedItem is
        // null and stripPrefix throws a NullPointerException.
        return stripPrefix((String)m_selectedItem);
    }
    
    public String getSelectedItemWithPrefix() {
        // Keeps the prefix, so the caller can tell a user entry (^@_) from a group entry (#^_).
        return (String)m_selectedItem;
    }
    
    private void
    updateList() 
    {
        // remove previous list
        m_aclList.removeAll();     
        // A fresh model replaces the old contents at setModel. removeAll only affects child
        // components, so the model swap is what actually clears the list, and it also drops any
        // selection.
        DefaultListModel model = new DefaultListModel();    
        
        if (!m_routingPrincipals){
            for (int i=0; i<m_groupNames.length; i++) {
                if (m_showSystem.isSelected())  {   
                    model.addElement(m_groupNames[i]);
                } else {
                    // Unless Show System Principals is checked, names that start with "$" after
                    // the prefix are hidden: "#^_$Sys" is skipped, while "#^_Admins" is kept.
                    if (!stripPrefix((String)m_groupNames[i]).startsWith("$"))
                        model.addElement(m_groupNames[i]);
                }                   
            }
        }
        
        // Users are added after groups, so any groups shown always come first in the list.
        if (m_showUsers.isSelected()) {
            for (int i=0; i<m_userNames.length; i++) {
                if (m_showSystem.isSelected()) {   
                     model.addElement(m_userNames[i]);      
                } else {
                    if (!stripPrefix((String)m_userNames[i]).startsWith("$"))
                        model.addElement(m_userNames[i]);
                }          
            }
        }
        
        m_aclList.setModel(model);
       
    } // end updateList()
    
    // for list selection listener
    public void valueChanged(ListSelectionEvent e) {
        Object src = e.getSource();
        if (src == m_aclList) {
            //NOTE: We will always enabled the ok Action. We'll filter through No Selection in OKAction
            m_okAction.setEnabled(true);  
        }
    }
    
      
    public Action[] getButtonActions() {
        // Wraps the default OK action so the dialog closes only after a selection has been
        // captured.
        m_okAction = new OKAction(this, getDefaultOKAction());
        // disable ok if no object selected
        m_okAction.setEnabled(false);    
        // return actions list     
        return new Action[] { m_okAction, this.getDefaultCancelAction() };
    }

    static class
    ACLCellRenderer extends JLabel
    implements ListCellRenderer
    {
        private final AuthorizationPolicyACLListDialog dialog;
    
        public
        ACLCellRenderer(AuthorizationPolicyACLListDialog dialog)
        {
            this.dialog = dialog;
            setOpaque(true);
        }
        
        public Component
        getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            String strVal = value.toString();    
            // Any entry without the group prefix, which includes every user entry, gets the user
            // icon.
            String resource = strVal.startsWith(GROUP_PREFIX)?
                "MF_AUTHENTICATION_GROUP": "MF_AUTHENTICATION_USER";
            setIcon(ResourceManager.getTypeIcon(resource));
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            // The shown text drops the three-character prefix, so "^@_guest" displays as "guest".
            setText(stripPrefix(strVal));
            return this;
        }
    }


    class FilterActionListener implements ActionListener {

        /**
         * Invoked when an action occurs.
         */
        public void actionPerformed(ActionEvent e) {
            AuthorizationPolicyACLListDialog.this.updateList();   
            // The rebuilt model has no selection, so OK is disabled until the user picks again.
            AuthorizationPolicyACLListDialog.this.m_okAction.setEnabled(false);                
        }
    }

    static class
    OKAction extends BasicGuiAction
    {
         Action m_target;
         private final AuthorizationPolicyACLListDialog dialog;

         public
         OKAction(AuthorizationPolicyACLListDialog dialog, Action target) {
             super("AuthorizationPolicyACLListDialog.ok");
             this.dialog = dialog;
             m_target = target;
         }
 
         public void
         actionPerformed(ActionEvent ev) 
         {                    
             // must have some object selected
             if (dialog.m_aclList.getSelectedIndex() >= 0 ) {
                 // The value is stored before delegating, so it is already in place when the
                 // default OK action closes the dialog.
                 dialog.m_selectedItem = dialog.m_aclList.getSelectedValue();
                 m_target.actionPerformed(ev);                
             }      
         }       
    }


    /**
     * The group prefix begins with "#" and the user prefix with "^", so the renderer's
     * startsWith(GROUP_PREFIX) check tells them apart.
     */
    static final String GROUP_PREFIX = "#^_";     
    static final String USER_PREFIX = "^@_";
}
