// Stand-in for the management console's table popup menu: filled, each time it opens, with the items
// the subclass gives.
package com.bradetec.ma.gui.util;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

import modelobjects.util.swing.PopupMenuShower;

public class CommonPopupMenuShower extends PopupMenuShower
{
    public CommonPopupMenuShower(JTable table, JPopupMenu popupMenu)
    {
        super(table, popupMenu);
    }

    /** The menu's items (menu items and separators); none by default. */
    protected List getMenuItems()
    {
        return null;
    }

    protected boolean preparePopupMenu(JPopupMenu menu, MouseEvent e)
    {
        menu.removeAll();
        List items = getMenuItems();
        for (int i = 0; items != null && i < items.size(); i++)
            menu.add((Component)items.get(i));
        return menu.getComponentCount() > 0;
    }
}
