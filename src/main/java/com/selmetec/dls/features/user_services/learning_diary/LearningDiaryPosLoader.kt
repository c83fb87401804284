/*
 * Fetches learning-diary data for the stored license key and builds a list of courses with their
 * duties. The result is a Triple of (courses, error code, error message). loadInBackground sends
 * the request and reaches the kursevi object of every course section. It then creates or merges
 * one Course per id, and parseDuties and addDuties fill in each course's duties. Finally it drops
 * undated tasks and assignments and sorts the rest by recommended date. On failure the list is
 * null, with either the HTTP code and message or a localized error string.
 */
package com.selmetec.dls.features.user_services.learning_diary

import android.content.Context
import android.util.Log
import com.selmetec.companyacademy.R
import com.selmetec.dls.features.api.Triple
import com.selmetec.dls.features.api.WebLoader
import java.io.IOException
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LearningDiaryPosLoader(context: Context) : WebLoader<Triple<List<Course>?>>(context) {

    /**
     * Builds one duty per array element and tags each with the given type. Through the opt
     * getters, missing numeric fields become 0, a missing MaxKredita becomes NaN, and a missing
     * name becomes an empty string.
     */
    private fun parseDuties(array: JSONArray, dutyType: String): List<LearningDiaryPosDuty> {

        val list = mutableListOf<LearningDiaryPosDuty>()

        for (i in 0 until array.length()) {
            val jsonPosDuty = array.getJSONObject(i)
            val posDuty = LearningDiaryPosDuty()

            posDuty.dutyId = jsonPosDuty.optInt("ID")
            posDuty.dutyName = jsonPosDuty.optString("naziv")
            posDuty.dutyType = dutyType
            posDuty.maxCredits = jsonPosDuty.optDouble("MaxKredita")
            posDuty.recommendedDate = jsonPosDuty.optLong("PreporucenDatum")
            posDuty.plannedDate = jsonPosDuty.optLong("PlaniranDatum")
            posDuty.finishDate = jsonPosDuty.optLong("DatumRada")

            list.add(posDuty)
        }

        return list
    }

    /**
     * Appends duties in task, assignment, test order. Absent keys are skipped, but a present key
     * that does not hold an array throws a JSONException, which loadInBackground catches.
     */
    private fun addDuties(course: Course, jsonCourse: JSONObject) {
        if (jsonCourse.has("task")) {
            val tasks = parseDuties(jsonCourse.getJSONArray("task"), "Task")
            course.duties.addAll(tasks)
        }

        if (jsonCourse.has("assignment")) {
            val assignments = parseDuties(jsonCourse.getJSONArray("assignment"), "Assignment")
            course.duties.addAll(assignments)
        }

        if (jsonCourse.has("test")) {
            val tests = parseDuties(jsonCourse.getJSONArray("test"), "Test")
            course.duties.addAll(tests)
        }
    }

    override fun loadInBackground(): Triple<List<Course>?> {
        // try send request
        val response: Response
        try {
            // The license key is sent as the second licence entry of the query.
            val licenseKey = preferenceKey
            val urlStr = "https://www.training-portal.example/portal/service/RPCHandler.php?data[method]=DnevnikUcenjaServis.getDataForStudents&data[licence][]=&data[licence][]=$licenseKey&data[id]=1"
            response = executeRequest(urlStr)
        } catch (e: IOException) {
            // A connection failure has no HTTP code, so the code slot stays empty.
            return Triple(null, "", dlsApp.getString(R.string.error_message_internet_connection))
        }

        // check response
        if (!response.isSuccessful) {
            // The response is closed before returning because its body is not read on this path.
            val errorCode = response.code().toString()
            val errorMessage = response.message()
            response.close()

            return Triple(null, errorCode, errorMessage)
        }

        // try parse json
        try {
            // A missing body becomes an empty string, which JSONObject rejects with a
            // JSONException, so it is reported as a parse error.
            val content = response.body()?.string() ?: ""
            val courses = mutableListOf<Course>()

            // create parser and read results
            // (structure: result -> course sections -> kursevi (object keyed by course id) -> course (object) -> duties (arrays))
            val jsonRoot = JSONObject(content)
            // get throws when result is missing. A result that is neither an array nor an object
            // leaves jsonList empty, which gives an empty course list.
            val result = jsonRoot.get("result")
            val jsonList = mutableListOf<JSONObject>()

            if (result is JSONArray) {
                // result is array of course sections
                // kursevi (JSONObject) -> course (JSONObject) by course id
                for (i in 0 until result.length()) {
                    // A section without a kursevi object throws, and that fails the whole parse.
                    jsonList.add(result.getJSONObject(i).getJSONObject("kursevi"))
                }

            } else if (result is JSONObject) {
                // result is object of course sections keyed by name
                // use each name to get course section
                // -> kursevi (JSONObject) -> course (JSONObject) by course id
                val names = result.names()
                for (i in 0 until names.length()) {
                    jsonList.add(result.getJSONObject(names.getString(i)).getJSONObject("kursevi"))
                }
            }

            // parse json subBlock / course / duties
            jsonList.forEach { jsonObject ->
                val names = jsonObject.names()

                // process every course with it's optional duties
                for (j in 0 until names.length()) {
                    // jsonObject is "courses" object
                    val jsonCourse = jsonObject.getJSONObject(names.getString(j))
                    // names are course ids
                    val course = courses.find { d -> d.id == names.getString(j).toInt() }

                    // The same course id can appear in several sections: the first accepted
                    // occurrence creates the course, and later ones only add duties. A skipped
                    // course is never added, so its id is checked again in later sections.
                    if (course == null) {

                        // a course without a positive start date is skipped
                        if (jsonCourse.optLong("datumPocetka", -1) > 0)
                        {
                            // add new course
                            val id = names.getString(j).toInt()
                            val parsedCourse = Course(id)
                            // These strict getters throw on a missing field, so one incomplete
                            // course fails the whole load.
                            parsedCourse.name = jsonCourse.getString("NazivKursa")
                            parsedCourse.progress = jsonCourse.getDouble("OsvojenoKreditaZaKurs")
                            parsedCourse.createdAt = jsonCourse.getLong("datumPocetka")
                            parsedCourse.updatedAt = jsonCourse.getLong("datumZavrsetka")

                            addDuties(parsedCourse, jsonCourse)
                            courses.add(parsedCourse)
                        }
                    } else {
                        // update existing course with duties
                        addDuties(course, jsonCourse)
                    }
                }
            }

            // drop tasks and assignments without a recommended date, then sort duties by recommended date
            courses.forEach { course ->
                course.duties.removeAll { TaskOrAssignmentFilter.isTaskOrAssignment(it) }

                // Sorting only matters with two or more duties. The sort is stable, so duties with
                // equal dates keep their task, assignment, test order.
                if (course.duties.size > 1) {
                    course.duties.sortWith(DutyDateComparator())
                }
            }

            // On success both error slots are empty strings.
            return Triple(courses, "", "")
        } catch (e: JSONException) {
            // Any JSONException discards every course parsed so far.
            Log.e("LearningDiaryPosLoader", "Error parsing json", e)
            return Triple(null, "", dlsApp.getString(R.string.error_message_json))
        } catch (e: IOException) {
            // Here an IOException comes from reading the response body.
            return Triple(null, "", dlsApp.getString(R.string.error_message_data))
        }

    }
}
