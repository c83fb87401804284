/*
 * Holds a contact's name, email and phone, but the getters return them under other names:
 * getFirstName gives the name, getLastName the email and getPhotoUrl the phone.
 */
package com.selmetec.dls.model;

import java.io.Serializable;

public class Contact implements Serializable {
    private String email;
    private String name;
    private String phone;

    public String getFirstName() {
        return this.name;
    }

    public String getLastName() {
        return this.email;
    }

    public String getPhotoUrl() {
        return this.phone;
    }

    public void setPriority(int priority) {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
