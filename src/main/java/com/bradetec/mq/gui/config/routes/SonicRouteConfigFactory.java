/*
 * Route configuration factory for the MQ_ROUTE_SONIC type, shown as "Dynamic Routing" (the same
 * label the route table uses when no direct type is set), which edits routes through
 * JSonicBaseDialog.
 */
package com.bradetec.mq.gui.config.routes;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.mx.config.IConfigType;

public class SonicRouteConfigFactory
    extends AbstractRouteConfigFactory
{
    public SonicRouteConfigFactory()
    {
        super();
    }
    
    public JConfigDialog getDialog( IConfigType type )
    {
        return new JSonicBaseDialog( MgmtConsole.getMgmtConsole(), type );
    }
    
    public String getType()
    {
        return "MQ_ROUTE_SONIC";
    }
    
    public String getName()
    {
        return "Dynamic Routing";
    }

}
