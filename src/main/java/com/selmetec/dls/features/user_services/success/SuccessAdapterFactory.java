package com.selmetec.dls.features.user_services.success;

import java.util.ArrayList;

import k.u.d.g_2;
import k.u.d.j_2;

/**
 * This factory holds no state, so one shared INSTANCE serves every fragment. Each call builds a
 * new adapter.
 */
final class SuccessAdapterFactory extends j_2 implements k.u.c.a<SuccessModulesAdapter> {
    @Override
    public final SuccessModulesAdapter b() {
        return new SuccessModulesAdapter((ArrayList) null, 1, (g_2) null);
    }

    public static final SuccessAdapterFactory INSTANCE = new SuccessAdapterFactory();

    SuccessAdapterFactory() {
        super(0);
    }
}
