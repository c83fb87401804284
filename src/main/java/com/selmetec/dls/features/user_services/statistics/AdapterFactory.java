/*
 * Zero-argument Kotlin function that builds a new StatisticsAdapter on each invoke;
 * StatisticsFragment passes INSTANCE to LazyKt.lazy, so the adapter is built on first use.
 */
package com.selmetec.dls.features.user_services.statistics;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AdapterFactory extends Lambda<StatisticsAdapter> implements Function0<StatisticsAdapter> {
    public static final AdapterFactory INSTANCE = new AdapterFactory();
    AdapterFactory() { super(0); }

    @Override
    public final StatisticsAdapter invoke() { return new StatisticsAdapter(); }
}
