/*
 * Loads course attendance once per view model and exposes it as LiveData. The first
 * getCourseAttendance call creates the MutableLiveData and enqueues an API request, and later
 * calls return that same object without sending another request. On success the result is set on
 * the holder. On failure a toast shows the message and the holder is discarded, so the next call
 * starts a new request.
 */
package com.selmetec.dls.features.attendance;

import android.app.Application;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.api.ErrorHandlingCallback;
import com.selmetec.dls.features.attendance.model.Attendance;

import kotlin.jvm.internal.Intrinsics;

public final class AttendanceCoursesViewModel extends AndroidViewModel {
    /**
     * Null until the first getCourseAttendance call. The error callback sets it back to null.
     */
    private MutableLiveData<Attendance> liveData;

    public final LiveData<Attendance> getCourseAttendance() {
        if (this.liveData == null) {
            this.liveData = new MutableLiveData<>();
            ApiProvider webApiManager=ApiProvider.getInstance(this.getApplication());
            Intrinsics.checkNotNullExpressionValue(webApiManager, "webApiManager");
            // Passes a service method name string, an empty string, the preference key held by
            // ApiProvider, and 1. Enqueue runs the request asynchronously, and the overrides below
            // receive its outcome.
            webApiManager.getApi().attendance("PrisustvoServis.getPrisustvoKursevima", "", webApiManager.getPreferenceKey(), 1).enqueue(new ErrorHandlingCallback<Attendance>(this.getApplication()) {
                @Override
                public void onError(int errorCode, String errorMessage, Throwable t) {
                    Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                    Toast.makeText(AttendanceCoursesViewModel.this.getApplication(), errorMessage, Toast.LENGTH_SHORT).show();
                    // The LiveData already handed out keeps no value from this request. A later
                    // getCourseAttendance call creates a fresh holder and sends the request again.
                    AttendanceCoursesViewModel.setLiveData(AttendanceCoursesViewModel.this, null);
                }

                @Override
                public void onSuccess(Attendance data) {
                    Intrinsics.checkNotNullParameter(data, "data");
                    MutableLiveData currentLiveData = AttendanceCoursesViewModel.getLiveData(AttendanceCoursesViewModel.this);
                    if (currentLiveData == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    // Unlike postValue, setValue must be called on the main thread. It notifies
                    // active observers such as the fragment's.
                    currentLiveData.setValue(data);
                }
            });
        }

        // A local copy is checked before returning; throwNpe raises a NullPointerException if the
        // field is null at this point.
        MutableLiveData<Attendance> result = this.liveData;
        if (result == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        return result;
    }

    public AttendanceCoursesViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }

    /**
     * These static accessors let the anonymous callback read and replace the private field.
     */
    public static final MutableLiveData getLiveData(AttendanceCoursesViewModel viewModel) {
        return viewModel.liveData;
    }

    public static final void setLiveData(AttendanceCoursesViewModel viewModel, MutableLiveData liveData) {
        viewModel.liveData = liveData;
    }
}
