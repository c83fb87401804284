/*
 * Serializable record of one test attempt: score, maximum score, attempt count, title and finished
 * flag. Each getter returns what its setter stored; the ints default to 0 and the flag to false.
 */
package com.selmetec.dls.model;

import java.io.Serializable;

public class Attempt implements Serializable {
    private int attempts;
    private boolean finished;
    private int maxScore;
    private int score;
    private String title;

    public int getScore() {
        return this.score;
    }

    public int getMaxScore() {
        return this.maxScore;
    }

    public int getAttempts() {
        return this.attempts;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setDescription(String description) {
    }

    public void setElapsedTime(long elapsedTime) {
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
