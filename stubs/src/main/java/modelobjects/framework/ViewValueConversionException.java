// Stand-in for the model-binding library's ViewValueConversionException (modelobjects.framework), written from its callers.
package modelobjects.framework;

/**
 * Thrown when a view value cannot be turned into a model value (or the other way round).
 */
public class ViewValueConversionException extends Exception {

    public ViewValueConversionException(String message) {
        super(message);
    }
}
