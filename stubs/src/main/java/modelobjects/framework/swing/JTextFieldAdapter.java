// Stand-in for the model-binding library's JTextFieldAdapter (modelobjects.framework.swing), written from its callers.
package modelobjects.framework.swing;

import java.awt.Component;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.ViewValueConverter;
import modelobjects.framework.model.ModelAspectId;

/**
 * Binds a text field to a model aspect. The view value is the field's text; every change of the
 * text is a change of the aspect. With fireUndoableEvents the text's undoable edits are passed on
 * to the adapter's undoable-edit listeners.
 */
public class JTextFieldAdapter extends ViewAspectAdapter implements DocumentListener, UndoableEditListener {

    private final JTextField textField;

    public JTextFieldAdapter(ModelAspectId modelAspectId, JTextField textField, EditRule editRule,
            ViewValueConverter converter, ModelEditMediator mediator) {
        this(modelAspectId, textField, editRule, converter, mediator, true);
    }

    public JTextFieldAdapter(ModelAspectId modelAspectId, JTextField textField, EditRule editRule,
            ViewValueConverter converter, ModelEditMediator mediator, boolean fireUndoableEvents) {
        super(modelAspectId, editRule, converter, mediator);
        this.textField = textField;
        textField.getDocument().addDocumentListener(this);
        if (fireUndoableEvents) {
            textField.getDocument().addUndoableEditListener(this);
        }
    }

    public Component getViewComponent() {
        return textField;
    }

    public boolean isEditable() {
        return textField.isEditable();
    }

    public void setEditable(boolean editable) {
        if (textField.isEditable() != editable) {
            textField.setEditable(editable);
        }
    }

    public Object getViewAspectValue() {
        return textField.getText();
    }

    public String getViewAspectStringValue() {
        return textField.getText();
    }

    protected void setViewAspectValue(Object value) throws IllegalArgumentException {
        setText(value == null ? "" : value.toString());
    }

    protected void setViewAspectStringValue(String value) throws IllegalArgumentException {
        setText(value == null ? "" : value);
    }

    private void setText(String text) {
        if (!text.equals(textField.getText())) {
            textField.setText(text);
        }
    }

    public void insertUpdate(DocumentEvent e) {
        fireChangeEvent();
    }

    public void removeUpdate(DocumentEvent e) {
        fireChangeEvent();
    }

    public void changedUpdate(DocumentEvent e) {
        fireChangeEvent();
    }

    public void undoableEditHappened(UndoableEditEvent e) {
        fireUndoableEditEvent(e.getEdit());
    }
}
