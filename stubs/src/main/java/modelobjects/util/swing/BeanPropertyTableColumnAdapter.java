// Stand-in for the model-binding library's BeanPropertyTableColumnAdapter (modelobjects.util.swing), written from its callers.
package modelobjects.util.swing;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A column showing one JavaBeans property of the row objects (read through the property's read
 * method, written through its write method). The header is the property's display name until set.
 */
public class BeanPropertyTableColumnAdapter extends TableColumnAdapter {

    private final PropertyDescriptor property;

    public BeanPropertyTableColumnAdapter(PropertyDescriptor property, boolean columnEditable,
            int minWidth, int preferredWidth, int maxWidth) {
        super(property.getDisplayName(), columnEditable, boxed(property.getPropertyType()),
                minWidth, preferredWidth, maxWidth);
        this.property = property;
    }

    public PropertyDescriptor getPropertyDescriptor() {
        return property;
    }

    public Object getColumnValue(Object rowModel, int columnIndex) {
        Method read = property.getReadMethod();
        if (rowModel == null || read == null) {
            return null;
        }
        return call(read, rowModel);
    }

    public void setColumnValue(Object rowModel, Object value) {
        Method write = property.getWriteMethod();
        if (rowModel == null || write == null) {
            return;
        }
        call(write, rowModel, value);
    }

    private static Object call(Method m, Object target, Object... args) {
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

    private static Class boxed(Class c) {
        if (c == null) {
            return Object.class;
        }
        if (!c.isPrimitive()) {
            return c;
        }
        if (c == boolean.class) return Boolean.class;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == char.class) return Character.class;
        return Object.class;
    }
}
