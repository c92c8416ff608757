// Stand-in for the model-binding library's EditRule (modelobjects.framework), written from its callers.
package modelobjects.framework;

/**
 * Decides whether the view of an aspect may be edited: {@link #ALWAYS}, only while the model
 * object is being created ({@link #FOR_INIT}), or {@link #NEVER}. Subclasses (e.g.
 * {@link DependentFieldEditRule}) decide from other aspects' values.
 */
public class EditRule {

    public static final EditRule ALWAYS = new EditRule("ALWAYS");
    public static final EditRule FOR_INIT = new EditRule("FOR_INIT");
    public static final EditRule NEVER = new EditRule("NEVER");

    private final String name;

    protected EditRule() {
        this(null);
    }

    private EditRule(String name) {
        this.name = name;
    }

    /**
     * @param adapter the view adapter the rule is asked for
     * @param creating true while the model object is being created (not yet stored)
     * @return true when the view may be edited
     */
    public boolean isEditable(ViewAspectAdapter adapter, boolean creating) {
        if (this == NEVER) {
            return false;
        }
        if (this == FOR_INIT) {
            return creating;
        }
        return true;
    }

    public String toString() {
        return name != null ? "EditRule." + name : super.toString();
    }
}
