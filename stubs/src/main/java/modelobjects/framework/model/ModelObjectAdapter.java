// Stand-in for the model-binding library's ModelObjectAdapter (modelobjects.framework.model), written from its callers.
package modelobjects.framework.model;

/**
 * Wraps a model object of any type for the binding framework. Aspects are read and written
 * through the model descriptor's aspect adapters; an aspect the descriptor does not know (or
 * when there is no descriptor) goes through a plain {@link ModelAspectAdapter} (map entry or
 * bean property of the aspect's name).
 */
public class ModelObjectAdapter {

    private final Object modelObject;
    private final ModelDescriptor modelDescriptor;

    public ModelObjectAdapter(Object modelObject) {
        this(modelObject, null);
    }

    public ModelObjectAdapter(Object modelObject, ModelDescriptor modelDescriptor) {
        this.modelObject = modelObject;
        this.modelDescriptor = modelDescriptor;
    }

    public Object getModelObject() {
        return modelObject;
    }

    public ModelDescriptor getModelDescriptor() {
        return modelDescriptor;
    }

    /** Returns the adapter that reads and writes the aspect. */
    public ModelAspectAdapter getModelAspectAdapter(ModelAspectId id) {
        ModelAspectAdapter a = modelDescriptor == null ? null : modelDescriptor.getModelAspectAdapter(id);
        return a != null ? a : new ModelAspectAdapter(id);
    }

    public Object getAspectValue(ModelAspectId id) {
        return getModelAspectAdapter(id).getAspectValue(modelObject);
    }

    public void setAspectValue(ModelAspectId id, Object value) throws ModelValidationException {
        getModelAspectAdapter(id).setAspectValue(modelObject, value);
    }

    public String toString() {
        return "ModelObjectAdapter[" + modelObject + "]";
    }
}
