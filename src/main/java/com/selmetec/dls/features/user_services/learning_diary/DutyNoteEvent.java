package com.selmetec.dls.features.user_services.learning_diary;

import k.u.d.i_2;

/**
 * DutyDateDialog.deleteNote handles this event and deletes the wrapped note.
 */
public final class DutyNoteEvent {

    private final DutyNote dutyNote;

    public final DutyNote getDutyNote() {
        return this.dutyNote;
    }

    public DutyNoteEvent(DutyNote dutyNote) {
        i_2.c(dutyNote, "dutyNote");
        this.dutyNote = dutyNote;
    }

}
