// Stand-in for the management framework's view element (com.bradetec.mf.common.view); written from the project's
// callers: an element of the console's view tree with its attributes (e.g. ELEMENT_TYPE).
package com.bradetec.mf.common.view;

import com.bradetec.mx.config.IAttributeMap;

public interface IViewElement
{
    IAttributeMap getAttributes();
}
