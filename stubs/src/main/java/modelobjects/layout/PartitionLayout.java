// Stand-in for the model-binding library's PartitionLayout (modelobjects.layout), written from its callers.
package modelobjects.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays components out in one row (horizontal) or one column (vertical), one partition per
 * component, as the partition spec says: "p" = the component's preferred size, "r" = a share of
 * the remaining space (shared equally by all "r" partitions), a number = that many pixels.
 * Components beyond the spec take the spec's last partition. Across the row or column every
 * component fills the container.
 * <p>
 * {@code PartitionLayout(vertical, "p,r", gap)}: gap = pixels between partitions.
 * {@code PartitionLayout(vertical, "r,p", gap, hMargin, vMargin, crossSpec)}: also a margin left
 * and right, top and bottom; crossSpec "" (or "r") fills across, "p" keeps the preferred size
 * across, aligned to the start.
 */
public class PartitionLayout implements LayoutManager {

    private final boolean vertical;
    private final String[] partitions;
    private final int gap;
    private final int hMargin;
    private final int vMargin;
    private final boolean fillAcross;

    public PartitionLayout(boolean vertical, String spec, int gap) {
        this(vertical, spec, gap, 0, 0, "");
    }

    public PartitionLayout(boolean vertical, String spec, int gap, int hMargin, int vMargin, String crossSpec) {
        this.vertical = vertical;
        this.partitions = parse(spec);
        this.gap = Math.max(0, gap);
        this.hMargin = Math.max(0, hMargin);
        this.vMargin = Math.max(0, vMargin);
        this.fillAcross = crossSpec == null || !crossSpec.trim().equalsIgnoreCase("p");
    }

    private static String[] parse(String spec) {
        List<String> out = new ArrayList<>();
        if (spec != null) {
            for (String s : spec.split(",")) {
                String t = s.trim().toLowerCase();
                if (t.length() > 0) {
                    out.add(t);
                }
            }
        }
        if (out.isEmpty()) {
            out.add("r");
        }
        return out.toArray(new String[0]);
    }

    private String partition(int i) {
        return partitions[Math.min(i, partitions.length - 1)];
    }

    private static int fixed(String p) {
        try {
            return Integer.parseInt(p);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private int along(Dimension d) {
        return vertical ? d.height : d.width;
    }

    private int across(Dimension d) {
        return vertical ? d.width : d.height;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, false);
    }

    private Dimension size(Container parent, boolean preferred) {
        synchronized (parent.getTreeLock()) {
            int main = 0;
            int cross = 0;
            int n = 0;
            for (int i = 0; i < parent.getComponentCount(); i++) {
                Component c = parent.getComponent(i);
                if (!c.isVisible()) {
                    continue;
                }
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                int f = fixed(partition(i));
                main += f >= 0 ? f : along(d);
                cross = Math.max(cross, across(d));
                n++;
            }
            if (n > 1) {
                main += gap * (n - 1);
            }
            Insets in = parent.getInsets();
            int w = (vertical ? cross : main) + in.left + in.right + 2 * hMargin;
            int h = (vertical ? main : cross) + in.top + in.bottom + 2 * vMargin;
            return new Dimension(w, h);
        }
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            int x0 = in.left + hMargin;
            int y0 = in.top + vMargin;
            int width = Math.max(0, parent.getWidth() - in.left - in.right - 2 * hMargin);
            int height = Math.max(0, parent.getHeight() - in.top - in.bottom - 2 * vMargin);
            int mainSpace = vertical ? height : width;
            int crossSpace = vertical ? width : height;

            int count = parent.getComponentCount();
            int[] sizes = new int[count];
            boolean[] rest = new boolean[count];
            int used = 0;
            int restCount = 0;
            int visible = 0;
            for (int i = 0; i < count; i++) {
                Component c = parent.getComponent(i);
                if (!c.isVisible()) {
                    continue;
                }
                visible++;
                String p = partition(i);
                int f = fixed(p);
                if (f >= 0) {
                    sizes[i] = f;
                } else if (p.startsWith("r")) {
                    rest[i] = true;
                    restCount++;
                    continue;
                } else {
                    sizes[i] = along(c.getPreferredSize());
                }
                used += sizes[i];
            }
            if (visible > 1) {
                used += gap * (visible - 1);
            }
            int remaining = Math.max(0, mainSpace - used);
            int pos = vertical ? y0 : x0;
            int restDone = 0;
            for (int i = 0; i < count; i++) {
                Component c = parent.getComponent(i);
                if (!c.isVisible()) {
                    continue;
                }
                if (rest[i]) {
                    restDone++;
                    // the last "r" partition takes what the integer shares leave over
                    sizes[i] = restDone == restCount ? remaining - (remaining / restCount) * (restCount - 1)
                            : remaining / restCount;
                }
                int crossSize = fillAcross ? crossSpace : Math.min(crossSpace, across(c.getPreferredSize()));
                if (vertical) {
                    c.setBounds(x0, pos, crossSize, sizes[i]);
                } else {
                    c.setBounds(pos, y0, sizes[i], crossSize);
                }
                pos += sizes[i] + gap;
            }
        }
    }
}
