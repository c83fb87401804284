/*
 * Lists the copies of a book, one row per BookCopy showing its display name and a reserve button,
 * on alternating white and light-gray rows. Pressing a button posts a BookPayload for that copy on
 * the default EventBus, which the reserve dialog receives to send the reservation; the adapter
 * only reads the list it was given.
 */
package com.selmetec.dls.features.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.library.model.BookCopy;
import com.selmetec.dls.features.library.payload.BookPayload;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReserveAdapter extends RecyclerView.Adapter<ReserveAdapter.ReserveViewHolder> {
    private List<BookCopy> reserves;

    public ReserveAdapter(List<BookCopy> reserves) {
        this.reserves = reserves;
    }

    /**
     * An inner class rather than a static one, so each holder keeps a reference to its adapter;
     * both colors are resolved once per holder.
     */
    public class ReserveViewHolder extends RecyclerView.ViewHolder {
        TextView locationView;
        Button reserveButton;
        int whiteColor;
        int grayColor;

        public ReserveViewHolder(View view) {
            super(view);
            locationView = view.findViewById(R.id.library_reserve_location);
            reserveButton = view.findViewById(R.id.library_reserve_reserve);

            whiteColor = ContextCompat.getColor(view.getContext(), R.color.total_white);
            grayColor = ContextCompat.getColor(view.getContext(), R.color.very_light_gray);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ReserveViewHolder holder, int position) {
        final BookCopy copy = reserves.get(position);
        // Even positions are white and odd ones gray, so position 0 is white and 1 is gray.
        int cellColor = position % 2 == 0 ? holder.whiteColor : holder.grayColor;
        holder.itemView.setBackgroundColor(cellColor);
        holder.locationView.setText(copy.getDisplayName());
        // A fresh listener is set on every bind, so a recycled row's button reserves the copy now
        // at its position.
        holder.reserveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BookPayload(copy));
            }
        });
    }

    @NonNull
    @Override
    public ReserveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_library_reserve, parent, false);
        return new ReserveViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Size of the list passed to the constructor; nothing in this adapter adds to it or
        // removes from it.
        return reserves.size();
    }
}
