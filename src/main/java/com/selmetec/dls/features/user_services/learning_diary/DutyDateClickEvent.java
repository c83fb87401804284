/*
 * Event that DutyAdapter posts when a duty's date button is tapped; planned is true for the
 * planned date and false for the recommended one.
 */
package com.selmetec.dls.features.user_services.learning_diary;

public final class DutyDateClickEvent {
	
	private final LearningDiaryPosDuty duty;
	
	private final boolean planned;
	
	public DutyDateClickEvent(LearningDiaryPosDuty duty_, boolean planned_) {
		duty = duty_;
		planned = planned_;
	}
	
	public boolean isPlanned() {
		return planned;
	}
	
	public LearningDiaryPosDuty getDuty() {
		return duty;
	}
}
