/*
 * Sends course-extension requests and loads the extension payment options, exposing each result
 * through a private MutableLiveData paired with a read-only LiveData view. Both extend methods
 * write to the same extendResult, so an observer cannot tell which request produced a value.
 * Payment data is fetched once and kept until clearPaymentData resets it to null;
 * clearExtendResult does the same for the extension result.
 */
package com.selmetec.dls.ui.courselist.model;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.api.ErrorHandlingCallback;

import java.util.ArrayList;

public class CourseExtendViewModel extends AndroidViewModel {

    /**
     * Shared provider instance, used for the API and for the preference key sent with each call.
     */
    private ApiProvider repository;
    private MutableLiveData<ExtendResponse> extendResultData = new MutableLiveData<>();
    public LiveData<ExtendResponse> extendResult = extendResultData;

    private MutableLiveData<ExtendPaymentData> paymentDataSource = new MutableLiveData<>();
    public LiveData<ExtendPaymentData> paymentData = paymentDataSource;

    public CourseExtendViewModel(Application application) {
        super(application);
        repository = ApiProvider.getInstance(application);
    }

    public void clearExtendResult() {
        // setValue must run on the main thread; observers then receive null.
        extendResultData.setValue(null);
    }

    public void clearPaymentData() {
        paymentDataSource.setValue(null);
    }

    public void extendCourse2(int courseHistoryId) {
        repository.getApi()
                .extendCourse("ProduzenjeKursevaServis.produziKurs", "", repository.getPreferenceKey(), 1, courseHistoryId)
                .enqueue(new ErrorHandlingCallback<ExtendResponse>(getApplication()) {
                    @Override
                    public void onError(int code, String desc, Throwable t) {
                        // A failure is passed on as a result with code 0, which observers report
                        // as an unknown error; null stays reserved for a cleared result.
                        ExtendResponse failure = new ExtendResponse();
                        failure.message = desc;
                        extendResultData.setValue(failure);
                    }

                    @Override
                    public void onSuccess(ExtendResponse data) {
                        extendResultData.setValue(data);
                    }
                });
    }

    /**
     * Uses the same service name as extendCourse2, adding priceOption and desc. A failure is
     * reported the same way, as a result with code 0.
     */
    public void extendCoursePay2(int courseHistoryId, String desc, int priceOption) {
        // The API takes priceOption before desc, the reverse of this method's parameter order.
        repository.getApi()
                .extendCoursePay("ProduzenjeKursevaServis.produziKurs", "", repository.getPreferenceKey(), 1, courseHistoryId, priceOption, desc)
                .enqueue(new ErrorHandlingCallback<ExtendResponse>(getApplication()) {
                    @Override
                    public void onError(int code, String desc, Throwable t) {
                        // Here desc is the error description, which shadows the method's desc
                        // argument, so the stored message is the error text.
                        ExtendResponse failure = new ExtendResponse();
                        failure.message = desc;
                        extendResultData.setValue(failure);
                    }

                    @Override
                    public void onSuccess(ExtendResponse data) {
                        extendResultData.setValue(data);
                    }
                });
    }

    public void loadPaymentData() {
        // Returns early once any value is stored, including the failure value built below, so
        // after a failed load nothing is fetched again until clearPaymentData runs. Two calls made
        // before the first answer both send requests, because the value is still null.
        if (paymentDataSource.getValue() != null) return;

        repository.getApi()
                .getExtendPaymentData("ProduzenjeKursevaServis.GetExtendCourseData", "", repository.getPreferenceKey(), 1)
                .enqueue(new ErrorHandlingCallback<ExtendPaymentData>(getApplication()) {
                    @Override
                    public void onError(int code, String message, Throwable t) {
                        // A failure looks like a refusal: canExtend false, no prices, and the
                        // error message as the forbidden reason.
                        paymentDataSource.setValue(new ExtendPaymentData(false, new ArrayList<>(), message));
                    }

                    @Override
                    public void onSuccess(ExtendPaymentData data) {
                        paymentDataSource.setValue(data);
                    }
                });
    }
}
