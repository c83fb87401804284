/*
 * One decision entry in the other-school exam data: its number and date, place, school name,
 * street and number, and the list of exams it covers.
 */
package com.selmetec.dls.features.exams.model;

import com.selmetec.dls.features.exams.model.response.OtherSchoolExamList;
import com.google.gson.annotations.SerializedName;

public class SchoolExamDecision {
    @SerializedName("BrojOdluke")
    public String decisionNumber;
    @SerializedName("DatumOdluke")
    public String decisionDate;
    @SerializedName("Mesto")
    public String place;
    @SerializedName("NazivSkole")
    public String schoolName;
    @SerializedName("UlicaIBroj")
    String streetAndNumber;
    @SerializedName("SchoolExams")
    public OtherSchoolExamList schoolExams;
}
