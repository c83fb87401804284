/*
 * Fetches library categories and books from the web API through Retrofit and hands each result to
 * BookListFragment as LiveData. Categories are requested once, on the first getCategories call;
 * getBooks starts a new request with a new LiveData only when the category uid or the query text
 * changes, remembering the last pair in categoryId and searchQuery. Every response becomes a
 * payload whose title is empty on success or holds an error text: the HTTP code and message, the
 * server's error message, or a connection-error string when the call fails. Retrofit delivers
 * these callbacks on the Android main thread, which setValue requires.
 */
package com.selmetec.dls.features.library;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.features.api.ApiEnvelope;
import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.api.ApiResult;
import com.selmetec.dls.features.api.WebApi;
import com.selmetec.dls.features.library.model.Entity;
import com.selmetec.dls.features.library.model.Book;
import com.selmetec.dls.features.library.payload.EntryListPayload;
import com.selmetec.dls.features.library.payload.ItemListPayload;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LibraryViewModel extends AndroidViewModel {
    private WebApi api;
    private MutableLiveData<EntryListPayload> categoriesLiveData;
    private MutableLiveData<ItemListPayload> booksLiveData;
    /**
     * Last category uid and query sent; they start empty, and the first getBooks call loads anyway
     * because booksLiveData is still null.
     */
    String categoryId = "";
    String searchQuery = "";

    public LibraryViewModel(Application application) {
        super(application);
        DlsApp app = (DlsApp) getApplication().getApplicationContext();
        api = ApiProvider.getInstance(getApplication()).getApi();
    }

    /**
     * A response is dropped once getBooks has set a newer booksLiveData, so a late answer for an
     * older category or query never reaches the books shown (BookListFragment keeps observing the
     * older instances too).
     */
    private void loadBooks(String categoryId, String searchQuery) {
        // Captured before the request is queued so each callback can tell whether a newer getBooks
        // call has replaced it.
        final MutableLiveData<ItemListPayload> target = booksLiveData;
        // The first argument names the server method, and the session key is read from ApiProvider
        // for each call.
        api.libraryBooks("BibliotekaServis.getListaKnjigaPoKategorijama", "", ApiProvider.getInstance(getApplication()).getPreferenceKey(), 1, categoryId, searchQuery)
                .enqueue(new Callback<ApiEnvelope<List<Book>>>() {
                    @Override
                    public void onResponse(Call<ApiEnvelope<List<Book>>> call, Response<ApiEnvelope<List<Book>>> response) {
                        if (target != booksLiveData)
                            return;
                        if (!response.isSuccessful()) {
                            // For example a 500 response with reason Internal Server Error becomes
                            // the title "500 Internal Server Error".
                            target.setValue(new ItemListPayload(response.code() + " " + response.message()));
                            return;
                        }

                        ApiResult<List<Book>> result = response.body().data;
                        if (result.error) {
                            target.setValue(new ItemListPayload(result.message));
                        } else {
                            List<Book> books = result.data;
                            // A successful answer with no list becomes an empty list, so the
                            // fragment clears its rows instead of receiving null.
                            if (books == null)
                                books = new ArrayList<>();
                            target.setValue(new ItemListPayload(books));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiEnvelope<List<Book>>> call, Throwable t) {
                        if (target != booksLiveData)
                            return;
                        target.setValue(new ItemListPayload(getApplication().getString(R.string.error_message_internet_connection)));
                    }
                });
    }

    private void loadCategories() {
        // Called only from the first getCategories call, so its callbacks write straight to
        // categoriesLiveData.
        api.libraryCategories("BibliotekaServis.vratiKategorije", "", ApiProvider.getInstance(getApplication()).getPreferenceKey(), 1)
                .enqueue(new Callback<ApiEnvelope<List<Entity>>>() {
                    @Override
                    public void onResponse(Call<ApiEnvelope<List<Entity>>> call, Response<ApiEnvelope<List<Entity>>> response) {
                        if (!response.isSuccessful()) {
                            categoriesLiveData.setValue(new EntryListPayload(response.code() + " " + response.message()));
                            return;
                        }

                        ApiResult<List<Entity>> result = response.body().data;
                        // A non-null responseText wins over the error flag and is sent as the error
                        // title. An error flag on its own sends the result message as the title.
                        if (result.responseText != null) {
                            categoriesLiveData.setValue(new EntryListPayload(result.responseText));
                            return;
                        } else if (result.error) {
                            categoriesLiveData.setValue(new EntryListPayload(result.message));
                            return;
                        }

                        // Reached only when responseText is null and the error flag is false.
                        categoriesLiveData.setValue(new EntryListPayload(result.data));
                    }

                    @Override
                    public void onFailure(Call<ApiEnvelope<List<Entity>>> call, Throwable t) {
                        categoriesLiveData.setValue(new EntryListPayload(getApplication().getString(R.string.error_message_internet_connection)));
                    }
                });
    }

    public MutableLiveData<EntryListPayload> getCategories() {
        // The LiveData is created and the request started only on the first call; later calls get
        // the same object and its last value.
        if (categoriesLiveData == null) {
            categoriesLiveData = new MutableLiveData<>();
            loadCategories();
        }
        return categoriesLiveData;
    }

    public MutableLiveData<ItemListPayload> getBooks(Entity category, String searchQuery) {
        // Example: a first call with uid "7" and query "" loads; the same pair again returns the
        // same LiveData; query "war" then creates a new LiveData and request, and results for the
        // older one are dropped in loadBooks.
        if (booksLiveData == null || !categoryId.equals(category.uid) || !searchQuery.equals(this.searchQuery)) {
            booksLiveData = new MutableLiveData<>();
            this.categoryId = category.uid;
            this.searchQuery = searchQuery;
            // Passes the field just set, so categoryId here equals category.uid.
            loadBooks(categoryId, this.searchQuery);
        }
        return booksLiveData;
    }
}
