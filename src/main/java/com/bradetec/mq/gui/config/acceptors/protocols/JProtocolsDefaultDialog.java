/*
 * Adds a third tab, Attributes, to the base protocol dialog, generated from the configuration
 * metadata. Each top-level attribute path of the model's config type gets a labelled row. Name and
 * type are already on the General tab, the content map has its own tab, and the factory attribute
 * gets no row; all four are left out here. Boolean, Integer, Long and String attributes get bound
 * widgets, and any other type gets a plain label.
 */
package com.bradetec.mq.gui.config.acceptors.protocols;

import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.mq.gui.config.acceptors.AcceptorsPlugin;
import com.bradetec.mx.config.IAttributeDescription;
import com.bradetec.mx.config.IAttributeDescriptionMap;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.IConfigType;
import com.bradetec.mx.config.util.AttributeDescriptionMapIterator;

import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import modelobjects.framework.IntToStringConverter;
import modelobjects.framework.LongToStringConverter;

public class JProtocolsDefaultDialog extends JProtocolsBaseDialog
{	
    public JProtocolsDefaultDialog(JConfigDialog parent, IAttributeDescriptionMap attrDescMap)
    {
		super( parent, "broker.acceptors.protocols.default", attrDescMap );
    }
    
	/**
	 * The Attributes tab is added after the base class has added its General and Content Map tabs.
	 */
	public void initUI()
	{
		super.initUI();
		JPanel panel = JPartitionPanel.wrap(makeAttributePanel());
		addTabPanel("Attributes", panel);
	}
	
	/**
	 * The generated attribute widgets are bound while the Attributes panel is built in initUI, so
	 * only the base bindings run here.
	 */
	public void initForm()
	{
		super.initForm();

		// nothing to do here
	}
	
    private JPanel makeAttributePanel()
    {
    	JComponent comp;
   
        JPartitionPanel partitionPanel = new JPartitionPanel("");
        // The model metadata is cast to IConfigType so that all of its attribute paths can be
        // iterated.
        IConfigType type = (IConfigType)getModelMetaData();
        Iterator it = new AttributeDescriptionMapIterator(type);
        while (it.hasNext())
        {
            IConfigPath path = (IConfigPath)it.next();
            IAttributeDescription attrDescr = type.getAttributeDescription(path);
            String attrName = path.getLastComponent();
            
        	// Paths with more than one component are nested, such as fields inside content-map
        	// list items, and are skipped. The four named attributes are matched by their last
        	// path component and get no row.
        	if (
				path.size() > 1
				|| attrName.equals(AcceptorsPlugin.DIRECT_NAME.getLastComponent())
				|| attrName.equals(AcceptorsPlugin.DIRECT_TYPE.getLastComponent())
				|| attrName.equals(AcceptorsPlugin.DIRECT_FACTORY.getLastComponent())
				|| attrName.equals(AcceptorsPlugin.DIRECT_CONTENT_MAP.getLastComponent())
        		)
        	{
        		continue;
        	}
                    
            // Determine the type of component we need to edit this attribute
            if(attrDescr.getType().equals(Boolean.class) )
            {
                comp = new JCheckBox();
                createJCheckBoxAdapter(path, (JCheckBox)comp, null);
            }
            else if(attrDescr.getType().equals(Integer.class) )
            {
                comp = new JTextField();
                createJTextFieldAdapter(path, (JTextField)comp, new IntToStringConverter());
            }
            else if(attrDescr.getType().equals(Long.class) )
            {
                comp = new JTextField();
                createJTextFieldAdapter(path, (JTextField)comp, new LongToStringConverter());
            }
            else if(attrDescr.getType().equals(String.class) )
            {
                comp = new JTextField();
                createJTextFieldAdapter(path, (JTextField)comp, null);
            }
            else
            {
				// we haven't recognized this type so just put the place holder on the panel
				comp = new JLabel("<complex attribute>");
		    } 
            
            // The raw last path component is the row label; unrecognised types get an unbound
            // label, so those attributes are shown but cannot be edited here.
            partitionPanel.addRow(attrName, comp);
        }
        
    	return partitionPanel;
    }
}
