package com.selmetec.dls.features.user_services.remaining_obligations

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A test of the course. Tests already done are left out of the list.
 */
data class ObligationsTest(
    @SerializedName("naziv")
    val testName: String = "",

    @SerializedName("zavrsen")
    val done: Boolean = false
) : Serializable
