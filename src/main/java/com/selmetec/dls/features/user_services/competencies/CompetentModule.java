/*
 * Gson-mapped module of a course: name, order number, completion flag, competency strings and
 * history id. getCompetenciesText turns the competencies into dash-prefixed lines, and equality
 * and hashing cover all five fields.
 */
package com.selmetec.dls.features.user_services.competencies;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class CompetentModule {
    @SerializedName("ModulNaziv")
    private String moduleName;
    @SerializedName("RedniBroj")
    private int serialNumber;
    @SerializedName("Kompletiran")
    private int completed;
    @SerializedName("Kompetencije")
    private ArrayList<String> competencies;
    @SerializedName("IDIstorijaKurs")
    private int courseHistoryId;

    /**
     * The modules adapter treats 0 as not completed and any other value as completed.
     */
    public final int getCompleted() {
        return this.completed;
    }

    public final String getModuleName() {
        return this.moduleName;
    }

    public final String getCompetenciesText() {
        StringBuilder textBuilder = new StringBuilder();
        // competencies must not be null here, unlike in equals and hashCode, which accept null; an
        // empty list returns "" before any building.
        if (this.competencies.isEmpty())
            return "";
        for (String item : this.competencies) {
            textBuilder.append("- ");
            textBuilder.append(item);
            textBuilder.append("\n");
        }
        int length = textBuilder.length();
        // Drop the trailing line break
        textBuilder.setLength(length - 1);
        String text = textBuilder.toString();
        Intrinsics.checkExpressionValueIsNotNull(text, "sb.toString()");
        return text;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CompetentModule)) {
            return false;
        }
        CompetentModule competentModule = (CompetentModule) other;
        // The competency lists are equal only with the same strings in the same order.
        return (Intrinsics.areEqual(this.moduleName, competentModule.moduleName) &&
                this.serialNumber == competentModule.serialNumber &&
                this.completed == competentModule.completed &&
                Intrinsics.areEqual(this.competencies, competentModule.competencies) &&
                this.courseHistoryId == competentModule.courseHistoryId);
    }

    @Override
    public int hashCode() {
        String moduleName = this.moduleName;
        int moduleName_hash;
        if (moduleName != null) {
            moduleName_hash = moduleName.hashCode();
        } else {
            moduleName_hash = 0;
        }
        int serialNumber_hash = this.serialNumber;
        int completed_hash = this.completed;
        ArrayList<String> competencies = this.competencies;
        int competencies_hash;
        if (competencies != null) {
            competencies_hash = competencies.hashCode();
        } else {
            competencies_hash = 0;
        }
        int courseHistoryId = this.courseHistoryId;
        // Null name or competencies count as 0, and each field is folded in with the factor 31 in
        // declaration order.
        return (((((moduleName_hash * 31 + serialNumber_hash) * 31 + completed_hash) * 31 + competencies_hash) * 31 + courseHistoryId));
    }

    @Override
    public String toString() {
        return "CompetentModule(moduleName=" + this.moduleName + ", serialNumber=" + this.serialNumber + ", completed=" + this.completed + ", competencies=" + this.competencies + ", courseHistoryId=" + this.courseHistoryId + ")";
    }
}
