// Stand-in for the management console's property sheet of a configuration bean: binds Swing fields
// to the bean's attributes (aspects named by attribute paths), gives labels and units from the
// resource bundle, and uses a ConfigBeanValidator and a propagator (by default a
// ConfigBeanPropagator for the sheet's plug-in).
package com.bradetec.ma.gui.config.propsheets;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.gui.util.ResourceManager;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.gui.AbstractModelPropagator;
import com.bradetec.ma.plugin.gui.IGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.IAttributeDescription;
import com.bradetec.mx.config.IAttributeDescriptionMap;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IAttributeMetaData;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.IConfigType;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import modelobjects.framework.EditRule;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.ViewValueConverter;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.model.ModelDescriptor;
import modelobjects.framework.swing.JCheckBoxAdapter;
import modelobjects.framework.swing.JComboBoxAdapter;
import modelobjects.framework.swing.JTextFieldAdapter;

public class JConfigDialog extends JPropSheetDialog
{
    /** Attribute description property: the allowed values (a String[] or a comma list). */
    public static final String ENUMERATION_PROPERTY = "mx.config.enumeration";
    /** Attribute description property: editable only while the element is created. */
    public static final String EDIT_ON_INIT_PROPERTY = "mx.config.editOnInit";

    private final IAttributeDescriptionMap m_metaData;

    public JConfigDialog(JMAFrame owner, String resourceKey, IAttributeDescriptionMap metaData)
    {
        super(owner, resourceKey);
        m_metaData = metaData;
    }

    public JConfigDialog(JMADialog owner, String resourceKey, IAttributeDescriptionMap metaData)
    {
        super(owner, resourceKey);
        m_metaData = metaData;
    }

    protected ModelDescriptor createModelDescriptor()
    {
        return new ConfigBeanModelDescriptor();
    }

    public IAttributeDescriptionMap getModelMetaData()
    {
        return m_metaData;
    }

    public IGUIPluginContext getPluginContext()
    {
        if (getPlugin() != null)
            return getPlugin().getPluginContext();
        MgmtConsole console = MgmtConsole.getMgmtConsole();
        return console == null ? null : console.getPluginContext();
    }

    public void setValidator(ConfigBeanValidator validator)
    {
        setModelValidator(validator);
    }

    public ConfigBeanValidator getValidator()
    {
        return (ConfigBeanValidator) getModelValidator();
    }

    public void setPropagator(Object propagator)
    {
        setModelPropagator((AbstractModelPropagator) propagator);
    }

    public AbstractModelPropagator getPropagator()
    {
        return super.getModelPropagator();
    }

    /** Without a propagator of its own, a sheet of a configuration plug-in stores its bean. */
    protected AbstractModelPropagator getModelPropagator()
    {
        AbstractModelPropagator p = super.getModelPropagator();
        if (p == null && getPlugin() instanceof IGUIConfigPlugin)
            p = new ConfigBeanPropagator((IGUIConfigPlugin) getPlugin());
        return p;
    }

    static IConfigPath pathOf(Object path)
    {
        return path instanceof IConfigPath ? (IConfigPath) path : ConfigFactory.createConfigPath(String.valueOf(path));
    }

    public ModelAspectId getModelAspectId(Object path)
    {
        return ModelAspectId.forName(path.toString());
    }

    /** The description of an attribute of the edited bean, or null. */
    protected IAttributeDescription getAttributeDescription(Object path)
    {
        try
        {
            IConfigType type = m_metaData instanceof IConfigType ? (IConfigType) m_metaData : null;
            if (type == null && getModel() instanceof ConfigBeanModel)
                type = ((ConfigBeanModel) getModel()).getType();
            return type == null ? null : type.getAttributeDescription(pathOf(path));
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    /** Whether the attribute may be edited only while the element is created. */
    public boolean isFieldEditOnInit(Object path)
    {
        if (ConfigBeanModel.NAME.toString().equals(path.toString()))
            return true;
        IAttributeDescription d = getAttributeDescription(path);
        Object v = d == null ? null : d.getProperty(EDIT_ON_INIT_PROPERTY);
        return Boolean.TRUE.equals(v) || "true".equals(v);
    }

    private EditRule defaultRule(Object path)
    {
        return isFieldEditOnInit(path) ? EditRule.FOR_INIT : EditRule.ALWAYS;
    }

    public JTextFieldAdapter createJTextFieldAdapter(Object path, JTextField field, Object converter)
    {
        return new JTextFieldAdapter(getModelAspectId(path), field, defaultRule(path), (ViewValueConverter) converter, getMediator());
    }

    public JCheckBoxAdapter createJCheckBoxAdapter(Object path, JCheckBox box, Object converter)
    {
        return new JCheckBoxAdapter(getModelAspectId(path), box, defaultRule(path), (ViewValueConverter) converter, getMediator());
    }

    public ViewAspectAdapter createJComboBoxAdapter(Object path, JComboBox box, Object converter)
    {
        return new JComboBoxAdapter(getModelAspectId(path), box, defaultRule(path), (ViewValueConverter) converter, getMediator());
    }

    /**
     * The label of an attribute: "config.&lt;TYPE&gt;.&lt;path&gt;.label" or
     * "config.&lt;path&gt;.label" from the bundle, else the attribute's name.
     */
    public JLabel getResourceLabel(Object path)
    {
        IConfigPath p = pathOf(path);
        String text = null;
        if (m_metaData instanceof IConfigType)
            text = ResourceManager.lookup("config." + ((IConfigType) m_metaData).getName() + "." + p + ".label");
        if (text == null)
            text = ResourceManager.lookup("config." + p + ".label");
        if (text == null)
            text = p.getLastComponent();
        return new JLabel(text + ":");
    }

    /**
     * The label of a resource key (the attribute is given for its tool tip; it may be null).
     */
    public JLabel getResourceLabel(Object path, String resourceKey)
    {
        String text = ResourceManager.lookup(resourceKey + ".label");
        if (text == null)
            text = ResourceManager.getString(resourceKey);
        return new JLabel(text + ":");
    }

    public JLabel getResourceLabel(String text, boolean required, int valueSource)
    {
        return new JLabel((required ? "* " : "") + ResourceManager.getString(text) + ":");
    }

    /** Where an attribute's value comes from: set in the element itself. */
    public static final int VALUE_FROM_ELEMENT = 0;
    /** ... inherited from the element's template */
    public static final int VALUE_FROM_TEMPLATE = 1;
    /** ... the type's default (or fixed) value */
    public static final int VALUE_FROM_TYPE = 2;

    /** Where the edited bean's value of an attribute comes from (VALUE_FROM_...). */
    public int getAttributeValueSource(Object path)
    {
        try
        {
            IAttributeMap data = getModel() instanceof ConfigBeanModel ? (IAttributeMap) ((ConfigBeanModel) getModel()).getDataObject() : null;
            IAttributeMetaData md = data == null ? null : data.getAttributeMetaData(pathOf(path));
            if (md != null && md.isFromPrototype())
                return VALUE_FROM_TEMPLATE;
            if (md != null && md.isFromConfigType())
                return VALUE_FROM_TYPE;
        }
        catch (Exception e)
        {
        }
        return VALUE_FROM_ELEMENT;
    }

    /** A tool tip telling where an attribute's value comes from. */
    public String getToolTipText(Object path, int valueSource)
    {
        String where = valueSource == VALUE_FROM_TEMPLATE ? "inherited from the template"
            : valueSource == VALUE_FROM_TYPE ? "the default value" : "set here";
        return pathOf(path).getLastComponent() + ": " + where;
    }

    public String getResourceUnit(String unitKey)
    {
        String text = ResourceManager.lookup("unit." + unitKey);
        return text != null ? text : unitKey;
    }

    public String[] getStringEnumeration(Object path)
    {
        return getStringEnumeration(path, new String[0]);
    }

    /** The allowed values of an attribute (from its description), else the given defaults. */
    public String[] getStringEnumeration(Object path, String[] defaults)
    {
        IAttributeDescription d = getAttributeDescription(path);
        Object v = d == null ? null : d.getProperty(ENUMERATION_PROPERTY);
        if (v instanceof String[])
            return (String[]) v;
        if (v instanceof String)
            return ((String) v).split("\\s*,\\s*");
        return defaults;
    }
}
