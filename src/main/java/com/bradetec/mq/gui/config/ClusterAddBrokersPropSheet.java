/*
 * A dialog for choosing which brokers belong to a cluster, using two single-column tables of
 * broker paths. The "MEMBERS" table is seeded from the cluster bean's member list. The "NOT
 * MEMBERS" table is filled by a config query over /mq/brokers/ that keeps only brokers with no
 * cluster reference. maInitialize must run createDialogPanel before populateNotMembersTable, since
 * the panel builds both tables. Add and Remove (buttons or double-clicks) move the selected rows
 * between the tables. OK and Cancel set the result code and hide the dialog; the caller then reads
 * getResult and getMemberships.
 */
package com.bradetec.mq.gui.config;

import com.bradetec.ma.gui.table.StringColumnAdapter;
import com.bradetec.ma.gui.util.JButtonPanel;
import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.gui.util.JRowTable;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mf.common.config.query.FromDirectory;
import com.bradetec.mf.common.config.query.Query;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigBean;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelObjectValidator;
import modelobjects.framework.model.ModelValidationException;
import modelobjects.util.swing.TableColumnAdapter;

public class ClusterAddBrokersPropSheet extends JMADialog 
									implements ActionListener, ListSelectionListener
{
    protected JPanel m_panel;

    protected JRowTable m_members;
	protected JRowTable m_notMembers;
    protected JButtonPanel m_bp;

    protected JButton m_btnAdd;
    protected JButton m_btnRemove;
    protected JButton m_okButton;
    protected JButton m_cancelButton;

    private IConfigBean m_cluster;
	private IGUIPluginContext m_context;
	
	public static int RESULT_OK = 0;
	public static int RESULT_CANCEL = 1;
	
	/**
	 * Starts as RESULT_CANCEL, so a dialog hidden by any path other than the OK button reports
	 * cancel.
	 */
	protected int result = RESULT_CANCEL;

    public ClusterAddBrokersPropSheet( 
        JMAFrame frame,
        IGUIPluginContext context, 
        IConfigBean cluster )
    {
        super(frame, "cluster.add.brokers");
		
		m_context = context;
		m_cluster = cluster;
    }
	
	/* (non-Javadoc)
	 * @see com.bradetec.ma.gui.util.JMADialog#maInitialize()
	 */
	@Override
	protected void maInitialize()
	{
		// create display with fixed size
		setSize( 500, 300 );

		// Builds both tables, so it has to come before populateNotMembersTable, which writes into
		// m_notMembers.
		getContentPane().add( createDialogPanel() );

		// add not members table items
		populateNotMembersTable();
	}

	/* (non-Javadoc)
	 * @see com.bradetec.ma.gui.util.JMADialog#maCleanup()
	 */
	@Override
	protected void maCleanup()
	{
	}

    protected JPanel createDialogPanel()
    {
        JPartitionPanel p = new JPartitionPanel(true, "r", null);
        // The inner panel receives three children in order: the not-members scroll pane, the
        // button column, and the members scroll pane.
        JPartitionPanel inner = new JPartitionPanel(false, "r,p,r", null);
        p.add(inner);

		// setup not members table
		TableColumnAdapter[] colAdapters = new TableColumnAdapter[1];
		colAdapters[0] = new StringColumnAdapter( "NOT MEMBERS", 10, 200, 1000);
		
		m_notMembers = new JRowTable(colAdapters);
		// The listener is attached to the column model's selection model; valueChanged reads only
		// the row selection counts of both tables.
		m_notMembers.getColumnModel().getSelectionModel().addListSelectionListener( this );
		
        JScrollPane sp = new JScrollPane(m_notMembers);
        // The height is ten row heights, so about ten rows show before scrolling.
        sp.setPreferredSize(new Dimension(m_notMembers.getPreferredSize().width, 
            m_notMembers.getRowHeight() * 10));
        inner.add(sp);

        JButtonPanel bp = new JButtonPanel(true);
        inner.add(bp);

        bp.addRemainder();
        m_btnAdd = new JButton("Add >>");
        m_btnAdd.setActionCommand("add");
        m_btnAdd.addActionListener(this);
		// Stays disabled until a row is selected; valueChanged and actionPerformed re-enable it
		// from the selection counts.
		m_btnAdd.setEnabled( false );
        bp.add(m_btnAdd);

        m_btnRemove = new JButton("<< Remove");
        m_btnRemove.setActionCommand("remove");
        m_btnRemove.addActionListener(this);
		m_btnRemove.setEnabled( false );
        bp.add(m_btnRemove);

        bp.addRemainder();

		// setup member table
		colAdapters = new TableColumnAdapter[1];
		colAdapters[0] = new StringColumnAdapter( "MEMBERS", 10, 200, 1000);
		
		m_members = new JRowTable(colAdapters);
		m_members.getColumnModel().getSelectionModel().addListSelectionListener( this );
		
		// now populate member table
		setMemberBrokers();

        JScrollPane sp2 = new JScrollPane(m_members);
        sp2.setPreferredSize(new Dimension(m_members.getPreferredSize().width, 
            m_members.getRowHeight() * 10));
        inner.add(sp2);
		
		// add mouse listeners for double click action to trigger add and remove
		m_notMembers.addMouseListener( new MouseAdapter()
										{
											public void mouseClicked(MouseEvent e)
											{
												if(e.getClickCount()==2)
												{
													// doClick routes the double-click through
													// actionPerformed with the "add" command, so it
													// takes the same path as pressing the button.
													m_btnAdd.doClick();
												}
											}
			
										}
									);

		m_members.addMouseListener( new MouseAdapter()
										{
											public void mouseClicked(MouseEvent e)
											{
												if(e.getClickCount()==2)
												{
													m_btnRemove.doClick();
												}
											}
			
										}
									);
		
        return p;
}

	/**
	 * Both buttons report through actionPerformed by their "ok" and "cancel" action commands.
	 */
	protected JPanel createButtonPanel( Action[] customActions )
	{
		JPanel bp = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );

		m_okButton = new JButton( "OK" );
		m_okButton.setActionCommand( "ok" );
		m_okButton.addActionListener( this );
		
		bp.add( m_okButton );
		
		m_cancelButton = new JButton( "Cancel" );
		m_cancelButton.setActionCommand( "cancel" );
		m_cancelButton.addActionListener( this );
		
		bp.add( m_cancelButton );

		return bp;
	}

	private void setMemberBrokers()
	{
		IAttributeList attr = (IAttributeList)m_cluster.getAttribute( ClusterPlugin.CLUSTER_MEMBERS );
	
		for( Iterator it = attr.iterator(); it.hasNext(); )
		{
			IConfigBean bean = (IConfigBean)it.next();
			// Each member bean's name is resolved to a path array, and only the first entry is
			// shown; members with no path are left out of the table.
			String[] beanDesc = m_context.getViewManager().linkedObjectIDToPath(bean.getName());
			if(beanDesc!=null && beanDesc.length>0 )
				m_members.getModelListTableModel().insertRowMaintainSort( beanDesc[0] );
		}
	}

	protected void populateNotMembersTable()
	{
		m_notMembers.getModelListTableModel().clear();

        Query srcQuery = new Query();
        // Loads every config element under the broker directory; the loop below filters them.
        srcQuery.setFrom(new FromDirectory("/mq/brokers/"));
        try 
		{
			Set configBeans = m_context.getConfigContext().getConfigServer().loadConfigElements(srcQuery);
			
			for( Iterator it = configBeans.iterator(); it.hasNext(); )
			{
	            IConfigBean bean = (IConfigBean)it.next();
				
				// A broker that already has a cluster reference is excluded, whichever cluster it
				// points to, so this cluster's own members appear only in the members table.
				if( bean != null && bean.getAttribute( BrokerPlugin.REF_CLUSTER ) == null )
				{
					String[] beanDesc = m_context.getViewManager().linkedObjectIDToPath(bean.getName());
					if(beanDesc!=null && beanDesc.length>0 )
						m_notMembers.getModelListTableModel().insertRowMaintainSort( beanDesc[0] );
				}
			}
			
			// One change notification after all the inserts repaints the table once.
			m_notMembers.getModelListTableModel().fireTableDataChanged();
		} 
		catch (Exception e) 
		{
			// On failure the user is notified and the table stays empty or holds only the rows
			// inserted before the error.
			m_context.getMgmtConsole().notifyMessage(4, "Cannot read the brokers", e, true);
		}		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) 
	{
		if( e.getActionCommand().equals( "add" ) )
		{
			try
			{
				// Every selected row is copied to the members table before any row is deleted, so
				// the indices in rows stay valid during the copy.
				int[] rows = m_notMembers.getSelectedRows();
				
				for( int i = 0; i < rows.length; i++ )
				{
					m_members.getModelListTableModel().insertRowMaintainSort( m_notMembers.getModelListTableModel().getRowModel( rows[i] ) );
				}
				
				// delete in reverse order
				for( int i = rows.length-1; i >= 0; i-- )
				{
					 m_notMembers.getModelListTableModel().deleteRow( rows[i] );
				}
				
				m_notMembers.getModelListTableModel().fireTableDataChanged();
				m_members.getModelListTableModel().fireTableDataChanged();
			}
			catch( Exception ex )
			{
				ex.printStackTrace();
			}

			// Recomputed because the moved rows are gone and the selection may have changed.
			m_btnAdd.setEnabled( m_notMembers.getSelectedRowCount() > 0 );
			m_btnRemove.setEnabled( m_members.getSelectedRowCount() > 0 );
		}
		else if( e.getActionCommand().equals( "remove" ) )
		{
			try
			{
				int[] rows = m_members.getSelectedRows();
				
				for( int i = 0; i < rows.length; i++ )
				{
					// Mirrors the add branch: copy all selected member rows first, then delete
					// them from the highest index down.
					m_notMembers.getModelListTableModel().insertRowMaintainSort( m_members.getModelListTableModel().getRowModel( rows[i] ) );
				}

				// delete in reverse order
				for( int i = rows.length-1; i >= 0; i-- )
				{
					 m_members.getModelListTableModel().deleteRow( rows[i] );
				}
				
				m_notMembers.getModelListTableModel().fireTableDataChanged();
				m_members.getModelListTableModel().fireTableDataChanged();
			}
			catch( Exception ex )
			{
				ex.printStackTrace();
			}

			m_btnAdd.setEnabled( m_notMembers.getSelectedRowCount() > 0 );
			m_btnRemove.setEnabled( m_members.getSelectedRowCount() > 0 );
		}
		else if( e.getActionCommand().equals( "ok" ) )
		{
			result = RESULT_OK;
			// Only hides the dialog; the tables keep their contents for getMemberships.
			setVisible( false );
		}
		else if( e.getActionCommand().equals( "cancel" ) )
		{
			result = RESULT_CANCEL;
			setVisible( false );
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e) 
	{
		// Each button is enabled only while its source table has at least one selected row.
		m_btnAdd.setEnabled( m_notMembers.getSelectedRowCount() > 0 );
		m_btnRemove.setEnabled( m_members.getSelectedRowCount() > 0 );
	}

	public int getResult()
	{
		return result;
	}
	
	public List getMemberships()
	{
		// Holds whatever rows are in the members table: path strings from the cluster, moved rows,
		// and any IAttributeMap items added by setMemberships.
		return m_members.getModelListTableModel().getContents();
	}
	
	public void setMemberships( List v )
	{
		// A null list is ignored. Each element is cast to IAttributeMap, so an element of another
		// type throws ClassCastException partway through the insert.
		if( v != null )
		{
			for( Iterator it = v.iterator(); it.hasNext(); )
			{
				IAttributeMap item = (IAttributeMap)it.next();
				m_members.getModelListTableModel().insertRowMaintainSort( item );
			}
		}
	}
	
	public boolean findMember( String value )
	{
		boolean b = false;
		List v = m_members.getModelListTableModel().getContents();
		// Matches by List.contains against the table contents, so it finds path strings but not
		// IAttributeMap rows unless their equals accepts a String.
		if(v.contains(value))
			b = true;
		
		return b;
	}
	
	/**
	 * Edit validation only casts the model object, and a failed cast is caught and printed.
	 * Creation and deletion accept everything, so none of these methods throws
	 * ModelValidationException.
	 */
	static class ClusterAddBrokerValidator implements ModelObjectValidator {
	
		public void validateModelCreation( ModelObjectAdapter adapter ) throws ModelValidationException {
		}
	
		public void validateModelEdit( ModelObjectAdapter adapter ) throws ModelValidationException {
			try
			{
				IAttributeMap attr = (IAttributeMap)adapter.getModelObject();

			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	
		public void validateModelDeletion( ModelObjectAdapter adapter ) throws ModelValidationException {
		}
	}
}
