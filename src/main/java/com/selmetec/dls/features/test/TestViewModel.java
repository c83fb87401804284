/*
 * Loads test catalogue lists and test data in background tasks and hands the results out as
 * LiveData. Each load method returns its cached LiveData while called with an equal argument, and
 * starts a new task with a new LiveData when the argument changes. The tasks are inner classes
 * that use the application as context and write their result into the matching LiveData field in
 * onPostExecute.
 */
package com.selmetec.dls.features.test;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.model.Catalog;
import com.selmetec.dls.model.Test;
import com.selmetec.dls.tasks.CourseInfoTask;
import com.selmetec.dls.tasks.GetTestDataTask;
import com.selmetec.dls.tasks.StartTestTask;

import java.util.List;

public class TestViewModel extends AndroidViewModel {
    private MutableLiveData<List<Catalog>> testListLiveData;
    private MutableLiveData<Test> refreshedTestLiveData;
    private MutableLiveData<Test> testLiveData;
    /**
     * Shared cache key for loadTest and refreshTest: after loadTest(A) and then refreshTest(B), a
     * second loadTest(A) sees B and loads again.
     */
    private Test test;
    /**
     * Cache key for loadTestList; replaced whenever a different course item is requested.
     */
    private CourseItem testFilter;

    public TestViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<List<Catalog>> loadTestList(CourseItem courseInfo) {
        // The same course item returns the existing LiveData without a new request.
        if (testListLiveData == null || !courseInfo.equals(testFilter)) {
            testFilter = courseInfo;
            // A fresh LiveData on each change, so callers have to observe the object returned, not
            // one kept from an earlier call.
            testListLiveData = new MutableLiveData<>();

            LoadTestListTaskImpl loadTestListTask = new LoadTestListTaskImpl();
            loadTestListTask.execute(courseInfo);
        }
        return testListLiveData;
    }

    public MutableLiveData<Test> loadTest(Test item) {
        if (testLiveData == null || !item.equals(test)) {
            test = item;
            testLiveData = new MutableLiveData<>();

            LoadTestDetailTaskImpl task = new LoadTestDetailTaskImpl();
            task.execute(item);
        }
        return testLiveData;
    }

    public MutableLiveData<Test> refreshTest(Test item) {
        // Keeps its own LiveData but shares the test key with loadTest.
        if (refreshedTestLiveData == null || !item.equals(test)) {
            test = item;
            refreshedTestLiveData = new MutableLiveData<>();

            LoadTestTaskImpl loadTestTask = new LoadTestTaskImpl();
            loadTestTask.execute(item);
        }
        return refreshedTestLiveData;
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadTestListTaskImpl extends CourseInfoTask {
        @Override
        protected Context getContext() {
            return getApplication();
        }

        @Override
        protected void onPostExecute(List<Catalog> catalogs) {
            super.onPostExecute(catalogs);
            // Writes to the current list field, which is the LiveData that loadTestList returned.
            testListLiveData.setValue(catalogs);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadTestTaskImpl extends GetTestDataTask {
        @Override
        protected Context getContext() {
            return getApplication();
        }

        @Override
        protected void onPostExecute(Test data) {
            super.onPostExecute(data);
            refreshedTestLiveData.setValue(data);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadTestDetailTaskImpl extends StartTestTask {

        @Override
        protected Context getContext() {
            return getApplication();
        }

        @Override
        protected void onPostExecute(Test data) {
            super.onPostExecute(data);
            testLiveData.setValue(data);
        }
    }
}
