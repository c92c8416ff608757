// Stand-in for the management console's internal frame (a window on the console's desktop) with the
// same set-up and clean-up hooks as its dialogs.
package com.bradetec.ma.gui.util;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class JMAInternalFrame extends JInternalFrame
{
    private final String m_resourceId;
    private boolean m_initialized;

    public JMAInternalFrame(String resourceId)
    {
        super(ResourceManager.getString(resourceId), true, true, true, true);
        m_resourceId = resourceId;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addInternalFrameListener(new InternalFrameAdapter()
        {
            public void internalFrameOpened(InternalFrameEvent e)
            {
                initializeOnce();
            }

            public void internalFrameClosed(InternalFrameEvent e)
            {
                maCleanup();
            }
        });
    }

    /**
     * The content is built as soon as the frame joins the desktop; the frame then takes its
     * content's size, within the desktop's.
     */
    public void addNotify()
    {
        super.addNotify();
        if (!m_initialized)
        {
            initializeOnce();
            pack();
            java.awt.Container desktop = getParent();
            if (desktop != null && desktop.getWidth() > 0 && desktop.getHeight() > 0)
                setSize(Math.min(getWidth(), desktop.getWidth()), Math.min(getHeight(), desktop.getHeight()));
        }
    }

    private void initializeOnce()
    {
        if (!m_initialized)
        {
            m_initialized = true;
            maInitialize();
        }
    }

    public String getResourceId()
    {
        return m_resourceId;
    }

    /** Runs once the frame is shown. */
    protected void maInitialize()
    {
    }

    /** Runs once the frame is closed. */
    protected void maCleanup()
    {
    }
}
