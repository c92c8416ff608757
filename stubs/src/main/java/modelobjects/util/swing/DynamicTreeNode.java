// Stand-in for the model-binding library's DynamicTreeNode (modelobjects.util.swing), written from its callers.
package modelobjects.util.swing;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A tree node whose children are made on demand: the first time its children are asked for,
 * {@link #loadChildren()} is called (once, until {@link #resetChildren()}).
 */
public class DynamicTreeNode extends DefaultMutableTreeNode {

    private boolean childrenLoaded;

    public DynamicTreeNode() {
        super();
    }

    public DynamicTreeNode(Object userObject) {
        super(userObject);
    }

    public DynamicTreeNode(Object userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);
    }

    /** Makes the children; the default makes none. */
    protected void loadChildren() {
    }

    public boolean isChildrenLoaded() {
        return childrenLoaded;
    }

    /** Drops the children, so that they are made again when next asked for. */
    public void resetChildren() {
        childrenLoaded = true;
        removeAllChildren();
        childrenLoaded = false;
    }

    private void ensureChildren() {
        if (!childrenLoaded) {
            childrenLoaded = true;
            loadChildren();
        }
    }

    public int getChildCount() {
        ensureChildren();
        return super.getChildCount();
    }

    public TreeNode getChildAt(int index) {
        ensureChildren();
        return super.getChildAt(index);
    }

    public Enumeration<TreeNode> children() {
        ensureChildren();
        return super.children();
    }
}
