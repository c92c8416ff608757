// Stand-in for the management framework's component state (the state of a managed component as the console sees it).
package com.bradetec.mf.common.runtime;

/**
 * State of a managed component. The runtime plug-ins treat state 1 as "not running":
 * no content panes are offered, and the storage operations are enabled.
 */
public interface IComponentState
{
    int getState();
}
