/*
 * Abstract base for test questions, holding shared public fields and media helpers, with
 * subclasses supplying isComplete and buildParams. isAnswered simply defers to isComplete.
 * isFinished is true only when status equals 1, and status starts at 0.
 */
package com.selmetec.dls.model;

import java.io.Serializable;

public abstract class Question implements Serializable {

    public int id;
    public String text;
    public String mediaFile;
    public String explanation;
    public String hint;

    public int number;
    public int difficulty;
    public boolean required = false;
    public int points;
    public int status = 0;


    public boolean hasMedia() {
        // Returns false for null and for the empty string; any other file name counts as media.
        return mediaFile != null && !mediaFile.isEmpty();
    }

    public boolean isFinished() {
        return status == 1;
    }

    /**
     * status holds the question's "jeFormula" flag, and such text is shown as HTML.
     */
    public boolean isHtmlText() {
        return isFinished();
    }

    public boolean isVideo() {
        // Checks for a "video" prefix on the media file name, and the check is case-sensitive.
        return mediaFile != null && mediaFile.startsWith("video");
    }

    public boolean isEmbedded() {
        // text must be non-null, otherwise this throws NullPointerException.
        return text.contains("iframe") || text.contains("audio controls");
    }
    public String getMediaUrl() {
        // Appends the media file name to a fixed upload path without encoding it, so a null
        // mediaFile gives a URL ending in "null".
        return "https://www.course-host.example/dl/tls/upload/" + mediaFile;
    }
    // Response questions
    abstract public boolean isComplete();

    public boolean isAnswered() {
        return isComplete();
    }
    abstract public String buildParams(String paramPrefix);
}
