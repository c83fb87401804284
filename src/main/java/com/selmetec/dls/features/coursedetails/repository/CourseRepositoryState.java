/*
 * Immutable value pairing an optional list of material groups with a required message, with
 * equality by contents so two states holding equal values compare equal.
 */
package com.selmetec.dls.features.coursedetails.repository;

import com.selmetec.dls.features.videocourse.materials.MaterialGroup;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Course repository state: the loaded repositories or a message for the UI.
 */
public final class CourseRepositoryState {

    private final List<MaterialGroup> repositories;

    private final String message;

    /**
     * @param repositories loaded repositories, or null when there are none to show.
     * @param message      text message for UI layer.
     */
    public CourseRepositoryState(List<? extends MaterialGroup> repositories, String message) {
        // A null message throws; repositories may be null.
        Intrinsics.checkParameterIsNotNull(message, "message");
        // The list is stored as passed, not copied; the cast only widens the element type for
        // reads.
        this.repositories = (List<MaterialGroup>) repositories;
        this.message = message;
    }

    public final String getMessage() {
        return this.message;
    }

    public final List<MaterialGroup> getRepositories() {
        return this.repositories;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CourseRepositoryState)) {
            return false;
        } else {
            CourseRepositoryState state = (CourseRepositoryState) other;
            return Intrinsics.areEqual(repositories, state.repositories) && Intrinsics.areEqual(message, state.message);
        }
    }

    @Override
    public int hashCode() {
        List<MaterialGroup> repositories = this.repositories;
        int messageHash = 0;
        // Null fields hash as 0; null repositories with a message hash of h give 0 * 31 + h = h.
        int result = (repositories != null ? repositories.hashCode() : 0) * 31;
        String message = this.message;
        if (message != null) {
            messageHash = message.hashCode();
        }

        return result + messageHash;
    }

    @Override
    public String toString() {
        return "CourseRepositoryState(repositories=" + repositories + ", message=" + message + ")";
    }
}
