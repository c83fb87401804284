/*
 * Event naming a note to delete; DutyDateDialog.deleteNote receives it, and the constructor throws
 * on a null note.
 */
package com.selmetec.dls.features.user_services.learning_diary;

import kotlin.jvm.internal.Intrinsics;

public final class DutyNoteEvent {

    private final DutyNote dutyNote;

    public final DutyNote getDutyNote() {
        return this.dutyNote;
    }

    public DutyNoteEvent(DutyNote dutyNote) {
        Intrinsics.checkParameterIsNotNull(dutyNote, "dutyNote");
        this.dutyNote = dutyNote;
    }

}
