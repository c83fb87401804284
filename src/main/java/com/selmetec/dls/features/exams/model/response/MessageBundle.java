/*
 * Holds status messages and joins them into one display string.
 */
package com.selmetec.dls.features.exams.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageBundle {
    @SerializedName("string")
    public List<String> messages;

    public String getValue() {
        if (messages == null || messages.isEmpty()) return "";

        if (messages.size() == 1) {
            return messages.get(0);
        }

        // Puts newlines only between entries, so Late and Unpaid give Late, a line break, then
        // Unpaid, with no trailing newline.
        StringBuilder errors = new StringBuilder(messages.get(0));

        for (int i=1; i<messages.size(); i++) {
            errors.append("\n");
            errors.append(messages.get(i));
        }

        return errors.toString();
    }
}
