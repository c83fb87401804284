/*
 * Top-level result of the statistics request: account-wide counts, achieved and maximum credits, a
 * live-class breakdown and the list of StatisticsCourse entries. StatisticsLoader's response wraps
 * it in ApiResponse, and StatisticsFragment's success callback hands it to the adapter. Gson fills
 * it through the @SerializedName keys. The masked constructor replaces flagged fields with zeros,
 * an all-zero StatisticsTime, a zero StatisticsLiveClass or an empty course list. equals and
 * hashCode cover all twelve fields and recurse into nested objects and each course.
 */
package com.selmetec.dls.features.user_services.statistics.f;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Total statistics model
 */
public final class StatisticsSummary {
    /** Course opening count */
    @SerializedName("kurs_broj_otvaranja")
    private final int openingCount;

    /** Time on system */
    @SerializedName("provedeno_vreme_na_sistemu")
    private final StatisticsTime timeOnSystem;

    /** Achieved credits */
    @SerializedName("osvojenoKredita")
    private final int credits;

    /** Maximum credits achievable */
    @SerializedName("UkupnoKredita")
    private final int maxCredits;

    /** Achieved bonus credits */
    @SerializedName("osvojeno_kredita_bonus")
    private final int bonusCredits;

    /** Maximum bonus credits achievable */
    @SerializedName("max_kredita_bonus")
    private final int maxBonusCredits;

    /** Percent of curriculum */
    @SerializedName("procenatGradivo")
    private final int curriculum;

    /** Live chat consultations attended */
    @SerializedName("broj_posecenih_chat_konsultacija")
    private final int liveChat;

    /** Scheduled live chat consultations */
    @SerializedName("broj_zakazanih_chat_konsultacija")
    private final int maxLiveChat;

    /** Statistics for live class */
    @SerializedName("live_class")
    private final StatisticsLiveClass liveClass;

    /** Number of sent messages */
    @SerializedName("broj_poslatih_poruka")
    private final int messages;

    /** Courses */
    @SerializedName("kurs")
    private final ArrayList<StatisticsCourse> courses;

    /**
     * Constructor with all default values
     */
    public StatisticsSummary() {
        // All twelve bits of 4095 are set, so every field takes its default: zeros, a
        // StatisticsTime made with mask 15, a StatisticsLiveClass made with mask 3 (both counts 0)
        // and an empty course list.
        this(0, null, 0, 0, 0, 0, 0, 0, 0, null, 0, null, 4095, null);
    }

    /**
     * Constructor
     */
    public StatisticsSummary(
        int openingCount,
        @NonNull StatisticsTime timeOnSystem,
        int credits,
        int maxCredits,
        int bonusCredits,
        int maxBonusCredits,
        int curriculum,
        int liveChat,
        int maxLiveChat,
        @NonNull StatisticsLiveClass liveClass,
        int messages,
        @NonNull ArrayList<StatisticsCourse> courses
    ) {
        this.openingCount = openingCount;
        this.timeOnSystem = timeOnSystem;
        this.credits = credits;
        this.maxCredits = maxCredits;
        this.bonusCredits = bonusCredits;
        this.maxBonusCredits = maxBonusCredits;
        this.curriculum = curriculum;
        this.liveChat = liveChat;
        this.maxLiveChat = maxLiveChat;
        // Nested objects are kept by reference, not copied.
        this.liveClass = liveClass;
        this.messages = messages;
        // The course list is stored as passed, so getCourses returns this same list to callers.
        this.courses = courses;
    }

    /**
     * Constructor that uses default values for parameters flagged in mask
     */
    public StatisticsSummary(
            int openingCount,
            StatisticsTime timeOnSystem,
            int credits,
            int maxCredits,
            int bonusCredits,
            int maxBonusCredits,
            int curriculum,
            int liveChat,
            int maxLiveChat,
            StatisticsLiveClass liveClass,
            int messages,
            ArrayList<StatisticsCourse> courses,
            int mask,
            DefaultConstructorMarker defaultConstructorMarker
    ) {
        // Bit 2^i replaces parameter i, counted from 0, with its default. For example, mask 2 |
        // 512 = 514 keeps all counts and courses but supplies a zero time and a zero live class.
        // Fresh default objects are built on each call.
        this(
                (mask & 1) != 0 ? 0 : openingCount,
                (mask & 2) != 0 ? new StatisticsTime(0, 0, 0, (String)null, 15, null) : timeOnSystem,
                (mask & 4) != 0 ? 0 : credits,
                (mask & 8) != 0 ? 0 : maxCredits,
                (mask & 16) != 0 ? 0 : bonusCredits,
                (mask & 32) != 0 ? 0 : maxBonusCredits,
                (mask & 64) != 0 ? 0 : curriculum,
                (mask & 128) != 0 ? 0 : liveChat,
                (mask & 256) != 0 ? 0 : maxLiveChat,
                (mask & 512) != 0 ? new StatisticsLiveClass(0, 0, 3, (DefaultConstructorMarker)null) : liveClass,
                (mask & 1024) != 0 ? 0 : messages,
                (mask & 2048) != 0 ? new ArrayList<>() : courses
        );
    }

    /**
     * Returns course opening count
     */
    public final int getOpeningCount() {
        return openingCount;
    }

    /**
     * Returns time on system
     */
    public final StatisticsTime getTimeOnSystem() {
        // Prints through StatisticsTime.toString as DD:HH:MM:SS when days are non-zero, otherwise
        // as HH:MM:SS.
        return timeOnSystem;
    }

    /**
     * Returns achieved credits
     */
    public final int getCredits() {
        return credits;
    }

    /**
     * Returns maximum credits achievable
     */
    public final int getMaxCredits() {
        return maxCredits;
    }

    /**
     * Returns achieved bonus credits
     */
    public final int getBonusCredits() {
        return bonusCredits;
    }

    /**
     * Returns maximum bonus credits achievable
     */
    public final int getMaxBonusCredits() {
        return maxBonusCredits;
    }

    /**
     * Returns percent of curriculum
     */
    public final int getCurriculum() {
        return curriculum;
    }

    /**
     * Returns live chat consultations count attended
     */
    public final int getLiveChat() {
        return liveChat;
    }

    /**
     * Returns scheduled live chat consultations count
     */
    public final int getMaxLiveChat() {
        return maxLiveChat;
    }

    /**
     * Returns statistics for live class
     */
    public final StatisticsLiveClass getLiveClass() {
        return liveClass;
    }

    /**
     * Returns number of messages sent
     */
    public final int getMessages() {
        return messages;
    }

    /**
     * Returns courses
     */
    @NonNull
    public final ArrayList<StatisticsCourse> getCourses() {
        // Each StatisticsCourse in this list carries its own per-module test, task and assignment
        // lists.
        return courses;
    }


    @NonNull
    @Override
    public String toString() {
        // The nested time, live class and courses print through their own toString, so the time
        // appears as a clock string.
        return "Statistics(" +
               "openingCount=" + openingCount +
               ", timeOnSystem=" + timeOnSystem +
               ", credits=" + credits +
               ", maxCredits=" + maxCredits +
               ", bonusCredits=" + bonusCredits +
               ", maxBonusCredits=" + maxBonusCredits +
               ", curriculum=" + curriculum +
               ", liveChat=" + liveChat +
               ", maxLiveChat=" + maxLiveChat +
               ", liveClass=" + liveClass +
               ", messages=" + messages +
               ", courses=" + courses +
               ")";
    }

    @Override
    public int hashCode() {
        // Fields are folded with the multiplier 31 in the order equals checks them. For example,
        // openingCount 2 with a null time gives 2·31 + 0 = 62 before credits are added.
        int result = openingCount;
        result = 31 * result + (timeOnSystem != null ? timeOnSystem.hashCode() : 0);
        result = 31 * result + credits;
        result = 31 * result + maxCredits;
        result = 31 * result + bonusCredits;
        result = 31 * result + maxBonusCredits;
        result = 31 * result + curriculum;
        result = 31 * result + liveChat;
        result = 31 * result + maxLiveChat;
        result = 31 * result + (liveClass != null ? liveClass.hashCode() : 0);
        result = 31 * result + messages;
        // The course list's hash depends on each course's hashCode in order, so reordering courses
        // changes it.
        result = 31 * result + (courses != null ? courses.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        if (other instanceof StatisticsSummary) {
            StatisticsSummary casted = (StatisticsSummary) other;
            // Primitives must match with ==, and objects must match through Intrinsics.areEqual,
            // which counts two nulls as equal; courses compare element by element.
            return (
                openingCount == casted.openingCount &&
                Intrinsics.areEqual(timeOnSystem, casted.timeOnSystem) &&
                credits == casted.credits &&
                maxCredits == casted.maxCredits &&
                bonusCredits == casted.bonusCredits &&
                maxBonusCredits == casted.maxBonusCredits &&
                curriculum == casted.curriculum &&
                liveChat == casted.liveChat &&
                maxLiveChat == casted.maxLiveChat &&
                Intrinsics.areEqual(liveClass, casted.liveClass) &&
                messages == casted.messages &&
                Intrinsics.areEqual(courses, casted.courses)
            );
        } else {
            // Null and objects of other types are never equal.
            return false;
        }
    }
}
