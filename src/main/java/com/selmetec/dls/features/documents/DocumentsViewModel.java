/*
 * Loads the document list once and exposes it as LiveData. loadDocuments sends one request through
 * the lazily obtained ApiProvider. The callback stores the returned list, or null on error, in a
 * private MutableLiveData, and observers see it only through the read-only getDocuments.
 */
package com.selmetec.dls.features.documents;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.api.ErrorHandlingCallback;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DocumentsViewModel extends AndroidViewModel {

    /**
     * Built on first use from the application context, so it does not hold an activity.
     */
    private final Lazy apiManager = LazyKt.lazy(new ApiProviderInitializer());
    private final MutableLiveData<List<Document>> mutableDocuments = new MutableLiveData<>();

    /**
     * The same object, typed as LiveData so that observers cannot set values.
     */
    private final LiveData<List<Document>> documents = this.mutableDocuments;

    final class ApiProviderInitializer extends Lambda<ApiProvider> implements Function0<ApiProvider> {
        ApiProviderInitializer() {
            super(0);
        }

        @Override
        public final ApiProvider invoke() {
            return ApiProvider.getInstance(DocumentsViewModel.this.getApplication());
        }
    }

    public DocumentsViewModel(Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application, "application");
    }

    private final ApiProvider getApiManager() {
        return (ApiProvider) this.apiManager.getValue();
    }

    public final void loadDocuments() {
        // A non-null value means a list was already delivered, so repeated calls return at once.
        // The check only sees finished loads: two calls made before the reply arrives each send a
        // request.
        if (this.mutableDocuments.getValue() != null) {
            return;
        }
        ApiProvider webApiManager = getApiManager();
        Intrinsics.checkExpressionValueIsNotNull(webApiManager, "webApiManager");
        webApiManager.getApi().getDocuments("DokumentiServis.GetKorisnikoveDokumente", "", getApiManager().getPreferenceKey(), 1).enqueue(new ErrorHandlingCallback(null, 1, null) {

            @Override
            public void onError(int errorCode, String errorMessage, Throwable throwable) {
                Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
                // Storing null signals the failure to the observer and leaves the guard open, so
                // the next loadDocuments call tries again.
                mutableDocuments.setValue(null);
            }

            @Override
            public void onSuccess(Object data) {
                onDocumentsLoaded((List) data);
            }

            public void onDocumentsLoaded(List<Document> list) {
                Intrinsics.checkParameterIsNotNull(list, "data");
                mutableDocuments.setValue(list);
            }
        });
    }

    public final LiveData<List<Document>> getDocuments() {
        return this.documents;
    }
}
