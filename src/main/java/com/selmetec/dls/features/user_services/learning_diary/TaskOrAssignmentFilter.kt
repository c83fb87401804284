/*
 * Flags tasks and assignments whose recommended date is 0, which is what a missing date parses to;
 * tests are never flagged.
 */
package com.selmetec.dls.features.user_services.learning_diary

internal object TaskOrAssignmentFilter {
    fun isTaskOrAssignment(it: LearningDiaryPosDuty): Boolean {
        return (it.recommendedDate == 0L) && (it.dutyType == "Assignment" || it.dutyType == "Task")
    }
}
