/*
 * Supplies the no-argument function that a lazy property calls to build a SuccessModulesAdapter;
 * invoke passes a null list with mask 1, which by Kotlin's default-argument convention lets the
 * constructor use its own default.
 */
package com.selmetec.dls.features.user_services.success;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

final class SuccessAdapterFactory extends Lambda<SuccessModulesAdapter> implements kotlin.jvm.functions.Function0<SuccessModulesAdapter> {
    @Override
    public final SuccessModulesAdapter invoke() {
        return new SuccessModulesAdapter((ArrayList) null, 1, (DefaultConstructorMarker) null);
    }

    public static final SuccessAdapterFactory INSTANCE = new SuccessAdapterFactory();

    SuccessAdapterFactory() {
        super(0);
    }
}
