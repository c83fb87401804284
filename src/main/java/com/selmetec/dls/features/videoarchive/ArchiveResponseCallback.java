/*
 * Base loader callback that turns a Retrofit Response wrapping a ResultVA into three protected
 * fields for subclasses: success, data and errorMessage. onLoadFinished checks four failures in a
 * fixed order: no response at all, a non-2xx HTTP status, an error object in the outer wrapper,
 * then an error flagged by the inner ResponseVA. The first failure found shows a toast, clears
 * success and stops.
 */
package com.selmetec.dls.features.videoarchive;

import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResponseVA;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;

import retrofit2.Response;

/**
 * Unwraps a ResultVA response and shows a toast for each failure. Subclasses call super.onLoadFinished first
 * and read success before data.
 */
public abstract class ArchiveResponseCallback<D> implements LoaderManager.LoaderCallbacks<Response<ResultVA<D>>> {
  /**
   * Set only on success; after a failed load it still holds the payload of the previous successful
   * load, if any.
   */
  protected D data;
  protected boolean success;
  protected String errorMessage;

  @Override
  public void onLoaderReset(Loader<Response<ResultVA<D>>> loader) {}

  public void onLoadFinished(Loader<Response<ResultVA<D>>> loader,
                       Response<ResultVA<D>> response) {

    // A null response is what PlaylistsLoader returns when the call throws IOException, so it is
    // reported as a connection problem.
    if (response == null) {
      Toast.makeText(loader.getContext(),
          R.string.error_message_internet_connection, Toast.LENGTH_SHORT).show();
      success = false;
      return;
    }

    if (!response.isSuccessful()) {
      Toast.makeText(loader.getContext(),
          response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
      success = false;
      return;
    }
    ResultVA<D> wrapper = response.body();
    if (wrapper.error != null) {
      Toast.makeText(loader.getContext(), wrapper.error.message, Toast.LENGTH_SHORT).show();
      success = false;
      return;
    }

    ResponseVA<D> result = wrapper.result;
    if (result.isError()) {
      String[] errors = loader.getContext().getResources().getStringArray(R.array.va_errors);
      // Kept in a field as well as shown, so a subclass can read the server's error text after the
      // call.
      errorMessage = result.error();
      for (String error : errors) {
        if (errorMessage.equals(error)) {
          errorMessage = error;
          break;
        }
      }
      Toast.makeText(loader.getContext(),
          errorMessage, Toast.LENGTH_SHORT).show();
      success = false;
      return;
    }
    success = true;
    data = result.response;
  }
}
