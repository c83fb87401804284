/*
 * Binds homework comments to list rows. A professor's comment gets one background and the poster's
 * name; the user's own comment gets another background and a fixed label. Rows with an attached
 * file show an icon and a tappable file name that opens the file's link in another app. The
 * adapter keeps the same list it passed to ArrayAdapter, so comments added through addComment
 * appear in both.
 */
package com.selmetec.dls.features.homework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selmetec.companyacademy.R;

import java.util.List;

public class CommentAdapter extends ArrayAdapter<HomeworkComment> {
    private List<HomeworkComment> comments;

    public CommentAdapter(@NonNull Context context, List<HomeworkComment> objects) {
        super(context, R.layout.item_homework_comment, objects);
        comments = objects;
    }

    /**
     * Appends to the shared list and redraws. The list passed to the constructor must be
     * modifiable, or add throws.
     */
    public void addComment(HomeworkComment comment) {
        comments.add(comment);

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Recycled rows keep their old contents, so each value set below is set in both branches
        // of its condition.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_homework_comment, parent, false);
        }

        final HomeworkComment homeworkComment = comments.get(position);

        ImageView fileImageView = convertView.findViewById(R.id.item_comment_file);
        TextView commentTextView = convertView.findViewById(R.id.item_comment_comment);
        commentTextView.setText(comments.get(position).comment);

        // The background colour goes on the comment text's parent view, not on the whole row.
        View commentParentView = (View) commentTextView.getParent();

        TextView senderView = convertView.findViewById(R.id.item_comment_sender);

        if (homeworkComment.isProfessor) {
            commentParentView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.almost_white));
            senderView.setText(homeworkComment.enteredPerson);
        } else {
            commentParentView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.total_white));
            senderView.setText(R.string.homework_comment_me);
        }

        final TextView fileNameTextView = convertView.findViewById(R.id.item_comment_file_name);

        if (homeworkComment.file != null) {
            fileImageView.setVisibility(View.VISIBLE);
            fileNameTextView.setText(homeworkComment.file.name);

            fileNameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(homeworkComment.file.link)));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(getContext(), R.string.error_message_no_app, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Clears the icon, the name and the listener a recycled row may still hold, so a tap
            // can't open another comment's file.
            fileImageView.setVisibility(View.GONE);
            fileNameTextView.setText("");
            fileNameTextView.setOnClickListener(null);
        }

        TextView dateTextView = convertView.findViewById(R.id.item_comment_date);
        dateTextView.setText(homeworkComment.getDateCreated());

        return convertView;
    }
}
