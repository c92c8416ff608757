// Stand-in for the management console's propagator that propagates nothing (for nested dialogs
// whose edits are stored with their parent).
package com.bradetec.ma.gui.config.propsheets;

import com.bradetec.ma.plugin.gui.AbstractModelPropagator;

public class EmptyPropagator extends AbstractModelPropagator
{
    private static final EmptyPropagator s_instance = new EmptyPropagator();

    public static EmptyPropagator getInstance()
    {
        return s_instance;
    }
}
