/*
 * Fetches the notes for one duty from the web API on a background thread. It picks the id
 * parameter name from the duty type and the date from either the planned or the recommended date,
 * then runs the call synchronously. It returns the Retrofit response, or null if the request
 * throws an IOException.
 */
package com.selmetec.dls.features.user_services.learning_diary

import android.content.Context
import com.selmetec.dls.features.api.ApiResponse
import com.selmetec.dls.features.api.ResultLoader
import retrofit2.Response
import java.io.IOException

class LearningDiaryNotesLoader(
    context: Context,
    private val position: Int,
    private val duty: LearningDiaryPosDuty,
    private val useStartDate: Boolean
) : ResultLoader<List<DutyNote>?>(context) {
    override fun loadInBackground(): Response<ApiResponse<List<DutyNote>?>>? {
        val preferenceKey = preferenceKey
        val domainId = 1

        // Matching ignores case, so "Task" and "TASK" map alike; any other type uses an empty key.
        val paramKey = when (duty.dutyType.lowercase()) {
            "task" -> "IDIstorijaTask"
            "test" -> "IDIstorijaNastavniModul"
            "assignment" -> "IDIstorijaAssignment"
            else -> ""
        }
        // Example: with useStartDate true the planned date is sent; with false the recommended
        // date is sent.
        val date = if (useStartDate) duty.plannedDate else duty.recommendedDate

        val call = api.loadDutyNotes("PomeriDatum.updateDatum", "",
            preferenceKey, domainId, position, date,
            hashMapOf(paramKey to duty.dutyId)
        )
        try {
            // A synchronous call is fine here because loadInBackground runs off the main thread.
            return call.execute()
        } catch (e: IOException) {
            // A failed request yields no response
        }
        return null
    }
}
