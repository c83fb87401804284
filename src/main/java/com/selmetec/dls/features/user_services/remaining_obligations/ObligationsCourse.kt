package com.selmetec.dls.features.user_services.remaining_obligations

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The course a RemainingObligation belongs to; the first row of the obligations list.
 */
data class ObligationsCourse(
    @SerializedName("NazivKursa")
    val courseName: String = ""
) : Serializable
