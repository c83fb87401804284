/*
 * One exam offer in the exam details response: its name and uid, the registration count, whether
 * it is registered, and the payment amount, also given in EUR.
 */
package com.selmetec.dls.features.exams.model;

import com.google.gson.annotations.SerializedName;

public class ExamOffer {
    @SerializedName("RegistrationCount")
    public int registrationCount;
    @SerializedName("PaymentAmount")
    public double paymentAmount;
    @SerializedName("PaymentAmountEUR")
    public double paymentAmountEur;
    @SerializedName("Name")
    public String name;
    @SerializedName("IsRegistered")
    public boolean registered;
    @SerializedName("Uid")
    public String uid;
}
