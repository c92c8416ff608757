// Stand-in for the model-binding library's ModelValidationException (modelobjects.framework.model), written from its callers.
package modelobjects.framework.model;

/**
 * Thrown when a model object (or one of its aspects) is not valid for creation, edit or deletion.
 */
public class ModelValidationException extends Exception {

    public ModelValidationException(String message) {
        super(message);
    }

    public ModelValidationException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }

    public ModelValidationException(String message, Throwable cause) {
        super(message, cause);
    }
}
