/*
 * Loads course-screen data in the background and hands each result to a LiveData the UI observes.
 * Each getter creates its LiveData, starts a loader task for it and returns it, and the loader's
 * onPostExecute later sets the value. Three getters reuse the existing LiveData while their
 * argument equals the last one. getModules and getModuleSummaries share the course field for that
 * check, so a call to either changes what the other compares against. getRepositoryFiles keeps one
 * LiveData but starts a new load on every call.
 */
package com.selmetec.dls.features.coursedetails;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.model.ArchiveItem;
import com.selmetec.dls.model.Catalog;
import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.model.FilterSet;
import com.selmetec.dls.model.Message2;
import com.selmetec.dls.tasks.ArchivedLiveClassesTask;
import com.selmetec.dls.tasks.CourseInfoTask;
import com.selmetec.dls.tasks.LiveClassByIdTask;
import com.selmetec.dls.tasks.LoadPostsTask;
import com.selmetec.dls.tasks.ProgressTask;

import java.util.List;

public class CourseDetailsViewModel extends AndroidViewModel {

    /**
     * Each stays null until its getter first runs, which is what makes that getter create it and
     * start a load.
     */
    private MutableLiveData<List<Catalog>> modules;
    private MutableLiveData<List<Message2>> repositoryFiles;
    private MutableLiveData<List<ArchiveItem>> moduleSummaries;
    private MutableLiveData<FilterSet> moduleDetails;
    /**
     * Last module and course passed in, compared against to decide whether a getter can return its
     * existing LiveData.
     */
    ArchiveItem module;
    CourseItem course;

    public CourseDetailsViewModel(Application application) {
        super(application);
    }

    /**
     * A new LiveData is made and a load started only when none exists yet or the module differs
     * from the last one; otherwise the cached LiveData comes back without reloading. module must
     * be non-null because equals is called on it.
     */
    public MutableLiveData<FilterSet> getModuleDetails(final ArchiveItem module) {
        if (moduleDetails == null || !module.equals(this.module)) {
            this.module = module;
            moduleDetails = new MutableLiveData<>();
            new ModuleDetailsLoader().execute(module);
        }
        return moduleDetails;
    }

    public MutableLiveData<List<ArchiveItem>> getModuleSummaries(final CourseItem course) {
        if (moduleSummaries == null || !course.equals(this.course)) {
            this.course = course;
            moduleSummaries = new MutableLiveData<List<ArchiveItem>>();
            // Only the course's parentId goes to the loader, not the whole course.
            new ModuleSummariesLoader().execute(course.parentId);
        }
        return moduleSummaries;
    }

    public MutableLiveData<List<Catalog>> getModules(CourseItem course) {
        if (modules == null || !course.equals(this.course)) {
            this.course = course;
            modules = new MutableLiveData<>();
            new ModulesLoader().execute(course);
        }
        return modules;
    }

    public MutableLiveData<List<Message2>> getRepositoryFiles(ProgressTask.ProgressInfo progressInfo) {
        if (repositoryFiles == null) {
            repositoryFiles = new MutableLiveData<>();
        }
        // With no equality check here, each call starts another load that writes into the same
        // LiveData.
        new RepositoryFilesLoader().execute(progressInfo);
        return repositoryFiles;
    }

    /**
     * Inner class so onPostExecute can reach the view model's fields; the context it supplies is
     * the Application, not an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private class ModuleDetailsLoader extends LiveClassByIdTask {

        @Override
        protected Context getContext() {
            return getApplication();
        }

        @Override
        protected void onPostExecute(FilterSet filterSet) {
            super.onPostExecute(filterSet);
            // The field is read when the result arrives, so the value lands in whatever LiveData
            // it holds then, which may be a newer one from a later call.
            moduleDetails.setValue(filterSet);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class ModuleSummariesLoader extends ArchivedLiveClassesTask {

        @Override
        protected Context getContext() {
            return getApplication();
        }

        @Override
        protected void onPostExecute(List<ArchiveItem> archiveItems) {
            super.onPostExecute(archiveItems);
            moduleSummaries.setValue(archiveItems);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class RepositoryFilesLoader extends LoadPostsTask {

        @Override
        protected Context getContext() {
            return getApplication();
        }

        @Override
        protected void onPostExecute(List<Message2> message2s) {
            super.onPostExecute(message2s);
            repositoryFiles.setValue(message2s);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class ModulesLoader extends CourseInfoTask {

        @Override
        protected Context getContext() {
            return getApplication();
        }

        @Override
        protected void onPostExecute(List<Catalog> catalogs) {
            super.onPostExecute(catalogs);
            modules.setValue(catalogs);
        }
    }
}
