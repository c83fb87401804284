/*
 * Holds one task's name and integer mark, which Gson reads from lowercase keys. Gson matches keys
 * case-sensitively, so these keys do not read StatisticsAssignment's capitalised ones. Both fields
 * take part in equals and hashCode, and getMark returns the int widened to float.
 */
package com.selmetec.dls.features.user_services.statistics.f;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Statistics for student tasks
 */
public final class StatisticsTask implements Serializable {
    /** Name of the task */
    @SerializedName("naziv")
    private final String name;

    /** Mark */
    @SerializedName("ocena")
    private final int mark;

    /**
     * Constructor with all default values
     */
    public StatisticsTask() {
        // Mask 3 defaults both fields, which gives an empty name and mark 0.
        this(null, 0, 3, null);
    }

    /**
     * Constructor
     */
    public StatisticsTask(@NonNull String name, int mark) {
        this.name = name;
        this.mark = mark;
    }

    /**
     * Constructor that uses default values for parameters flagged in mask
     */
    public StatisticsTask(String taskName, int taskMark, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // A set bit 1 replaces the name and a set bit 2 replaces the mark; mask 0 passes both
        // values through unchanged, even a null name.
        this((mask & 1) != 0 ? "" : taskName, (mask & 2) != 0 ? 0 : taskMark);
    }

    /**
     * Returns task name
     */
    @NonNull
    public final String getName() {
        return name;
    }

    /**
     * Returns task mark
     */
    public final float getMark() {
        // Widening int to float is exact while the mark's magnitude stays below 2^24, so a mark of
        // 5 returns 5.0.
        return mark;
    }

    @NonNull
    @Override
    public String toString() {
        return "StatisticsTask(name=" + name + ", mark=" + mark + ")";
    }

    @Override
    public int hashCode() {
        // A null name counts as 0, so two tasks with null names and equal marks hash alike, which
        // matches equals.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + mark;
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof StatisticsTask) {
            StatisticsTask casted = (StatisticsTask) other;
            return (
                Intrinsics.areEqual(name, casted.name) &&
                mark == casted.mark
            );
        } else {
            return false;
        }
    }
}
