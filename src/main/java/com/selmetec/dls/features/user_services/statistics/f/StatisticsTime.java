/*
 * Stores a duration as whole days, hours and minutes plus the seconds as text, and toString
 * renders it as a colon-separated clock string. equals and hashCode compare the seconds as text,
 * so "7" and "07" are different values even though both print as 07.
 */
package com.selmetec.dls.features.user_services.statistics.f;

import androidx.annotation.NonNull;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Statistics model for time
 */
public final class StatisticsTime implements Serializable {
    private final int days;
    private final int hours;
    private final int minutes;
    /**
     * toString parses this text and falls back to 0 when it is not a valid integer.
     */
    private final String secondsText;

    /**
     * Constructor with all default values
     */
    public StatisticsTime() {
        // Mask 15 sets the bits for all four parts, so days, hours and minutes are 0 and seconds
        // are "0".
        this(0, 0, 0, null, 15, null);
    }

    /**
     * Constructor
     */
    public StatisticsTime(int days, int hours, int minutes, @NonNull String secondsText) {
        this.days = days;
        this.hours = hours;
        this.minutes = minutes;
        this.secondsText = secondsText;
    }

    /**
     * Constructor that uses default values for parameters flagged in mask
     */
    public StatisticsTime(
            int days,
            int hours,
            int minutes,
            String seconds,
            int mask,
            DefaultConstructorMarker defaultConstructorMarker
    ) {
        this(
            (mask & 1) != 0 ? 0 : days,
            (mask & 2) != 0 ? 0 : hours,
            (mask & 4) != 0 ? 0 : minutes,
            (mask & 8) != 0 ? "0" : seconds
        );
    }

    @NonNull
    @Override
    public String toString() {
        int secondsInteger = 0;
        try {
            // parseInt accepts only an optional sign followed by decimal digits, so text such as
            // "7.5" or " 7" throws and leaves 0.
            secondsInteger = Integer.parseInt(secondsText);
        } catch (NumberFormatException nfe) {
            // seconds stay 0 when the text is not a number
        }

        // Days appear only when non-zero: 0 days, 1 hour, 5 minutes and "7" give "01:05:07", while
        // 2 days give "02:01:05:07". %02d pads to two digits but never truncates, so 125 minutes
        // prints as 125.
        String each = days == 0
            ? String.format("%02d:%02d:%02d", hours, minutes, secondsInteger)
            : String.format("%02d:%02d:%02d:%02d", days, hours, minutes, secondsInteger)
        ;
        return each;
    }

    @Override
    public int hashCode() {
        int result = days;
        result = 31 * result + hours;
        result = 31 * result + minutes;
        result = 31 * result + (secondsText != null ? secondsText.hashCode() : 0);
        return result;

    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof StatisticsTime) {
            StatisticsTime casted = (StatisticsTime) other;
            return (
                    days == casted.days &&
                    hours == casted.hours &&
                    minutes == casted.minutes &&
                    Intrinsics.areEqual(secondsText, casted.secondsText)
            );
        } else {
            return false;
        }
    }
}
