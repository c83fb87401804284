/*
 * Holds the user's progress counts in three groups, which Gson fills from the keys in the
 * SerializedName annotations; mandatory and elective counts share one nested object. Each nested
 * stats class stores plain int counts, and the outer getters turn them into "done/total" strings
 * for display. The flag-mask constructors fill any argument whose bit is set with a zeroed stats
 * object. The public no-arg constructor sets all three groups that way, so Gson starts from zeroed
 * groups and a key missing from the JSON leaves zero counts. Equality and hashing compare values
 * field by field.
 */
package com.selmetec.dls.features.learning_support.schedule;

import kotlin.jvm.internal.Intrinsics;

/**
 * Contains information about the user progress regarding {@link ScheduleCourse}s.
 * This statistic contains three sub-categories :
 *
 * <ul>
 *     <li>Mandatory and elective courses</li>
 *     <li>English</li>
 *     <li>Bonus</li>
 * </ul>
 *
 * Each category represents the progress of the specific group of the {@link ScheduleCourse}s.
 *
 */
public final class ScheduleStatistic {
    /**
     * One JSON object under this key carries both the mandatory and the elective totals and
     * completed counts.
     */
    @com.google.gson.annotations.SerializedName("obavezni")
    private final MandatoryStats mandatory;

    @com.google.gson.annotations.SerializedName("engleski")
    private final EnglishStats english;

    @com.google.gson.annotations.SerializedName("bonus")
    private final BonusStats bonus;

    /**
     * Mask 7 sets bits 1, 2 and 4, so the mask constructor ignores the three nulls and uses zeroed
     * stats for every group.
     */
    public ScheduleStatistic() {
        this(null, null, null, 7, null);
    }

    public ScheduleStatistic(MandatoryStats obavezni, EnglishStats engleski, BonusStats bonus) {
        this.mandatory = obavezni;
        this.english = engleski;
        this.bonus = bonus;
    }

    /**
     * Each bit of i chooses a default for one argument: 1 for mandatory, 2 for English, 4 for
     * bonus. A set bit discards the value passed in. For example, i = 5 keeps engleski and
     * replaces the other two. The marker parameter is not read.
     */
    public ScheduleStatistic(MandatoryStats obavezni, EnglishStats engleski, BonusStats bonus, int i,
            kotlin.jvm.internal.DefaultConstructorMarker mExcA) {
        // The default MandatoryStats uses mask 15, so all four counts are zero. The English and
        // bonus defaults use mask 3, so both of their counts are zero.
        this(((i & 1) != 0 ? new MandatoryStats(0, 0, 0, 0, 15, null) : obavezni),
                (i & 2) != 0 ? new EnglishStats(0, 0, 3, null) : engleski,
                (i & 4) != 0 ? new BonusStats(0, 0, 3, null) : bonus);
    }

    // Progress values below are formatted as "done/total".
    public final String getBonusProgress() {
        // a() is the total and b() the completed count, so total 10 with 4 done reads "4/10".
        return bonus.b() + "/" + bonus.a();
    }

    public final String getEnglishTotals() {
        return english.b() + "/" + english.a();
    }

    public final String getElectiveProgress() {
        // Reads the elective numbers from the mandatory group: c() is doneElective and a() is
        // totalElective. For example, 6 electives with 2 done gives "2/6".
        return mandatory.c() + "/" + mandatory.a();
    }

    public final String getMandatoryProgress() {
        // d() is doneMandatory and b() is totalMandatory, the reverse of the order the constructor
        // takes them in.
        return mandatory.d() + "/" + mandatory.b();
    }

    /**
     * Intrinsics.areEqual treats two nulls as equal, so two statistics with the same null group
     * can still match.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ScheduleStatistic) {
                ScheduleStatistic scheduleStatistic = (ScheduleStatistic) obj;
                if (Intrinsics.areEqual(this.mandatory, scheduleStatistic.mandatory)) {
                    if (Intrinsics.areEqual(this.english, scheduleStatistic.english)) {
                        if (Intrinsics.areEqual(this.bonus, scheduleStatistic.bonus)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * A null group adds 0. With group hashes 1, 2 and 3 the result is (1*31+2)*31+3 = 1026.
     */
    public int hashCode() {
        MandatoryStats mandatoryStats = this.mandatory;
        int hashCode = (mandatoryStats != null ? mandatoryStats.hashCode() : 0) * 31;
        EnglishStats englishStats = this.english;
        hashCode = (hashCode + (englishStats != null ? englishStats.hashCode() : 0)) * 31;
        BonusStats bonusStats = this.bonus;
        return hashCode + (bonusStats != null ? bonusStats.hashCode() : 0);
    }

    /**
     * The labels use the JSON keys, not the Java field names.
     */
    public String toString() {
        return "ScheduleStatistic(obavezni=" + this.mandatory + ", engleski=" + this.english + ", bonus=" + this.bonus + ")";
    }

    /**
     * Represents aggregated data for the user progress in {@link ScheduleCourse}s of type BONUS.
     *
     * @param total number of ALL the available {@link ScheduleCourse}s of type BONUS
     * @param done number of already COMPLETED {@link ScheduleCourse}s of type BONUS
     */
    public static final class BonusStats {
        @com.google.gson.annotations.SerializedName("broj_bonus")
        private final int total;

        @com.google.gson.annotations.SerializedName("zavrseni_bonus")
        private final int done;

        public BonusStats() {
            this(0, 0, 3, null);
        }

        public BonusStats(int total, int done) {
            this.total = total;
            this.done = done;
        }

        /**
         * Bit 1 of i3 zeroes total and bit 2 zeroes done, so mask 3 always gives (0, 0) whatever i
         * and i2 hold.
         */
        public BonusStats(int i, int i2, int i3, kotlin.jvm.internal.DefaultConstructorMarker mExcA) {
            this(((i3 & 1) != 0 ? 0 : i), (i3 & 2) != 0 ? 0 : i2);
        }

        public final int a() {
            return this.total;
        }

        public final int b() {
            return this.done;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof BonusStats) {
                    BonusStats bonusStats = (BonusStats) obj;
                    if (this.total == bonusStats.total) {
                        if (this.done == bonusStats.done) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            // For total 5 and done 2 this gives 5*31+2 = 157. Large counts wrap around in int
            // arithmetic, which is harmless for a hash.
            return (this.total * 31) + this.done;
        }

        public String toString() {
            return "Bonus(broj_bonus=" + this.total + ", zavrseni_bonus=" + this.done + ")";
        }
    }

    /**
     * Represents aggregated data for the user progress in {@link ScheduleCourse}s of type ENGLISH.
     *
     * @param total number of ALL the available {@link ScheduleCourse}s of type ENGLISH
     * @param done number of already COMPLETED {@link ScheduleCourse}s of type ENGLISH
     */
    public static final class EnglishStats {
        @com.google.gson.annotations.SerializedName("broj_engleski")
        private final int total;

        @com.google.gson.annotations.SerializedName("zavrseni_engleski")
        private final int done;

        public EnglishStats() {
            this(0, 0, 3, null);
        }

        public EnglishStats(int total, int done) {
            this.total = total;
            this.done = done;
        }

        /**
         * Follows the same mask rule as BonusStats: bit 1 zeroes total and bit 2 zeroes done.
         */
        public EnglishStats(int i, int i2, int i3, kotlin.jvm.internal.DefaultConstructorMarker mExcA) {
            this(((i3 & 1) != 0 ? 0 : i), (i3 & 2) != 0 ? 0 : i2);
        }

        public final int a() {
            return this.total;
        }

        public final int b() {
            return this.done;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof EnglishStats) {
                    EnglishStats englishStats = (EnglishStats) obj;
                    if (this.total == englishStats.total) {
                        if (this.done == englishStats.done) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Same formula as BonusStats, so an English and a bonus group with equal counts hash
            // alike, although equals still tells them apart by type.
            return (this.total * 31) + this.done;
        }

        public String toString() {
            return "Engleski(broj_engleski=" + this.total + ", zavrseni_engleski=" + this.done + ")";
        }
    }

    /**
     * Represents aggregated data for the user progress in {@link ScheduleCourse}s of type MANDATORY and ELECTIVE.
     *
     * @param totalMandatory number of ALL the available {@link ScheduleCourse}s of type MANDATORY
     * @param totalElective number of ALL the available {@link ScheduleCourse}s of type ELECTIVE
     * @param doneMandatory number of already COMPLETED {@link ScheduleCourse}s of type MANDATORY
     * @param doneElective number of already COMPLETED {@link ScheduleCourse}s of type ELECTIVE
     */
    public static final class MandatoryStats {
        @com.google.gson.annotations.SerializedName("broj_obavezni")
        private final int totalMandatory;

        @com.google.gson.annotations.SerializedName("broj_izborni")
        private final int totalElective;

        @com.google.gson.annotations.SerializedName("zavrseni_obavezni")
        private final int doneMandatory;

        @com.google.gson.annotations.SerializedName("zavrseni_izborni")
        private final int doneElective;

        public MandatoryStats() {
            this(0, 0, 0, 0, 15, null);
        }

        public MandatoryStats(int totalMandatory, int totalElective, int doneMandatory, int doneElective) {
            this.totalMandatory = totalMandatory;
            this.totalElective = totalElective;
            this.doneMandatory = doneMandatory;
            this.doneElective = doneElective;
        }

        /**
         * Bits 1, 2, 4 and 8 of i5 zero totalMandatory, totalElective, doneMandatory and
         * doneElective, in that order.
         */
        public MandatoryStats(int i, int i2, int i3, int i4, int i5, kotlin.jvm.internal.DefaultConstructorMarker mExcA) {
            this(((i5 & 1) != 0 ? 0 : i), ((i5 & 2) != 0 ? 0 : i2), (i5 & 4) != 0 ? 0 : i3, (i5 & 8) != 0 ? 0 : i4);
        }

        /**
         * The accessor letters do not follow field order: a() and c() are the elective total and
         * completed count, while b() and d() are the mandatory ones.
         */
        public final int a() {
            return this.totalElective;
        }

        public final int b() {
            return this.totalMandatory;
        }

        public final int c() {
            return this.doneElective;
        }

        public final int d() {
            return this.doneMandatory;
        }

        /**
         * All four counts must match. Two groups with the same totals but different completed
         * counts are unequal.
         */
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof MandatoryStats) {
                    MandatoryStats mandatoryStats = (MandatoryStats) obj;
                    if (this.totalMandatory == mandatoryStats.totalMandatory) {
                        if (this.totalElective == mandatoryStats.totalElective) {
                            if (this.doneMandatory == mandatoryStats.doneMandatory) {
                                if (this.doneElective == mandatoryStats.doneElective) {
                                    return true;
                                }
                            }
                        }
                    }
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            // For counts (1, 2, 3, 4) in field order: ((1*31+2)*31+3)*31+4 = 31810.
            return (((((this.totalMandatory * 31) + this.totalElective) * 31) + this.doneMandatory) * 31) + this.doneElective;
        }

        public String toString() {
            return "Obavezni(broj_obavezni=" + this.totalMandatory + ", broj_izborni=" + this.totalElective + ", zavrseni_obavezni=" + this.doneMandatory + ", zavrseni_izborni=" + this.doneElective + ")";
        }
    }
}
