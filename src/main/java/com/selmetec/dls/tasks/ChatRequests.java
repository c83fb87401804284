package com.selmetec.dls.tasks;

import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.model.Tag;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holder types for request data. They are non-static inner classes, so each instance needs an
 * enclosing ChatRequests to be created.
 */
public class ChatRequests {
    public class TaskInfo implements Serializable {
        public String title;
        public int id;
        public String name;
        public int historyId;
        public int status;
    }

    public class AssignmentInfo implements Serializable {
        public String id;
        public int historyId;
        public String name;
        public int position;
        public int status;
    }

    public class LinkInfo implements Serializable {
        public String title;
        public int id;
        public String name;
        public int historyId;
        public String link;
    }

    public class Counts implements Serializable {
        public int id;
        public int opened;
        public int finished;
    }

    public class TestDetails implements Serializable {
        public int id;
        public int type;
        public int historyId;
        public int position;
        public String title;
        public String subtitle;
        public String link;
    }

    public class IdPair implements Serializable {
        public int id;
        public int count;
    }

    public class ItemInfo implements Serializable {
        public int id;
        public int position;
        public String code;
        public String name;
    }

    public class CourseEntry implements Serializable {
        public int id;
        public int type;
        public String title;
        public String link;
        public boolean completed;
        public int score;
    }

    public class ProgressInfo implements Serializable {
        public int id;
        public int current;
        public int total;
        public int score;
        public boolean completed;
    }

    public class NamedId implements Serializable {
        public String name;
        public int id;
    }

    /**
     * Pairs course requests with their tag categories.
     */
    public class CourseLists implements Serializable {
        public ArrayList<CourseItem> requests;
        public ArrayList<Tag> categories;

        /**
         * Both lists start empty, never null, so callers can add without checks.
         */
        public CourseLists() {
            requests = new ArrayList<>();
            categories = new ArrayList<>();
        }
    }

    /**
     * Two string lists filled by callers. Nothing here keeps their lengths equal.
     */
    public class StringLists implements Serializable {
        public ArrayList<String> names;
        public ArrayList<String> links;

        /**
         * Both lists start empty, never null.
         */
        public StringLists() {
            names = new ArrayList<>();
            links = new ArrayList<>();
        }
    }

}
