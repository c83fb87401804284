/*
 * Carries a note ID from the update dialog to the notes list subscriber.
 */
package com.selmetec.dls.features.user_services.notes;

public final class NoteUpdatedEvent {
  private final int courseId;

  public NoteUpdatedEvent(int courseId) {
    this.courseId = courseId;
  }

  public final int getCourseId() {
    return courseId;
  }
}
