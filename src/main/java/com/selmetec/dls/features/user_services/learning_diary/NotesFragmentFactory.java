/*
 * Supplies DutyDateDialog's lazy notes adapter. The shared INSTANCE makes a new DutyNoteAdapter on
 * every invoke, and the Lazy holding it calls invoke only once per dialog, so each dialog gets its
 * own adapter.
 */
package com.selmetec.dls.features.user_services.learning_diary;

final class NotesFragmentFactory extends kotlin.jvm.internal.Lambda<DutyNoteAdapter> implements kotlin.jvm.functions.Function0<DutyNoteAdapter> {
    public static final NotesFragmentFactory INSTANCE = new NotesFragmentFactory();


    NotesFragmentFactory() {
        super(0);
    }

    @Override
    public final DutyNoteAdapter invoke() {
        return new DutyNoteAdapter();
    }

}
