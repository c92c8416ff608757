/*
 * Supplies the read-only text of route-configuration table cells. Each row is cast to a
 * ConfigBeanModel, and the IConfigBean it wraps is read at the configured path. The last component
 * of that path decides how the value is rendered. Values written back to the column are dropped.
 */
package com.bradetec.mq.gui.config.routes;

import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.IConfigServer;

import modelobjects.util.swing.TableColumnAdapter;

public class ReferenceTableColumnAdapter extends TableColumnAdapter {

	protected IConfigPath m_configPath;
	protected IConfigServer m_server;
    
    /**
     * Has no plugin, so m_server stays null, and the path falls back to ConfigBeanModel.NAME, with
     * widths 20/60/400.
     */
    public ReferenceTableColumnAdapter(String name) {
		this(null, name, 20, 60, 400);
	}

	public ReferenceTableColumnAdapter(IGUIPlugin plugin, IConfigPath configPath, String name) {
		this(plugin, configPath,  name, 20, 60, 400);
	}

	public ReferenceTableColumnAdapter(IGUIPlugin plugin, String name, int minWidth, int prefWidth, int maxWidth) {
		this(plugin, ConfigBeanModel.NAME, name, minWidth, prefWidth, maxWidth);
 	}

	public ReferenceTableColumnAdapter(IGUIPlugin plugin, IConfigPath configPath, String name, int minWidth, int prefWidth, int maxWidth) {
		super(name, false, String.class, minWidth, prefWidth, maxWidth);
        // The server is looked up only when a plugin is given; a null plugin leaves it null rather
        // than failing.
        m_server = plugin == null ? null : plugin.getPluginContext().getConfigContext().getConfigServer();
        m_configPath = configPath;
	}

	/**
	 * Does nothing, so an edit made in this column is never stored on the row.
	 */
	public  void setColumnValue(Object row, Object value) {
		
	}

  public  Object getColumnValue(Object row, int iColumn) {
  	Object value = null;
    
		ConfigBeanModel wrapper = (ConfigBeanModel)row;

		try {
        IConfigBean configBean = (IConfigBean)wrapper.getData();
        // NODE_NAME returns the raw attribute, DIRECT_TYPE maps to a display label, URLS falls
        // back to the URL attribute, and any other path yields an empty string.
        if ( m_configPath.getLastComponent().equals("NODE_NAME") ) {
          value = configBean.getAttribute(m_configPath);
        } else if (  m_configPath.getLastComponent().equals("DIRECT_TYPE") ) {
          value = configBean.getAttribute(m_configPath);
          // A missing direct type means dynamic routing; for example "SOAP" becomes "Http Direct
          // for SOAP", and an unmatched value is shown unchanged.
          if ( value == null)
            value = "Dynamic Routing";
          if ( ((String)value).equals("DIRECT") )
            value = "Http Direct Basic";
          if ( ((String)value).equals("JMS") )
            value = "Http Direct for JMS";
          if ( ((String)value).equals("SOAP") )
            value = "Http Direct for SOAP";
        }
        else if (m_configPath.getLastComponent().equals("URLS") )
        {
          value = configBean.getAttribute(m_configPath);
          // A route without a URLS attribute shows its single URL attribute instead.
          if ( value == null)
            value = configBean.getAttribute("URL");
        }
        else
        {
          value = "";
        }
		}
    catch (Exception ex) {
		  // Any failure inside the try, such as a non-String DIRECT_TYPE value, shows an empty
		  // cell; the row cast happens before the try, so a wrong row type still throws.
		  value = "";
    }

		return value;
  }

}
