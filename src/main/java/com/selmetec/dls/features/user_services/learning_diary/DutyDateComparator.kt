/*
 * Orders duties by ascending recommended date, so that sorting puts the earliest dates first.
 */
package com.selmetec.dls.features.user_services.learning_diary

import java.util.Comparator

class DutyDateComparator : Comparator<LearningDiaryPosDuty>{
    override fun compare(o1: LearningDiaryPosDuty, o2: LearningDiaryPosDuty): Int {

        return compareValues(o1.recommendedDate, o2.recommendedDate)
    }
}
