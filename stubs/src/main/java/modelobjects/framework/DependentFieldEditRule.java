// Stand-in for the model-binding library's DependentFieldEditRule (modelobjects.framework), written from its callers.
package modelobjects.framework;

import modelobjects.framework.model.ModelAspectId;

/**
 * An edit rule that lets an aspect be edited only while another (controlling) aspect's current
 * value equals one of the enabling values. The current value is the one the user has in the
 * controlling aspect's view (converted to a model value), or the model's value when that aspect
 * has no view. The mediator asks the rules again after every change in a view.
 */
public class DependentFieldEditRule extends EditRule {

    private final ModelEditMediator mediator;
    private final ModelAspectId controllingAspect;
    private final Object[] enablingValues;

    public DependentFieldEditRule(ModelEditMediator mediator, ModelAspectId controllingAspect, Object enablingValue) {
        this(mediator, controllingAspect, new Object[] { enablingValue });
    }

    public DependentFieldEditRule(ModelEditMediator mediator, ModelAspectId controllingAspect, Object[] enablingValues) {
        this.mediator = mediator;
        this.controllingAspect = controllingAspect;
        this.enablingValues = enablingValues == null ? new Object[0] : enablingValues.clone();
    }

    public ModelAspectId getControllingAspectId() {
        return controllingAspect;
    }

    public boolean isEditable(ViewAspectAdapter adapter, boolean creating) {
        Object value = mediator == null ? null : mediator.getCurrentAspectValue(controllingAspect);
        for (Object enabling : enablingValues) {
            if (enabling == null ? value == null : enabling.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
