/*
 * Loads the selectable optional courses and saves the user's choice through the API obtained from
 * ApiProvider, exposing each result as LiveData for the activity. getCourses starts one request on
 * its first call and keeps returning the same LiveData, which is filled with the course list when
 * the response arrives. A failed load shows a toast and resets the field, so a later call retries.
 * saveSelection starts a new request on every call but always reports into one save-result
 * LiveData: the parsed OptionalSelection on success, null on any failure.
 */
package com.selmetec.dls.features.optionalcoursesselection;

import android.app.Application;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.api.ErrorHandlingCallback;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OptionalCoursesViewModel extends androidx.lifecycle.AndroidViewModel {
    /**
     * Lazy, so ApiProvider.getInstance runs on the first request rather than at construction.
     */
    private final kotlin.Lazy webApiManagerLazy;
    /**
     * Null until getCourses first runs, and set back to null after a failed load.
     */
    private MutableLiveData<List<OptionalCourse>> coursesLiveData;
    private MutableLiveData<OptionalSelection> saveResultLiveData;

    private final ApiProvider getWebApiManager() {
        return (ApiProvider) webApiManagerLazy.getValue();
    }

    public final LiveData<List<OptionalCourse>> getCourses() {
        // A request starts only when no LiveData exists yet, so repeated calls, such as after the
        // activity is recreated, do not refetch.
        if (coursesLiveData == null) {
            coursesLiveData = new MutableLiveData<>();
            ApiProvider webApiManager = getWebApiManager();
            Intrinsics.checkExpressionValueIsNotNull(webApiManager, "webApiManager");
            // The literal arguments and the trailing 1 go to the API call unchanged, and the
            // preference key comes from ApiProvider.
            webApiManager.getApi().optionalCoursesForSelection("OdabirIzbornih.getIzborneKurseve",
                    "", getWebApiManager().getPreferenceKey(), 1)
                    .enqueue(new ErrorHandlingCallback<OptionalSelection>(getApplication()) {
                        public void onError(int code, String errorMessage, Throwable t) {
                            Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
                            Toast.makeText(OptionalCoursesViewModel.this.getApplication(), (CharSequence) errorMessage,
                                    Toast.LENGTH_SHORT).show();
                            // Dropping the LiveData makes the next getCourses call create a new
                            // one and send the request again. Observers of the old instance
                            // receive nothing further from this request.
                            coursesLiveData = null;
                        }

                        public void onSuccess(final OptionalSelection data) {
                            Intrinsics.checkParameterIsNotNull(data, "data");
                            // An invalid response shows its validation message, or "Error" when
                            // there is none. Whatever course list it carries is still published.
                            if (data.isNotValid()) {
                                Toast.makeText(
                                        OptionalCoursesViewModel.this.getApplication(),
                                        (CharSequence) (data.getErrorMessage() != null ?
                                                data.getErrorMessage() : "Error"),
                                        Toast.LENGTH_SHORT).show();
                            }

                            MutableLiveData<List<OptionalCourse>> liveData = coursesLiveData;
                            if (liveData == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            // Observers such as the activity's showCourses receive this list and
                            // pass it to the adapter.
                            liveData.setValue(data.getSelectionWrapper().getCourses());
                        }
                    });
        }

        MutableLiveData<List<OptionalCourse>> liveData = coursesLiveData;
        if (liveData != null) {
            return liveData;
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    /**
     * Null until saveSelection is first called. The activity uses it to remove earlier observers
     * before saving again.
     */
    public final MutableLiveData<OptionalSelection> getSaveResult() {
        return saveResultLiveData;
    }

    public final LiveData<OptionalSelection> saveSelection(String ids) {
        Intrinsics.checkParameterIsNotNull(ids, "ids");
        // Created once and reused, so every save reports into the same LiveData.
        if (saveResultLiveData == null) {
            saveResultLiveData = new MutableLiveData<>();
        }

        ApiProvider webApiManager = getWebApiManager();
        Intrinsics.checkExpressionValueIsNotNull(webApiManager, "webApiManager");
        // ids is sent exactly as CoursesAdapter.getSelectedIds builds it, trailing comma included.
        webApiManager.getApi()
                .saveOptionalCourses("OdabirIzbornih.saveIzborneKurseve", "", getWebApiManager().getPreferenceKey(),
                        1, ids).enqueue(new ErrorHandlingCallback<OptionalSelection>(getApplication()) {
            public void onError(int code, String errorMessage, Throwable t) {
                Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
                Toast.makeText(OptionalCoursesViewModel.this.getApplication(), (CharSequence) errorMessage,
                        Toast.LENGTH_SHORT).show();
                MutableLiveData<OptionalSelection> liveData = OptionalCoursesViewModel.this.getSaveResult();
                if (liveData == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    // null tells the activity the save failed, so it re-enables the button.
                    liveData.setValue((OptionalSelection) null);
                }
            }

            public void onSuccess(OptionalSelection data) {
                Intrinsics.checkParameterIsNotNull(data, "data");
                MutableLiveData<OptionalSelection> liveData;
                if (data.isNotValid()) {
                    // A response flagged not valid goes through onError, which shows the message
                    // (or "Error") and posts null. null is then set as the result again below.
                    this.onError(0, data.getErrorMessage() != null
                            ? data.getErrorMessage() : "Error", (Throwable) null);
                    liveData = OptionalCoursesViewModel.this.getSaveResult();
                    if (liveData == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    liveData.setValue(null);
                } else {
                    liveData = OptionalCoursesViewModel.this.getSaveResult();
                    if (liveData == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    // Only a valid response reaches observers as a non-null value, which the
                    // activity treats as success.
                    liveData.setValue(data);
                }
            }
        });
        MutableLiveData<OptionalSelection> liveData = saveResultLiveData;
        if (liveData != null) {
            return liveData;
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public OptionalCoursesViewModel(Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application, "application");
        // A local function class, so the lazy initializer can call getApplication on this view
        // model.
        final class WebApiManagerInitializer extends Lambda<ApiProvider> implements kotlin.jvm.functions.Function0<ApiProvider> {
            WebApiManagerInitializer() {
                super(0);
            }

            @Override
            public final ApiProvider invoke() {
                return ApiProvider.getInstance(OptionalCoursesViewModel.this.getApplication());
            }
        }
        this.webApiManagerLazy = kotlin.LazyKt.lazy(new WebApiManagerInitializer());
    }

    /**
     * Static read and write access to the private coursesLiveData field, bypassing the creation
     * and request logic in getCourses.
     */
    public static final MutableLiveData coursesLiveDataOf(OptionalCoursesViewModel viewModel) {
        return viewModel.coursesLiveData;
    }

    public static final void setCoursesLiveData(OptionalCoursesViewModel viewModel, MutableLiveData liveData) {
        viewModel.coursesLiveData = liveData;
    }
}
