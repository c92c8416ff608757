// Stand-in for the model-binding library's ModelAspectAdapter (modelobjects.framework.model), written from its callers.
package modelobjects.framework.model;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Model side of one aspect: reads and writes the aspect's value on a model object.
 * <p>
 * The default reads and writes a {@link Map} entry keyed by the aspect name, or else the
 * JavaBeans property of that name. Model descriptors for other kinds of model objects subclass
 * this and override {@link #getAspectValue(Object)} and {@link #setAspectValue(Object, Object)}.
 */
public class ModelAspectAdapter {

    private final ModelAspectId modelAspectId;

    public ModelAspectAdapter(ModelAspectId modelAspectId) {
        if (modelAspectId == null) {
            throw new IllegalArgumentException("model aspect id is null");
        }
        this.modelAspectId = modelAspectId;
    }

    public ModelAspectId getModelAspectId() {
        return modelAspectId;
    }

    /**
     * Returns the aspect's value in the given model object.
     */
    public Object getAspectValue(Object modelObject) {
        if (modelObject == null) {
            return null;
        }
        if (modelObject instanceof Map) {
            return ((Map<?, ?>) modelObject).get(modelAspectId.getName());
        }
        PropertyDescriptor pd = findProperty(modelObject);
        if (pd == null || pd.getReadMethod() == null) {
            throw new IllegalArgumentException("no readable aspect " + modelAspectId + " in "
                    + modelObject.getClass().getName());
        }
        return invoke(pd.getReadMethod(), modelObject);
    }

    /**
     * Sets the aspect's value in the given model object.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void setAspectValue(Object modelObject, Object value) throws ModelValidationException {
        if (modelObject == null) {
            throw new ModelValidationException("no model object to set " + modelAspectId + " in");
        }
        if (modelObject instanceof Map) {
            ((Map) modelObject).put(modelAspectId.getName(), value);
            return;
        }
        PropertyDescriptor pd = findProperty(modelObject);
        if (pd == null || pd.getWriteMethod() == null) {
            throw new ModelValidationException("no writable aspect " + modelAspectId + " in "
                    + modelObject.getClass().getName());
        }
        try {
            invoke(pd.getWriteMethod(), modelObject, value);
        } catch (IllegalArgumentException e) {
            throw new ModelValidationException(modelAspectId + ": " + e.getMessage(), e);
        }
    }

    private PropertyDescriptor findProperty(Object modelObject) {
        try {
            for (PropertyDescriptor pd : Introspector.getBeanInfo(modelObject.getClass()).getPropertyDescriptors()) {
                if (pd.getName().equals(modelAspectId.getName())) {
                    return pd;
                }
            }
        } catch (IntrospectionException e) {
            // no bean info: no property
        }
        return null;
    }

    private static Object invoke(Method m, Object target, Object... args) {
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            throw new IllegalArgumentException(t.getMessage(), t);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public String toString() {
        return getClass().getName() + "[" + modelAspectId + "]";
    }
}
