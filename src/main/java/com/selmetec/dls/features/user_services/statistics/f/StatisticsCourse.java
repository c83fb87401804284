/*
 * Holds one course's figures together with its per-module lists of test, task and assignment
 * results, filled by Gson from the keys in @SerializedName. The masked constructor replaces any
 * field whose bit is set with false, an empty name, zero, an all-zero StatisticsTime or a new
 * empty list. equals and hashCode walk all twelve fields in the same order, so two courses match
 * only when every value and every list element matches.
 */
package com.selmetec.dls.features.user_services.statistics.f;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Statistics for a course
 */
public final class StatisticsCourse implements Serializable {
    /** Whether this is a bonus course */
    private final boolean bonus;

    /** Course name */
    @SerializedName("KursNaziv")
    private final String name;

    /** Number of times course has been opened */
    @SerializedName("BrojOtvaranja")
    private final int openingCount;

    /** Time spent in this course */
    @SerializedName("provedenoVreme")
    private final StatisticsTime timeOnSystem;

    /** Credits for this course */
    @SerializedName("procenatKrediti")
    private final int credits;

    /** Percent of curriculum for this course */
    @SerializedName("procenatGradivo")
    private final int curriculum;

    /** Average number of live chat consultations */
    @SerializedName("prosecne_chat_konsultacije")
    private final int liveChat;

    /** Number of scheduled live chat consultations */
    @SerializedName("zakazane_chat_konsultacije")
    private final int maxLiveChat;

    /** Number of messages */
    @SerializedName("broj_poruka")
    private final int messages;

    /** Statistics of tests */
    @SerializedName("testovi_po_modulu")
    private final ArrayList<StatisticsTest> statisticsTests;

    /** Statistics of tasks */
    @SerializedName("rezultati_taskova_po_modulu")
    private final ArrayList<StatisticsTask> statisticsTasks;

    /** Statistics of assignments */
    @SerializedName("rezultati_assignmenta_po_modulu")
    private final ArrayList<StatisticsAssignment> statisticsAssignments;

    /**
     * Constructor with all default values
     */
    public StatisticsCourse() {
        // 4095 is 2^12 − 1, so all twelve bits are set and every argument takes its default:
        // false, an empty name, zeros, a StatisticsTime built with mask 15 (all four parts
        // defaulted, seconds "0") and three new empty lists.
        this(false, null, 0, null, 0, 0, 0, 0, 0, null, null, null, 4095, null);
    }

    /**
     * Constructor
     */
    public StatisticsCourse(
        boolean bonus,
        @NonNull String name,
        int openingCount,
        @NonNull StatisticsTime timeOnSystem,
        int credits,
        int curriculum,
        int liveChat,
        int maxLiveChat,
        int messages,
        @NonNull ArrayList<StatisticsTest> statisticsTests,
        @NonNull ArrayList<StatisticsTask> statisticsTasks,
        @NonNull ArrayList<StatisticsAssignment> statisticsAssignments
    ) {
        // The bonus field has no @SerializedName, so Gson maps it from a JSON key equal to the
        // field name.
        this.bonus = bonus;
        this.name = name;
        this.openingCount = openingCount;
        this.timeOnSystem = timeOnSystem;
        this.credits = credits;
        this.curriculum = curriculum;
        this.liveChat = liveChat;
        this.maxLiveChat = maxLiveChat;
        this.messages = messages;
        // The lists are stored as given, not copied, so later changes to a caller's list show up
        // in this course and in its equals and hashCode.
        this.statisticsTests = statisticsTests;
        this.statisticsTasks = statisticsTasks;
        this.statisticsAssignments = statisticsAssignments;
    }

    /**
     * Constructor that uses default values for parameters flagged in mask
     */
    public StatisticsCourse(
        boolean isBonus,
        String courseName,
        int openCount,
        StatisticsTime totalTimeOnSystem,
        int achievedCredits,
        int achievedCurriculum,
        int chatCon,
        int maxChatCon,
        int messagesSent,
        ArrayList<StatisticsTest> tests,
        ArrayList<StatisticsTask> tasks,
        ArrayList<StatisticsAssignment> assignments,
        int mask,
        DefaultConstructorMarker defaultConstructorMarker
    ) {
        // Bit 2^i picks the default for parameter i counted from 0. For example, mask 8 | 512 =
        // 520 keeps every given value except the time, which becomes a zero StatisticsTime, and
        // the tests, which become a new empty ArrayList. Default objects are built per call, so
        // defaulted courses never share a list.
        this(
            (mask & 1) != 0 ? false : isBonus,
            (mask & 2) != 0 ? "" : courseName,
            (mask & 4) != 0 ? 0 : openCount,
            (mask & 8) != 0 ? new StatisticsTime(0, 0, 0, (String)null, 15, null) : totalTimeOnSystem,
            (mask & 16) != 0 ? 0 : achievedCredits,
            (mask & 32) != 0 ? 0 : achievedCurriculum,
            (mask & 64) != 0 ? 0 : chatCon,
            (mask & 128) != 0 ? 0 : maxChatCon,
            (mask & 256) != 0 ? 0 : messagesSent,
            (mask & 512) != 0 ? new ArrayList<>() : tests,
            (mask & 1024) != 0 ? new ArrayList<>() : tasks,
            (mask & 2048) != 0 ? new ArrayList<>() : assignments
        );
    }

    /**
     * Returns whether this is bonus course
     */
    public final boolean isBonus() {
        return bonus;
    }

    /**
     * Returns course name
     */
    @NonNull
    public final String getName() {
        return name;
    }

    /**
     * Returns number of times this course has been open
     */
    public final int getOpeningCount() {
        return openingCount;
    }

    /**
     * Returns time spent in this course
     */
    @NonNull
    public final StatisticsTime getTimeOnSystem() {
        // When the time was defaulted by the masked constructor, its toString prints 00:00:00.
        return timeOnSystem;
    }

    /**
     * Returns credits for this course
     */
    public final int getCredits() {
        return credits;
    }

    /**
     * Returns percent of curriculum for this course
     */
    public final int getCurriculum() {
        return curriculum;
    }

    /**
     * Returns average number of live chat consultations
     */
    public final int getLiveChat() {
        return liveChat;
    }

    /**
     * Returns number of scheduled live chat consultations
     */
    public final int getMaxLiveChat() {
        return maxLiveChat;
    }

    /**
     * Returns number of messages
     */
    public final int getMessages() {
        return messages;
    }

    /**
     * Returns statistics of tests
     */
    @NonNull
    public final ArrayList<StatisticsTest> getStatisticsTests() {
        // Entries keep the order of the JSON array, and equals and hashCode depend on that order.
        return statisticsTests;
    }

    /**
     * Returns statistics of assignments
     */
    @NonNull
    public final ArrayList<StatisticsAssignment> getStatisticsAssignments() {
        // This is the stored list itself, so a caller that adds or removes entries changes this
        // course.
        return statisticsAssignments;
    }

    /**
     * Returns statistics of tasks
     */
    @NonNull
    public final ArrayList<StatisticsTask> getStatisticsTasks() {
        return statisticsTasks;
    }

    @Override
    public int hashCode() {
        // The hash starts from 1 or 0 for the flag, then each step multiplies by 31 and adds the
        // next field's hash, with null counting as 0. For example, bonus true with a null name
        // gives 31·1 + 0 = 31 before openingCount is added.
        int result = bonus ? 1 : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + openingCount;
        result = 31 * result + (timeOnSystem != null ? timeOnSystem.hashCode() : 0);
        result = 31 * result + credits;
        result = 31 * result + curriculum;
        result = 31 * result + liveChat;
        result = 31 * result + maxLiveChat;
        result = 31 * result + messages;
        result = 31 * result + (statisticsTests != null ? statisticsTests.hashCode() : 0);
        result = 31 * result + (statisticsTasks != null ? statisticsTasks.hashCode() : 0);
        // Int overflow simply wraps here; fields are combined in the same order that equals checks
        // them.
        result = 31 * result + (statisticsAssignments != null ? statisticsAssignments.hashCode() : 0);
        return result;
    }

    @Override
    @NonNull
    public String toString() {
        // Nested objects and lists print through their own toString, so times appear as clock
        // strings and test points as "percent% (max)".
        return "StatisticsCourse(" +
               "bonus=" + bonus +
               ", name=" + name +
               ", openingCount=" + openingCount +
               ", timeOnSystem=" + timeOnSystem +
               ", credits=" + credits +
               ", curriculum=" + curriculum +
               ", liveChat=" + liveChat +
               ", maxLiveChat=" + maxLiveChat +
               ", messages=" + messages +
               ", statisticsTests=" + statisticsTests +
               ", statisticsTasks=" + statisticsTasks +
               ", statisticsAssignments=" + statisticsAssignments +
               ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof StatisticsCourse) {
            StatisticsCourse casted = (StatisticsCourse) other;
            // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so the
            // list fields compare element by element in order; primitives compare with ==.
            return (
               bonus == casted.bonus &&
               Intrinsics.areEqual(name, casted.name) &&
               openingCount == casted.openingCount &&
               Intrinsics.areEqual(timeOnSystem, casted.timeOnSystem) &&
               credits == casted.credits &&
               curriculum == casted.curriculum &&
               liveChat == casted.liveChat &&
               maxLiveChat == casted.maxLiveChat &&
               messages == casted.messages &&
               Intrinsics.areEqual(statisticsTests, casted.statisticsTests) &&
               Intrinsics.areEqual(statisticsTasks, casted.statisticsTasks) &&
               Intrinsics.areEqual(statisticsAssignments, casted.statisticsAssignments)
            );
        } else {
            // Null and any object that is not a StatisticsCourse are unequal.
            return false;
        }
    }
}
