/*
 * Immutable value for one selectable course, read from JSON through Gson with fields mapped by
 * their SerializedName keys. Changing a flag means building a new instance with copy or
 * copyWithDefaults. equals, hashCode and toString cover all five fields, so instances with equal
 * values behave as equal in collections.
 */
package com.selmetec.dls.features.optionalcoursesselection;

import kotlin.jvm.internal.Intrinsics;

public final class OptionalCourse {
    @com.google.gson.annotations.SerializedName("Id")
    private final int id;
    @com.google.gson.annotations.SerializedName("Name")
    private final String name;
    @com.google.gson.annotations.SerializedName("Uid")
    private final String uid;
    @com.google.gson.annotations.SerializedName("IsFinished")
    private final boolean finished;
    @com.google.gson.annotations.SerializedName("IsAssigned")
    private final boolean assigned;

    /**
     * name and uid must be non-null; a null argument fails the Intrinsics check before any object
     * is built.
     */
    public final OptionalCourse copy(int id, String name, String uid, boolean finished, boolean assigned) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(uid, "uid");
        return new OptionalCourse(id, name, uid, finished, assigned);
    }

    /**
     * Each set bit of mask replaces the matching argument with the original's field: 1 id, 2 name,
     * 4 uid, 8 finished, 16 assigned. For example, mask 15 with assigned true gives a copy equal
     * to original except that assigned is true. The null name and uid arguments are overwritten
     * first, so copy's null checks pass. marker is not read.
     */
    public static OptionalCourse copyWithDefaults(OptionalCourse original, int id, String name, String uid, boolean finished, boolean assigned, int mask, Object marker) {
        if ((mask & 1) != 0) {
            id = original.id;
        }

        if ((mask & 2) != 0) {
            name = original.name;
        }

        if ((mask & 4) != 0) {
            uid = original.uid;
        }

        if ((mask & 8) != 0) {
            finished = original.finished;
        }

        if ((mask & 16) != 0) {
            assigned = original.assigned;
        }

        return original.copy(id, name, uid, finished, assigned);
    }

    public final boolean isAssigned() {
        return this.assigned;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final int getId() {
        return this.id;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof OptionalCourse) {
                OptionalCourse course = (OptionalCourse)other;
                if (this.id == course.id && Intrinsics.areEqual(this.name, course.name) && Intrinsics.areEqual(this.uid, course.uid) && this.finished == course.finished && this.assigned == course.assigned) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Folds the fields in declaration order with multiplier 31: ((((id*31 + h(name))*31 +
     * h(uid))*31 + f)*31 + a. A null string counts as 0, and each boolean counts as 1 or 0.
     */
    public int hashCode() {
        int result = this.id * 31;
        String text = this.name;
        int uidHash = 0;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.uid;
        if (text != null) {
            uidHash = text.hashCode();
        }

        result = (result + uidHash) * 31;
        int flag = this.finished ? 1 : 0;

        result = (result + flag) * 31;
        flag = this.assigned ? 1 : 0;

        return result + flag;
    }

    public String toString() {
        return "SelectionOptionalCourse(id=" + this.id + ", name=" + this.name + ", uid=" + this.uid + ", finished=" + this.finished + ", assigned=" + this.assigned + ")";
    }

    /**
     * Gson, finding no no-argument constructor, creates instances without running this one, so
     * these non-null checks cover only instances built in code.
     */
    public OptionalCourse(int id, String name, String uid, boolean finished, boolean assigned) {
        super();
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(uid, "uid");
        this.id = id;
        this.name = name;
        this.uid = uid;
        this.finished = finished;
        this.assigned = assigned;
    }
}
