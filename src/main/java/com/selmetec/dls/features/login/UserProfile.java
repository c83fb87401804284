/*
 * Holds the signed-in user's profile as Gson parses it from the login response, with read-only
 * getters and value-based equality. equals and hashCode cover all eleven fields and compare
 * strings null-safely, so two profiles parsed from identical JSON are equal; LoginState.Data
 * builds its own equals on this. isAccessRestricted derives an access decision from the
 * code-of-conduct flag and the access level.
 */
package com.selmetec.dls.features.login;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class UserProfile {

    /**
     * The fields are private with no setters or constructor assigning them, so Gson fills them by
     * reflection; any key missing from the JSON leaves the default 0 or null.
     */
    @SerializedName("ID")
    private int id;
    @SerializedName("Ime")
    private String firstName;
    @SerializedName("Prezime")
    private String lastName;
    @SerializedName("Email")
    private String email;
    @SerializedName("UID")
    private String uid;
    @SerializedName("DatumPocetkaNastave")
    private String schoolStartDate;
    @SerializedName("DatumIsteka")
    private String schoolEndDate;
    /**
     * isAccessRestricted treats only 0 here as not accepted; any other value counts as accepted.
     */
    @SerializedName("PrihvatioKodeks")
    private int medalOfHonor;
    @SerializedName("IDNivoPristupa")
    private int accessLevelId;
    @SerializedName("lang")
    private String language;
    @SerializedName("pk")
    private String pk;

    public int getAccessLevelId() {
        return accessLevelId;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLanguage() {
        return language;
    }

    public String getLastName() {
        return lastName;
    }

    public int getMedalOfHonor() {
        return medalOfHonor;
    }

    public String getPk() {
        return pk;
    }

    public String getSchoolStartDate() {
        return schoolStartDate;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserProfile)) return false;

        UserProfile that = (UserProfile) o;

        // The primitive fields are compared first as a cheap early exit, before the string
        // comparisons.
        if (id != that.id) return false;
        if (medalOfHonor != that.medalOfHonor) return false;
        if (accessLevelId != that.accessLevelId) return false;
        if (!Intrinsics.areEqual(firstName, that.firstName)) return false;
        if (!Intrinsics.areEqual(lastName, that.lastName)) return false;
        if (!Intrinsics.areEqual(email, that.email)) return false;
        if (!Intrinsics.areEqual(uid, that.uid)) return false;
        if (!Intrinsics.areEqual(schoolStartDate, that.schoolStartDate)) return false;
        if (!Intrinsics.areEqual(schoolEndDate, that.schoolEndDate)) return false;
        if (!Intrinsics.areEqual(language, that.language)) return false;
        return Intrinsics.areEqual(pk, that.pk);
    }

    @Override
    public int hashCode() {
        // The hash starts from id and folds in each field with a multiplier of 31, with null
        // strings adding 0; int overflow wraps around silently.
        int result = id;
        result = 31 * result + (firstName != null ? firstName.hashCode() : 0);
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (uid != null ? uid.hashCode() : 0);
        result = 31 * result + (schoolStartDate != null ? schoolStartDate.hashCode() : 0);
        result = 31 * result + (schoolEndDate != null ? schoolEndDate.hashCode() : 0);
        result = 31 * result + medalOfHonor;
        result = 31 * result + accessLevelId;
        result = 31 * result + (language != null ? language.hashCode() : 0);
        result = 31 * result + (pk != null ? pk.hashCode() : 0);
        return result;
    }

    // True when the code of conduct is not accepted and the access level is not one of the exempt levels
    public boolean isAccessRestricted() {
        // For example, medalOfHonor 0 with accessLevelId 2 gives true, while accessLevelId 3 gives
        // false; medalOfHonor 1 gives false for every level.
        return medalOfHonor == 0
                && accessLevelId != 0
                && accessLevelId != 1
                && accessLevelId != 3
                && accessLevelId != 4
                && accessLevelId != 5
                && accessLevelId != 7
                && accessLevelId != 8
                && accessLevelId != 10;
    }

    @Override
    public String toString() {
        // Lists all eleven fields in declaration order.
        return "UserPart1(" +
                "id=" + id +
                ", firstName=" + firstName +
                ", lastName=" + lastName +
                ", email=" + email +
                ", uid=" + uid +
                ", schoolStartDate=" + schoolStartDate +
                ", schoolEndDate=" + schoolEndDate +
                ", medalOfHonor=" + medalOfHonor +
                ", accessLevelId=" + accessLevelId +
                ", language=" + language +
                ", pk=" + pk +
                ")";
    }
}
