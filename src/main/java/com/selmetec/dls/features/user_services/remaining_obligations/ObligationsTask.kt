package com.selmetec.dls.features.user_services.remaining_obligations

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A task of the course that is still to be done.
 */
data class ObligationsTask(
    @SerializedName("naziv")
    val taskName: String = ""
) : Serializable
