/*
 * Shows a list of video sessions in a RecyclerView and turns each user action on a row into an
 * EventBus event. Tapping the row, adding, removing and starting a download each post a different
 * event that carries the session or its id. The adapter keeps the list it was built with;
 * updateSessions refills that list and sets whether rows show a remove button, and a remove click
 * also deletes the row locally. Each bind asks the download listener which video is active, and
 * the answer decides between the download button and the progress bar.
 */
package com.selmetec.dls.features.videoarchive;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.offlinevideo.DownloadManagerHolder;
import com.selmetec.dls.features.videoarchive.data.VideoSession;
import com.selmetec.dls.model.ArchiveItem;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

class VideoSessionAdapter extends RecyclerView.Adapter<VideoSessionAdapter.VideoSessionViewHolder> {

    /**
     * The list handed to the constructor is stored as is, not copied, so removals and
     * updateSessions also change the caller's list.
     */
    private List<VideoSession> sessions;
    /**
     * False until updateSessions is first called, so rows hide the remove button until then.
     */
    private boolean removable;

    VideoSessionAdapter(List<VideoSession> sessions) {
        this.sessions = sessions;
    }

    @NonNull
    @Override
    public VideoSessionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View v = inflater.inflate(R.layout.item_video_session, viewGroup, false);
        return new VideoSessionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoSessionViewHolder holder, int i) {
        final VideoSession session = sessions.get(i);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new SessionClickEvent(session));
            }
        });

        // While this session is being downloaded, show the progress bar instead of the download button
        String downloadedVideoName = DownloadManagerHolder.getDownloadListener(holder.itemView.getContext()).getActiveActionData();
        // Compares the name of the video now downloading with this row's session name. Both
        // branches set both views because a recycled holder may still show the other state from
        // its previous row.
        if (downloadedVideoName.equals(session.name)){
            holder.downloadButton.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.downloadButton.setVisibility(View.VISIBLE);
        }

        holder.nameText.setText(session.name);
        holder.courseNameText.setText(session.getCourseName());
        holder.dateText.setText(session.getFormattedDate());

        holder.removeButton.setVisibility(removable ? View.VISIBLE : View.GONE);
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at click time rather than the bound index, because
                // earlier removals shift rows after binding. NO_POSITION means the row is already
                // being removed or is not laid out, so the click is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The event is posted before the item leaves the local list, and notifyItemRemoved
                // updates just that row instead of rebinding all of them.
                EventBus.getDefault().post(new VideoRemovalEvent(session.id));
                sessions.remove(position);
                notifyItemRemoved(position);
            }
        });

        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ItemPositionEvent(session.id));
            }
        });

        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the progress bar at once. The next bind shows it again only if the
                // download listener reports this session's name as active.
                v.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new LiveSessionClickEvent(new ArchiveItem(session)));
            }
        });
    }

    /**
     * Clears and refills the shared list in place, then calls notifyDataSetChanged because the
     * removable flag can change the look of every row.
     */
    public void updateSessions(List<VideoSession> sessions, boolean removable) {
        this.removable = removable;
        this.sessions.clear();
        this.sessions.addAll(sessions);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values.
     */
    static class VideoSessionViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, courseNameText, dateText;
        ImageButton removeButton, addButton, downloadButton;
        ProgressBar progressBar;

        VideoSessionViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_video_session_name);
            courseNameText = itemView.findViewById(R.id.item_video_session_course_name);
            dateText = itemView.findViewById(R.id.item_video_session_date);
            removeButton = itemView.findViewById(R.id.item_video_session_remove_button);
            addButton = itemView.findViewById(R.id.item_video_session_add_button);
            downloadButton = itemView.findViewById(R.id.videoSessionDownloadButton);
            progressBar = itemView.findViewById(R.id.downloadItemProgressBar);
        }
    }
}
