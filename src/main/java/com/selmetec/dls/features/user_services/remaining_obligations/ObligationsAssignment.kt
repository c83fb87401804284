package com.selmetec.dls.features.user_services.remaining_obligations

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * An assignment of the course that is still to be done.
 */
data class ObligationsAssignment(
    @SerializedName("naziv")
    val assignmentName: String = ""
) : Serializable
