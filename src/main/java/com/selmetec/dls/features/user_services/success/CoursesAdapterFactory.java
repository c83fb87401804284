package com.selmetec.dls.features.user_services.success;

import k.u.d.j_2;

final class CoursesAdapterFactory extends j_2 implements k.u.c.a<SuccessCoursesAdapter> {
    public static final CoursesAdapterFactory INSTANCE = new CoursesAdapterFactory();

    CoursesAdapterFactory() {
        super(0);
    }

    /**
     * Flag 1 makes the adapter ignore the null list and start empty.
     */
    @Override
    public final SuccessCoursesAdapter b() {
        return new SuccessCoursesAdapter(null, 1, null);
    }
}
