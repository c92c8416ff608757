// Stand-in for the model-binding library's PopupMenuShower (modelobjects.util.swing), written from its callers.
package modelobjects.util.swing;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * A mouse listener that shows a popup menu on the platform's popup trigger (right click). On a
 * table, a click on a row that is not selected selects that row first. Subclasses fill the menu
 * in {@link #preparePopupMenu(JPopupMenu, MouseEvent)}.
 */
public class PopupMenuShower extends MouseAdapter {

    private final Component invoker;
    private final JPopupMenu popupMenu;

    public PopupMenuShower(Component invoker, JPopupMenu popupMenu) {
        this.invoker = invoker;
        this.popupMenu = popupMenu;
    }

    public Component getInvoker() {
        return invoker;
    }

    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    /**
     * Called before the menu is shown; fills (or refills) it. Returns false when there is nothing
     * to show. The default shows the menu as it is, when it has items.
     */
    protected boolean preparePopupMenu(JPopupMenu menu, MouseEvent e) {
        return menu.getComponentCount() > 0;
    }

    protected void showPopup(MouseEvent e) {
        Component source = e.getComponent() != null ? e.getComponent() : invoker;
        if (source instanceof JTable) {
            JTable table = (JTable) source;
            int row = table.rowAtPoint(e.getPoint());
            if (row >= 0 && !table.isRowSelected(row)) {
                table.setRowSelectionInterval(row, row);
            }
        }
        if (popupMenu != null && preparePopupMenu(popupMenu, e)) {
            popupMenu.show(source, e.getX(), e.getY());
        }
    }
}
