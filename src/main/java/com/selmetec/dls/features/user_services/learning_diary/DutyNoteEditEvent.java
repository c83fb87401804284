/*
 * Event carrying the DutyNote whose edit button was tapped in DutyNoteAdapter.
 */
package com.selmetec.dls.features.user_services.learning_diary;

public final class DutyNoteEditEvent {
	
	private final DutyNote dutyNote;
	
	public DutyNoteEditEvent(DutyNote dutyNote_) {
		dutyNote = dutyNote_;
	}
	
	public DutyNote getDutyNote() {
		return dutyNote;
	}
}
