/*
 * Holds one course duty, with its dates in seconds since the epoch. It turns those dates into a
 * title, deadline colors and date strings for the learning diary. It also writes itself to a
 * Parcel field by field and is rebuilt through DutyCreator.
 */
package com.selmetec.dls.features.user_services.learning_diary

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes
import com.selmetec.companyacademy.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@SuppressLint("ParcelCreator")
data class LearningDiaryPosDuty(
    var dutyId: Int = 0,
    var dutyName: String = "",
    var dutyType: String = "",
    var recommendedDate: Long = 0L,
    var plannedDate: Long = 0L,
    var finishDate: Long = 0L,
    var maxCredits: Double = 0.0,
) : Parcelable {

    /**
     * Example: dutyType "quiz" and dutyName "Intro" give "QUIZ - Intro".
     */
    val titleLabel: String
        get() = "${dutyType.uppercase(Locale.getDefault())} - $dutyName"

    /**
     * Color for a deadline given in seconds: red when it has passed,
     * orange within the next three days, blue otherwise.
     */
    @ColorRes
    fun colorForDeadline(deadline: Long): Int {
        // The deadline is in seconds, so it is converted to milliseconds before it is compared
        // with the current time.
        val difference = (deadline * 1000L) - System.currentTimeMillis()
        return when {
            difference < 0L -> R.color.learning_diary_red
            // The range is three days in milliseconds, 259200000, so a deadline two days away is
            // orange and one four days away is blue.
            difference !in 0..(3 * 24 * 60 * 60 * 1000) -> R.color.learning_diary_blue
            else -> R.color.learning_diary_orange
        }
    }

    fun formatDate(date: Long): String {
        return when {
            // Zero means no date was set, so unset dates show as empty text.
            date <= 0L -> ""
            else -> {
                val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
                dateFormat.format(Date(date * 1000L))
            }
        }
    }

    /**
     * Fields are written in a fixed order that createFromParcel must read back exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(dutyId)
        parcel.writeString(dutyName)
        parcel.writeString(dutyType)
        parcel.writeLong(recommendedDate)
        parcel.writeLong(plannedDate)
        parcel.writeLong(finishDate)
        parcel.writeDouble(maxCredits)
    }

    override fun describeContents() = 0

    class DutyCreator : Parcelable.Creator<LearningDiaryPosDuty> {
        /**
         * Reads follow the write order, and the non-null assertions depend on writeToParcel always
         * writing the two non-null string fields.
         */
        override fun createFromParcel(parcel: Parcel) = LearningDiaryPosDuty(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readDouble(),
        )

        override fun newArray(size: Int): Array<LearningDiaryPosDuty?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks up a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR = DutyCreator()
    }
}
