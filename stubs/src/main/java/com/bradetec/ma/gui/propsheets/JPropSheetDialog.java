// Stand-in for the management console's property sheet: edits one model object. editInstance()
// takes the plug-in, the model and whether it is new, then calls the hooks initUI() and
// initForm(); when the sheet is shown the views are filled from the model and maInitialize() runs.
// OK commits the views to the model (through the mediator, which runs the validator), then the
// propagator carries the edit on (stores it); a refusal keeps the sheet open with the model as it
// was.
package com.bradetec.ma.gui.propsheets;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.gui.AbstractModelPropagator;
import com.bradetec.ma.plugin.gui.IGUIPlugin;

import javax.swing.JOptionPane;
import javax.swing.undo.UndoableEdit;

import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.ViewValueConversionException;
import modelobjects.framework.model.ModelDescriptor;
import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelObjectValidator;
import modelobjects.framework.model.ModelPropagationException;
import modelobjects.framework.model.ModelValidationException;

public class JPropSheetDialog extends JMADialog
{
    private final ModelEditMediator m_mediator = new ModelEditMediator();
    private EditForm m_editForm;
    private IGUIPlugin m_plugin;
    private Object m_model;
    private boolean m_isNew;
    private ModelObjectAdapter m_adapter;
    private ModelObjectValidator m_validator;
    private AbstractModelPropagator m_propagator;
    private String m_newViewFolder;

    public JPropSheetDialog(JMAFrame owner, String resourceKey)
    {
        super(owner, resourceKey);
    }

    public JPropSheetDialog(JMADialog owner, String resourceKey)
    {
        super(owner, resourceKey);
    }

    /** The descriptor of the edited model's aspects (a subclass gives its own). */
    protected ModelDescriptor createModelDescriptor()
    {
        return new ModelDescriptor();
    }

    public EditForm getEditForm()
    {
        if (m_editForm == null)
            m_editForm = new EditForm(m_mediator, createModelDescriptor());
        return m_editForm;
    }

    public ModelEditMediator getMediator()
    {
        return m_mediator;
    }

    /**
     * Starts editing: keeps the plug-in and the model, then builds the sheet (initUI, initForm).
     */
    public void editInstance(IGUIPlugin plugin, Object model, boolean isNew) throws Exception
    {
        m_plugin = plugin;
        m_model = model;
        m_isNew = isNew;
        m_adapter = new ModelObjectAdapter(model, getEditForm().getModelDescriptor());
        m_mediator.setModel(m_adapter);
        m_mediator.setCreating(isNew);
        m_mediator.setValidator(m_validator);
        initUI();
        initForm();
    }

    /** Hook: builds the panels. */
    protected void initUI()
    {
    }

    /** Hook: binds the fields to the model's aspects. */
    protected void initForm()
    {
    }

    public Object getModel()
    {
        return m_model;
    }

    public IGUIPlugin getPlugin()
    {
        return m_plugin;
    }

    public boolean isNew()
    {
        return m_isNew;
    }

    public ModelObjectAdapter getModelObjectAdapter()
    {
        return m_adapter;
    }

    protected void setModelValidator(ModelObjectValidator validator)
    {
        m_validator = validator;
        m_mediator.setValidator(validator);
    }

    protected ModelObjectValidator getModelValidator()
    {
        return m_validator;
    }

    protected void setModelPropagator(AbstractModelPropagator propagator)
    {
        m_propagator = propagator;
    }

    /** The propagator used on OK (a subclass may give a default). */
    protected AbstractModelPropagator getModelPropagator()
    {
        return m_propagator;
    }

    /**
     * For a new element made by the console: the view folder the new element is named in; OK
     * refuses a name already used there.
     */
    public void setNewViewFolder(String folder)
    {
        m_newViewFolder = folder;
    }

    /** Fills the views from the model before the sheet is first shown. */
    protected void prepareToShow()
    {
        if (m_adapter != null)
            m_mediator.updateView();
    }

    protected boolean canApply()
    {
        return super.canApply() && applyEdit();
    }

    /**
     * Commits the views to the model (the validator runs), then propagates. On a refusal the
     * user is told, the model keeps its former values and false is returned.
     */
    public boolean applyEdit()
    {
        if (m_adapter == null)
            return true;
        java.util.List changed = new java.util.ArrayList();
        ViewAspectAdapter[] adapters = m_mediator.getViewAspectAdapters();
        for (int i = 0; i < adapters.length; i++)
            if (adapters[i].isChanged())
                changed.add(adapters[i]);
        UndoableEdit edit;
        try
        {
            edit = m_mediator.commitEdit();
        }
        catch (ViewValueConversionException e)
        {
            notify(e.getMessage(), e);
            return false;
        }
        catch (ModelValidationException e)
        {
            notify(e.getMessage(), e);
            return false;
        }
        catch (RuntimeException e)
        {
            notify(String.valueOf(e), e);
            return false;
        }
        String refusal = checkNewViewName();
        if (refusal != null)
        {
            undo(edit, changed);
            notify(refusal, null);
            return false;
        }
        AbstractModelPropagator propagator = getModelPropagator();
        if (propagator != null)
        {
            try
            {
                if (m_isNew)
                    propagator.propagateModelCreation(m_adapter);
                else
                    propagator.propagateModelEdit(m_adapter);
            }
            catch (ModelPropagationException e)
            {
                undo(edit, changed);
                notify(e.getMessage(), e);
                return false;
            }
            catch (RuntimeException e)
            {
                undo(edit, changed);
                notify(String.valueOf(e), e);
                return false;
            }
        }
        return true;
    }

    private String checkNewViewName()
    {
        if (!m_isNew || m_newViewFolder == null || !(m_model instanceof ConfigBeanModel) || m_plugin == null)
            return null;
        String name = ((ConfigBeanModel) m_model).getViewName();
        if (name == null || name.trim().length() == 0)
            return "A name is required.";
        if (name.indexOf('/') >= 0)
            return "The name must not contain '/'.";
        String path = m_newViewFolder + "/" + name.trim();
        if (m_plugin.getPluginContext().getViewManager().pathExists(path))
            return "'" + name + "' already exists.";
        return null;
    }

    /**
     * Takes the committed values back out of the model; the views keep them, still changed.
     */
    private static void undo(UndoableEdit edit, java.util.List changed)
    {
        try
        {
            if (edit != null && edit.canUndo())
                edit.undo();
        }
        catch (RuntimeException e)
        {
        }
        for (int i = 0; i < changed.size(); i++)
            ((ViewAspectAdapter) changed.get(i)).fireChangeEvent();
    }

    private void notify(String message, Exception e)
    {
        if (message == null && e != null)
            message = String.valueOf(e);
        MgmtConsole console = MgmtConsole.getMgmtConsole();
        if (console != null)
            console.notifyMessage(this, 4, message, e, true);
        else
            JOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.ERROR_MESSAGE);
    }
}
