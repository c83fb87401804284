/*
 * Serializable bean for one grade, holding an id, a name, an integer score and a comment behind
 * plain getters and setters with no checks, so any value, including null or a negative score, is
 * stored as given.
 */
package com.selmetec.dls.model;

import java.io.Serializable;

public class Grade implements Serializable {

    private int id;
    private String name;
    private int score;
    private String comment;

    public String getComment() {
        return comment;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
