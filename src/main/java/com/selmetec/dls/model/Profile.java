/*
 * A user profile, mostly public fields. The two constructors fill code and label, or those plus
 * title, subtitle and summary. Presence checks test avatar, email and guid. isActionable combines
 * kind with the private status.
 */
package com.selmetec.dls.model;

import java.io.Serializable;

public class Profile implements Serializable {
    public String address;
    public boolean active;
    public String avatarUrl;
    public String code;
    public String country;
    public String city;
    public String company;
    public boolean verified;
    public String website;
    public String title;
    public String timezone;
    public String zip;
    public String subtitle;
    public String summary;
    public String label;
    public String email;
    public String region;
    public String firstName;
    public String bio;
    public String photoUrl;
    public String phone;
    public String lastName;
    public String position;
    public boolean locked = false;
    public String pinCode = null;
    public String pinHint = null;
    private int status;
    public int age;
    public String guid;
    public int level;
    public String nickname;
    public String department;
    public String mobile;
    public String language;
    public int kind;
    public boolean premium;
    public boolean registrationFlag;
    public String fax;

    /**
     * Every other field keeps its default: null strings, false flags, 0 ints, with locked false
     * and both pin fields null.
     */
    public Profile(String code, String label) {
        this.code = code;
        this.label = label;
    }

    public Profile(String title, String subtitle, String code, String summary, String label) {
        this.title = title;
        this.subtitle = subtitle;
        this.summary = summary;
        this.code = code;
        this.label = label;
    }

    public boolean hasAvatar() {
        // Null and empty both count as no avatar; hasEmail applies the same rule to email.
        return this.avatarUrl != null && this.avatarUrl.length() > 0;
    }

    public boolean hasEmail() {
        return this.email != null && this.email.length() > 0;
    }

    public boolean hasRealGuid() {
        // False for a null or empty guid, and for one fixed guid value compared literally.
        return (this.guid == null || this.guid.isEmpty() || this.guid.equals("9701beeb-56a6-102b-85dd-2441d878d2b3")) ? false : true;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setEmail(String em) {
        this.email = em;
    }

    public boolean isActionable() {
        boolean ok = true;
        // Kinds 0, 1, 3, 4, 5, 7, 8 and 10 turn ok off; any other kind keeps it on.
        switch (this.kind) {
            case 0:
            case 1:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 10:
                // true ^ true is false.
                ok = true ^ true;
                break;
        }
        // Example: kind 2 with status 0 gives true; kind 3 gives false; kind 2 with status 1 gives
        // false.
        return ok && this.status == 0;
    }
}
