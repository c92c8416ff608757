// Stand-in for the management console's base dialog: a modal dialog with a row of buttons (OK and
// Cancel unless the subclass gives its own actions), lifecycle hooks maInitialize() (before it is
// first shown) and maCleanup() (when it closes), and a close command (0 = OK).
package com.bradetec.ma.gui.util;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class JMADialog extends JDialog
{
    public static final int CLOSE_OK = 0;
    public static final int CLOSE_CANCEL = 1;

    private final String m_resourceKey;
    private final BasicGuiAction m_okAction;
    private final BasicGuiAction m_cancelAction;
    private JPanel m_buttonPanel;
    private int m_closeCommand = CLOSE_CANCEL;
    private int m_sizeMethod = 1;
    private boolean m_prepared;
    private boolean m_initialized;

    public JMADialog(JMAFrame owner, String resourceKey)
    {
        super(owner);
        m_resourceKey = resourceKey;
        m_okAction = new OKAction();
        m_cancelAction = new CancelAction();
        init();
    }

    public JMADialog(JMADialog owner, String resourceKey)
    {
        super(owner);
        m_resourceKey = resourceKey;
        m_okAction = new OKAction();
        m_cancelAction = new CancelAction();
        init();
    }

    private void init()
    {
        setModal(true);
        String title = m_resourceKey == null ? null : ResourceManager.lookup(m_resourceKey + ".title");
        setTitle(title != null ? title : (m_resourceKey == null ? "" : ResourceManager.getString(m_resourceKey)));
        getContentPane().setLayout(new BorderLayout());
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                cancelPressed();
            }
        });
    }

    public String getResourceKey()
    {
        return m_resourceKey;
    }

    /** Hook: runs once, before the dialog is first shown. */
    protected void maInitialize()
    {
    }

    /** Hook: runs when the dialog closes. */
    protected void maCleanup()
    {
    }

    /** Hook: whether Cancel (or closing the window) may close the dialog. */
    protected boolean canClose()
    {
        return true;
    }

    /** Hook: whether OK may close the dialog. */
    protected boolean canApply()
    {
        return true;
    }

    public boolean isChanged()
    {
        return false;
    }

    public Action getDefaultOKAction()
    {
        return m_okAction;
    }

    public Action getDefaultCancelAction()
    {
        return m_cancelAction;
    }

    /** Hook: the actions of the button row. */
    public Action[] getButtonActions()
    {
        return new Action[] { getDefaultOKAction(), getDefaultCancelAction() };
    }

    /** Hook: builds the button row. */
    protected JPanel createButtonPanel(Action[] actions)
    {
        JButtonPanel panel = new JButtonPanel(false);
        for (int i = 0; i < actions.length; i++)
            panel.addButton(actions[i]);
        return panel;
    }

    public Object getButtonPanel()
    {
        return m_buttonPanel;
    }

    public int getCloseCommand()
    {
        return m_closeCommand;
    }

    protected void setCloseCommand(int command)
    {
        m_closeCommand = command;
    }

    /**
     * 0: the dialog keeps the size it was given; otherwise it is packed to its content.
     */
    public void setSizeMethod(int method)
    {
        m_sizeMethod = method;
    }

    /**
     * Hook run before the first show and before maInitialize() (property sheets load their
     * values here).
     */
    protected void prepareToShow()
    {
    }

    /** Runs maInitialize() once. */
    protected void initializeOnce()
    {
        if (!m_initialized)
        {
            m_initialized = true;
            maInitialize();
        }
    }

    public void setVisible(boolean visible)
    {
        if (visible && !isVisible())
        {
            if (!m_prepared)
            {
                m_prepared = true;
                m_buttonPanel = createButtonPanel(getButtonActions());
                getContentPane().add(m_buttonPanel, BorderLayout.SOUTH);
                prepareToShow();
                initializeOnce();
                if (m_sizeMethod != 0 || getWidth() == 0)
                    pack();
                if (getWidth() < 320)
                    setSize(320, getHeight());
                setLocationRelativeTo(getOwner());
            }
            m_closeCommand = CLOSE_CANCEL;
        }
        super.setVisible(visible);
    }

    /** OK: closes with command 0 when canApply() allows it. */
    public void okPressed()
    {
        if (!canApply())
            return;
        m_closeCommand = CLOSE_OK;
        close();
    }

    public void cancelPressed()
    {
        if (!canClose())
            return;
        m_closeCommand = CLOSE_CANCEL;
        close();
    }

    private void close()
    {
        maCleanup();
        super.setVisible(false);
    }

    class OKAction extends BasicGuiAction
    {
        OKAction()
        {
            super("dialog.ok");
        }

        public void actionPerformed(ActionEvent e)
        {
            okPressed();
        }
    }

    class CancelAction extends BasicGuiAction
    {
        CancelAction()
        {
            super("dialog.cancel");
        }

        public void actionPerformed(ActionEvent e)
        {
            cancelPressed();
        }
    }

}
