/*
 * ListView adapter for course materials; each row shows a title and either a loaded thumbnail or a
 * generic file icon. The list given to the constructor is both this class's items and the list
 * behind ArrayAdapter, so updateItems changes what getCount and getView see.
 */
package com.selmetec.dls.features.videocourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.videocourse.materials.MaterialItem;

import java.util.List;

public class RepositoryElementAdapter extends ArrayAdapter<MaterialItem> {
    private final List<MaterialItem> items;

    public RepositoryElementAdapter(@NonNull Context context, @NonNull List<MaterialItem> items) {
        super(context, R.layout.item_repository_element, items);
        this.items = items;
    }

    public List<MaterialItem> getItems() {
        return items;
    }

    public void updateItems(@NonNull List<MaterialItem> items) {
        // If the new batch starts with the same item as the current list, it is taken as a fresh
        // copy and replaces the list; otherwise it is appended. With [A, B] held, a batch [A, C]
        // gives [A, C] and a batch [D] gives [A, B, D]. When either list is empty, the batch is
        // simply appended.
        if (!this.items.isEmpty() && !items.isEmpty()) {
            if (this.items.get(0).equals(items.get(0)))
                this.items.clear();
        }

        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repository_element,
                    parent,
                    false);
        }

        MaterialItem item = items.get(position);
        ImageView itemImage = convertView.findViewById(R.id.item_repository_element_image);

        // Only items with category id 5 load their thumbnail.
        if (item.repositoryCategoryId == 5) {
            com.squareup.picasso.Picasso.with(itemImage.getContext())
                    .load(item.thumbnail)
                    .into(itemImage);
        } else {
            // A recycled row may still have a thumbnail request running for an earlier item.
            // Cancelling it keeps that image from replacing the icon.
            com.squareup.picasso.Picasso.with(itemImage.getContext()).cancelRequest(itemImage);
            itemImage.setImageResource(R.drawable.ic_insert_drive_file_black_24dp);
        }

        TextView itemName = convertView.findViewById(R.id.item_repository_element_name);
        itemName.setText(item.title);

        return convertView;
    }
}
