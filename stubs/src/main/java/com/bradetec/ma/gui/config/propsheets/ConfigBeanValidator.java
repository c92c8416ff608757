// Stand-in for the management console's validator of configuration-bean edits. The base checks
// nothing; plug-ins extend it. (Creation does not run the edit checks.)
package com.bradetec.ma.gui.config.propsheets;

import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelObjectValidator;
import modelobjects.framework.model.ModelValidationException;

public class ConfigBeanValidator implements ModelObjectValidator
{
    public void validateModelCreation(ModelObjectAdapter adapter) throws ModelValidationException
    {
    }

    public void validateModelEdit(ModelObjectAdapter adapter) throws ModelValidationException
    {
    }

    public void validateModelDeletion(ModelObjectAdapter adapter) throws ModelValidationException
    {
    }
}
