package com.selmetec.dls.features.optionalcoursesselection;

import android.app.Application;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.p;

import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.api.ErrorHandlingCallback;

import java.util.List;

import k.u.d.i_2;
import k.u.d.j_2;

/**
 * Holds the course list and the save result for the selection screen. The API provider is created
 * on first use.
 */
public final class OptionalCoursesViewModel extends androidx.lifecycle.a {
    private final k.c webApiManagerLazy;
    private p<List<OptionalCourse>> coursesLiveData;
    private p<OptionalSelection> saveResultLiveData;

    private final ApiProvider getWebApiManager() {
        return (ApiProvider) webApiManagerLazy.getValue();
    }

    public final LiveData<List<OptionalCourse>> getCourses() {
        // The request is sent once. Later calls return the same LiveData until an error clears it.
        if (coursesLiveData == null) {
            coursesLiveData = new p<>();
            ApiProvider webApiManager = getWebApiManager();
            i_2.b(webApiManager, "webApiManager");
            webApiManager.getApi().optionalCoursesForSelection("OdabirIzbornih.getIzborneKurseve",
                    "", getWebApiManager().getPreferenceKey(), 1)
                    .enqueue(new ErrorHandlingCallback<OptionalSelection>(f()) {
                        public void onError(int code, String errorMessage, Throwable t) {
                            i_2.c(errorMessage, "errorMessage");
                            Toast.makeText(OptionalCoursesViewModel.this.f(), (CharSequence) errorMessage,
                                    Toast.LENGTH_SHORT).show();
                            // The field is cleared so the next getCourses call builds a new
                            // LiveData and sends the request again. The LiveData already handed
                            // out gets no value.
                            coursesLiveData = null;
                        }

                        public void onSuccess(final OptionalSelection data) {
                            i_2.c(data, "data");
                            // An invalid response only shows its message, or "Error" when there is
                            // none. Its course list is still delivered below.
                            if (data.isNotValid()) {
                                Toast.makeText(
                                        OptionalCoursesViewModel.this.f(),
                                        (CharSequence) (data.getErrorMessage() != null ?
                                                data.getErrorMessage() : "Error"),
                                        Toast.LENGTH_SHORT).show();
                            }

                            p<List<OptionalCourse>> liveData = coursesLiveData;
                            if (liveData == null) {
                                i_2.g();
                                throw null;
                            }
                            liveData.m(data.getSelectionWrapper().getCourses());
                        }
                    });
        }

        p<List<OptionalCourse>> liveData = coursesLiveData;
        if (liveData != null) {
            return liveData;
        } else {
            i_2.g();
            throw null;
        }
    }

    public final p<OptionalSelection> getSaveResult() {
        return saveResultLiveData;
    }

    /**
     * ids is the comma-joined string from CoursesAdapter.getSelectedIds. Each call sends a new
     * request but reports through the same LiveData, so an observer of an earlier save also sees
     * later results.
     */
    public final LiveData<OptionalSelection> saveSelection(String ids) {
        i_2.c(ids, "ids");
        if (saveResultLiveData == null) {
            saveResultLiveData = new p<>();
        }

        ApiProvider webApiManager = getWebApiManager();
        i_2.b(webApiManager, "webApiManager");
        webApiManager.getApi()
                .saveOptionalCourses("OdabirIzbornih.saveIzborneKurseve", "", getWebApiManager().getPreferenceKey(),
                        1, ids).enqueue(new ErrorHandlingCallback<OptionalSelection>(f()) {
            public void onError(int code, String errorMessage, Throwable t) {
                i_2.c(errorMessage, "errorMessage");
                Toast.makeText(OptionalCoursesViewModel.this.f(), (CharSequence) errorMessage,
                        Toast.LENGTH_SHORT).show();
                p<OptionalSelection> liveData = OptionalCoursesViewModel.this.getSaveResult();
                if (liveData == null) {
                    i_2.g();
                    throw null;
                } else {
                    // Null is the failure signal the screen uses to re-enable its Save button.
                    liveData.m((OptionalSelection) null);
                }
            }

            public void onSuccess(OptionalSelection data) {
                i_2.c(data, "data");
                p<OptionalSelection> liveData;
                // A server validation failure shows its message through onError with code 0, so
                // this save also ends with null.
                if (data.isNotValid()) {
                    this.onError(0, data.getErrorMessage() != null
                            ? data.getErrorMessage() : "Error", (Throwable) null);
                    liveData = OptionalCoursesViewModel.this.getSaveResult();
                    if (liveData == null) {
                        i_2.g();
                        throw null;
                    }

                    liveData.m(null);
                } else {
                    liveData = OptionalCoursesViewModel.this.getSaveResult();
                    if (liveData == null) {
                        i_2.g();
                        throw null;
                    }

                    // Only a valid response is delivered as a non-null value.
                    liveData.m(data);
                }
            }
        });
        p<OptionalSelection> liveData = saveResultLiveData;
        if (liveData != null) {
            return liveData;
        } else {
            i_2.g();
            throw null;
        }
    }

    public OptionalCoursesViewModel(Application application) {
        super(application);
        i_2.c(application, "application");
        final class WebApiManagerInitializer extends j_2 implements k.u.c.a<ApiProvider> {
            WebApiManagerInitializer() {
                super(0);
            }

            @Override
            public final ApiProvider b() {
                return ApiProvider.getInstance(OptionalCoursesViewModel.this.f());
            }
        }
        this.webApiManagerLazy = k.d.a(new WebApiManagerInitializer());
    }

    public static final p coursesLiveDataOf(OptionalCoursesViewModel viewModel) {
        return viewModel.coursesLiveData;
    }

    public static final void setCoursesLiveData(OptionalCoursesViewModel viewModel, p liveData) {
        viewModel.coursesLiveData = liveData;
    }
}
