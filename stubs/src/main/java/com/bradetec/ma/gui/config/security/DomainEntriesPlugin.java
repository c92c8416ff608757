// Part of the management console stand-in: the common part of the users and groups nodes of an
// authentication domain: a folder of beans listed in a table, with New and Delete.
package com.bradetec.ma.gui.config.security;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.config.propsheets.ConfigBeanValidator;
import com.bradetec.ma.gui.config.propsheets.JConfigTabbedDialog;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.ConfigBeanTableColumnAdapter;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.table.ObjectListContentPane;
import com.bradetec.ma.gui.util.BasicPluginAction;
import com.bradetec.ma.gui.util.JBasicMenuItem;
import com.bradetec.ma.gui.util.ResourceManager;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.gui.DefaultGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mf.common.config.query.AttributeName;
import com.bradetec.mf.common.config.query.BooleanExpression;
import com.bradetec.mf.common.config.query.EqualExpression;
import com.bradetec.mf.common.config.query.FromDirectory;
import com.bradetec.mf.common.config.query.Query;
import com.bradetec.mf.common.config.query.Where;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;

import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelValidationException;
import modelobjects.util.swing.TableColumnAdapter;

abstract class DomainEntriesPlugin extends DefaultGUIConfigPlugin
{
    DomainEntriesPlugin(IGUIPluginContext context, String folder, IPluginFactory factory)
    {
        super(context, folder, factory);
    }

    /** "_MFUsers" or "_MFGroups" */
    abstract String getFolderName();

    /** the attribute holding the entry's name */
    abstract IConfigPath getNameAttribute();

    /** the sheet of one entry */
    abstract JConfigTabbedDialog createEntrySheet();

    /**
     * The folder of the entries: the node's config ID, or (for a plug-in made without one) the
     * folder in its parent domain.
     */
    public String getFolder()
    {
        if (getConfigID() != null)
            return getConfigID();
        TreeNode parent = getParent();
        if (parent instanceof AuthenticationDomainPlugin)
            return ((AuthenticationDomainPlugin) parent).getDomainFolder() + "/" + getFolderName() + "/";
        return null;
    }

    public String getConfigTypeID()
    {
        return getType();
    }

    public String getDSLocationPattern()
    {
        return getFolder() + "{0}";
    }

    public String getName()
    {
        return getFactory().getDisplayType();
    }

    public JPropSheetDialog getPropSheetDialog()
    {
        return null;
    }

    public JComponent[] getMenuItems(int location)
    {
        if (location == 1)
            return new JComponent[] { new JBasicMenuItem(new NewEntryAction(this)) };
        return super.getMenuItems(location);
    }

    public IContentPane getPluginContentPane()
    {
        return new EntriesContentPane(this);
    }

    List loadEntries()
    {
        List rows = new ArrayList();
        try
        {
            Query q = new Query().setFrom(new FromDirectory(getFolder()));
            Set beans = getConfigServer().loadConfigElements(q);
            for (Iterator it = beans.iterator(); it.hasNext(); )
                rows.add(new ConfigBeanModel((IConfigBean) it.next(), null, null));
        }
        catch (Exception e)
        {
        }
        return rows;
    }

    /** New entry: a new bean in the folder, edited in the entry's sheet. */
    static class NewEntryAction extends BasicPluginAction
    {
        NewEntryAction(DomainEntriesPlugin plugin)
        {
            super(plugin, "authentication." + plugin.getFolderName() + ".new");
        }

        public void actionPerformed(ActionEvent e)
        {
            DomainEntriesPlugin plugin = (DomainEntriesPlugin) getPlugin();
            try
            {
                ConfigBeanModel model = (ConfigBeanModel) plugin.getModel(true);
                if (model == null)
                    return;
                JConfigTabbedDialog sheet = plugin.createEntrySheet();
                sheet.setValidator(new UniqueNameValidator(plugin));
                sheet.editInstance(plugin, model, true);
                sheet.setVisible(true);
                if (sheet.getCloseCommand() == 0)
                    plugin.refresh();
                sheet.dispose();
            }
            catch (Exception ex)
            {
                MgmtConsole.getMgmtConsole().notifyMessage(4, "Cannot create the entry", ex, true);
            }
        }
    }

    /** Refuses an empty name and a name already used in the folder. */
    static class UniqueNameValidator extends ConfigBeanValidator
    {
        private final DomainEntriesPlugin m_plugin;

        UniqueNameValidator(DomainEntriesPlugin plugin)
        {
            m_plugin = plugin;
        }

        public void validateModelCreation(ModelObjectAdapter adapter) throws ModelValidationException
        {
            super.validateModelCreation(adapter);
            IConfigBean bean = (IConfigBean) ((ConfigBeanModel) adapter.getModelObject()).getData();
            String name = (String) bean.getAttribute(m_plugin.getNameAttribute());
            if (name == null || name.trim().length() == 0)
                throw new ModelValidationException("A name is required.");
            try
            {
                Query q = new Query().setFrom(new FromDirectory(m_plugin.getFolder())).setWhere(new Where(
                    new BooleanExpression[] { new EqualExpression(new AttributeName(m_plugin.getNameAttribute().toString()), name) }));
                if (!m_plugin.getConfigServer().listConfigElements(q).isEmpty())
                    throw new ModelValidationException("'" + name + "' already exists.");
            }
            catch (ModelValidationException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                // an empty folder has nothing to clash with
            }
        }
    }

    /** The entries of the folder, with Delete for the selected rows. */
    static class EntriesContentPane extends ObjectListContentPane
    {
        EntriesContentPane(DomainEntriesPlugin plugin)
        {
            super(plugin);
        }

        public TableColumnAdapter[] getTableColumnAdapters()
        {
            DomainEntriesPlugin plugin = (DomainEntriesPlugin) getPlugin();
            return new TableColumnAdapter[] {
                new ConfigBeanTableColumnAdapter(plugin.getNameAttribute(), ResourceManager.getString("authentication.column.name")) };
        }

        protected List getRowModel(IGUIPlugin plugin)
        {
            return ((DomainEntriesPlugin) plugin).loadEntries();
        }

        public JComponent[] getMenuItems(int location)
        {
            if (location == 4 && getSelectedRowModels().length > 0)
                return new JComponent[] { new JBasicMenuItem(new DeleteEntriesAction(this)) };
            return null;
        }
    }

    static class DeleteEntriesAction extends BasicPluginAction
    {
        private final EntriesContentPane m_pane;

        DeleteEntriesAction(EntriesContentPane pane)
        {
            super(pane.getPlugin(), "edit.delete");
            m_pane = pane;
        }

        public void actionPerformed(ActionEvent e)
        {
            Object[] rows = m_pane.getSelectedRowModels();
            MgmtConsole console = MgmtConsole.getMgmtConsole();
            if (console.showConfirmDialog("Are you sure you want to delete the selected entries?", ResourceManager.getString("edit.delete"),
                JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                return;
            String[] names = new String[rows.length];
            for (int i = 0; i < rows.length; i++)
                names[i] = ((IConfigBean) ((ConfigBeanModel) rows[i]).getData()).getName();
            try
            {
                ((DomainEntriesPlugin) getPlugin()).getConfigServer().removeConfigElements(names);
            }
            catch (Exception ex)
            {
                console.notifyMessage(4, "Cannot delete the entries", ex, true);
            }
            getPlugin().refresh();
        }
    }
}
