/*
 * Function object that creates a fresh, empty CoursesAdapter when invoked. Its shared INSTANCE is
 * handed to a Kotlin lazy, so the adapter is built on first use.
 */
package com.selmetec.dls.features.optionalcoursesselection;

import java.util.ArrayList;

import kotlin.jvm.internal.Lambda;

final class OptionalCoursesAdapterProvider extends Lambda<CoursesAdapter> implements kotlin.jvm.functions.Function0<CoursesAdapter> {
    public static final OptionalCoursesAdapterProvider INSTANCE = new OptionalCoursesAdapterProvider();

    public final CoursesAdapter invoke() {
        return new CoursesAdapter();
    }

    OptionalCoursesAdapterProvider() {
        super(0);
    }
}
