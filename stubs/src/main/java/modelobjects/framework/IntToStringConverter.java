// Stand-in for the model-binding library's IntToStringConverter (modelobjects.framework), written from its callers.
package modelobjects.framework;

/**
 * Shows an Integer model value as text and reads text back as an Integer. Empty text is no
 * value (null); text that is not a whole number in the int range is refused.
 */
public class IntToStringConverter implements ViewValueConverter {

    public IntToStringConverter() {
    }

    public Object viewValueToModel(Object viewValue) throws ViewValueConversionException {
        if (viewValue == null) {
            return null;
        }
        if (viewValue instanceof Integer) {
            return viewValue;
        }
        String s = viewValue.toString().trim();
        if (s.length() == 0) {
            return null;
        }
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            throw new ViewValueConversionException("\"" + s + "\" is not a valid integer");
        }
    }

    public Object modelValueToView(Object modelValue) throws ViewValueConversionException {
        if (modelValue == null) {
            return "";
        }
        if (modelValue instanceof Number || modelValue instanceof String) {
            return modelValue.toString();
        }
        throw new ViewValueConversionException("expected an integer, got " + modelValue.getClass().getName());
    }

    public String[] getViewStringValues() {
        return null;
    }

    public boolean isViewValueToModelSupported() {
        return true;
    }

    public Class getModelClass() {
        return Integer.class;
    }

    public Class getViewClass() {
        return String.class;
    }
}
