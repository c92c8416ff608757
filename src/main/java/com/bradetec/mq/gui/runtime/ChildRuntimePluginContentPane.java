package com.bradetec.mq.gui.runtime;

import com.bradetec.ma.gui.action.RefreshPluginAction;
import com.bradetec.ma.gui.table.ObjectListContentPane;
import com.bradetec.ma.gui.util.BasicAction;
import com.bradetec.ma.gui.util.JBasicButton;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.gui.util.ResourceManager;
import com.bradetec.ma.plugin.gui.IGUIPlugin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import modelobjects.util.swing.TableColumnAdapter;

/**
 * ChildRuntimePluginContentPane is a base ContentPane class for most
 * MQ Runtime plugins.  It provides a filter panel with a prefix text field
 * and a refresh button.
 */
public class ChildRuntimePluginContentPane extends 
												ObjectListContentPane 
{
    /**
     * Set only by createFilterPanel(BasicAction); stays null if a subclass builds its filter panel
     * through the three-argument overload with its own field.
     */
    protected JTextField m_prefixTextField;

    /**
     * Creates a ChildRuntimePluginContentPane for the specified plugin.
     *
     * @param plugin the IRuntimePlugin in which to contain this ContentPane.
     */
	public ChildRuntimePluginContentPane(IGUIPlugin plugin)
	{
        super(plugin);
	}

    /**
     * Creates a model object for use by this ContentPane based on the
     * specified plugin.
     *
     * @param plugin the plugin from which the model is being created.
     *
     * @return the row model; null in this base class.
     */
    protected List getRowModel(IGUIPlugin plugin)
    {
        return null;
    }

	/**
	 * Returns the array of TableColumnAdapters associated with this contentpane.
	 * Override this method.
	 *
	 * @return the array of TableColumnAdapters associated with this contentpane.
	 */
    public TableColumnAdapter[] getTableColumnAdapters()
    {
        return null;
    }

    /**
     * Creates the filter panel with a refresh action for the plugin.
     */
	protected JPanel createFilterPanel()
	{
        return createFilterPanel(new RefreshPluginAction(getPlugin()));
	}

    /**
     * Each call replaces m_prefixTextField, so only the field from the latest panel is read by
     * subclasses.
     */
    protected JPanel createFilterPanel(BasicAction action)
    {
        String label = ResourceManager.getString(getClass(),
            "ChildRuntimePluginContentPane.PrefixTextFieldLabel");
        m_prefixTextField = new JTextField();
        return createFilterPanel(label, m_prefixTextField, action);
    }

    protected JPanel createFilterPanel(String prefixLabel,
                                        JTextField textField, Action action)
    {
		// Three cells laid out as preferred, resizable, preferred: label, stretching text field,
		// button.
		JPartitionPanel panel = new JPartitionPanel(false, "p,r,p", null, 5, 2, 5);

        final JBasicButton btnRefresh = new JBasicButton(action);
        // The key is bound on release, so holding Enter fires the button once rather than
        // repeating on key presses.
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
        // Enter clicks the refresh button only while the button itself has focus.
        btnRefresh.registerKeyboardAction(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnRefresh.doClick();
                }
            }
            , ks,
            JComponent.WHEN_FOCUSED
        );

        // A colon is appended here, so the resource text should not end with one.
        panel.add (new JLabel(prefixLabel + ":"));
        panel.add (textField);
        panel.add (btnRefresh);

		return panel;
	}
}
