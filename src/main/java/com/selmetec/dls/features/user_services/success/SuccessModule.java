/*
 * Holds one module row of a course's success report as Gson fills it from JSON, each field bound
 * to a JSON key through its SerializedName. The module adapter reads it only through the getters.
 * It shows the integer percentages as text and progress and shows points against maxPoints. The
 * two float scores go on rating bars. Equality and hashing cover all nine fields, comparing the
 * floats with Float.compare and hashing them with Float.floatToIntBits so the two methods agree.
 */
package com.selmetec.dls.features.user_services.success;

import kotlin.jvm.internal.Intrinsics;

public final class SuccessModule {
    @com.google.gson.annotations.SerializedName("aktivnost")
    private int activity;
    /**
     * A float rather than an int because it is handed straight to RatingBar.setRating, which takes
     * a float; tasks below is the same.
     */
    @com.google.gson.annotations.SerializedName("assignmenti")
    private float assignments;
    @com.google.gson.annotations.SerializedName("osvojenoKredita")
    private int credits;
    @com.google.gson.annotations.SerializedName("procenatPredjenogGradiva")
    private int curriculum;
    /**
     * Shown as the denominator after points, so points 12 and maxPoints 20 appear as "12/20".
     */
    @com.google.gson.annotations.SerializedName("vredi_kredita")
    private int maxPoints;
    @com.google.gson.annotations.SerializedName("Modul")
    private String moduleName;

    @com.google.gson.annotations.SerializedName("osvojeno_poena")
    private int points;

    @com.google.gson.annotations.SerializedName("ocena_taskovi")
    private float tasks;

    @com.google.gson.annotations.SerializedName("testovi")
    private int tests;

    public final int getActivity() {
        return this.activity;
    }

    public final float getAssignments() {
        return this.assignments;
    }

    public final int getCredits() {
        return this.credits;
    }

    public final int getCurriculum() {
        return this.curriculum;
    }

    public final int getMaxPoints() {
        return this.maxPoints;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SuccessModule) {
                SuccessModule successModule = (SuccessModule) obj;
                // Float.compare treats NaN as equal to itself and tells 0.0 from -0.0, unlike ==,
                // which keeps equals in step with floatToIntBits in hashCode.
                if (Intrinsics.areEqual(this.moduleName, successModule.moduleName) && this.points == successModule.points && this.maxPoints == successModule.maxPoints && this.curriculum == successModule.curriculum && this.credits == successModule.credits && this.tests == successModule.tests && Float.compare(this.assignments, successModule.assignments) == 0 && Float.compare(this.tasks, successModule.tasks) == 0 && this.activity == successModule.activity) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final String getModuleName() {
        return this.moduleName;
    }

    public final int getPoints() {
        return this.points;
    }

    public final float getTasks() {
        return this.tasks;
    }

    @Override
    public int hashCode() {
        String str = this.moduleName;
        // Starts from the name's hash, 0 when null, then for each further field multiplies by 31
        // and adds it, in the same field order equals uses.
        int hashCode = ((((((((((((((((str != null ? str.hashCode() : 0) * 31) + this.points) * 31) + this.maxPoints) * 31) + this.curriculum) * 31) + this.credits) * 31) + this.tests) * 31) + Float.floatToIntBits(this.assignments)) * 31) + Float.floatToIntBits(this.tasks)) * 31) + this.activity;
        return hashCode;
    }

    public final int getTests() {
        return this.tests;
    }

    @Override
    public String toString() {
        return "SuccessModule(moduleName=" + this.moduleName + ", points=" + this.points + ", maxPoints=" + this.maxPoints + ", curriculum=" + this.curriculum + ", credits=" + this.credits + ", tests=" + this.tests + ", assignments=" + this.assignments + ", tasks=" + this.tasks + ", activity=" + this.activity + ")";
    }
}
