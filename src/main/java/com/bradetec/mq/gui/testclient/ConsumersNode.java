/*
 * Represents the set of message consumers under one session as a tree node, with a Swing panel for
 * creating, closing and unsubscribing them and a one-column table of the established ones. UI
 * builds the form and table from fields held on the node: consumerTable, consumerTableModel,
 * selectedRow, theConsumer, closeButton and unsubscribeButton. It reads and writes those fields
 * from its listeners. isTopicSession decides whether the topic-only controls (durable,
 * subscription name, no-local, unsubscribe) appear. New consumers are made through
 * TreePanel.createConsumer while the broker connection is stopped. ConsumerTableModel, as a
 * TreeModelListener, adds or removes table rows when tree events report ConsumerNode children
 * inserted under or removed from this node.
 */
package com.bradetec.mq.gui.testclient;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.jms.JMSException;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Subclasses supply the label, the child policy and whether the parent session is a topic session;
 * that flag shapes the layout, button enablement and column header in UI and ConsumerTableModel.
 */
abstract class ConsumersNode extends DefaultMutableTreeNode
{
    /**
     * Owning panel, used for the frame of error dialogs, the test client's hourglass and tab
     * support, and for createConsumer, closeConsumer and unsubscribeSubscriber.
     */
    protected TreePanel m_parent;

    public ConsumersNode( TreePanel parent )
    {
        super();
        m_parent = parent;
    }

    public abstract String toString();

    public abstract boolean getAllowsChildren();

    public abstract boolean isTopicSession();

    /**
     * Panel shown for this node. It keeps its own form widgets but shares the table, selection
     * index and Close/Unsubscribe buttons with ConsumerTableModel through consumersNode. It
     * listens to item events only to tie the subscription-name field to the Durable box.
     */
    static final class UI extends JPanel
        implements ItemListener
    {
        private JButton createConsumerButton;
        private JButton clearButton;
        private JTextField consumerTextField;
        private JTextField msgSelectorTextField;
        private JTextField nameTextField;
        private JLabel nameLabel;
        private JCheckBox durableCheckBox;
        private JCheckBox noLocalCheckBox;

        final ConsumersNode consumersNode;

        UI( ConsumersNode node )
        {
            super();

            this.consumersNode = node;

            createConsumerButton = new JButton( prAccessor.getString( "Create" ) );
            clearButton = new JButton( prAccessor.getString( "Clear" ) );
            consumerTextField = new JTextField();
            msgSelectorTextField = new JTextField();
            nameTextField = new JTextField();
            nameLabel = new JLabel( prAccessor.getString( "Name: " ) );
            durableCheckBox = new JCheckBox( prAccessor.getString( "Durable" ) );
            noLocalCheckBox = new JCheckBox( prAccessor.getString( "No Local Delivery" ) );

            // A subscription name only matters for a durable subscription, so the name field and
            // label start disabled and itemStateChanged enables them when Durable is ticked.
            nameTextField.setEnabled( false );
            nameLabel.setEnabled( false );
            durableCheckBox.addItemListener( this );

            JPanel leftGridPanel = new JPanel();
            JLabel destLabel = new JLabel();

		    // The left column must have as many rows as the right one. On a topic session both
		    // have five rows: destination, selector, blank, name label, blank against destination
		    // field, selector field, Durable box, name field, No Local box. On a queue session
		    // both have two rows.
		    if( consumersNode.isTopicSession() )
		    {
		        leftGridPanel.setLayout( new GridLayout( 5, 1 ) );
			    destLabel.setText( prAccessor.getString( "Topic: " ) );
		    }
		    else
		    {
		        leftGridPanel.setLayout( new GridLayout( 2, 1 ) );
		        destLabel.setText( prAccessor.getString( "Queue: " ) );
		    }

		    destLabel.setHorizontalAlignment( SwingConstants.RIGHT );
            leftGridPanel.add( destLabel );

			JLabel selectorLabel = new JLabel( prAccessor.getString( "Message Selector: " ) );
	        selectorLabel.setHorizontalAlignment( SwingConstants.RIGHT );
            leftGridPanel.add( selectorLabel );

		    if( consumersNode.isTopicSession() )
		    {
                leftGridPanel.add( Box.createGlue() );

	            nameLabel.setHorizontalAlignment( SwingConstants.RIGHT );
                leftGridPanel.add( nameLabel );

                leftGridPanel.add( Box.createGlue() );
		    }

            JPanel rightGridPanel = new JPanel();

		    if( consumersNode.isTopicSession() )
		    {
                rightGridPanel.setLayout( new GridLayout( 5, 1 ) );
            }
            else
            {
                rightGridPanel.setLayout( new GridLayout( 2, 1 ) );
            }

            rightGridPanel.add( consumerTextField );

            rightGridPanel.add( msgSelectorTextField );

            // The three separate topic checks add the Durable box, name field and No Local box in
            // this order, so rows 3 to 5 line up with the glue, name label and glue on the left.
            if( consumersNode.isTopicSession() )
            {
		        rightGridPanel.add( durableCheckBox );
            }
            if( consumersNode.isTopicSession() )
            {
                rightGridPanel.add( nameTextField );
		 }
            if( consumersNode.isTopicSession() )
            {
                rightGridPanel.add( noLocalCheckBox );
		 }

            JPanel mainPanel = new JPanel( new BorderLayout()  );
            mainPanel.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );
            mainPanel.add( leftGridPanel, BorderLayout.WEST );
            mainPanel.add( rightGridPanel, BorderLayout.CENTER );

            JPanel buttonPanel = new JPanel();
            buttonPanel.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );

            // The button column uses the same row count. On a topic, Create fills row 1, three
            // glue cells fill rows 2 to 4, and Clear lands on row 5 beside No Local Delivery. On a
            // queue, Clear sits on row 2 beside the selector.
            if( consumersNode.isTopicSession() )
                buttonPanel.setLayout( new GridLayout( 5, 1 ) );
            else
                buttonPanel.setLayout( new GridLayout( 2, 1 ) );

            // Mnemonics are set only when StaticConstants.showMnemonics is true: c for Create, l
            // for Clear, s for Close, u for Unsubscribe.
            if( StaticConstants.showMnemonics )
                createConsumerButton.setMnemonic( 'c' );
            createConsumerButton.addActionListener( new OnNewConsumer() );
            buttonPanel.add( createConsumerButton );

            if( consumersNode.isTopicSession() )
            {
                buttonPanel.add( Box.createGlue() );
                buttonPanel.add( Box.createGlue() );
                buttonPanel.add( Box.createGlue() );
            }

            if( StaticConstants.showMnemonics )
                clearButton.setMnemonic( 'l' );
            clearButton.addActionListener( new OnReset() );
            buttonPanel.add( clearButton );

            JPanel consumerPanel = new JPanel( new BorderLayout() );

            // The title joins "Create New " with the Receiver text, or the Subscriber text on a
            // topic session, and that joined string is passed to prAccessor.getString again.
            String consReceiverTxt = prAccessor.getString( "Receiver" );
            if( consumersNode.isTopicSession() )
                consReceiverTxt = prAccessor.getString( "Subscriber" );
            String title = "Create New " + consReceiverTxt;
            consumerPanel.setBorder( new TitledBorder( new SoftBevelBorder( SoftBevelBorder.LOWERED ), prAccessor.getString( title ) ) );

            consumerPanel.add( mainPanel, BorderLayout.CENTER );
            consumerPanel.add( buttonPanel, BorderLayout.EAST );

            JPanel topPanel = new JPanel( new BorderLayout() );
            topPanel.add( consumerPanel, BorderLayout.CENTER );

            // Single selection keeps selectedRow one index, which OnClose and OnUnsubscribe read
            // as the row to act on.
            consumersNode.consumerTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

            consumersNode.consumerTable.getSelectionModel().addListSelectionListener( new ListSelectionListener()
            {
                public void valueChanged( ListSelectionEvent e )
                {
                    ListSelectionModel lsm = (ListSelectionModel)e.getSource();

                    // On an empty selection selectedRow is reset and the buttons are disabled;
                    // theConsumer keeps its old value.
                    if( !lsm.isSelectionEmpty() )
                    {
                        consumersNode.selectedRow = lsm.getMinSelectionIndex();
                        // Column 0 holds the ConsumerNode object itself, so the cell value is the
                        // consumer for that row; Close and Unsubscribe are enabled only if it is
                        // non-null.
                        consumersNode.theConsumer = (ConsumerNode)consumersNode.consumerTableModel.getValueAt( consumersNode.selectedRow, 0 );
                        if( consumersNode.theConsumer != null )
                        {
                            consumersNode.closeButton.setEnabled( true );
                            if( consumersNode.isTopicSession() )
                                consumersNode.unsubscribeButton.setEnabled( true );
                        }
                    }
                    else
                    {
                        consumersNode.selectedRow = -1;
                        consumersNode.closeButton.setEnabled( false );
                        consumersNode.unsubscribeButton.setEnabled( false );
                    }
                }
            });

            // Tab presses go to the test client's tabSupport only when
            // StaticConstants.use11Workarounds is set; every other key keeps the default JTable
            // handling.
            consumersNode.consumerTable.addKeyListener( new KeyAdapter()
            {
                public void keyPressed( KeyEvent keyEvent )
                {
                    switch( keyEvent.getKeyCode() )
                    {
                        case KeyEvent.VK_TAB:
                        {
                            if( StaticConstants.use11Workarounds )
                                consumersNode.m_parent.getTestClient().tabSupport( consumersNode.consumerTable, keyEvent );
                        }
                        break;
                    }
                }
            });

            JScrollPane consumerScrollPane = new JScrollPane( consumersNode.consumerTable );

            JPanel centerPanel = new JPanel( new BorderLayout() );
		    centerPanel.add( consumerScrollPane, BorderLayout.CENTER );

            if( StaticConstants.showMnemonics )
                consumersNode.closeButton.setMnemonic( 's' );
            // Close starts disabled and is enabled only by the selection listener once a row
            // holding a consumer is chosen.
            consumersNode.closeButton.setEnabled( false );
            consumersNode.closeButton.addActionListener( new OnClose() );

            JPanel bottomBtnPanel = new JPanel();
		    // The Unsubscribe button is placed and wired only for topic sessions, so
		    // OnUnsubscribe's cast to SubscriberNode is only reached there.
		    if( consumersNode.isTopicSession() )
            {
                if( StaticConstants.showMnemonics )
                    consumersNode.unsubscribeButton.setMnemonic( 'u' );
                consumersNode.unsubscribeButton.setEnabled( false );
                consumersNode.unsubscribeButton.addActionListener( new OnUnsubscribe() );
                bottomBtnPanel.add( consumersNode.unsubscribeButton );
            }
            bottomBtnPanel.add( consumersNode.closeButton );

            JPanel bottomPanel = new JPanel( new BorderLayout() );
            bottomPanel.add( bottomBtnPanel, BorderLayout.EAST );

            centerPanel.add( bottomPanel, BorderLayout.SOUTH );

            JPanel centerTopPanel = new JPanel( new BorderLayout( 10, 10 ) );
            centerTopPanel.add( new JSeparator(), BorderLayout.NORTH );
            centerTopPanel.add( centerPanel, BorderLayout.CENTER );

            setLayout( new BorderLayout( 10, 10 ) );
            setMinimumSize( StaticConstants.MIN_UI_DIMENSIONS );
            setBorder( new EmptyBorder( 5, 5, 0, 5 ) );

            add( topPanel, BorderLayout.NORTH );
		    add( centerTopPanel, BorderLayout.CENTER );
        }

        /**
         * Reacts only to the Durable box: ticking it enables the subscription-name label and
         * field, unticking disables them, and validate and repaint refresh the panel so the new
         * state shows at once.
         */
        public void itemStateChanged( ItemEvent e )
        {
            if( e.getItemSelectable() == durableCheckBox )
            {
                if( e.getStateChange() == ItemEvent.SELECTED )
                {
                    nameTextField.setEnabled( true );
                    nameLabel.setEnabled( true );
                    validate();
                    repaint();
                }
                else
                {
                    nameTextField.setEnabled( false );
                    nameLabel.setEnabled( false );
                    validate();
                    repaint();
                }
            }
        }

        /**
         * Checks the form, stops the broker connection if it is running, shows the hourglass and
         * creates the consumer through TreePanel.createConsumer. It then starts the connection and
         * clears the hourglass whether or not creation succeeded.
         */
        final class OnNewConsumer implements ActionListener
        {
            public void actionPerformed( ActionEvent actionEvent )
            {
                String name = consumerTextField.getText();
                // An empty destination stops here with an error naming a topic for a
                // SubscribersNode and a queue otherwise; this choice uses the subclass type, not
                // isTopicSession.
                if( name.length() == 0 )
                {
                    if( consumersNode instanceof SubscribersNode )
                    {
                        JOptionPane.showMessageDialog( consumersNode.m_parent.getFrame(), prAccessor.getString( "Please enter a topic name." ),
                                                        StaticConstants.ALERT, JOptionPane.ERROR_MESSAGE );
                    }
                    else
                    {
                        JOptionPane.showMessageDialog( consumersNode.m_parent.getFrame(), prAccessor.getString( "Please enter a queue name." ),
                                                        StaticConstants.ALERT, JOptionPane.ERROR_MESSAGE );
                    }
                    return;
                }

                // On a queue form these three controls are never added, so isDurable and isNoLocal
                // stay false and subName stays empty.
                boolean isDurable = durableCheckBox.isSelected();
                String subName = nameTextField.getText();
                boolean isNoLocal = noLocalCheckBox.isSelected();

                // make sure name contains no invalid characters
                if( ( consumersNode instanceof SubscribersNode )
                    && isDurable
                    && ( subName.indexOf( "*" ) != -1
                         || subName.indexOf( "#" ) != -1
                         || subName.indexOf( "$" ) != -1
                         || subName.indexOf( "." ) != -1 ) )
                {
                    // Example: with Durable ticked on a SubscribersNode, subName "a.b" matches the
                    // '.' test and the method returns before the connection is touched.
                    JOptionPane.showMessageDialog( consumersNode.m_parent.getFrame(), prAccessor.getString( "Subscription Name contains invalid characters." ),
                                                        StaticConstants.ALERT, JOptionPane.ERROR_MESSAGE );
                    return;
                }

                // This node must sit directly under a SessionNode whose parent is a BrokerNode;
                // any other parent makes these casts throw ClassCastException.
                SessionNode sessionNode = (SessionNode)consumersNode.getParent();
                BrokerNode brokerNode = (BrokerNode)sessionNode.getParent();

                // Stopping a running connection pauses message delivery while the new consumer is
                // set up.
                if( brokerNode.isConnectionStarted() )
                    brokerNode.stopConnection();

                consumersNode.m_parent.getTestClient().displayHourGlass();

				// A blank selector is passed on as null, so createConsumer gets no selector rather
				// than an empty expression.
				String selector = msgSelectorTextField.getText();
				if( selector.equals("") )
					selector = null;

                try
                {
                    consumersNode.m_parent.createConsumer( sessionNode, name, selector, isDurable, subName, isNoLocal, consumersNode.isTopicSession() );
                }
                catch( JMSException e )
                {
                    // A failed create is shown by createConsumer and printed here; the connection
                    // is still restarted and the hourglass cleared.
                    e.printStackTrace();
                }
                
                // Reached after both success and a caught JMSException, so the connection is
                // started even if it was stopped before the click.
                brokerNode.startConnection();

                consumersNode.m_parent.getTestClient().cancelHourGlass();
            }
        }

        /**
         * Clears the destination and subscription name and unticks both boxes; unticking Durable
         * fires itemStateChanged, which disables the name field again. The selector field is left
         * unchanged.
         */
        final class OnReset implements ActionListener
        {
            public void actionPerformed( ActionEvent actionEvent )
            {
                consumerTextField.setText( "" );
                nameTextField.setText( "" );
                durableCheckBox.setSelected( false );
                noLocalCheckBox.setSelected( false );
            }
        }

        /**
         * Unsubscribes the SubscriberNode in selectedRow through TreePanel.unsubscribeSubscriber;
         * the selection listener keeps selectedRow at 0 or more while this button is enabled.
         */
        final class OnUnsubscribe implements ActionListener
        {
            public void actionPerformed( ActionEvent actionEvent )
            {
                SubscriberNode subsNode = (SubscriberNode)consumersNode.consumerTableModel.getValueAt( consumersNode.selectedRow, 0 );
                if( subsNode != null )
                {
                    SessionNode sessionNode = (SessionNode)consumersNode.getParent();
                    consumersNode.m_parent.unsubscribeSubscriber( sessionNode, subsNode );
                    // The table row is removed only by treeNodesRemoved; here both buttons are
                    // disabled straight away.
                    consumersNode.closeButton.setEnabled( false );
                    consumersNode.unsubscribeButton.setEnabled( false );
                }
            }
        }

        /**
         * Closes the ConsumerNode in selectedRow through TreePanel.closeConsumer, under the same
         * selectedRow rule as OnUnsubscribe.
         */
        final class OnClose implements ActionListener
        {
            public void actionPerformed( ActionEvent actionEvent )
            {
                ConsumerNode consumerNode = (ConsumerNode)consumersNode.consumerTableModel.getValueAt( consumersNode.selectedRow, 0 );
                if( consumerNode != null )
                {
                    consumersNode.m_parent.closeConsumer( consumerNode );
                    consumersNode.closeButton.setEnabled( false );
                    consumersNode.unsubscribeButton.setEnabled( false );
                }
            }
        }
    }

    /**
     * Read-only, single-column table of ConsumerNode objects kept in step with the tree. Its rows
     * change only through the TreeModelListener callbacks, which react only to events whose path
     * ends at its own consumersNode.
     */
    static final class ConsumerTableModel extends DefaultTableModel implements TreeModelListener
    {
        final ConsumersNode consumersNode;

        ConsumerTableModel( ConsumersNode node )
        {
            super();

            this.consumersNode = node;
        }

        /**
         * Every column index gets the same header, since getColumnCount reports one column.
         */
        public String getColumnName( int col )
        {
            if( consumersNode.isTopicSession() )
                return prAccessor.getString( "Established Subscribers" );
            else
                return prAccessor.getString( "Established Receivers" );
        }

        public int getColumnCount()
        {
            return 1;
        }

        public boolean isCellEditable( int row, int col )
        {
            return false;
        }

        /**
         * Change and structure events for this node are matched but leave the table unchanged.
         */
        public void treeNodesChanged( TreeModelEvent e )
        {
            Object node = e.getTreePath().getLastPathComponent();
            if( node == consumersNode )
            {
            }
        }

        /**
         * Only the first child in the event is added as a row, so an event reporting several
         * inserted children adds one row. rowData is one scratch array reused for each insert, and
         * addRow turns it into a new row vector.
         */
        public void treeNodesInserted( TreeModelEvent e )
        {
            if( e.getTreePath().getLastPathComponent() == consumersNode )
            {
                consumersNode.rowData[0] = (ConsumerNode)e.getChildren()[0];
                consumersNode.consumerTableModel.addRow( consumersNode.rowData );
            }
        }

        /**
         * The removal is posted with invokeLater so the table changes on the Swing event thread,
         * and rows are matched to the removed node by identity. Example: rows [A, B, C] with
         * selectedRow 1; removing B matches at i = 1, the row is dropped and, since it was
         * selected, Close (and Unsubscribe on a topic) is disabled.
         */
        public void treeNodesRemoved( TreeModelEvent e )
        {
            if( e.getTreePath().getLastPathComponent() == consumersNode )
            {
                final ConsumerNode node = (ConsumerNode)e.getChildren()[0];

                SwingUtilities.invokeLater( new Runnable()
                                            {
                                                public void run()
                                                {
                                                    for( int i = 0; i < consumersNode.consumerTableModel.getRowCount(); i++ )
                                                    {
                                                        if( node == (ConsumerNode)consumersNode.consumerTableModel.getValueAt( i, 0 ) )
                                                        {
                                                            boolean selected = ( i == consumersNode.selectedRow );
                                                            consumersNode.consumerTableModel.removeRow( i );
                                                            if( selected )
                                                            {
                                                                consumersNode.closeButton.setEnabled( false );
                                                                if( consumersNode.isTopicSession() )
                                                                    consumersNode.unsubscribeButton.setEnabled( false );
                                                            }
                                                        }
                                                    }
                                                }
                                            });
            }
        }

        public void treeStructureChanged( TreeModelEvent e )
        {
            Object node = e.getTreePath().getLastPathComponent();
            if( node == consumersNode )
            {
            }
        }
    }

    /**
     * Created with the node, so the table and its model exist before any UI is built on it.
     */
    protected ConsumerTableModel consumerTableModel = new ConsumerTableModel( this );
    JTable consumerTable = new JTable( consumerTableModel );
    /**
     * -1 means no row is selected; the UI's selection listener sets it.
     */
    int selectedRow = -1;
    /**
     * Scratch one-element row reused by treeNodesInserted.
     */
    private Object[] rowData = new Object[1];
    /**
     * Last consumer picked in the table; an empty selection leaves it unchanged.
     */
    ConsumerNode theConsumer = null;
    /**
     * Both buttons live on the node rather than in UI, so the table model can disable them when
     * the selected consumer's row is removed.
     */
    JButton closeButton = new JButton( prAccessor.getString( "Close" ) );
    JButton unsubscribeButton = new JButton( prAccessor.getString( "Unsubscribe and Close" ) );
}
