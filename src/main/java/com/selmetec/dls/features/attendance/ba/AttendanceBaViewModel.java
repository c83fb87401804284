/*
 * Fetches lecture attendance once and exposes it as LiveData for AttendanceBaFragment. The first
 * getAttendance call creates the holder and enqueues the request, and repeat calls return the same
 * object. On success the parsed AttendanceBa is set on the holder. On error a toast is shown and
 * the holder is dropped, so the next getAttendance call sends the request again.
 */
package com.selmetec.dls.features.attendance.ba;

import android.app.Application;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.api.ErrorHandlingCallback;

import kotlin.jvm.internal.Intrinsics;

public final class AttendanceBaViewModel extends AndroidViewModel {
    /**
     * Null until the first getAttendance call. The error callback resets it to null.
     */
    private MutableLiveData<AttendanceBa> liveData;

    public final LiveData<AttendanceBa> getAttendance() {
        if(this.liveData==null) {
            this.liveData=new MutableLiveData<>();
            ApiProvider webApiManager=ApiProvider.getInstance(this.getApplication());
            Intrinsics.checkNotNullExpressionValue(webApiManager, "webApiManager");
            // Passes a service method name string, an empty string, ApiProvider's preference key
            // and 1. The request runs asynchronously, and the outcome arrives in the overrides
            // below.
            webApiManager.getApi().attendanceBa("PrisustvoServis.getPrisustvoPredavanjima", "", webApiManager.getPreferenceKey(), 1).enqueue(new ErrorHandlingCallback<AttendanceBa>(this.getApplication()) {
                @Override
                public void onError(int errorCode, String errorMessage, Throwable t) {
                    Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(AttendanceBaViewModel.this.getApplication(), errorMessage, 0).show();
                    // The holder already returned receives no value from this request. A later
                    // getAttendance call creates and fills a new one.
                    AttendanceBaViewModel.setLiveData(AttendanceBaViewModel.this, null);
                }

                @Override
                public void onSuccess(AttendanceBa data) {
                    Intrinsics.checkNotNullParameter(data, "data");
                    MutableLiveData currentLiveData = AttendanceBaViewModel.getLiveData(AttendanceBaViewModel.this);
                    if(currentLiveData==null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // setValue must run on the main thread. It notifies active observers, such as
                    // the fragment's.
                    currentLiveData.setValue(data);
                }
            });
        }

        MutableLiveData<AttendanceBa> result = this.liveData;
        if(result==null) {
            Intrinsics.throwNpe();
            throw null;
        }

        return result;
    }

    public AttendanceBaViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }

    /**
     * These static accessors let the anonymous callback read and replace the private field.
     */
    public static final MutableLiveData getLiveData(AttendanceBaViewModel viewModel) {
        return viewModel.liveData;
    }

    public static final void setLiveData(AttendanceBaViewModel viewModel, MutableLiveData liveData) {
        viewModel.liveData = liveData;
    }
}
