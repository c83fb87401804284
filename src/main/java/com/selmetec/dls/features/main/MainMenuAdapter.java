/*
 * Shows the home tiles in a RecyclerView and opens the matching screen when a tile is tapped. The
 * adapter keeps the list it is given and binds each item into a holder with a title, an icon and a
 * count badge. updateCounts changes the items in place by position and asks for those rows to be
 * rebound. The screen to open is chosen by the item's numeric id, not its position.
 */
package com.selmetec.dls.features.main;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.calendar.CalendarDataActivity;
import com.selmetec.dls.features.calendartasks.CalendarTasksActivity;
import com.selmetec.dls.features.chat.ChatSessionsActivity;
import com.selmetec.dls.features.documents.DocumentsActivity;
import com.selmetec.dls.features.edutv.EduTvActivity;
import com.selmetec.dls.features.homework.HomeworkListActivity;
import com.selmetec.dls.features.mailbox.MailboxActivity;
import com.selmetec.dls.features.offlinevideo.MyDownloadsActivity;
import com.selmetec.dls.features.timetable.TimetableActivity;
import com.selmetec.dls.features.videoarchive.VideoArchiveActivity;
import com.selmetec.dls.ui.LiveClassSessionsActivity;
import com.selmetec.dls.ui.courselist.CoursesActivity;

import java.util.List;

public class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.MenuViewHolder> {
    /**
     * Shared with the caller rather than copied, and updateCounts changes these objects directly.
     */
    private final List<MainMenuItem> items;

    MainMenuAdapter(List<MainMenuItem> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View itemView = inflater.inflate(R.layout.item_main_item, parent, false);
        return new MenuViewHolder(itemView);
    }

    /**
     * counts[i] goes to the item at position i, so the order of counts must match the list order
     * and counts must not be longer than the list. Example: {4, 2, 7, 1, 0} sets badges 4, 2, 7, 1
     * and 0 on the first five tiles and enables them; later tiles keep their state.
     */
    void updateCounts(int[] counts) {
        for (int i = 0; i < counts.length; i++) {
            items.get(i).setCount(counts[i]);
            // Rebinds only row i, so its badge and enabled state are refreshed.
            notifyItemChanged(i);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;
        TextView count;


        MenuViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_main_title);
            icon = itemView.findViewById(R.id.item_main_icon);
            count = itemView.findViewById(R.id.item_main_count);
        }

        void bind(MainMenuItem item) {
            // A disabled view does not fire its click listener, so these tiles ignore taps until
            // setCount enables them.
            itemView.setEnabled(item.enabled);
            icon.setImageResource(item.iconRes);
            title.setText(item.titleRes);
            // Every title is shown in capitals except the EduTV title.
            title.setAllCaps(item.titleRes != R.string.main_edu_tv);
            count.setText(item.getCountText());
            // INVISIBLE rather than GONE keeps the badge's space, so tiles with and without a
            // count line up the same way.
            count.setVisibility(item.hasCount() ? View.VISIBLE : View.INVISIBLE);
            // The listener is set again on each bind because holders are reused for other items.
            itemView.setOnClickListener(view -> {
                Intent intent;
                // Item ids are the ones assigned in MainViewModel#createMenuItems
                switch (item.id) {
                    // An id with no case here does nothing when tapped.
                    case 100:
                        CoursesActivity.start(view.getContext());
                        break;
                    case 102:
                        intent = new Intent(view.getContext(), MailboxActivity.class);
                        view.getContext().startActivity(intent);
                        break;
                    case 101:
                        CalendarTasksActivity.start(view.getContext());
                        break;
                    case 103:
                        LiveClassSessionsActivity.launch(view.getContext());
                        break;
                    case 104:
                        intent = new Intent(view.getContext(), ChatSessionsActivity.class);
                        view.getContext().startActivity(intent);
                        break;
                    case 105:
                        CalendarDataActivity.start(view.getContext());
                        break;
                    case 106:
                        MyDownloadsActivity.launch(view.getContext());
                        break;
                    case 107:
                        EduTvActivity.start(view.getContext());
                        break;
                    case 108:
                        HomeworkListActivity.start(view.getContext());
                        break;
                    case 109:
                        DocumentsActivity.start(view.getContext());
                        break;
                    case 110:
                        VideoArchiveActivity.start(view.getContext());
                        break;
                    case 111:
                        TimetableActivity.start(view.getContext());
                        break;
                }
            });
        }
    }
}
