/*
 * Renders, as read-only text, a list attribute found at a fixed config path in each row's
 * ConfigBeanModel, with the items joined by commas.
 */
package com.bradetec.mq.gui.config;

import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;

import java.util.Iterator;

import javax.swing.table.DefaultTableCellRenderer;

import modelobjects.util.swing.TableColumnAdapter;

/**
 * Read-only table column showing a string list attribute as comma separated text.
 */
public class NamedAttrMapListToStringColumnAdapter extends TableColumnAdapter
{
    /**
     * @param name
     * @param path
     */
    public NamedAttrMapListToStringColumnAdapter(String name, IConfigPath path)
    {
        // Default column widths: minimum 20, preferred 60, maximum 400.
        this(name, path, 20, 60, 400 );
    }
	
	public NamedAttrMapListToStringColumnAdapter(String name, IConfigPath path,
			int min, int preferred, int max)
	{
		super(name, false, String.class, min, preferred, max, new DefaultTableCellRenderer(), null);
        this.path = path;
	}

    public Object getColumnValue(Object bean, int column)
    {
        ConfigBeanModel model = (ConfigBeanModel)bean;
        IConfigBean data = model.getData();
        String retVal = null;
        
        // A missing attribute leaves retVal null and ends up as an empty string; each list item
        // must be a String because of the cast below.
        IAttributeList roles = (IAttributeList) data.getAttribute( path );
        if (roles != null)
        {
            StringBuffer buf = new StringBuffer();
            for (Iterator it = roles.iterator(); it.hasNext(); )
            {
                String role = (String) it.next();
                
                buf.append(role).append(",");
            }
            
            retVal = buf.toString();
        }
        
        // Drops the trailing comma, so ["a","b"] becomes "a,b," and then "a,b". An empty list
        // gives "" and stays "".
        retVal = (retVal==null || retVal.length()==0 ? "" : retVal.substring( 0, retVal.lastIndexOf(",")));
        return retVal;
    }

    public void setColumnValue(Object bean, Object value)
    {
        // Edits are discarded, so the column never writes back to the config bean.
        return;
    }

    private IConfigPath path;
}
