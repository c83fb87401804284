/*
 * Shows one checkbox per playlist, labelled with the playlist's name, in a RecyclerView. The
 * checked state is kept in the boolean array passed to the constructor rather than in the views,
 * and that array is indexed like playlists. Each holder writes ticks into the array and each bind
 * reads from it. This keeps the state across view recycling and shares it with whoever owns the
 * array.
 */
package com.selmetec.dls.features.videoarchive;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.videoarchive.data.VideoFilter;

import java.util.List;

public class PlaylistCheckboxAdapter extends RecyclerView.Adapter<PlaylistCheckboxAdapter.CheckboxViewHolder> {
    static class CheckboxViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        CheckboxViewHolder(View view, final boolean[] checkedItems) {
            super(view);
            this.checkBox = (CheckBox) view.findViewById(R.id.item_add_to_playlist_check_box);
            this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Writes at the holder's current adapter position, so the array must be at
                    // least as long as playlists.
                    checkedItems[CheckboxViewHolder.this.getAdapterPosition()] = isChecked;
                }
            });
        }
    }

    private boolean[] checkedItems;
    private List<VideoFilter> playlists;

    @Override
    public int getItemCount() {
        return this.playlists.size();
    }

    @Override
    public CheckboxViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new CheckboxViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_add_to_paylist, viewGroup, false), this.checkedItems);
    }

    @Override
    public void onBindViewHolder(CheckboxViewHolder checkboxViewHolder, int position) {
        VideoFilter videoFilter = (VideoFilter) this.playlists.get(position);
        checkboxViewHolder.checkBox.setText(videoFilter.name);
        // Sets the box from the array, because a recycled view may still show the previous row's
        // state.
        checkboxViewHolder.checkBox.setChecked(this.checkedItems[position]);
    }

    public PlaylistCheckboxAdapter(List<VideoFilter> playlists, boolean[] checkedItems) {
        this.playlists = playlists;
        this.checkedItems = checkedItems;
    }
}
