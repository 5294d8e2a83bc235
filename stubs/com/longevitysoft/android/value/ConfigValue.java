// Stand-in for the base of the first commit's com.longevitysoft.android.value classes (no registry serves the library): a value tagged with its type.
package com.longevitysoft.android.value;

import java.io.Serializable;

public class ConfigValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum ValueType {
        DICT,
        FALSE
    }

    private ValueType type;

    public void setType(ValueType type) {
        this.type = type;
    }

    public ValueType getType() {
        return type;
    }
}
