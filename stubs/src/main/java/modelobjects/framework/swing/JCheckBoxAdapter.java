// Stand-in for the model-binding library's JCheckBoxAdapter (modelobjects.framework.swing), written from its callers.
package modelobjects.framework.swing;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.ViewValueConverter;
import modelobjects.framework.model.ModelAspectId;

/**
 * Binds a check box to a model aspect. The view value is a Boolean; no value shows unticked.
 */
public class JCheckBoxAdapter extends ViewAspectAdapter implements ItemListener {

    private final JCheckBox checkBox;

    public JCheckBoxAdapter(ModelAspectId modelAspectId, JCheckBox checkBox, EditRule editRule,
            ViewValueConverter converter, ModelEditMediator mediator) {
        super(modelAspectId, editRule, converter, mediator);
        this.checkBox = checkBox;
        checkBox.addItemListener(this);
    }

    public Component getViewComponent() {
        return checkBox;
    }

    public boolean isEditable() {
        return checkBox.isEnabled();
    }

    public void setEditable(boolean editable) {
        if (checkBox.isEnabled() != editable) {
            checkBox.setEnabled(editable);
        }
    }

    public Object getViewAspectValue() {
        return Boolean.valueOf(checkBox.isSelected());
    }

    public String getViewAspectStringValue() {
        return String.valueOf(checkBox.isSelected());
    }

    protected void setViewAspectValue(Object value) throws IllegalArgumentException {
        if (value == null) {
            checkBox.setSelected(false);
        } else if (value instanceof Boolean) {
            checkBox.setSelected(((Boolean) value).booleanValue());
        } else if (value instanceof String) {
            setViewAspectStringValue((String) value);
        } else {
            throw new IllegalArgumentException(getModelAspectId() + ": expected a Boolean, got "
                    + value.getClass().getName());
        }
    }

    protected void setViewAspectStringValue(String value) throws IllegalArgumentException {
        checkBox.setSelected(value != null && Boolean.valueOf(value.trim()).booleanValue());
    }

    public void itemStateChanged(ItemEvent e) {
        fireChangeEvent();
    }
}
