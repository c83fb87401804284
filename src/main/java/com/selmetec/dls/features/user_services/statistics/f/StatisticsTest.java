/*
 * Pairs a test's name with a nested StatisticsTestPoints that holds the percent of points won and
 * the maximum points, all read by Gson from the @SerializedName keys. The outer class declares no
 * constructor or setter, so an instance made with new has a null name and null points. equals and
 * hashCode of both classes cover every field, with null-safe checks outside and exact float
 * comparison inside.
 */
package com.selmetec.dls.features.user_services.statistics.f;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StatisticsTest implements Serializable {
    /** Name of the test */
    @SerializedName("naziv")
    private String name;

    /** Points for this test */
    @SerializedName("istorija_testovi_modul")
    private StatisticsTestPoints points;

    /**
     * Returns name of the test
     */
    public final String getName() {
        // Can be null, since no code in this class assigns the field.
        return name;
    }
    /**
     * Returns points for this test
     */
    public final StatisticsTestPoints getPoints() {
        return points;
    }

    @Override
    public String toString() {
        // Points print through StatisticsTestPoints.toString, for example
        // "StatisticsTest(name=Quiz, points=80.0% (10))".
        return "StatisticsTest(name=" + name + ", points=" + points + ")";
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (points != null ? points.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) return true;
        if (other instanceof StatisticsTest) {
            StatisticsTest casted = (StatisticsTest) other;
            return Intrinsics.areEqual(name, casted.name) && Intrinsics.areEqual(points, casted.points);
        } else {
            return false;
        }
    }

    /**
     * Nested object with points for this test
     */
    public static final class StatisticsTestPoints implements Serializable {
        /** Percent of completed points */
        @SerializedName("procenat_osvojenih_poena")
        private final float percent;

        /** Max possible points */
        @SerializedName("maksimum_bodova")
        private final int maxPoints;

        /**
         * Constructor with all default values
         */
        public StatisticsTestPoints() {
            // Mask 3 defaults both fields, which gives percent 0.0 and maxPoints 0.
            this(0.0F, 0, 3, null);
        }

        /**
         * Constructor
         */
        public StatisticsTestPoints(float percent, int maxPoints) {
            this.percent = percent;
            this.maxPoints = maxPoints;
        }

        /**
         * Constructor that uses default values for parameters flagged in mask
         */
        public StatisticsTestPoints(float pointspercent, int maximumPoints, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            this(
                (mask & 1) != 0 ? 0.0F : pointspercent,
                (mask & 2) != 0 ? 0 : maximumPoints
            );
        }

        /**
         * Returns percent of completed points
         */
        public final float getValue() {
            // Only the percent has a getter; maxPoints is read by toString, equals and hashCode.
            return percent;
        }

        @Override
        @NonNull
        public String toString() {
            // Percent 75.5 with maxPoints 20 gives "75.5% (20)"; the float uses Java's default
            // formatting, so 80 prints as "80.0%".
            return this.percent + "% (" + this.maxPoints + ')';
        }

        @Override
       public int hashCode() {
            // floatToIntBits agrees with the Float.compare test in equals: both treat every NaN as
            // equal and tell 0.0 from -0.0, so points that are equal always hash alike.
            int result = Float.floatToIntBits(percent);
            result = 31 * result + maxPoints;
            return result;
        }

        @Override
        public boolean equals(Object other) {
           if (this == other) return true;
           if (other instanceof StatisticsTestPoints) {
               StatisticsTestPoints casted = (StatisticsTestPoints) other;
               return (
                    Float.compare(percent, casted.percent) == 0 &&
                    maxPoints == casted.maxPoints
               );
           } else {
               return false;
           }
        }
    }
}
