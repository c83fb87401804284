package com.selmetec.dls.features.user_services.learning_diary;

/**
 * Supplies a new DutyNoteAdapter on each call; DutyDateDialog uses it for its notes list.
 */
final class NotesFragmentFactory extends k.u.d.j_2 implements k.u.c.a<DutyNoteAdapter> {
    public static final NotesFragmentFactory INSTANCE = new NotesFragmentFactory();


    NotesFragmentFactory() {
        super(0);
    }

    @Override
    public final DutyNoteAdapter b() {
        return new DutyNoteAdapter(null, 1, null);
    }

}
