/*
 * Adapts a list of Document objects to RecyclerView rows inflated from item_document. The adapter
 * owns its ArrayList. updateDocuments replaces the list's contents and redraws every row.
 * onBindViewHolder fills a DocumentViewHolder and attaches a click handler that reports the
 * document at the bound position to the OnDocumentClickListener given at construction.
 */
package com.selmetec.dls.features.documents;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DocumentsAdapter extends RecyclerView.Adapter<DocumentsAdapter.DocumentViewHolder> {

    /**
     * Backing list for getItemCount and onBindViewHolder. It is changed only in place, so the
     * reference stays fixed.
     */
    private final ArrayList<Document> documents;


    private final OnDocumentClickListener listener;

    public interface OnDocumentClickListener {
        void onDocumentClick(Document document);
    }

    /**
     * Both arguments must be non-null. The given list becomes the backing list directly and is
     * then cleared and refilled by updateDocuments.
     */
    public DocumentsAdapter(ArrayList<Document> documents, OnDocumentClickListener listener) {
        super();
        Intrinsics.checkParameterIsNotNull(documents, "documents");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.documents = documents;
        this.listener = listener;
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(DocumentViewHolder documentViewHolder, int position) {
        Intrinsics.checkParameterIsNotNull(documentViewHolder, "holder");
        Object document = this.documents.get(position);
        Intrinsics.checkExpressionValueIsNotNull(document, "documents[position]");
        documentViewHolder.bind((Document) document);
        // Each bind sets a new listener that replaces the one from the view's previous use, so a
        // recycled row reports its current document.
        documentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {


            @Override
            public final void onClick(View view) {
                OnDocumentClickListener onDocumentClickListener = listener;
                // Uses the position captured when this row was bound and looks it up in the
                // backing list at click time.
                Object clicked = documents.get(position);
                Intrinsics.checkExpressionValueIsNotNull(clicked, "documents[position]");
                onDocumentClickListener.onDocumentClick((Document) clicked);
            }
        });
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public DocumentViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_document, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(pare…_document, parent, false)");
        return new DocumentViewHolder(inflate);
    }

    /**
     * Copies the given elements into the backing list, so later changes to the caller's list do
     * not reach the adapter; an empty list clears all rows. notifyDataSetChanged makes every
     * visible row bind again.
     */
    public final void updateDocuments(List<Document> list) {
        Intrinsics.checkParameterIsNotNull(list, "documents");
        this.documents.clear();
        this.documents.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.documents.size();
    }

    // Default-arguments constructor: bit 0 of the mask means the document list was omitted.
    public /* synthetic */ DocumentsAdapter(ArrayList documents, OnDocumentClickListener listener, int mask, DefaultConstructorMarker marker) {
        // For example, mask 1 with documents null builds the adapter on a fresh empty ArrayList.
        // Mask 0 keeps the given list, which must then be non-null.
        this((mask & 1) != 0 ? new ArrayList() : documents, listener);
    }

    public static final class DocumentViewHolder extends RecyclerView.ViewHolder {
        public DocumentViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
        }

        public final void bind(Document document) {
            Intrinsics.checkParameterIsNotNull(document, "document");
            View view = this.itemView;
            // Views are looked up by id on every bind rather than kept in the holder. All five
            // must exist in item_document or the bind fails.
            TextView textView = (TextView) view.findViewById(ResourceIds.documentNameTextView);
            Intrinsics.checkExpressionValueIsNotNull(textView, "documentNameTextView");
            textView.setText(document.getName());
            TextView textView2 = (TextView) view.findViewById(ResourceIds.documentDesriptionTextView);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "documentDesriptionTextView");
            textView2.setText(document.getDescription());
            TextView textView3 = (TextView) view.findViewById(ResourceIds.fileNameTextView);
            Intrinsics.checkExpressionValueIsNotNull(textView3, "fileNameTextView");
            textView3.setText(document.getFileName());
            TextView textView4 = (TextView) view.findViewById(ResourceIds.fileSizeTextView);
            Intrinsics.checkExpressionValueIsNotNull(textView4, "fileSizeTextView");
            textView4.setText(document.getFileSize());
            ((ImageView) view.findViewById(ResourceIds.fileIconImageView)).setImageResource(document.getFileIcon());
        }
    }
}
