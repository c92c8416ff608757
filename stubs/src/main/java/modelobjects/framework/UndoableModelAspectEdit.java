// Stand-in for the model-binding library's UndoableModelAspectEdit (modelobjects.framework), written from its callers.
package modelobjects.framework;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelValidationException;

/**
 * The change of one model aspect from an old to a new value. It counts as done when made (the
 * mediator applies the new value right after); undo puts the old value back, redo the new one.
 */
public class UndoableModelAspectEdit extends AbstractUndoableEdit {

    private final String presentationName;
    private final ModelObjectAdapter modelObjectAdapter;
    private final ModelAspectId modelAspectId;
    private final Object oldValue;
    private final Object newValue;

    public UndoableModelAspectEdit(String presentationName, ModelObjectAdapter modelObjectAdapter,
            ModelAspectId modelAspectId, Object oldValue, Object newValue) {
        this.presentationName = presentationName;
        this.modelObjectAdapter = modelObjectAdapter;
        this.modelAspectId = modelAspectId;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public ModelObjectAdapter getModelObjectAdapter() {
        return modelObjectAdapter;
    }

    public ModelAspectId getModelAspectId() {
        return modelAspectId;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }

    public String getPresentationName() {
        return presentationName;
    }

    public void undo() throws CannotUndoException {
        super.undo();
        try {
            modelObjectAdapter.setAspectValue(modelAspectId, oldValue);
        } catch (ModelValidationException | RuntimeException e) {
            CannotUndoException cue = new CannotUndoException();
            cue.initCause(e);
            throw cue;
        }
    }

    public void redo() throws CannotRedoException {
        super.redo();
        try {
            modelObjectAdapter.setAspectValue(modelAspectId, newValue);
        } catch (ModelValidationException | RuntimeException e) {
            CannotRedoException cre = new CannotRedoException();
            cre.initCause(e);
            throw cre;
        }
    }
}
