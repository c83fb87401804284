/*
 * Event carrying the id of a duty whose planned date DutyDateDialog has just changed.
 */
package com.selmetec.dls.features.user_services.learning_diary;

public final class DutyIdEvent {

    private final int dutyId;

    public DutyIdEvent(int dutyId) {
        this.dutyId = dutyId;
    }


    public final int getDutyId() {
        return this.dutyId;
    }
}
