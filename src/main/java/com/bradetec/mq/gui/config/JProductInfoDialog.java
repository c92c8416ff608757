/*
 * Shows license details taken from a ProductDecoder in a read-only two-column table, plus a
 * checkbox for the evaluation mode setting. maInitialize must run first: initUI builds the panels,
 * which also fills the table row by row through insertRow, and initForm then wires the checkbox
 * and sets its starting state. Each checkbox toggle is stored in m_newEvalMode, and the caller
 * reads the outcome through isEvalMode. ProductEntry objects hold the rows, and the two static
 * column adapters read a feature label and a value from them.
 */
package com.bradetec.mq.gui.config;

import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.gui.util.JRowTable;
import com.bradetec.ma.gui.util.ResourceManager;
import com.bradetec.mq.common.license.ProductDecoder;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

import modelobjects.util.swing.TableColumnAdapter;

/**
 * Dialog listing the product license features and offering the evaluation mode setting.
 */

public class JProductInfoDialog extends JMADialog implements ItemListener
{
    /**
     * getResourceLabel turns this into the key "config.broker.productinfo.eval_mode.label".
     */
    private static final String RES_EVAL_MODE               = "broker.productinfo.eval_mode";


    /**
     * Created in makeFeaturesPanel; insertRow needs it to exist, so rows can only be added after
     * the table is built.
     */
    JRowTable m_table;
	JCheckBox m_evalMode = new JCheckBox();

    ProductDecoder m_decoder = null;
    /**
     * Stays null until the checkbox fires an item event, and isEvalMode treats null as "no change
     * made".
     */
    Boolean m_newEvalMode = null;
    /**
     * When non-null, this overrides the decoder's flag as the checkbox's starting state.
     */
    Boolean m_oldEval = null;

    public JProductInfoDialog(JMADialog p,  ProductDecoder decoder, Boolean eval )
    {
        super( p, "broker-productinfo" );
        m_decoder = decoder;
        m_oldEval = eval;
    }

    public void maInitialize()
    {
        // initUI must come first because it creates m_table and puts m_evalMode into a panel
        // before initForm sets the box.
        initUI();
        initForm();
    }

    public void maCleanup()
    {
    }

    protected void initUI()
    {
        try
        {
            this.getContentPane().add(this.makeMainPanel());
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    protected void initForm()
    {
        // The listener is added before setSelected, so a starting state that differs from the
        // box's unchecked default fires itemStateChanged and fills m_newEvalMode even though the
        // user did nothing.
        m_evalMode.addItemListener( this );
        m_evalMode.setSelected( m_decoder.isEvaluationMode());
        if(m_oldEval != null){
        	m_evalMode.setSelected(m_oldEval.booleanValue());
        }
    }

    protected JPanel makeMainPanel()
    {

        JPartitionPanel main = new JPartitionPanel( true, "r,p", null, 0, 0, 0);
        main.add(makeFeaturesPanel());
        main.add(makeProductInformationPanel());
        return main;
    }

    /**
     * Appends one row; any string value starting with "-1" is shown as the word "Unlimited".
     */
    private void insertRow(String feature, Object value)
    {
        // For example, a feature value of "-1" is stored as "Unlimited", while "5" or a null value
        // is stored unchanged.
        if(value != null && value instanceof String && ((String)value).startsWith("-1"))
            value = "Unlimited";

		// Inserting at the current row count puts each row at the end, so rows appear in call
		// order.
		int i = m_table.getRowCount();
        m_table.getModelListTableModel().insertRow( new ProductEntry( feature, value ), i);
    }


    protected JPanel makeFeaturesPanel()
    {
        JPartitionPanel panel = new JPartitionPanel(false,"r","Features");


        TableColumnAdapter[] cols = new TableColumnAdapter[] {
            new ProductNameTableColumnAdapter(this, "Feature" ),
            new ProductValueTableColumnAdapter(this, "Value" )
        };

        m_table = new JRowTable( cols );
        // The viewport width is the sum of the preferred column widths (150 + 200 = 350), and its
        // height fits twelve rows.
        m_table.setPreferredScrollableViewportSize( new Dimension( cols[1].getPreferredWidth()+cols[0].getPreferredWidth(),
			m_table.getRowHeight()*12));



		insertRow("Control Number", m_decoder.getControlNumber());
		insertRow("Version", m_decoder.getVersion());
		insertRow("Product Name", m_decoder.getProductName());
		// Converted to strings because the value column casts every value to String.
		insertRow("Product Number", Integer.toString(m_decoder.getProductCode()));
		insertRow("Serial Number",Integer.toString( m_decoder.getSerialNumber()));

        String features[] = m_decoder.getFeatureList();
        int iSize = features.length;
        for(int i=0;i<iSize;i++) {
            // This feature is left out of the table because the checkbox below the table shows it.
            if(!features[i].equals("Evaluation Mode"))
                insertRow(features[i], m_decoder.getFeatureValue(features[i]));
        }

        
        panel.add(new JScrollPane( m_table ));
        return panel;

    }


    protected JPanel makeProductInformationPanel()
    {
        JPartitionPanel panel = new JPartitionPanel( "Control" );

        panel.addRow( getResourceLabel(RES_EVAL_MODE), m_evalMode);

        return panel;
    }




    private String getResourceLabel(String name)
    {
        // Builds the key as "config." + name + ".label" and looks it up against this class.
        return ResourceManager.getString( this.getClass(), "config."+name+".label");
    }

    private JTextField initJTextField(JTextField field)
    {
        field.setBorder(null);
        field.setBackground(UIManager.getColor("Label.background"));

        field.setEditable(false);
        return field;
    }



    public Boolean isEvalMode()
    {
    	// With no toggle, this returns null; if the box differs from the decoder's flag, it
    	// returns the box's state; otherwise it returns FALSE. For example, decoder false and box
    	// checked returns TRUE, and decoder true and box checked returns FALSE.
    	if (m_newEvalMode == null || m_newEvalMode.booleanValue() != m_decoder.isEvaluationMode())
    	    return m_newEvalMode;
    	else
    		return Boolean.FALSE;
    }
	public void itemStateChanged(java.awt.event.ItemEvent e) {
        // Stores the box's current state on every change, whether the user or setSelected made it.
        m_newEvalMode = new Boolean( m_evalMode.isSelected() );
	}

    /**
     * Holds one table row: the feature label and its display value.
     */
    class ProductEntry
    {
        public ProductEntry(String feature, Object value)
        {
            setFeature(feature);
            setValue(value);
        }


        public void setFeature( String feature )
        {
            m_feature = feature;
        }


        public String getFeature()
        {
            return m_feature;
        }


        public void setValue( Object value)
        {
            m_value = value;
        }


        public Object getValue()
        {
            return m_value;
        }


        private String m_feature;
        private Object m_value;
    }

    static class ProductNameTableColumnAdapter extends TableColumnAdapter
    {
        public ProductNameTableColumnAdapter( JProductInfoDialog dialog, String s )
        {
            super( s, false, String.class, 5, 150, 1000 );
            m_dialog = dialog;
        }

        public Object getColumnValue(Object bean, int column)
        {
            ProductEntry bb = (ProductEntry)bean;
            return bb.getFeature();
        }

        public void setColumnValue( Object bean, Object value)
        {
        }

        private final JProductInfoDialog       m_dialog;
    }

    static class ProductValueTableColumnAdapter extends TableColumnAdapter
    {
        public ProductValueTableColumnAdapter(JProductInfoDialog dialog, String s)
        {
            super( s, false, String.class, 5, 200, 1000 );
            m_dialog = dialog;
        }

        public Object getColumnValue(Object bean, int column)
        {
            ProductEntry bb = (ProductEntry)bean;
            // The cast needs the row value to be a String or null, which is why insertRow callers
            // convert numbers first.
            return (String)bb.getValue();
        }

        public void setColumnValue(Object bean, Object value)
        {
        }

        private final JProductInfoDialog m_dialog;
    }
}
