/*
 * Wraps one Module in a public field that callers may reassign.
 */
package com.selmetec.dls.features.unitview;

import com.selmetec.dls.model.Module;

public class UnitHolder {
    public Module unit;

    public UnitHolder(Module unit) {
        this.unit = unit;
    }
}
