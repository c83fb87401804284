package com.selmetec.dls.features.user_services.statistics.f;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Statistics for live classes
 */
public final class StatisticsLiveClass {
    /** Number of required live classes */
    @SerializedName("Obavezni")
    private final int required;

    /** Number of optional live classes */
    @SerializedName("Neobavezni")
    private final int optional;

    /**
     * Constructor with all default values
     */
    public StatisticsLiveClass() {
        // Mask 3 sets both bits, so required and optional both start at 0; Gson can use this
        // constructor, leaving 0 for a missing key.
        this(0, 0, 3, null);
    }

    /**
     * Constructor
     */
    public StatisticsLiveClass(int required, int optional) {
        this.required = required;
        this.optional = optional;
    }

    /**
     * Constructor that uses default values for parameters flagged in mask
     */
    public StatisticsLiveClass(int requiredCount, int optionalCount, int mask, DefaultConstructorMarker constructorMarker) {
        // Bit 1 zeroes requiredCount, bit 2 zeroes optionalCount; mask 1 keeps optionalCount only.
        this((mask & 1) != 0 ? 0 : requiredCount, (mask & 2) != 0 ? 0 : optionalCount);
    }


    /**
     * Returns number of required live classes
     */
    public final int getVisited() {
        return required;
    }

    /**
     * Returns number of optional live classes
     */
    public final int getTotal() {
        return optional;
    }

    @Override
    @NonNull
    public String toString() {
        return "StatisticsLiveClass(required=" + required + ", optional=" + optional + ")";
    }

    @Override
    public int hashCode() {
        // Combines the two counts as 31 * required + optional; for example 2 and 3 give 65.
        int result = required;
        result = 31 * result + optional;
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) return true;
        if (other instanceof StatisticsLiveClass) {
            StatisticsLiveClass casted = (StatisticsLiveClass) other;
            return (
                required == casted.required &&
                optional == casted.optional
            );
        } else {
            return false;
        }
    }
}
