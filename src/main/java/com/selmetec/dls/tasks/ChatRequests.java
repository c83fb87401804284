/*
 * Groups plain holders with public fields for request parameters, counts and lists; each holder
 * but ProgressInfo implements Serializable directly. Each holder is an inner, not static, class,
 * so it can only be created through an existing ChatRequests, as in outer.new Counts(). Fields
 * start at Java defaults (0, false or null), except in the two list holders, which build their
 * lists empty.
 */
package com.selmetec.dls.tasks;

import com.selmetec.dls.model.Tag;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatRequests {
    public class KickUserRequest implements Serializable {
        public String title;
        public int id;
        public String name;
        public int historyId;
        public int status;
    }

    public class DeleteMessageRequest implements Serializable {
        public String id;
        public int historyId;
        public String name;
        public int position;
        public int status;
    }

    public class SendMessageRequest implements Serializable {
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

    public class DeletePostParams implements Serializable {
        public int id;
        public int count;
    }

    public class ItemInfo implements Serializable {
        public int id;
        public int position;
        public String code;
        public String name;
    }

    public class CourseItem implements Serializable {
        public int id;
        public int type;
        public String title;
        public String link;
        public boolean completed;
        public int score;
    }

    public class LoadPostsParams implements Serializable {
        public int id;
        public int current;
        public int total;
        public int score;
        public boolean completed;
    }

    /**
     * The course wall screens ask for these under this name; they are the same parameters.
     */
    public class ProgressInfo extends ContextAsyncTask.ProgressInfo {
        public ProgressInfo() {
            // Being an inner class too, it needs a ChatRequests in scope, and that enclosing
            // object is what the parent constructor receives.
            super(ChatRequests.this);
        }
    }

    public class GetMessagesRequest implements Serializable {
        public String name;
        public int id;
    }

    public class CourseLists implements Serializable {
        /**
         * The model CourseItem is named in full because the inner CourseItem above shadows the
         * simple name here.
         */
        public ArrayList<com.selmetec.dls.model.CourseItem> requests;
        public ArrayList<Tag> categories;

        public CourseLists() {
            // Lists start empty, never null, so callers can add or iterate at once.
            requests = new ArrayList<>();
            categories = new ArrayList<>();
        }
    }

    public class StringLists implements Serializable {
        public ArrayList<String> names;
        public ArrayList<String> links;

        public StringLists() {
            // Both lists are created together, so neither is null after construction.
            names = new ArrayList<>();
            links = new ArrayList<>();
        }
    }

}
