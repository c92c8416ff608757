/*
 * Route configuration factory for the MQ_ROUTE_DIRECT_SOAP type, labelled "HTTP Direct for SOAP",
 * which opens the shared direct dialog in its SOAP mode.
 */
package com.bradetec.mq.gui.config.routes;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.mx.config.IConfigType;

public class SoapRouteConfigFactory
    extends AbstractRouteConfigFactory
{
    public SoapRouteConfigFactory()
    {
        super();
    }
    
    public JConfigDialog getDialog( IConfigType type )
    {
        // mode 1 selects the SOAP variant of the direct dialog
        return new JDirectDialog( MgmtConsole.getMgmtConsole(), type, 1 );
    }
    
    public String getType()
    {
        // Type key that links stored route configs to this factory.
        return "MQ_ROUTE_DIRECT_SOAP";
    }
    
    public String getName()
    {
        return "HTTP Direct for SOAP";
    }

}
