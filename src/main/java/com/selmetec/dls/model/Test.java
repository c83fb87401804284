/*
 * Serializable model of one test, made of many public counters and labels set by callers plus two
 * question lists. It has three constructors: an empty one, one that copies fields from a Video,
 * and one that takes a module id and a type. getUnansweredCount counts the questions that report
 * themselves incomplete, and toString lists the main fields for logging.
 */
package com.selmetec.dls.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Test implements Serializable {
    /**
     * -1 marks id and type as unset until a constructor or caller assigns them; pageIndex uses the
     * same value.
     */
    public int id = -1;
    public int type = -1;
    public int ordinal;
    public int questionCount;
    public int maxPoints;
    public int earnedPoints;
    public int percentage;
    public int points;
    public int closed;
    public int opened;
    public int timeLimit;
    public int attempts;
    public int maxAttempts;

    public String duration;
    public String name;
    public String link;
    public String pageName;
    public int pageIndex = -1;

    public int moduleId;
    public int moduleNumber;
    public int score;

    public boolean allowed;
    public boolean enabled;
    public boolean dataLoaded = false;
    public boolean reviewed = false;
    public int openCount = 0;
    public boolean restricted = false;

    public List<Question> questions = new ArrayList<>();
    public List<Question> visibleQuestions = new ArrayList<>();

    public Test() {}

    /**
     * Copies the video's test id, title and URL. The video's sortOrder fills both moduleId and
     * moduleNumber, and the duration label is fixed at "45:00".
     */
    public Test(Video video) {
        this.id = video.getTestId();
        this.moduleId = video.sortOrder;
        this.moduleNumber = video.sortOrder;
        this.name = video.getTitle();
        this.link = video.getUrl();
        this.type = video.getDuration();
        this.duration = "45:00";
    }

    /**
     * Sets moduleId rather than id, so id stays -1 with this constructor.
     */
    public Test(int id, int type) {
        this.moduleId = id;
        this.type = type;
    }

    /**
     * Counts only the questions list, not visibleQuestions, and each entry must be non-null. With
     * three questions of which one is complete, the result is 2.
     */
    public int getUnansweredCount() {
        int count = 0;

        for (int n = 0; n < questions.size(); n++) {
            if (!questions.get(n).isComplete())
                count++;
        }
        return count;
    }

    public String toString() {
        String output = "id=[" + id + "]";

        output += ", vrstaTesta=[" + type +"]";
        output += ", naziv=[" + name +"]";
        output += ", testModuleId=[" + moduleId +"]";
        output += ", link=[" + link + "]";
        output += ", osvojeno=[" +  points + "]";
        output += ", predvidjenoVremeTrajanja=[" +  duration + "]";

        // summary/result info
        output += ", brojPitanja=[" +  questionCount + "]";
        output += ", vrediPoena=[" +  maxPoints + "]";
        output += ", osvojenoPoena=[" +  earnedPoints + "]";
        output += ", procenatOsvojen=[" +  percentage + "]";
        output += ", brojOtvaranja=[" +  attempts + "]";
        output += ", maxBrojOtvaranja=[" +  maxAttempts + "]";
        output += ", dozvoljenRad=[" +  allowed + "]";
        output += ", zavrsen=[" +  closed + "]";
        output += ", otvaran=[" +  opened + "]";

        output += ", dataLoaded=[" +  dataLoaded + "]";

        return "[Test " + output + "]";
    }
}
