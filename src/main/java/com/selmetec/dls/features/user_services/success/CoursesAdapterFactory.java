/*
 * Supplies the lazy initializer for the courses fragment's adapter: one shared zero-argument
 * function whose invoke builds a new, empty SuccessCoursesAdapter on each call.
 */
package com.selmetec.dls.features.user_services.success;

import kotlin.jvm.internal.Lambda;

final class CoursesAdapterFactory extends Lambda<SuccessCoursesAdapter> implements kotlin.jvm.functions.Function0<SuccessCoursesAdapter> {
    public static final CoursesAdapterFactory INSTANCE = new CoursesAdapterFactory();

    CoursesAdapterFactory() {
        super(0);
    }

    @Override
    public final SuccessCoursesAdapter invoke() {
        return new SuccessCoursesAdapter(null, 1, null);
    }
}
