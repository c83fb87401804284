/*
 * Immutable push message payload that Gson fills from server JSON and that can be passed around
 * through Java serialization. Its int "tip" field is exposed both as getId and as getType.
 * NotificationStore uses the type to sort messages into chat (2) and class (3) lists, and
 * getTypeLabel maps it to a display heading. The second constructor defaults the optional text
 * fields from a bit mask.
 */
package com.selmetec.dls.gcm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Notification2 implements Serializable {

    @SerializedName("korisnik")
    private final String userUid;

    /**
     * A single int serves as both identifier and category; getId and getType return the same
     * value.
     */
    @SerializedName("tip")
    private final int id;

    @SerializedName("text_poruke")
    private final String message;

    @SerializedName("naslov_poruke")
    private final String messageTitle;

    @SerializedName("link")
    private final String link;

    @SerializedName("putanja_do_slike")
    private final String bigPicturePath;

    /**
     * Every string argument must be non-null or Intrinsics throws. A missing optional value should
     * therefore be passed as "" or filled by the mask constructor.
     */
    public Notification2(final String userUid,
                         final int id,
                         final String message,
                         final String messageTitle,
                         final String link,
                         final String bigPicturePath) {
        Intrinsics.checkParameterIsNotNull(userUid, "userUid");
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(messageTitle, "messageTitle");
        Intrinsics.checkParameterIsNotNull(link, "link");
        Intrinsics.checkParameterIsNotNull(bigPicturePath, "bigPicturePath");

        this.userUid = userUid;
        this.id = id;
        this.message = message;
        this.messageTitle = messageTitle;
        this.link = link;
        this.bigPicturePath = bigPicturePath;
    }

    public Notification2(final String userUid,
                         final int id,
                         final String message,
                         final String messageTitle,
                         final String link,
                         final String bigPicturePath,
                         final int mask,
                         final DefaultConstructorMarker constructorMarker) {
        // Mask bits 8, 16 and 32 replace messageTitle, link and bigPicturePath with "". For
        // example, mask 24 clears both title and link but keeps the picture path; bits for the
        // first three arguments are ignored.
        this(userUid, id, message, (mask & 8) != 0 ? "" : messageTitle, (mask & 16) != 0 ? "" : link, (mask & 32) != 0 ? "" : bigPicturePath);
    }

    public int getId() {
        return id;
    }

    public String getBigPicturePath() {
        return bigPicturePath;
    }

    /**
     * Same value as getId. NotificationStore compares it against 2 and 3 to choose a list.
     */
    public int getType() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Equal only when all six fields match, including the int id.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Notification2) {
                final Notification2 otherNotification = (Notification2) other;
                if (!Intrinsics.areEqual(this.userUid, otherNotification.userUid)
                        || this.id != otherNotification.id
                        || !Intrinsics.areEqual(this.message, otherNotification.message)
                        || !Intrinsics.areEqual(this.messageTitle, otherNotification.messageTitle)
                        || !Intrinsics.areEqual(this.link, otherNotification.link)
                        || !Intrinsics.areEqual(this.bigPicturePath, otherNotification.bigPicturePath)) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Type 3 and type 2 get fixed labels, and type 5 shows the message's own title. Every other
     * type, such as 1 or 4, gets an empty label.
     */
    public String getTypeLabel() {
        switch (id) {
            case 3:
                return "Live Class";
            case 2:
                return "Live Chat";
            case 5:
                return messageTitle;
            default:
                return "";
        }
    }

    public String getUserUid() {
        return userUid;
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, in declaration order, so equal notifications share a
        // hash. The int id is added directly rather than hashed.
        int result = this.userUid != null ? this.userUid.hashCode() : 0;
        result = result * 31;
        result = result + this.id;
        result = result * 31;
        result = result + (this.message != null ? this.message.hashCode() : 0);
        result = result * 31;
        result = result + (this.messageTitle != null ? this.messageTitle.hashCode() : 0);
        result = result * 31;
        result = result + (this.link != null ? this.link.hashCode() : 0);
        result = result * 31;
        result = result + (this.bigPicturePath != null ? this.bigPicturePath.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Notification(userUid=" + userUid + ", id=" + id + ", message=" + message
                + ", messageTitle=" + messageTitle + ", link=" + link
                + ", bigPicturePath=" + bigPicturePath + ')';
    }
}
