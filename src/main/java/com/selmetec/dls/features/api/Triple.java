/*
 * Mutable holder of a value of any type together with a label and a note.
 */
package com.selmetec.dls.features.api;

@SuppressWarnings("WeakerAccess")
public class Triple<D> {
    public D value;
    public String label;
    public String note;

    public Triple(D value, String label, String note) {
        this.value = value;
        this.label = label;
        this.note = note;
    }
}
