/*
 * Maps one course's statistics from JSON through Gson's field names, with nested Test, Assignment
 * and Task lists. Each type has final fields, a full constructor and a mask constructor that puts
 * defaults in place of the arguments whose bits are set. A no-argument constructor sets every bit
 * so all fields start at defaults. Gson calls the no-argument constructor and then writes the
 * fields found in the JSON by reflection, so absent keys keep those defaults rather than null.
 * Value-based equals, hashCode and toString cover every field.
 */
package com.selmetec.dls.features.user_services.statisticsnew.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CourseData {

    @SerializedName("naziv_kursa")
    private final String name;

    @SerializedName("broj_otvaranja")
    private final int openingCount;

    @SerializedName("ukupno_vreme")
    private final TimeOnSystem timeOnSystem;

    @SerializedName("osvojeno_kredita")
    private final int credits;

    /**
     * Declared int, so Gson rejects a fractional JSON number here with a parse error instead of
     * rounding; Test.pointsPercentage is the only double in this file.
     */
    @SerializedName("procenat_osvojenih")
    private final int creditsPercentage;

    @SerializedName("procenat_predjenog_gradiva")
    private final int curriculum;

    @SerializedName("broj_dolazaka_na_chat")
    private final int chat;

    @SerializedName("ukupan_broj_zakazanih_sesija")
    private final int maxChat;

    @SerializedName("broj_poslatih_poruka")
    private final int messages;

    @SerializedName("stream_napredak")
    private final int liveClass;

    /**
     * Gson fills this from a JSON array; when the key is missing, the list stays the empty one
     * created by the no-argument constructor.
     */
    @SerializedName("modul_testovi")
    private final ArrayList<Test> tests;

    @SerializedName("modul_assignmenti")
    private final ArrayList<Assignment> assignments;

    @SerializedName("modul_taskovi")
    private final ArrayList<Task> tasks;

    public CourseData() {
        // 8191 is 2^13 - 1, the low 13 bits set, one per constructor argument. Every field
        // therefore takes its default: empty name, zeros, a TimeOnSystem built with mask 15, and
        // three new empty lists.
        this(null, 0, null, 0, 0, 0, 0, 0, 0, 0, null, null, null, 8191, null);
    }

    @NonNull
    public final String getName() {
        return this.name;
    }

    public final int getOpeningCount() {
        return this.openingCount;
    }

    @NonNull
    public final TimeOnSystem getTimeOnSystem() {
        return this.timeOnSystem;
    }

    public final int getCredits() {
        return this.credits;
    }

    public final int getCreditsPercentage() {
        return this.creditsPercentage;
    }

    public final int getCurriculum() {
        return this.curriculum;
    }

    public final int getChat() {
        return this.chat;
    }

    public final int getMaxChat() {
        return this.maxChat;
    }

    public final int getMessages() {
        return this.messages;
    }

    public final int getLiveClass() {
        return this.liveClass;
    }

    @NonNull
    public final ArrayList<Test> getTests() {
        return this.tests;
    }

    @NonNull
    public final ArrayList<Assignment> getAssignments() {
        return this.assignments;
    }

    @NonNull
    public final ArrayList<Task> getTasks() {
        return this.tasks;
    }

    /**
     * Equality compares all five fields, including maxPoints and points, which have no getters.
     */
    public static final class Test {

        @SerializedName("naziv_testa")
        private final String name;

        @SerializedName("maksimum_poena")
        private final int maxPoints;

        @SerializedName("ects_osvojeno_poena")
        private final int ectsPoints;

        @SerializedName("osvojeno_poena")
        private final int points;

        @SerializedName("procenat_osvojenih_poena")
        private final double pointsPercentage;

        public Test() {
            // 31 sets five bits, one per argument, so ectsPoints, maxPoints and points default to
            // 0, name to empty and the percentage to 0.0.
            this(0, 0, null, 0, 0.0d, 31, null);
        }

        public Test(int ectsPoints, int maxPoints, String name, int points, double pointsPercentage) {
            this.ectsPoints = ectsPoints;
            this.maxPoints = maxPoints;
            this.name = name;
            this.points = points;
            this.pointsPercentage = pointsPercentage;
        }

        // Default-argument constructor: each set bit in mask replaces that argument with its default
        public Test(int ectsPoints, int maxPoints, String name, int points, double pointsPercentage, int mask, DefaultConstructorMarker marker) {
            // Bits follow the parameter order, not the field order: 1 ectsPoints, 2 maxPoints, 4
            // name, 8 points, 16 pointsPercentage. The points test is written inverted but behaves
            // like the others.
            this((mask & 1) != 0 ? 0 : ectsPoints, (mask & 2) != 0 ? 0 : maxPoints, (mask & 4) != 0 ? "" : name, (mask & 8) == 0 ? points : 0, (mask & 16) != 0 ? 0.0d : pointsPercentage);
        }

        public final int getEctsPoints() {
            return this.ectsPoints;
        }

        public final String getName() {
            return this.name;
        }

        public final double getPointsPercentage() {
            return this.pointsPercentage;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Test) {
                    Test test = (Test) other;
                    // Double.compare rather than == makes NaN equal NaN and 0.0 differ from -0.0,
                    // which matches the bit-based hash below.
                    if (this.ectsPoints == test.ectsPoints && this.maxPoints == test.maxPoints && Intrinsics.areEqual(this.name, test.name) && this.points == test.points && Double.compare(this.pointsPercentage, test.pointsPercentage) == 0) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Chains the fields with multiplier 31, and int overflow simply wraps. Example:
            // ectsPoints 2, maxPoints 10, null name, points 7 and percentage 0.0 give 72, 2232,
            // 69192, 69199, then 2145169, plus 0 for the double.
            int hashCode = ((this.ectsPoints * 31) + this.maxPoints) * 31;
            String str = this.name;
            int hashCode2 = (((hashCode + (str != null ? str.hashCode() : 0)) * 31) + this.points) * 31;
            // Folds the 64-bit pattern of the double into 32 bits by xoring its two halves, the
            // same scheme Double.hashCode uses.
            long doubleToLongBits = Double.doubleToLongBits(this.pointsPercentage);
            return hashCode2 + ((int) (doubleToLongBits ^ (doubleToLongBits >>> 32)));
        }

        @Override
        public String toString() {
            return "Test(ectsPoints=" + this.ectsPoints + ", maxPoints=" + this.maxPoints + ", name=" + this.name + ", points=" + this.points + ", pointsPercentage=" + this.pointsPercentage + ")";
        }
    }

    /**
     * Same shape as Assignment, down to the ocena key for mark, but equals checks the type. A Task
     * therefore never equals an Assignment with the same name and mark, even though their hashes
     * match.
     */
    public static final class Task {

        @SerializedName("naziv_taska")
        private final String name;

        @SerializedName("ocena")
        private final int mark;

        public Task() {
            // Mask 3 sets both bits, so the defaults are an empty name and mark 0.
            this(null, 0, 3, null);
        }

        public Task(String name, int mark) {
            this.name = name;
            this.mark = mark;
        }

        // Default-argument constructor: each set bit in mask replaces that argument with its default
        public Task(String name, int mark, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? "" : name, (mask & 2) != 0 ? 0 : mark);
        }


        public final String getName() {
            return this.name;
        }

        public final int getMark() {
            return this.mark;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Task) {
                    Task task = (Task) other;
                    if (Intrinsics.areEqual(this.name, task.name) && this.mark == task.mark) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String str = this.name;
            // Example: a null name with mark 5 hashes to 5; a name whose hash is h, with mark 5,
            // hashes to 31h + 5.
            return ((str != null ? str.hashCode() : 0) * 31) + this.mark;
        }

        @Override
        public String toString() {
            return "Task(name=" + this.name + ", mark=" + this.mark + ")";
        }
    }

    public static final class Assignment {

        @SerializedName("naziv_assignmenta")
        private final String name;

        @SerializedName("ocena")
        private final int mark;

        public Assignment() {
            // Mask 3 again gives an empty name and mark 0.
            this(null, 0, 3, null);
        }

        public Assignment(String name, int mark) {
            this.name = name;
            this.mark = mark;
        }

        // Default-argument constructor: each set bit in mask replaces that argument with its default
        public Assignment(String name, int mark, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? "" : name, (mask & 2) != 0 ? 0 : mark);
        }

        public final String getName() {
            return this.name;
        }

        public final int getMark() {
            return this.mark;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Assignment) {
                    Assignment assignment = (Assignment) other;
                    // Intrinsics.areEqual treats two null names as equal and otherwise calls
                    // equals on this name.
                    if (Intrinsics.areEqual(this.name, assignment.name)) {
                        if (this.mark == assignment.mark) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String str = this.name;
            return ((str != null ? str.hashCode() : 0) * 31) + this.mark;
        }

        @Override
        public String toString() {
            return "Assignment(name=" + this.name + ", mark=" + this.mark + ")";
        }
    }

    /**
     * Stores the arguments as given, with no null or range checks; only the mask constructor
     * supplies defaults.
     */
    public CourseData(String name, int openingCount, TimeOnSystem timeOnSystem, int credits, int creditsPercentage, int curriculum, int chat, int maxChat, int messages, int liveClass, ArrayList<Test> tests, ArrayList<Assignment> assignments, ArrayList<Task> tasks) {
        this.name = name;
        this.openingCount = openingCount;
        this.timeOnSystem = timeOnSystem;
        this.credits = credits;
        this.creditsPercentage = creditsPercentage;
        this.curriculum = curriculum;
        this.chat = chat;
        this.maxChat = maxChat;
        this.messages = messages;
        this.liveClass = liveClass;
        this.tests = tests;
        this.assignments = assignments;
        this.tasks = tasks;
    }

    // Default-argument constructor: each set bit in mask replaces that argument with its default
    public CourseData(String name, int openingCount, TimeOnSystem timeOnSystem, int credits, int creditsPercentage, int curriculum, int chat, int maxChat, int messages, int liveClass, ArrayList tests, ArrayList assignments, ArrayList tasks, int mask, DefaultConstructorMarker mask5) {
        // Bit n of mask, from 1 up to 4096, selects the default for the nth argument, and the
        // inverted test on 512 for liveClass works the same way. Example: mask 1024 | 4096 = 5120
        // keeps every given value except tests and tasks, which become new empty lists.
        this((mask & 1) != 0 ? "" : name, (mask & 2) != 0 ? 0 : openingCount, (mask & 4) != 0 ? new TimeOnSystem(0, 0, 0, 0, 15, null) : timeOnSystem, (mask & 8) != 0 ? 0 : credits, (mask & 16) != 0 ? 0 : creditsPercentage, (mask & 32) != 0 ? 0 : curriculum, (mask & 64) != 0 ? 0 : chat, (mask & 128) != 0 ? 0 : maxChat, (mask & 256) != 0 ? 0 : messages, (mask & 512) == 0 ? liveClass : 0, (mask & 1024) != 0 ? new ArrayList() : tests, (mask & 2048) != 0 ? new ArrayList() : assignments, (mask & 4096) != 0 ? new ArrayList() : tasks);
    }

    @Override
    public boolean equals(Object other) {
        // Compares all 13 fields; the nested lists compare through ArrayList.equals, element by
        // element, using each element's own equals.
        if (this != other) {
            if (other instanceof CourseData) {
                CourseData courseData = (CourseData) other;
                if (Intrinsics.areEqual(this.name, courseData.name)) {
                    if ((this.openingCount == courseData.openingCount) && Intrinsics.areEqual(this.timeOnSystem, courseData.timeOnSystem)) {
                        if (this.credits == courseData.credits) {
                            if (this.creditsPercentage == courseData.creditsPercentage) {
                                if (this.curriculum == courseData.curriculum) {
                                    if (this.chat == courseData.chat) {
                                        if (this.maxChat == courseData.maxChat) {
                                            if (this.messages == courseData.messages) {
                                                if ((this.liveClass == courseData.liveClass) && Intrinsics.areEqual(this.tests, courseData.tests) && Intrinsics.areEqual(this.assignments, courseData.assignments) && Intrinsics.areEqual(this.tasks, courseData.tasks)) {
                                                    return true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.name;
        int hashCode = ((((str != null ? str.hashCode() : 0) * 31) + this.openingCount) * 31);
        TimeOnSystem timeOnSystem = this.timeOnSystem;
        // Each nullable reference adds 0 when null, so an object given an explicit null by Gson
        // still hashes without error.
        int hashCode2 = (((((((((((((((hashCode + (timeOnSystem != null ? timeOnSystem.hashCode() : 0)) * 31) + this.credits) * 31) + this.creditsPercentage) * 31) + this.curriculum) * 31) + this.chat) * 31) + this.maxChat) * 31) + this.messages) * 31) + this.liveClass) * 31;
        ArrayList<Test> arrayList = this.tests;
        int hashCode3 = (hashCode2 + (arrayList != null ? arrayList.hashCode() : 0)) * 31;
        ArrayList<Assignment> arrayList2 = this.assignments;
        int hashCode4 = (hashCode3 + (arrayList2 != null ? arrayList2.hashCode() : 0)) * 31;
        ArrayList<Task> arrayList3 = this.tasks;
        return hashCode4 + (arrayList3 != null ? arrayList3.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The output starts with StatisticsCourseData, not the class name.
        return "StatisticsCourseData(name=" + this.name + ", openingCount=" + this.openingCount + ", timeOnSystem=" + this.timeOnSystem + ", credits=" + this.credits + ", creditsPercentage=" + this.creditsPercentage + ", curriculum=" + this.curriculum + ", chat=" + this.chat + ", maxChat=" + this.maxChat + ", messages=" + this.messages + ", liveClass=" + this.liveClass + ", tests=" + this.tests + ", assignments=" + this.assignments + ", tasks=" + this.tasks + ")";
    }
}
