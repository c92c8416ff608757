// Stand-in for the management framework's view link (com.bradetec.mf.common.view); written from the project's
// callers: a view element that links to a config element.
package com.bradetec.mf.common.view;

public interface ILink extends IViewElement
{
}
