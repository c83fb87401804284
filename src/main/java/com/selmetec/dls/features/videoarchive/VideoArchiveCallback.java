/*
 * Base Retrofit callback that reduces a ResultVA response to a success flag and a result value.
 * Subclasses call super.onResponse first and then read success and result. onFailure does nothing
 * here.
 */
package com.selmetec.dls.features.videoarchive;

import com.selmetec.dls.features.api.ErrorBody;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResponseVA;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoArchiveCallback<D> implements Callback<ResultVA<D>> {
    protected D result;
    protected boolean success;

    public void onFailure(Call<ResultVA<D>> call, Throwable th) {
    }

    public void onResponse(Call<ResultVA<D>> call, Response<ResultVA<D>> response) {
        // Three checks mark failure in turn: an HTTP error status, an error body in the wrapper,
        // and an error flagged by the inner response. result is set only when all three pass.
        if (!response.isSuccessful()) {
            String message = response.code() + " " + response.message();
            this.success = false;
            return;
        }
        ResultVA resultVA = (ResultVA) response.body();
        ErrorBody errorBody = resultVA.error;
        if (errorBody != null) {
            String message = errorBody.message;
            this.success = false;
            return;
        }
        ResponseVA responseVA = resultVA.result;
        if (responseVA.isError()) {
            responseVA.error();
            this.success = false;
            return;
        }
        this.success = true;
        this.result = (D) responseVA.response;
    }
}
