/*
 * Sends a new planned date for one duty on a background thread. It takes its inputs as untyped
 * params, picks the id parameter name from the duty type, and runs the API call synchronously. The
 * response is not read and no result is returned, so callers get no feedback on success or
 * failure.
 */
package com.selmetec.dls.features.user_services.learning_diary

import android.content.Context
import com.selmetec.dls.features.api.WebApiManager
import com.selmetec.dls.tasks.ContextAsyncTask
import java.io.IOException

class PlannedDateUpdateTask(
    private val appContext: Context
): ContextAsyncTask<Any, Void, Void>() {

    override fun getContext(): Context {
        return appContext
    }

    override fun doInBackground(vararg params: Any): Void? {
        // Params must come in exactly this order (position as Int, the duty, date as Long), for
        // example execute(position, duty, date); otherwise these casts throw ClassCastException.
        val position = params[0] as Int
        val duty = params[1] as LearningDiaryPosDuty
        val date = params[2] as Long

        val preferenceKey = preferenceKey
        val domainId = 1

        // Matching ignores case; any unrecognized type puts its id under an empty key.
        val paramKey = when (duty.dutyType.lowercase()) {
            "task" -> "IDIstorijaTask"
            "test" -> "IDIstorijaNastavniModul"
            "assignment" -> "IDIstorijaAssignment"
            else -> ""
        }

        try {
            val provider = WebApiManager.get(appContext)

            var call = provider.api.changePlannedDate("PomeriDatum.updateDatum", "",
                preferenceKey, domainId, position, hashMapOf(
                    "timestamp" to date,
                    paramKey to duty.dutyId.toLong()
                ))
            call.execute()

        } catch (e: IOException) {
            // Failures are ignored
        }

        return null
    }
}
