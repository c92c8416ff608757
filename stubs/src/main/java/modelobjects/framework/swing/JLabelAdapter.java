// Stand-in for the model-binding library's JLabelAdapter (modelobjects.framework.swing), written from its callers.
package modelobjects.framework.swing;

import java.awt.Component;

import javax.swing.JLabel;

import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.ViewValueConverter;
import modelobjects.framework.model.ModelAspectId;

/**
 * Shows a model aspect in a label. Read only: the label is never edited, so the aspect is never
 * written back.
 */
public class JLabelAdapter extends ViewAspectAdapter {

    private final JLabel label;

    public JLabelAdapter(ModelAspectId modelAspectId, JLabel label, ViewValueConverter converter,
            ModelEditMediator mediator) {
        super(modelAspectId, EditRule.NEVER, converter, mediator);
        this.label = label;
    }

    public Component getViewComponent() {
        return label;
    }

    public boolean isEditable() {
        return false;
    }

    public void setEditable(boolean editable) {
        // a label is never edited
    }

    public Object getViewAspectValue() {
        return label.getText();
    }

    public String getViewAspectStringValue() {
        return label.getText();
    }

    protected void setViewAspectValue(Object value) throws IllegalArgumentException {
        label.setText(value == null ? "" : value.toString());
    }

    protected void setViewAspectStringValue(String value) throws IllegalArgumentException {
        label.setText(value == null ? "" : value);
    }
}
