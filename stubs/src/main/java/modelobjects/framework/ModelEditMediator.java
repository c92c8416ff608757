// Stand-in for the model-binding library's ModelEditMediator (modelobjects.framework), written from its callers.
package modelobjects.framework;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelObjectValidator;
import modelobjects.framework.model.ModelValidationException;

/**
 * Links one model object with the view adapters of an edit form.
 * <ul>
 * <li>{@link #editModel(ModelObjectAdapter, boolean)} (or {@link #setModel} and
 * {@link #updateView()}) fills every view from the model and sets what may be edited: the edit
 * rules are asked with "creating" true for a new model object.</li>
 * <li>Changes in the views mark their aspects changed and make the mediator ask the edit rules
 * again (for {@link DependentFieldEditRule}) and tell its own change listeners.</li>
 * <li>{@link #commitEdit()} converts the changed views' values, writes them to the model and
 * runs the validator (creation or edit). When validation fails the written values are taken
 * back and the aspects stay changed, so the user can correct them and commit again.</li>
 * </ul>
 */
public class ModelEditMediator {

    private final Map<ModelAspectId, ViewAspectAdapter> adapters = new LinkedHashMap<>();
    private final EventListenerList listeners = new EventListenerList();

    private ModelObjectAdapter model;
    private ModelObjectValidator validator;
    private boolean creating;
    private boolean updatingView;

    public ModelEditMediator() {
    }

    public ModelEditMediator(ModelObjectAdapter model, boolean creating) {
        this.model = model;
        this.creating = creating;
    }

    // ------------------------------------------------------------------ adapters

    /** Registers a view adapter; a later adapter of the same aspect replaces an earlier one. */
    public void addViewAspectAdapter(ViewAspectAdapter adapter) {
        adapter.setModelEditMediator(this);
        adapters.put(adapter.getModelAspectId(), adapter);
    }

    public void removeViewAspectAdapter(ViewAspectAdapter adapter) {
        if (adapters.get(adapter.getModelAspectId()) == adapter) {
            adapters.remove(adapter.getModelAspectId());
        }
    }

    /** The view adapter bound to the aspect, or null when the aspect has none. */
    public ViewAspectAdapter getViewAspectAdapter(ModelAspectId id) {
        return adapters.get(id);
    }

    public ViewAspectAdapter[] getViewAspectAdapters() {
        return adapters.values().toArray(new ViewAspectAdapter[0]);
    }

    // ------------------------------------------------------------------ model

    public ModelObjectAdapter getModel() {
        return model;
    }

    public void setModel(ModelObjectAdapter model) {
        this.model = model;
    }

    /** True while the model object is being created (edit rule FOR_INIT lets views be edited). */
    public boolean isCreating() {
        return creating;
    }

    public void setCreating(boolean creating) {
        this.creating = creating;
    }

    public ModelObjectValidator getValidator() {
        return validator;
    }

    public void setValidator(ModelObjectValidator validator) {
        this.validator = validator;
    }

    /** Sets the model object to edit, fills the views from it and sets what may be edited. */
    public void editModel(ModelObjectAdapter model, boolean creating) {
        this.model = model;
        this.creating = creating;
        updateView();
    }

    /** True while the views are being filled from the model. */
    public boolean isUpdatingView() {
        return updatingView;
    }

    /**
     * Fills every view from the model and sets each view editable or not by its edit rule. A
     * value one view cannot show is reported on standard error and the other views are filled.
     */
    public void updateView() {
        updatingView = true;
        try {
            for (ViewAspectAdapter a : getViewAspectAdapters()) {
                try {
                    Object value = model == null ? null : model.getAspectValue(a.getModelAspectId());
                    a.fillView(value);
                } catch (ViewValueConversionException | RuntimeException e) {
                    a.clearChanged();
                    System.err.println("cannot show " + a.getModelAspectId() + ": " + e);
                }
            }
        } finally {
            updatingView = false;
        }
        updateEditable();
    }

    /** Asks every adapter's edit rule whether its view may be edited, and sets it so. */
    public void updateEditable() {
        for (ViewAspectAdapter a : getViewAspectAdapters()) {
            updateEditable(a);
        }
    }

    void updateEditable(ViewAspectAdapter a) {
        EditRule rule = a.getEditRule();
        if (rule == null) {
            rule = EditRule.ALWAYS;
        }
        a.setEditable(rule.isEditable(a, creating));
    }

    /**
     * The current value of an aspect: from its view (as a model value) when it has one, else
     * from the model.
     */
    public Object getCurrentAspectValue(ModelAspectId id) {
        ViewAspectAdapter a = adapters.get(id);
        if (a != null) {
            try {
                return a.getModelAspectValue();
            } catch (ViewValueConversionException | RuntimeException e) {
                return a.getViewAspectValue();
            }
        }
        try {
            return model == null ? null : model.getAspectValue(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ changes

    void viewAspectChanged(ViewAspectAdapter a) {
        for (ViewAspectAdapter v : getViewAspectAdapters()) {
            if (v.getEditRule() instanceof DependentFieldEditRule) {
                updateEditable(v); // fixed rules are not asked again: a sheet may have disabled a view itself
            }
        }
        ChangeEvent ev = new ChangeEvent(a);
        Object[] l = listeners.getListenerList();
        for (int i = l.length - 2; i >= 0; i -= 2) {
            if (l[i] == ChangeListener.class) {
                ((ChangeListener) l[i + 1]).stateChanged(ev);
            }
        }
    }

    /** Listeners are told of every change in a view (the event's source is the adapter). */
    public void addChangeListener(ChangeListener l) {
        listeners.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        listeners.remove(ChangeListener.class, l);
    }

    /** True when some view was changed since the views were filled or last committed. */
    public boolean isChanged() {
        for (ViewAspectAdapter a : getViewAspectAdapters()) {
            if (a.isChanged()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the changed views' values to the model, then runs the validator (creation while
     * creating, else edit). Nothing is written when a view value cannot be converted. When
     * writing or validation fails, the written values are taken back.
     *
     * @return the edits made (an empty edit when nothing was changed)
     */
    public UndoableEdit commitEdit() throws ViewValueConversionException, ModelValidationException {
        if (model == null) {
            throw new ModelValidationException("no model object to commit to");
        }
        List<ViewAspectAdapter> changed = new ArrayList<>();
        List<UndoableModelAspectEdit> edits = new ArrayList<>();
        for (ViewAspectAdapter a : getViewAspectAdapters()) {
            if (a.isChanged()) {
                UndoableModelAspectEdit edit;
                try {
                    edit = a.makeUndoableModelAspectEdit(model);
                } catch (IllegalArgumentException e) {
                    throw new ViewValueConversionException(a.getModelAspectId() + ": " + e.getMessage());
                }
                changed.add(a);
                edits.add(edit);
            } else if (a.isEditable()) {
                a.getModelAspectValue(); // a view never typed in meets its converter's check as it shows
            }
        }
        CompoundEdit compound = new CompoundEdit();
        List<UndoableModelAspectEdit> applied = new ArrayList<>();
        try {
            for (UndoableModelAspectEdit edit : edits) {
                model.setAspectValue(edit.getModelAspectId(), edit.getNewValue());
                applied.add(edit);
                compound.addEdit(edit);
            }
            compound.end();
            if (validator != null) {
                if (creating) {
                    validator.validateModelCreation(model);
                } else {
                    validator.validateModelEdit(model);
                }
            }
        } catch (ModelValidationException | RuntimeException e) {
            for (int i = applied.size() - 1; i >= 0; i--) {
                UndoableModelAspectEdit edit = applied.get(i);
                try {
                    model.setAspectValue(edit.getModelAspectId(), edit.getOldValue());
                } catch (ModelValidationException | RuntimeException ignored) {
                    // the old value came from the model; nothing more can be done
                }
            }
            throw e;
        }
        for (int i = 0; i < changed.size(); i++) {
            changed.get(i).committed(edits.get(i).getNewValue());
        }
        return compound;
    }
}
