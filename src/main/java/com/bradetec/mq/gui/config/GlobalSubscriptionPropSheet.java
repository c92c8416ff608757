/*
 * Property sheet for a global subscription, editing a topic name and a list of routing nodes.
 * initUI builds the single "General" tab, and initForm then binds the topic field through a name
 * converter and the node JList through JNodesListAdapter, which writes the list model into the
 * bean's attribute list and refills the list model from it. The Add button fetches route nodes
 * from the parent bean, drops those already listed, and lets the user move entries between two
 * tables in RoutingNodesDialog; on OK the JList contents are replaced. The Delete button removes
 * the selected JList entry.
 */
package com.bradetec.mq.gui.config;

import com.bradetec.ma.gui.config.propsheets.JConfigTabbedDialog;
import com.bradetec.ma.gui.util.BasicGuiAction;
import com.bradetec.ma.gui.util.JButtonPanel;
import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.gui.util.JRowTable;
import com.bradetec.ma.gui.util.ValidNameFromTextFieldConverter;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.ConfigServiceException;
import com.bradetec.mx.config.IAttributeDescriptionMap;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.util.ConfigHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.TableModel;

import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.UndoableModelAspectEdit;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.ViewValueConversionException;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.layout.PartitionLayout;
import modelobjects.util.swing.ModelListTableModel;
import modelobjects.util.swing.TableColumnAdapter;

public class GlobalSubscriptionPropSheet 
  extends JConfigTabbedDialog
{
    JButtonPanel m_nodesBtnPanel;
    JList m_nodesList;
    JTextField m_topicName = new JTextField();
    /**
     * Name of the config element that getAvailableNodesList loads to read its routing routes.
     */
    String m_parentBeanName;

    public GlobalSubscriptionPropSheet(JMAFrame parent, IAttributeDescriptionMap map, String parentBeanName)
    {
        super(parent, "broker.globalsub", map);
        m_parentBeanName = parentBeanName;
    }    

    public void initUI() 
    {
        this.addTabPanel("General", makeGeneralPanel());
    }

    /**
     * Must run after initUI: the nodes adapter's constructor calls getModel() on m_nodesList,
     * which is still null until makeNodesPanel has created it.
     */
    public void initForm()
    {
        createJTextFieldAdapter( GlobalSubscriptionsPlugin.TOPIC, m_topicName, 
                new ValidNameFromTextFieldConverter(12));
        
        // The adapter registers itself as listener on the JList's model, so every later add or
        // remove in that model reports a change to the mediator.
        new JNodesListAdapter(this,
                getModelAspectId(GlobalSubscriptionsPlugin.NODES),
                m_nodesList, 
                isFieldEditOnInit(GlobalSubscriptionsPlugin.NODES) ? EditRule.FOR_INIT : EditRule.ALWAYS, 
                getMediator()
        );   
    }

    /**
     * Stacks the "Parameters" section holding the topic row above the nodes section.
     */
    private JPanel makeGeneralPanel()
    {
        JPartitionPanel panel = new JPartitionPanel(true, "p,r", null, 0, 0, 0);
        JPartitionPanel genPanel = new JPartitionPanel("Parameters");
        genPanel.addRow(getResourceLabel(GlobalSubscriptionsPlugin.TOPIC, "global_subscription.topic"), m_topicName);
        
        panel.add(genPanel);
        panel.add(makeNodesPanel());
        
        return panel;
    }
    
	private JPanel makeNodesPanel()
	{
        JPanel panel = new JPanel();
        panel.setLayout(new PartitionLayout(false, "r,p", 5, 2, 2, ""));
        panel.setBorder(BorderFactory.createTitledBorder("Nodes"));
        
        m_nodesBtnPanel = new JButtonPanel(true);
        m_nodesBtnPanel.addButton(new AddAction(this));
        m_nodesBtnPanel.addButton(new DeleteAction(this));
        
        m_nodesList = new JList();
        // A DefaultListModel is required here because the actions and the adapter cast the list
        // model to DefaultListModel.
        m_nodesList.setModel( new DefaultListModel());
        // Single selection matches DeleteAction, which removes only the one index returned by
        // getSelectedIndex.
        m_nodesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        panel.add(new JScrollPane(m_nodesList));
        panel.add(m_nodesBtnPanel);
        
		return panel;
	}
	
	
	/**
	 * Fetches a fresh list on each call: "#" first, then the NODE_NAME value of every route of
	 * type MQ_ROUTE_SONIC, in route order. If the config service fails, the console is notified
	 * and whatever was collected so far is returned, which is empty when the load itself fails and
	 * only "#" when reading the routes fails.
	 */
	final ArrayList getAvailableNodesList()
	{
		ArrayList list=new ArrayList();
		IConfigBean parentBean = null;
		try {
			parentBean = (IConfigBean )getPluginContext().getConfigContext().getConfigServer().loadConfigElement(m_parentBeanName);
			
		   // "#" is always offered as the first choice, ahead of any route node.
		   list.add("#");
		   IAttributeList routes = (IAttributeList )parentBean.getAttribute(BrokerPlugin.REF_ROUTING_ROUTES);
		   
		   for(ListIterator itRoute=routes.listIterator(); itRoute.hasNext(); ) {
			   IConfigBean route = (IConfigBean)itRoute.next();
			   
			   // Routes of any other config type add nothing, so a parent with no MQ_ROUTE_SONIC
			   // routes yields just ["#"].
			   if(route.getConfigType().getName().equals("MQ_ROUTE_SONIC") ) {
				   list.add(route.getAttribute("NODE_NAME"));
			   } 
		   }
		   
		} catch (ConfigServiceException e) {
			getPluginContext().getMgmtConsole().notifyMessage(this, 4, "Cannot read the routing nodes", e, true);
		}
		return list;
	}

	
	/**
	 * Copies the JList model into a new ArrayList, so changes made in the dialog to this list do
	 * not touch the JList until the caller writes them back on OK.
	 */
	final ArrayList getExistedNodesList()
	{
		ArrayList list = new ArrayList();
		DefaultListModel model = (DefaultListModel )m_nodesList.getModel();
		for(int i=0; i<model.size(); i++) {
			list.add(model.getElementAt(i));
		}
		return list;
	}
	
	static class AddAction extends BasicGuiAction
	{
		final GlobalSubscriptionPropSheet propSheet;

		public AddAction(GlobalSubscriptionPropSheet propSheet) {
			super("GlobalSubscriptionsPropSheet.add");
			this.propSheet = propSheet;
		}

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
				// The work is deferred to the event queue; the close command is read right after
				// setVisible returns, and the JList is changed only when it is CLOSE_OK, so Cancel
				// leaves it as it was.
				SwingUtilities.invokeLater(
						new Runnable() {
							public void run() {
								ArrayList availableNodes = propSheet.getAvailableNodesList();
								ArrayList addedNodes = propSheet.getExistedNodesList();
								// The sheet is passed twice: as the owner whose data is used and
								// as the parent dialog. Available nodes have the already-listed
								// ones removed first, e.g. available [#, A, B] with listed [A]
								// gives [#, B].
								JMADialog dialog =new RoutingNodesDialog(propSheet, propSheet, propSheet.filterDoubles(availableNodes, addedNodes),addedNodes);
								dialog.setVisible(true);
								if(dialog.getCloseCommand()==JMADialog.CLOSE_OK) {
									// The returned list is the same object given to the dialog as
									// addedRoutes, the one its Added table model was built on.
									ArrayList list = ((RoutingNodesDialog )dialog).getAddedNodes();
									DefaultListModel model = (DefaultListModel )propSheet.m_nodesList.getModel();
									 // Clearing fires one removal event when the list was
									 // non-empty, and each addElement below fires another change,
									 // so OK with three nodes over a non-empty list gives four
									 // change events.
									 model.removeAllElements();
									 // When "#" is among the chosen nodes it is stored alone and
									 // every other chosen node is dropped, e.g. [A, #, B] becomes
									 // [#].
									 if(list.contains("#")) {
										 model.addElement("#");
									 }
									 else {
										Iterator it =list.iterator();
										while (it.hasNext()) {
											String rn = (String)it.next();
											model.addElement(rn);
										}
									 }
								}
							}
						}
				);		    
		}
	}
	
	
	static class DeleteAction extends BasicGuiAction
	{
		final GlobalSubscriptionPropSheet propSheet;

		public DeleteAction(GlobalSubscriptionPropSheet propSheet) {
			super("GlobalSubscriptionsPropSheet.remove");
			this.propSheet = propSheet;
		}

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) 
		{
			SwingUtilities.invokeLater(new Runnable() 
			{
				public void run() 
				{
					// No selection gives -1, and the click is then ignored.
					int index= propSheet.m_nodesList.getSelectedIndex();
					if (index < 0) {
						return;
					}
					
					DefaultListModel model =(DefaultListModel )propSheet.m_nodesList.getModel();
					model.remove(index);
                }
			}
			);
		}
	}
	
    /**
     * Two-table chooser: the left table holds nodes that can be added, the right one nodes already
     * chosen. The Add and Remove buttons between them move one selected row at a time, and the
     * caller reads the result from getAddedNodes after OK.
     */
    public static class RoutingNodesDialog extends JMADialog 
	{
        private JPanel m_panel;
        
        private JRowTable m_tblAvailable;                       
        private JRowTable m_tblAdded;                  
        private JButtonPanel m_btnPanel;
        
        /**
         * One-column adapters headed "Available" and "Added", built in the constructor and used by
         * makeMainPanel for the two table models.
         */
        private TableColumnAdapter[] COL_AVAILABLE;
        private TableColumnAdapter[] COL_ADDED;
        
        private ArrayList m_availableRoutes;        
        private ArrayList m_addedRoutes;

		private final GlobalSubscriptionPropSheet propSheet;

        public RoutingNodesDialog( GlobalSubscriptionPropSheet propSheet, JMADialog parent, 
        		ArrayList availableRoutes, ArrayList addedRoutes) 
        {    
            super(parent, "globalsub.routingnodes");
            
			this.propSheet = propSheet;
            m_availableRoutes = availableRoutes;
            m_addedRoutes = addedRoutes;

            COL_AVAILABLE = new TableListColumnAdapter[] {
            	new TableListColumnAdapter("Available", 10,  200, 1000),
            }; 
            
            COL_ADDED = new TableListColumnAdapter[] {
            	new TableListColumnAdapter("Added", 10,  200, 1000),
            }; 
        }

        /* (non-Javadoc)
         * @see com.bradetec.ma.gui.util.JMADialog#maInitialize()
         */
        public void maInitialize() 
		{
            // The tables and move buttons fill the centre; the OK/Cancel row sits along the
            // bottom.
            this.getContentPane().setLayout(new BorderLayout());
            getContentPane().add(JPartitionPanel.wrap(makeMainPanel()), BorderLayout.CENTER);
            getContentPane().add(makeButtonPanel(), BorderLayout.SOUTH);
		}
        
        /* (non-Javadoc)
         * @see com.bradetec.ma.gui.util.JMADialog#maCleanup()
         */
        public void maCleanup()
        {            
        	// do nothing
        }
        
		/**
		 * Lays out available table, move buttons and added table side by side, with the buttons
		 * centred vertically between empty fillers.
		 */
		private JPanel makeMainPanel()
		{
            JPartitionPanel panel = new JPartitionPanel(true, "r,p", "");
            
            // build our bean array out of our model and display in table
			m_tblAvailable = new JRowTable(
					new ModelListTableModel(null, COL_AVAILABLE, m_availableRoutes)
					);
			m_tblAdded = new JRowTable(
					new ModelListTableModel(null,COL_ADDED, m_addedRoutes)
					);
			
            m_btnPanel = new JButtonPanel(true);           
            m_btnPanel.addButton(new AddAction(this));
            m_btnPanel.addButton(new RemoveAction(this));
                      
            // Both tables ask for a viewport ten rows tall, whatever the number of entries.
            setTableHeight( m_tblAvailable, 10 );
            setTableHeight( m_tblAdded, 10 );
            
            //
            //  Filler/ button
            //
            JPanel buttonPanel = JPartitionPanel.merge("r,p,r", true, new JPanel[] { null, m_btnPanel, null });
                        
            panel.add( 
                    JPartitionPanel.merge("r,p,r",false, new JComponent[] {
                            new JScrollPane(m_tblAvailable), buttonPanel, new JScrollPane(m_tblAdded) 
                    }
                            )
            );            
            
            return panel;
		}
        
        /** Sets the height of the table by specifying the number of rows to display in
         *  the viewport.
         *  
         * @param table     The table on which this method is to be performed.
         * 
         * @param numRows The number of rows for the table to display.
         */
        private void setTableHeight(JTable table, int numRows) 
        {
            // Width is the total column width plus one pixel; height is row height times row
            // count, e.g. a row height of 16 with 10 rows gives a 160 pixel tall viewport.
            table.setPreferredScrollableViewportSize(
                    new Dimension(
                            table.getColumnModel().getTotalColumnWidth() + 1, 
                            table.getRowHeight() * numRows 
                    ) 
            );
        }        
        
        /** Builds a JPanel for displaying a given JTable along with a label. 
         * The two components are arranged above and below each other.
         * 
         * @param table The table to display
         * 
         * @param label The label to associate with the table
         * 
         * @return A JPanel instance that contains the specified JTable and 
         *      associated label
         */
        private JPanel buildLabelledTable(JTable table, String label)
        {
            JPanel panel = new JPanel();
            panel.setLayout(new PartitionLayout(true, "p, r", 4));
            
            panel.add(new JLabel(label));
            
            // add it in same cell as comp, filling up the cell
            panel.add(new JScrollPane(table));         
                            
            return panel;
        }
        
        private JPanel makeButtonPanel()
		{
            JButtonPanel buttonPanel = new JButtonPanel(false);  // right aligned

            // The remainder filler takes up the free space, which pushes OK and Cancel to the
            // right edge.
            buttonPanel.addRemainder();

            // the OK & cancel buttons @ the far right
            buttonPanel.addButton( getDefaultOKAction() );
            buttonPanel.addButton( getDefaultCancelAction() );
                        
            return buttonPanel;
		}
        
		
        /**
		 * @return the added nodes
		 */
		ArrayList getAddedNodes() {
			return m_addedRoutes;			
		}

        /**
         * Moves the selected node from the Available table to the end of the Added table. With
         * Available [#, A, B] and row 1 selected, Added gets A appended and Available becomes [#,
         * B].
         */
        static class AddAction extends BasicGuiAction
        {
            private final RoutingNodesDialog dialog;
            
            public AddAction(RoutingNodesDialog dialog)
            {
                super("GlobalSubscriptionsPropSheet.addTo");
                this.dialog = dialog;
            }
            
            public void actionPerformed(ActionEvent arg0) {
                                
                int row = dialog.m_tblAvailable.getSelectedRow();

                if (row < 0) 
                { 
                    // nothing selected in table
                    return;
                }
                
                // grab route name from available row
                TableModel avaiModel = dialog.m_tblAvailable.getModel();
                
                // Column 0 is the only column, holding the node name.
                String nodeName = (String ) avaiModel.getValueAt(row, 0);
                
                // add it to the 'added' row
                ModelListTableModel addedModel = (ModelListTableModel)dialog.m_tblAdded.getModel();
                // Inserting at the current row count appends, so nodes appear in the order they
                // were moved.
                addedModel.insertRow(nodeName, dialog.m_tblAdded.getRowCount());

                // delete it from the available row
                ((ModelListTableModel)avaiModel).deleteRow(row);
                
            }
        }
        
        /**
         * Moves the selected node from the Added table back to the Available table. It is appended
         * at the end, so after a round trip the Available order can differ from the order it was
         * loaded in.
         */
        static class RemoveAction extends BasicGuiAction
        {
            private final RoutingNodesDialog dialog;
            
            public RemoveAction(RoutingNodesDialog dialog)
            {
                super("GlobalSubscriptionsPropSheet.removeFrom");
                this.dialog = dialog;
            }
            
            public void actionPerformed(ActionEvent arg0) {

                int row = dialog.m_tblAdded.getSelectedRow();

                if (row < 0) 
                { 
                    // nothing selected in table
                    return;
                }
                
                // grab route name from added row
                TableModel addedModel = dialog.m_tblAdded.getModel();
                
                String nodeName = (String ) addedModel.getValueAt(row, 0);
                
                // add it to the 'available' row
                ModelListTableModel avaModel = (ModelListTableModel)dialog.m_tblAvailable.getModel();
                avaModel.insertRow(nodeName, dialog.m_tblAvailable.getRowCount());

                // delete it from the added row
                ((ModelListTableModel)addedModel).deleteRow(row);
                
            }
        }

	}
	
	/**
	 * Changes the given list in place and returns that same object: for each element of doubles,
	 * the first equal entry in list, if any, is removed. With list [#, A, B, A] and doubles [A],
	 * the result is [#, B, A].
	 */
	ArrayList filterDoubles(final ArrayList list, ArrayList doubles)
	{
		
		for(Iterator i=doubles.iterator(); i.hasNext(); ) {
			Object n = i.next();
			int idx = list.indexOf(n);
			if(idx!=-1) {
				list.remove(idx);
			}
		}
		return list;
	}
	
	
	/**
	 * A Binder to support getting and setting a JList
	 * model that is actually represented as a IAttributeList.
	 * 
	 */
	static class JNodesListAdapter extends ViewAspectAdapter implements ListDataListener {

		/**
		 * The JList this adapter reads from and writes to; its model must be a DefaultListModel
		 * for setViewAspectValue.
		 */
		protected JList viewComponent;

	    private final GlobalSubscriptionPropSheet propSheet;

		/**
		 * @param modelAspectId
		 * @param viewComponent
		 */
		public JNodesListAdapter(GlobalSubscriptionPropSheet propSheet, ModelAspectId modelAspectId, JList viewComponent) {
			// Passes a null edit rule and a null mediator to the main constructor.
			this(propSheet, modelAspectId, viewComponent, null, null);
		}

		/**
		 * @param modelAspectId
		 * @param viewComponent
		 * @param rule
		 * @param mediator
		 */
		public JNodesListAdapter(GlobalSubscriptionPropSheet propSheet, ModelAspectId modelAspectId, JList viewComponent, EditRule rule, ModelEditMediator mediator) {
			super(modelAspectId, rule, null, mediator);
			this.propSheet = propSheet;
            this.viewComponent = viewComponent;
            // The listener is attached to the model present at construction, so that same model
            // object must stay in the JList for change events to keep arriving.
            this.viewComponent.getModel().addListDataListener(this);
		}

		/* (non-Javadoc)
		 * @see modelobjects.framework.ViewAspectAdapter#getViewComponent()
		 */
		public Component getViewComponent() {
			return viewComponent;
		}

		/* (non-Javadoc)
		 * @see modelobjects.framework.ModelAspectAdapter#getModelAspectValue()
		 */
		public Object getModelAspectValue() throws ViewValueConversionException {
			// the JList model
			ListModel model = viewComponent.getModel();
			IAttributeList list = null;

			try {
				 // getParentModel goes through ConfigHelper.createChild on the bean data, which can
				 // hand back the existing attribute list; it is emptied first, so the values below
				 // replace what it held instead of being added after it.
				 list = getParentModel();
				 list.clear();
				 
				 // Entries are copied in display order, so the bean's list ends up in the same
				 // order as the JList.
				 for(int i=0; i<model.getSize(); i++) {
					 Object val = model.getElementAt(i);
					 list.addAttribute(val);
				 }
				
				return list;
				
			} catch (ConfigServiceException e) {
				// Config failures are reported to the framework as a conversion error carrying the
				// service message.
				throw new ViewValueConversionException("Cannot store the nodes: " + e.getMessage());
			}            
		}

		/* (non-Javadoc)
		 * @see modelobjects.framework.ViewAspectAdapter#getViewAspectValue()
		 */
		public Object getViewAspectValue() {
			return viewComponent.getModel();
		}

		/* (non-Javadoc)
		 * @see modelobjects.framework.ViewAspectAdapter#setViewAspectValue(java.lang.Object)
		 */
		public void setViewAspectValue(Object aspectValue) {
			// Reuses the existing model instead of creating a new one, which keeps this adapter
			// registered as its listener.
			DefaultListModel model = (DefaultListModel)viewComponent.getModel();
			
			model.clear();

			// A value that is not an IAttributeList, null included, leaves the JList empty.
			if (aspectValue instanceof IAttributeList)
            {
                IAttributeList attrList = (IAttributeList) aspectValue;
                
                // transfer the IAttributeList values to the list model
                for (Iterator iter = ((IAttributeList) attrList.clone()).listIterator(); iter.hasNext();)
                {
                    Object element = iter.next();
                    model.addElement(element);
                }
            }
			// The model set here is the same object taken from the JList above.
			viewComponent.setModel(model);
		}

		/* (non-Javadoc)
		 * @see modelobjects.framework.ViewAspectAdapter#getViewAspectStringValue()
		 */
		public String getViewAspectStringValue() {
			// Only the object form of the value is supported; both string accessors throw.
			throw new UnsupportedOperationException();
		}

		/* (non-Javadoc)
		 * @see modelobjects.framework.ViewAspectAdapter#setViewAspectStringValue(java.lang.String)
		 */
		public void setViewAspectStringValue(String aspectStringValue) {
			throw new UnsupportedOperationException();
		}

		/* (non-Javadoc)
		 * @see modelobjects.framework.ViewAspectAdapter#setEditable(boolean)
		 */
		public void setEditable(boolean editable) 
        {
            // Editability is the JList's enabled state, and isEditable reads that same state back.
            viewComponent.setEnabled(editable);
		}

		/* (non-Javadoc)
		 * @see modelobjects.framework.ViewAspectAdapter#isEditable()
		 */
		public boolean isEditable() 
        {
            return viewComponent.isEnabled();
		}

		/* (non-Javadoc)
		 * @see javax.swing.event.ListDataListener#contentsChanged(javax.swing.event.ListDataEvent)
		 */
		public void contentsChanged(ListDataEvent e) {
            // Each list model event, whether contents changed, added or removed, is passed on as
            // one change event with no look at its range.
            fireChangeEvent();
		}

		/* (non-Javadoc)
		 * @see javax.swing.event.ListDataListener#intervalAdded(javax.swing.event.ListDataEvent)
		 */
		public void intervalAdded(ListDataEvent e) 
		{
            fireChangeEvent();
		}

		/* (non-Javadoc)
		 * @see javax.swing.event.ListDataListener#intervalRemoved(javax.swing.event.ListDataEvent)
		 */
		public void intervalRemoved(ListDataEvent e) {
            fireChangeEvent();
		}
        
		private IAttributeList getParentModel() {
			// The aspect id's name is used as the config path of the nodes attribute inside the
			// bean data.
			IConfigPath path = ConfigFactory.createConfigPath(getModelAspectId().getName());
			
			// The mediator's model object must be a ConfigBeanModel; any other type fails this
			// cast.
			return (IAttributeList) ConfigHelper.createChild(
					        ((ConfigBeanModel) getModelEditMediator().getModel().getModelObject()).getData(),
					        path);
		}
		
        public UndoableModelAspectEdit makeUndoableModelAspectEdit(ModelObjectAdapter adapter)
                throws ViewValueConversionException {
            // The new value comes from getModelAspectValue, so building this edit also rewrites
            // the bean's node list from the JList.
            return new UndoableModelAspectEdit("changed " + getModelAspectId(), adapter, getModelAspectId(), getOldModelAspectValue(), getModelAspectValue()); 
        }        
        
	}	
}
