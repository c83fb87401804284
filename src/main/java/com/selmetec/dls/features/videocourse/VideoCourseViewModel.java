/*
 * Holds the state shared between the course screen and its fragments as lazily created LiveData: a
 * loading flag, a set of selected ids and three targets for the player area. Loading starts false
 * and the id set starts empty, so their observers fire at once; the other three carry no value
 * until something sets one. MainVideoElement bundles a module name with a unit and derives the
 * list of the unit's playable items.
 */
package com.selmetec.dls.features.videocourse;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selmetec.dls.features.videocourse.materials.MaterialItem;
import com.selmetec.dls.model.Module;
import com.selmetec.dls.model.Video;

import java.util.ArrayList;
import java.util.HashSet;

import kotlin.jvm.internal.Intrinsics;

public final class VideoCourseViewModel extends ViewModel {

    private MutableLiveData<HashSet<Integer>> selectedIdsLiveData;
    private MutableLiveData<Video> elementLiveData;
    private MutableLiveData<Boolean> loadingLiveData;
    private MutableLiveData<MainVideoElement> mainElementLiveData;
    private MutableLiveData<MaterialItem> navigationLiveData;

    public final MutableLiveData<Video> getElementLiveData() {
        // Each getter creates its LiveData on the first call and returns the same instance
        // afterwards, so all observers of one kind share it.
        if (elementLiveData == null) {
            elementLiveData = new MutableLiveData<>();
        }
        return elementLiveData;
    }

    public final MutableLiveData<Boolean> getLoadingLiveData() {
        if (loadingLiveData == null) {
            loadingLiveData = new MutableLiveData<>();
            // setValue must run on the main thread, so the first call to this getter must as well.
            loadingLiveData.setValue(false);
        }
        return loadingLiveData;
    }

    public final MutableLiveData<MainVideoElement> getMainElementLiveData() {
        if (mainElementLiveData == null) {
            mainElementLiveData = new MutableLiveData<>();
        }
        return mainElementLiveData;
    }

    public final MutableLiveData<MaterialItem> getNavigationLiveData() {
        if (navigationLiveData == null) {
            navigationLiveData = new MutableLiveData<>();
        }
        return navigationLiveData;
    }

    public final MutableLiveData<HashSet<Integer>> getSelectedIdsLiveData() {
        if (selectedIdsLiveData == null) {
            selectedIdsLiveData = new MutableLiveData<>();
            selectedIdsLiveData.setValue(new HashSet<>());
        }
        return selectedIdsLiveData;
    }

    public static final class MainVideoElement {
        private ArrayList<Video> elements;
        private String moduleName;
        private Module unit;

        public MainVideoElement(String moduleName, Module unit) {
            this.moduleName = moduleName;
            this.unit = unit;
        }

        /**
         * Built on the first call and cached. It copies unit.items, skipping items whose type is
         * 23 or 33, so later changes to unit.items are not seen.
         */
        public final ArrayList<Video> getElements() {
            if (elements == null) {
                elements = new ArrayList<>(unit.items.size());
                for (Video element : unit.items) {
                    if (element.getType() == 23 || element.getType() == 33)
                        continue;

                    elements.add(element);
                }
            }

            return elements;
        }

        public final String getModuleName() {
            return moduleName;
        }

        public final Module getUnit() {
            return unit;
        }

        public final boolean hasMultipleElements() {
            // Counts only the cached list, so it returns false until getElements has run.
            int size = elements != null ? elements.size() : 0;

            return size > 1;
        }

        @Override
        public boolean equals(Object other) {
            // Equality uses only moduleName and unit, compared null-safely; the cached elements
            // are left out.
            if (this != other) {
                if (other instanceof VideoCourseViewModel.MainVideoElement) {
                    VideoCourseViewModel.MainVideoElement otherElement = (VideoCourseViewModel.MainVideoElement) other;
                    return Intrinsics.areEqual(this.moduleName, otherElement.moduleName) && Intrinsics.areEqual(this.unit, otherElement.unit);
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            String name = this.moduleName;
            // Hash is 31 times the name hash plus the unit hash, with null counted as 0, so
            // objects equal by equals get equal hashes.
            int result = (name != null ? name.hashCode() : 0) * 31;
            Module module = this.unit;
            return result + (module != null ? module.hashCode() : 0);
        }

        public String toString() {
            return "MainVideoElement(moduleName=" + this.moduleName + ", unit=" + this.unit + ")";
        }
    }
}
