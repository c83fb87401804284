/*
 * Shows a list of books in a RecyclerView, one row per Book with its title and author on
 * alternating white and light-gray backgrounds. Tapping a row posts an ItemPayload for that book
 * on the default EventBus, so whichever subscriber is registered handles the choice and the
 * adapter keeps no selection state. replaceBooks swaps the contents of the held list in place.
 */
package com.selmetec.dls.features.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.library.model.Book;
import com.selmetec.dls.features.library.payload.ItemPayload;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BookAdapter extends RecyclerView.Adapter<BookAdapter.BookViewHolder> {
    private List<Book> books;

    public BookAdapter(List<Book> books) {
        this.books = books;
    }

    /**
     * Resolves both row colors once when the holder is created, so binding only has to pick one by
     * position parity.
     */
    public static class BookViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView authorView;
        int whiteColor;
        int grayColor;

        public BookViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.library_book_title);
            authorView = view.findViewById(R.id.library_book_author);

            whiteColor = ContextCompat.getColor(view.getContext(), R.color.total_white);
            grayColor = ContextCompat.getColor(view.getContext(), R.color.very_light_gray);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BookViewHolder holder, int position) {
        final Book book = books.get(position);
        // Even positions are white and odd ones gray, so position 0 is white, 1 is gray and 2 is
        // white again.
        int cellColor = position % 2 == 0 ? holder.whiteColor : holder.grayColor;
        holder.itemView.setBackgroundColor(cellColor);
        // The listener is set again on every bind, so a recycled row posts the book now at its
        // position, not the one it showed before.
        holder.itemView.setOnClickListener(v -> EventBus.getDefault().post(new ItemPayload(book)));

        holder.titleView.setText(book.title);
        holder.authorView.setText(book.author);
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_library_book, parent, false);
        return new BookViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    /**
     * Empties and refills the list given to the constructor instead of storing the argument, so
     * the argument's elements are copied in; notifyDataSetChanged then redraws every row.
     */
    public void replaceBooks(List<Book> books) {
        this.books.clear();
        this.books.addAll(books);
        notifyDataSetChanged();
    }
}
