/*
 * Holds one homework assignment as deserialized data, with helpers that turn raw fields into
 * display values. Dates are parsed with the pattern yyyy-MM-dd'T'HH:mm:ss in the default locale.
 * Attachments arrive as lists, but the getters use only the first entry.
 */
package com.selmetec.dls.features.homework;

import android.content.Context;

import androidx.annotation.Keep;

import com.selmetec.companyacademy.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Keep
public class Homework {
    public String uid;

    public String homeworkName;
    public String homeworkDescription;

    public String answer;
    public String question;

    public String subjectName;
    public String professorsFullName;

    public String semester;
    public String schoolYear;

    public String lastSavedDateTime;
    public String untilDateTime;
    public String fromDateTime;

    public List<Attachment> questionFileAttachments;
    public List<Attachment> answerFileAttachments;

    public int numberOfComments;
    public List<HomeworkComment> comments;

    public String mark;
    public String markComment;
    public String color;
    public boolean isSendAllowed;
    public boolean isCompleted;

    /**
     * The Context supplies the localized completed or not-completed label.
     */
    public String getStatus(Context context) {
        return context.getString(isCompleted ? R.string.homework_status_completed :
                R.string.homework_status_not_completed);
    }

    /**
     * Reformats the due date as dd.MM.yyyy HH:mm, dropping the seconds. Returns an empty string if
     * the date doesn't match the input pattern.
     */
    public String getUntilDateTime() {
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                Locale.getDefault());
        DateFormat outputFormat =
                new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
        Date untilDate;
        try {
            untilDate = inputFormat.parse(untilDateTime);
        } catch (ParseException pe) {
            return "";
        }
        return outputFormat.format(untilDate);
    }

    /**
     * Returns the first question attachment, or null when the list is missing or empty;
     * hasQuestionAttachment makes the same check.
     */
    public Attachment getQuestionAttachment() {
        if (questionFileAttachments == null || questionFileAttachments.isEmpty()) return null;
        return questionFileAttachments.get(0);
    }

    public Attachment getAnswerAttachment() {
        if (answerFileAttachments == null || answerFileAttachments.isEmpty()) return null;
        return answerFileAttachments.get(0);
    }

    /**
     * A date that fails to parse counts as not expired, and a completed homework returns false
     * whatever its due date. The comparison uses the device clock and default time zone.
     */
    public boolean hasExpired() {
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                Locale.getDefault());
        Date untilDate;
        try {
            untilDate = inputFormat.parse(untilDateTime);
        } catch(ParseException pe){
            return false;
        }
        return !isCompleted && untilDate.before(new Date());
    }

    /**
     * Counts only the comments loaded into the list; numberOfComments is a separate field and can
     * differ.
     */
    public int getCommentsCount() {
        if (comments == null) return 0;
        return comments.size();
    }

    public boolean hasAnswerAttachment() {
        return answerFileAttachments != null && !answerFileAttachments.isEmpty();
    }

    public boolean hasQuestionAttachment() {
        return questionFileAttachments != null && !questionFileAttachments.isEmpty();
    }
}
