// Stand-in for the management console's content pane interface: what a plug-in shows on the right
// of the console when it is selected (every implementation is a Swing component).
package com.bradetec.ma.gui.table;

public interface IContentPane
{
}
