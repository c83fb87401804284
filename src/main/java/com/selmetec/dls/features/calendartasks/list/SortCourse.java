/*
 * Holds a course id and name used as a sort choice. toString returns the name so list adapters
 * show it as the row text, and equality and hashing both use the id and the name.
 */
package com.selmetec.dls.features.calendartasks.list;

import kotlin.jvm.internal.Intrinsics;

public final class SortCourse {
    private final int id;
    private final String name;

    @Override
    public String toString() {
        // ArrayAdapter renders each item with toString, so this is the label shown in the spinner.
        return this.name;
    }

    public final int getId() {
        return this.id;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SortCourse) {
                SortCourse course = (SortCourse)other;
                if (this.id == course.id && Intrinsics.areEqual(this.name, course.name)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // For id 2 and a name hash h the result is 62 + h; the null branch is not taken, because
        // the constructor rejects a null name.
        int result = this.id * 31;
        String courseName = this.name;
        return result + (courseName != null ? courseName.hashCode() : 0);
    }

    public SortCourse(int id, String name) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.id = id;
        this.name = name;
    }
}
