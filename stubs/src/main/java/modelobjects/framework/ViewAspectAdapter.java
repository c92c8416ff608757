// Stand-in for the model-binding library's ViewAspectAdapter (modelobjects.framework), written from its callers.
package modelobjects.framework;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.model.ModelObjectAdapter;

/**
 * View side of one model aspect: binds a view component to the aspect of the same id in the
 * mediator's model object. Building an adapter with a mediator registers it there. The mediator
 * fills the view from the model ({@link #setViewAspectValue(Object)} with the converted model
 * value), asks the edit rule whether the view may be edited, and on commit writes
 * {@link #getModelAspectValue()} of every changed aspect to the model.
 * <p>
 * Subclasses call {@link #fireChangeEvent()} whenever the user changes the view. While the
 * mediator is filling the views such calls are ignored (filling is not an edit).
 */
public abstract class ViewAspectAdapter {

    private final ModelAspectId modelAspectId;
    private EditRule editRule;
    private ViewValueConverter viewValueConverter;
    private ModelEditMediator modelEditMediator;

    private final EventListenerList listeners = new EventListenerList();

    private boolean changed;
    private boolean oldValueKnown;
    private Object oldModelAspectValue;

    protected ViewAspectAdapter(ModelAspectId modelAspectId, EditRule editRule,
            ViewValueConverter viewValueConverter, ModelEditMediator modelEditMediator) {
        if (modelAspectId == null) {
            throw new IllegalArgumentException("model aspect id is null");
        }
        this.modelAspectId = modelAspectId;
        this.editRule = editRule;
        this.viewValueConverter = viewValueConverter;
        if (modelEditMediator != null) {
            modelEditMediator.addViewAspectAdapter(this);
        }
    }

    // ------------------------------------------------------------------ view side (subclasses)

    /** The component that shows the aspect, or null when there is none. */
    public abstract Component getViewComponent();

    public abstract boolean isEditable();

    public abstract void setEditable(boolean editable);

    public abstract Object getViewAspectValue();

    public abstract String getViewAspectStringValue();

    protected abstract void setViewAspectValue(Object viewValue) throws IllegalArgumentException;

    protected abstract void setViewAspectStringValue(String viewValue) throws IllegalArgumentException;

    // ------------------------------------------------------------------ binding

    public ModelAspectId getModelAspectId() {
        return modelAspectId;
    }

    public ModelEditMediator getModelEditMediator() {
        return modelEditMediator;
    }

    /** Called by the mediator when the adapter is added to it. */
    void setModelEditMediator(ModelEditMediator mediator) {
        this.modelEditMediator = mediator;
    }

    /** The edit rule; null counts as {@link EditRule#ALWAYS}. */
    public EditRule getEditRule() {
        return editRule;
    }

    public void setEditRule(EditRule editRule) {
        this.editRule = editRule;
        if (modelEditMediator != null) {
            modelEditMediator.updateEditable(this);
        }
    }

    public ViewValueConverter getViewValueConverter() {
        return viewValueConverter;
    }

    public void setViewValueConverter(ViewValueConverter viewValueConverter) {
        this.viewValueConverter = viewValueConverter;
    }

    /**
     * The view's value as a model value: the view value through the converter. A null view
     * value is null. A converter that cannot convert back leaves the old model value.
     */
    public Object getModelAspectValue() throws ViewValueConversionException {
        Object viewValue = getViewAspectValue();
        if (viewValue == null) {
            return null;
        }
        ViewValueConverter c = viewValueConverter;
        if (c == null) {
            return viewValue;
        }
        if (!c.isViewValueToModelSupported()) {
            return getOldModelAspectValue();
        }
        return c.viewValueToModel(viewValue);
    }

    /**
     * Shows the given model value in the view (through the converter) and counts it as a change
     * of the aspect, to be written to the model on commit.
     */
    public void setModelAspectValue(Object modelValue) throws ViewValueConversionException {
        setViewAspectValue(modelValueToView(modelValue));
        fireChangeEvent();
    }

    /**
     * The model's value of the aspect when the view was last filled or committed; before that,
     * the model's current value (null without a model).
     */
    public Object getOldModelAspectValue() {
        if (!oldValueKnown) {
            ModelObjectAdapter model = modelEditMediator == null ? null : modelEditMediator.getModel();
            if (model == null) {
                return null;
            }
            try {
                return model.getAspectValue(modelAspectId);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return oldModelAspectValue;
    }

    /** True when the view was changed since it was last filled or committed. */
    public boolean isChanged() {
        return changed;
    }

    /**
     * Makes the edit that sets the aspect from its old model value to the view's model value.
     * The mediator calls it on commit for every changed aspect and applies the new value.
     */
    public UndoableModelAspectEdit makeUndoableModelAspectEdit(ModelObjectAdapter adapter)
            throws ViewValueConversionException {
        return new UndoableModelAspectEdit("changed " + getModelAspectId(), adapter, getModelAspectId(),
                getOldModelAspectValue(), getModelAspectValue());
    }

    // ------------------------------------------------------------------ events

    public void addChangeListener(ChangeListener l) {
        listeners.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        listeners.remove(ChangeListener.class, l);
    }

    public void addUndoableEditListener(UndoableEditListener l) {
        listeners.add(UndoableEditListener.class, l);
    }

    public void removeUndoableEditListener(UndoableEditListener l) {
        listeners.remove(UndoableEditListener.class, l);
    }

    /**
     * The view changed: marks the aspect changed, tells the change listeners and the mediator.
     * Ignored while the mediator fills the views.
     */
    public void fireChangeEvent() {
        if (modelEditMediator != null && modelEditMediator.isUpdatingView()) {
            return;
        }
        changed = true;
        ChangeEvent ev = new ChangeEvent(this);
        Object[] l = listeners.getListenerList();
        for (int i = l.length - 2; i >= 0; i -= 2) {
            if (l[i] == ChangeListener.class) {
                ((ChangeListener) l[i + 1]).stateChanged(ev);
            }
        }
        if (modelEditMediator != null) {
            modelEditMediator.viewAspectChanged(this);
        }
    }

    /** Passes an undoable edit of the view on to the undoable-edit listeners. */
    public void fireUndoableEditEvent(UndoableEdit edit) {
        UndoableEditEvent ev = new UndoableEditEvent(this, edit);
        Object[] l = listeners.getListenerList();
        for (int i = l.length - 2; i >= 0; i -= 2) {
            if (l[i] == UndoableEditListener.class) {
                ((UndoableEditListener) l[i + 1]).undoableEditHappened(ev);
            }
        }
    }

    // ------------------------------------------------------------------ for the mediator

    Object modelValueToView(Object modelValue) throws ViewValueConversionException {
        if (modelValue == null || viewValueConverter == null) {
            return modelValue;
        }
        return viewValueConverter.modelValueToView(modelValue);
    }

    /** Fills the view from the model's value and takes it as the old value. */
    void fillView(Object modelValue) throws ViewValueConversionException {
        oldModelAspectValue = modelValue;
        oldValueKnown = true;
        changed = false;
        setViewAspectValue(modelValueToView(modelValue));
    }

    /** After a commit: the committed value is the old value now. */
    void committed(Object modelValue) {
        oldModelAspectValue = modelValue;
        oldValueKnown = true;
        changed = false;
    }

    void clearChanged() {
        changed = false;
    }

    public String toString() {
        return getClass().getName() + "[" + modelAspectId + "]";
    }
}
