package com.selmetec.dls.features.videoarchive;

import android.widget.Toast;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResponseVA;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;

import retrofit2.Response;

/**
 * Unwraps a ResultVA response and shows a toast for each failure. Subclasses call super.t first
 * and read success before data.
 */
public abstract class ArchiveResponseCallback<D> implements g.m.a.a.a_2<Response<ResultVA<D>>> {
  protected D data;
  protected boolean success;
  protected String errorMessage;

  @Override
  public void D(g.m.b.b<Response<ResultVA<D>>> loader) {}

  public void t(g.m.b.b<Response<ResultVA<D>>> loader,
                       Response<ResultVA<D>> response) {

    // A null response comes from loaders that catch IOException, such as PlaylistsLoader.
    if (response == null) {
      Toast.makeText(loader.i(),
          R.string.error_message_internet_connection, Toast.LENGTH_SHORT).show();
      success = false;
      return;
    }

    if (!response.isSuccessful()) {
      // Shows the status code and reason, for example "404 Not Found".
      Toast.makeText(loader.i(),
          response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
      success = false;
      return;
    }
    ResultVA<D> wrapper = response.body();
    if (wrapper.error != null) {
      Toast.makeText(loader.i(), wrapper.error.message, Toast.LENGTH_SHORT).show();
      return;
    }

    ResponseVA<D> result = wrapper.result;
    if (result.isError()) {
      String[] errors = loader.i().getResources().getStringArray(R.array.va_errors);
      errorMessage = result.error();
      for (String error : errors) {
        if (errorMessage.equals(error)) {
          errorMessage = error;
          break;
        }
      }
      Toast.makeText(loader.i(),
          errorMessage, Toast.LENGTH_SHORT).show();
      success = false;
      return;
    }
    // Data is set only on success. After a failure it keeps the value from the previous response.
    success = true;
    data = result.response;
  }
}
