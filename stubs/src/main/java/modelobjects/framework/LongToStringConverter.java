// Stand-in for the model-binding library's LongToStringConverter (modelobjects.framework), written from its callers.
package modelobjects.framework;

/**
 * Shows a Long model value as text and reads text back as a Long. Empty text is no
 * value (null); text that is not a whole number in the long range is refused.
 */
public class LongToStringConverter implements ViewValueConverter {

    public LongToStringConverter() {
    }

    public Object viewValueToModel(Object viewValue) throws ViewValueConversionException {
        if (viewValue == null) {
            return null;
        }
        if (viewValue instanceof Long) {
            return viewValue;
        }
        String s = viewValue.toString().trim();
        if (s.length() == 0) {
            return null;
        }
        try {
            return Long.valueOf(s);
        } catch (NumberFormatException e) {
            throw new ViewValueConversionException("\"" + s + "\" is not a valid long integer");
        }
    }

    public Object modelValueToView(Object modelValue) throws ViewValueConversionException {
        if (modelValue == null) {
            return "";
        }
        if (modelValue instanceof Number || modelValue instanceof String) {
            return modelValue.toString();
        }
        throw new ViewValueConversionException("expected a long integer, got " + modelValue.getClass().getName());
    }

    public String[] getViewStringValues() {
        return null;
    }

    public boolean isViewValueToModelSupported() {
        return true;
    }

    public Class getModelClass() {
        return Long.class;
    }

    public Class getViewClass() {
        return String.class;
    }
}
