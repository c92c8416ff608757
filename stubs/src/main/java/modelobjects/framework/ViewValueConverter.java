// Stand-in for the model-binding library's ViewValueConverter (modelobjects.framework), written from its callers.
package modelobjects.framework;

/**
 * Converts between the value a view component shows and the value the model holds.
 */
public interface ViewValueConverter {

    Object viewValueToModel(Object viewValue) throws ViewValueConversionException;

    Object modelValueToView(Object modelValue) throws ViewValueConversionException;

    /** The view values to choose from (e.g. for a combo box), or null when any value goes. */
    String[] getViewStringValues();

    /** False when view values cannot be turned back into model values (display only). */
    boolean isViewValueToModelSupported();

    Class getModelClass();

    Class getViewClass();
}
