// Stand-in for the model-binding library's ModelPropagationException (modelobjects.framework.model), written from its callers.
package modelobjects.framework.model;

/**
 * Thrown when a validated change of a model object cannot be passed on (stored, deleted).
 */
public class ModelPropagationException extends Exception {

    public ModelPropagationException(String message) {
        super(message);
    }

    public ModelPropagationException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }

    public ModelPropagationException(String message, Throwable cause) {
        super(message, cause);
    }
}
