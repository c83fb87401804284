/*
 * Holds one assignment's name and integer mark, which Gson reads from the keys in @SerializedName.
 * equals and hashCode cover both fields, so assignments with the same name and mark are
 * interchangeable in lists and sets. getMark widens the stored int to float.
 */
package com.selmetec.dls.features.user_services.statistics.f;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Statistics for each assignment
 */
public final class StatisticsAssignment implements Serializable {
    /** Assignment name */
    @SerializedName("Naziv")
    private final String name;

    /** Mark */
    @SerializedName("Ocena")
    private final int mark;

    /**
     * Constructor with all default values
     */
    public StatisticsAssignment() {
        // Mask 3 sets both low bits, so the masked constructor supplies both defaults: an empty
        // name and mark 0.
        this(null, 0, 3, null);
    }

    /**
     * Constructor
     */
    public StatisticsAssignment(@NonNull String name, int mark) {
        this.name = name;
        this.mark = mark;
    }

    /**
     * Constructor that uses default values for parameters flagged in mask
     */
    public StatisticsAssignment(String assignmentName, int assignmentMark, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 selects the default name and bit 2 the default mark; a passed value is used only
        // when its bit is clear, so mask 2 keeps the given name but forces mark 0.
        this((mask & 1) != 0 ? "" : assignmentName, (mask & 2) != 0 ? 0 : assignmentMark);
    }


    /**
     * Returns assignment name
     */
    @NonNull
    public final String getName() {
        return name;
    }

    /**
     * Returns assignment mark
     */
    public final float getMark() {
        return mark;
    }

    @Override
    @NonNull
    public String toString() {
        return "StatisticsAssignment(name=" + name + ", mark=" + mark + ")";
    }

    @Override
    public int hashCode() {
        // A null name hashes as 0, which matches equals, since that treats two null names as
        // equal.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + mark;
        return result;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof StatisticsAssignment) {
            StatisticsAssignment casted = (StatisticsAssignment) other;
            return (
               Intrinsics.areEqual(name, casted.name) &&
               mark == casted.mark
            );
        } else {
            return false;
        }
    }
}
