/*
 * Shows the list of documents. onCreate wires a RecyclerView to a lazily built DocumentsAdapter,
 * shows a progress bar and asks the lazily obtained DocumentsViewModel to load. From then on the
 * view model's LiveData drives the screen: each delivered value hides the spinner and, when it
 * holds a list, replaces the adapter's rows. Tapping a row hands that Document to
 * DocumentDownloadService.Launcher.startDownload.
 */
package com.selmetec.dls.features.documents;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.ui.BaseActivity;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DocumentsActivity extends BaseActivity {

    public static final Companion companion = new Companion(null);
    /**
     * Maps view ids to views, and is created on the first lookup.
     */
    private HashMap viewCache;

    /**
     * Both lazies are built on their first getValue, so the view model and adapter come into being
     * when onCreate first asks for them.
     */
    private final Lazy viewModel = LazyKt.lazy(new DocumentsViewModelInitializer());

    private final Lazy adapter = LazyKt.lazy(new AdapterInitializer());

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // Starts the screen with a bare Intent carrying no extras; all of its data comes from
            // the view model.
            context.startActivity(new Intent(context, DocumentsActivity.class));
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    final class AdapterInitializer extends Lambda<DocumentsAdapter> implements Function0<DocumentsAdapter> {
        AdapterInitializer() {
            super(0);
        }

        @Override
        public final DocumentsAdapter invoke() {
            // Passing null with mask 1 selects the default-argument constructor, which puts a new
            // empty list in place of the omitted documents.
            return new DocumentsAdapter(null, new DocumentsAdapter.OnDocumentClickListener() {

                @Override
                public void onDocumentClick(Document document) {
                    Intrinsics.checkParameterIsNotNull(document, "document");
                    DocumentDownloadService.Launcher.startDownload(DocumentsActivity.this, document);
                }
            }, 1, null);
        }
    }


    private final DocumentsAdapter getAdapter() {
        return (DocumentsAdapter) this.adapter.getValue();
    }


    private final DocumentsViewModel getViewModel() {
        return (DocumentsViewModel) this.viewModel.getValue();
    }

    public static final void start(Context context) {
        companion.start(context);
    }

    // Looks a view up once and keeps it for later calls.
    public View findCachedViewById(int viewId) {
        // A null result from findViewById is stored too. Because get then returns null, the lookup
        // repeats on the next call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_documents);
        // The observer is tied to this activity's lifecycle, so updates arrive only while it is
        // started. After a rotation, the retained view model replays its last list, which hides
        // the spinner without a new request.
        getViewModel().getDocuments().observe(this, new Observer() {

            @Override
            public void onChanged(Object value) {
                onDocumentsLoaded((List) value);
            }

            public final void onDocumentsLoaded(List<Document> list) {
                ProgressBar progressBar = (ProgressBar) findCachedViewById(ResourceIds.progressBar);
                Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
                // 8 is View.GONE. The spinner is hidden on every delivery, including the null the
                // view model sets on error, and a null leaves the current rows as they are.
                progressBar.setVisibility(8);
                if (list == null) {
                    return;
                }
                getAdapter().updateDocuments(list);
            }
        });
        ((RecyclerView) findCachedViewById(ResourceIds.recyclerView)).addItemDecoration(new DividerItemDecoration(this, 1));
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(ResourceIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        recyclerView.setAdapter(getAdapter());
        // 0 is View.VISIBLE. The spinner is shown before loading and is hidden only by the
        // observer.
        ProgressBar progressBar = (ProgressBar) findCachedViewById(ResourceIds.progressBar);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
        progressBar.setVisibility(0);
        // The view model skips the request when it already holds a list, so a recreated activity
        // does not fetch again. After an error the value is null, and this call retries.
        getViewModel().loadDocuments();
    }

    final class DocumentsViewModelInitializer extends Lambda<DocumentsViewModel> implements Function0<DocumentsViewModel> {
        DocumentsViewModelInitializer() {
            super(0);
        }

        @Override
        public final DocumentsViewModel invoke() {
            // A ViewModelProvider scoped to this activity returns the same instance across
            // configuration changes, which is what lets a loaded list outlive a rotation.
            return new ViewModelProvider(DocumentsActivity.this).get(DocumentsViewModel.class);
        }
    }

    public static final /* synthetic */ DocumentsAdapter adapterOf(DocumentsActivity documentsActivity) {
        return documentsActivity.getAdapter();
    }
}
