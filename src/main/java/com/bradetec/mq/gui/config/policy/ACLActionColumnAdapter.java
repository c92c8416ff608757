package com.bradetec.mq.gui.config.policy;

import com.bradetec.ma.gui.table.ConfigBeanTableColumnAdapter;
import com.bradetec.mx.config.IConfigPath;

/**
 * Column of the ACL table showing an ACL's action: the ACL_TYPE value ("SEND_ACL") as the label the
 * ACL sheet's Action combo uses ("Send"). A value without a label is shown as it is.
 */
public class ACLActionColumnAdapter extends ConfigBeanTableColumnAdapter
{
    public ACLActionColumnAdapter(IConfigPath aclTypePath, String heading)
    {
        super(aclTypePath, heading);
    }

    /**
     * A null cell stays empty. Any other value is looked up by its toString() form, so a
     * non-string ACL_TYPE value is converted too.
     */
    public Object getColumnValue(Object row, int column)
    {
        Object value = super.getColumnValue(row, column);
        if (value == null)
            return null;
        String label = ACLActionConverter.convertValue(value.toString());
        return label != null ? label : value;
    }

    /** The table is read-only. */
    public void setColumnValue(Object row, Object value)
    {
    }
}
