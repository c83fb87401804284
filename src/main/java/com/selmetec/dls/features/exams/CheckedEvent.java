package com.selmetec.dls.features.exams;

/**
 * Posted when the checkbox of an exam offer row is toggled: the row's adapter position and whether
 * it is now checked.
 */
public class CheckedEvent {
    public int position;
    public boolean checked;

    public CheckedEvent(int position, boolean checked) {
        this.position = position;
        this.checked = checked;
    }
}
