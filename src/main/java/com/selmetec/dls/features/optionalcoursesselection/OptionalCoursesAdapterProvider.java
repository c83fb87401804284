package com.selmetec.dls.features.optionalcoursesselection;

import java.util.ArrayList;

import k.u.d.g_2;
import k.u.d.j_2;

/**
 * Supplies the adapter lazily. Mask 1 makes the adapter start with its own new empty list.
 */
final class OptionalCoursesAdapterProvider extends j_2 implements k.u.c.a<CoursesAdapter> {
    public static final OptionalCoursesAdapterProvider INSTANCE = new OptionalCoursesAdapterProvider();

    public final CoursesAdapter b() {
        return new CoursesAdapter((ArrayList)null, 1, (g_2)null);
    }

    OptionalCoursesAdapterProvider() {
        super(0);
    }
}
