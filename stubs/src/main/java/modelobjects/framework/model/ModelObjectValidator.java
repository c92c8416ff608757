// Stand-in for the model-binding library's ModelObjectValidator (modelobjects.framework.model), written from its callers.
package modelobjects.framework.model;

/**
 * Checks a model object before it is created, after it is edited, or before it is deleted.
 */
public interface ModelObjectValidator {

    void validateModelCreation(ModelObjectAdapter adapter) throws ModelValidationException;

    void validateModelEdit(ModelObjectAdapter adapter) throws ModelValidationException;

    void validateModelDeletion(ModelObjectAdapter adapter) throws ModelValidationException;
}
