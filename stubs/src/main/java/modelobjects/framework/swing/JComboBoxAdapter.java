// Stand-in for the model-binding library's combo box adapter (modelobjects.framework.swing), for
// the host's createJComboBoxAdapter.
package modelobjects.framework.swing;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.ViewValueConverter;
import modelobjects.framework.model.ModelAspectId;

/**
 * Binds a combo box to a model aspect. The view value is the selected item (for an editable
 * combo, the text being typed). When the combo has no items and the converter names the view
 * values, the combo is filled with them. Typing in a combo that is editable when the adapter is
 * made is a change too.
 */
public class JComboBoxAdapter extends ViewAspectAdapter implements ItemListener, DocumentListener {

    private final JComboBox comboBox;

    public JComboBoxAdapter(ModelAspectId modelAspectId, JComboBox comboBox, EditRule editRule,
            ViewValueConverter converter, ModelEditMediator mediator) {
        super(modelAspectId, editRule, converter, mediator);
        this.comboBox = comboBox;
        if (comboBox.getItemCount() == 0 && converter != null && converter.getViewStringValues() != null) {
            comboBox.setModel(new DefaultComboBoxModel(converter.getViewStringValues()));
        }
        comboBox.addItemListener(this);
        Component editor = comboBox.getEditor() == null ? null : comboBox.getEditor().getEditorComponent();
        if (comboBox.isEditable() && editor instanceof JTextComponent) {
            ((JTextComponent) editor).getDocument().addDocumentListener(this);
        }
    }

    public Component getViewComponent() {
        return comboBox;
    }

    public boolean isEditable() {
        return comboBox.isEnabled();
    }

    public void setEditable(boolean editable) {
        if (comboBox.isEnabled() != editable) {
            comboBox.setEnabled(editable);
        }
    }

    public Object getViewAspectValue() {
        if (comboBox.isEditable() && comboBox.getEditor() != null) {
            Component editor = comboBox.getEditor().getEditorComponent();
            if (editor instanceof JTextComponent) {
                return ((JTextComponent) editor).getText();
            }
            return comboBox.getEditor().getItem();
        }
        return comboBox.getSelectedItem();
    }

    public String getViewAspectStringValue() {
        Object v = getViewAspectValue();
        return v == null ? null : v.toString();
    }

    protected void setViewAspectValue(Object value) throws IllegalArgumentException {
        comboBox.setSelectedItem(value);
        if (comboBox.isEditable() && comboBox.getEditor() != null) {
            comboBox.getEditor().setItem(value);
        }
    }

    protected void setViewAspectStringValue(String value) throws IllegalArgumentException {
        setViewAspectValue(value);
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            fireChangeEvent();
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
}
