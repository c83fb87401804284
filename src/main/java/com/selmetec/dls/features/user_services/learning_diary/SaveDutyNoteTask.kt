/*
 * Sends a duty's note and recommended date to the server on a background thread, and shows a toast
 * on the main thread if sending failed. Callers must pass four parameters in this order: course
 * id, duty, recommended date, note. A wrong type makes the casts throw.
 */
package com.selmetec.dls.features.user_services.learning_diary

import android.content.Context
import android.widget.Toast
import com.selmetec.companyacademy.R
import com.selmetec.dls.features.api.WebApiManager
import com.selmetec.dls.tasks.ContextAsyncTask
import java.io.IOException

class SaveDutyNoteTask(private val appContext: Context) : ContextAsyncTask<Any,Void,Boolean>() {
    override fun getContext(): Context = appContext

    override fun doInBackground(vararg params: Any?): Boolean {
        val courseId = params[0] as Int
        val duty = params[1] as LearningDiaryPosDuty
        val recommendedDate = params[2] as Long
        val noteTextToSave = params[3] as DutyNote
        // The duty type chooses the map key for the duty id. The match ignores case, and an
        // unknown type gives an empty key.
        val prefix = when (duty.dutyType.lowercase()) {
            "task" -> "IDIstorijaTask"
            "test" -> "IDIstorijaNastavniModul"
            "assignment" -> "IDIstorijaAssignment"
            else -> ""
        }
        // The call runs synchronously. A network failure is reported in onPostExecute.
        try {
            // Only an IOException from the synchronous execute makes the result false.
            val dutyMap = hashMapOf(prefix to duty.dutyId)
            WebApiManager.get(context).getApi().saveDutyNote(
                "PomeriDatum.save",
                "",
                preferenceKey, 1, courseId, recommendedDate, noteTextToSave.text, noteTextToSave.id, dutyMap).execute()
        } catch (ex: IOException) {
            return false
        }
        return true
    }

    // The note was listed as soon as it was saved, so one that never reached the server is
    // reported.
    override fun onPostExecute(sent: Boolean) {
        if (!sent) {
            Toast.makeText(appContext, R.string.error_message_internet_connection, Toast.LENGTH_SHORT).show()
        }
    }
}
