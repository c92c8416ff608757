// Stand-in for the management console's filter of the elements a view chooser offers.
package com.bradetec.ma.gui.tree;

import com.bradetec.mf.common.view.IViewElement;

public interface ViewElementFilter
{
    boolean accept(IViewElement element);

    String getDescription();
}
