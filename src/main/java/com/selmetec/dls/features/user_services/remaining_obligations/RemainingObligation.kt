package com.selmetec.dls.features.user_services.remaining_obligations

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One course's remaining obligations as the server lists them: the course, then its tests,
 * assignments and tasks. A list the reply leaves out stays null, and its section is not shown.
 */
data class RemainingObligation(
    @SerializedName("kurs")
    val course: ObligationsCourse = ObligationsCourse(),

    @SerializedName("test")
    val tests: List<ObligationsTest>? = null,

    @SerializedName("assignment")
    val assignments: List<ObligationsAssignment>? = null,

    @SerializedName("task")
    val tasks: List<ObligationsTask>? = null
) : Serializable
