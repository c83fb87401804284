/*
 * Holds finished and total counts for four course categories as TotalItem pairs read from JSON.
 * The no-argument constructor passes mask 15 to the mask constructor, which gives each category
 * its own new zero TotalItem. A category missing from the JSON therefore reads as 0 of 0 instead
 * of null. TotalItem has value equality; StatisticsTotals itself overrides none of equals,
 * hashCode or toString, so it compares by identity.
 */
package com.selmetec.dls.features.user_services.statisticsnew.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class StatisticsTotals {

    @SerializedName("obavezni")
    private final TotalItem required;

    @SerializedName("izborni")
    private final TotalItem optional;

    @SerializedName("engleski")
    private final TotalItem english;

    @SerializedName("bonus")
    private final TotalItem bonus;

    public StatisticsTotals() {
        // 15 is 0b1111, one bit each for required, optional, english and bonus.
        this(null, null, null, null, 15, null);
    }

    @NonNull
    public final TotalItem getRequired() {
        return this.required;
    }

    @NonNull
    public final TotalItem getOptional() {
        return this.optional;
    }

    @NonNull
    public final TotalItem getEnglish() {
        return this.english;
    }

    @NonNull
    public final TotalItem getBonus() {
        return this.bonus;
    }

    /**
     * Stores the two counts as given; nothing here relates finished to total.
     */
    public static final class TotalItem {

        @SerializedName("ukupno")
        private final int total;

        @SerializedName("zavrseno")
        private final int finished;

        public TotalItem() {
            // Mask 3 sets both bits, giving total 0 and finished 0.
            this(0, 0, 3, null);
        }

        public TotalItem(int total, int finished) {
            this.total = total;
            this.finished = finished;
        }

        // Default-argument constructor: each set bit in mask replaces that argument with its default
        public TotalItem(int total, int finished, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? 0 : total, (mask & 2) != 0 ? 0 : finished);
        }

        public final int getTotal() {
            return this.total;
        }

        public final int getFinished() {
            return this.finished;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof TotalItem) {
                    TotalItem totalItem = (TotalItem) other;
                    if (this.total == totalItem.total && this.finished == totalItem.finished) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Example: total 10 and finished 4 hash to 10 * 31 + 4 = 314; swapped, they give 4 *
            // 31 + 10 = 134, so the order of the fields matters.
            return (this.total * 31) + this.finished;
        }

        @Override
        public String toString() {
            return "StatisticsTotalItem(total=" + this.total + ", finished=" + this.finished + ")";
        }
    }

    /**
     * Takes the four items as given; null arguments stay null, unlike the defaults of the mask
     * constructor.
     */
    public StatisticsTotals(TotalItem required, TotalItem optional, TotalItem english, TotalItem bonus) {
        this.required = required;
        this.optional = optional;
        this.english = english;
        this.bonus = bonus;
    }

    // Default-argument constructor: each set bit in mask replaces that argument with its default
    public StatisticsTotals(TotalItem required, TotalItem optional, TotalItem english, TotalItem bonus, int mask, DefaultConstructorMarker mask3) {
        // Each set bit builds a separate TotalItem, so categories never share an instance.
        this((mask & 1) != 0 ? new TotalItem(0, 0, 3, null) : required, (mask & 2) != 0 ? new TotalItem(0, 0, 3, null) : optional, (mask & 4) != 0 ? new TotalItem(0, 0, 3, null) : english, (mask & 8) != 0 ? new TotalItem(0, 0, 3, null) : bonus);
    }
}
