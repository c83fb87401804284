/*
 * Top-level Gson model that pairs one CourseData with a holder of module items. The outer class
 * declares no constructor, so either part stays null when its key is absent. Only statisticsData
 * is marked nullable. ModulesData, by contrast, defaults its list to an empty one.
 */
package com.selmetec.dls.features.user_services.statisticsnew.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StatisticsResponse {

    @SerializedName("PodaciZaStatistiku")
    @Nullable
    private CourseData statisticsData;

    @SerializedName("PodaciZaModule")
    private ModulesData modulesData;

    @Nullable
    public final CourseData getStatisticsData() {
        return this.statisticsData;
    }

    public final ModulesData getModulesData() {
        return this.modulesData;
    }

    /**
     * Equality and hash depend only on the list, so two holders with equal lists are equal.
     */
    public static final class ModulesData {

        @SerializedName("ListaModula")
        private final ArrayList<StatisticsModuleItem> modules;

        public ModulesData() {
            // Mask 1 selects the default, a new empty ArrayList, so a missing ListaModula key
            // leaves an empty list rather than null.
            this(null, 1, null);
        }

        public final ArrayList<StatisticsModuleItem> getModules() {
            return this.modules;
        }

        public ModulesData(ArrayList<StatisticsModuleItem> modules) {
            this.modules = modules;
        }

        // Default-argument constructor: a set bit in mask replaces the list with an empty one
        public ModulesData(ArrayList list, int mask, DefaultConstructorMarker mask2) {
            this((mask & 1) != 0 ? new ArrayList() : list);
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof ModulesData) {
                    ModulesData modulesData = (ModulesData) other;
                    if (Intrinsics.areEqual(this.modules, modulesData.modules)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            ArrayList<StatisticsModuleItem> arrayList = this.modules;
            // A null list hashes to 0 instead of throwing.
            return arrayList != null ? arrayList.hashCode() : 0;
        }

        public String toString() {
            return "ModulesData(modules=" + this.modules + ")";
        }
    }
}
