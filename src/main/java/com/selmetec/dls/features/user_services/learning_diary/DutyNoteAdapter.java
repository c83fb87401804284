/*
 * RecyclerView adapter listing a duty's notes, one row per DutyNote, each with edit and delete
 * buttons. The buttons post DutyNoteEditEvent or DutyNoteEvent on the default EventBus and leave
 * the work to subscribers. Changes come back through saveDutyNote, which inserts or replaces by
 * id, and through removeDutyNote, while addDutyNotes appends a batch.
 */
package com.selmetec.dls.features.user_services.learning_diary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DutyNoteAdapter extends RecyclerView.Adapter<DutyNoteAdapter.DutyNoteViewHolder> {
	
	private final ArrayList<DutyNote> dutyNotes;
	
	public DutyNoteAdapter(ArrayList<DutyNote> dutyNotes_) {
		dutyNotes = dutyNotes_;
	}
	
	public DutyNoteAdapter() {
		this(new ArrayList<DutyNote>());
	}
	
	@Override
	public int getItemCount() {
		return dutyNotes.size();
	}
	
	@Override
	public DutyNoteViewHolder onCreateViewHolder(ViewGroup root, int viewType) {
		View view = LayoutInflater.from(root.getContext()).inflate(R.layout.item_duty_note, root, false);
		return new DutyNoteViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(DutyNoteViewHolder holder, int position) {
		holder.bind(dutyNotes.get(position));
	}
	
	public void removeDutyNote(DutyNote dutyNote) {
		// position of the note with the same id, or -1
		Iterator<DutyNote> iterator = dutyNotes.iterator();
		int position = 0;
		while (true) {
			if (!iterator.hasNext()) {
				position = -1;
				break;
			}
			if (iterator.next().getId() == dutyNote.getId())
				break;
			position++;
		}
		dutyNotes.remove(dutyNote);
		notifyItemRemoved(position);
	}
	
	public void saveDutyNote(DutyNote dutyNote) {
		// position of the note with the same id, or -1
		Iterator<DutyNote> iterator = dutyNotes.iterator();
		int position = 0;
		while (true) {
			if (!iterator.hasNext()) {
				position = -1;
				break;
			}
			if (iterator.next().getId() == dutyNote.getId())
				break;
			position++;
		}
		if (position < 0) {
			dutyNotes.add(dutyNote);
			notifyItemInserted(dutyNotes.size() - 1);
		} else {
			dutyNotes.set(position, dutyNote);
			notifyItemChanged(position);
		}
	}
	
	public void addDutyNotes(List<DutyNote> dutyNotes_) {
		// Appends after the notes already held, so passing the same batch twice shows each note
		// twice.
		dutyNotes.addAll(dutyNotes_);
		notifyDataSetChanged();
	}
	
	public static final class DutyNoteViewHolder extends RecyclerView.ViewHolder {
		
		public DutyNoteViewHolder(View itemView) {
			super(itemView);
		}
		
		public void bind(DutyNote dutyNote) {
			View itemView = this.itemView;
			TextView dutyNoteTextView = itemView.findViewById(ResourceIds.dutyNoteTextView);
			dutyNoteTextView.setText(dutyNote.getText());
			// Listeners are set on every bind, so a recycled row posts events for the note it now
			// shows.
			itemView.findViewById(ResourceIds.editDutyNoteImageButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault()
							.post(new DutyNoteEditEvent(dutyNote));
				}
			});
			itemView.findViewById(ResourceIds.deleteDutyNoteImageButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new DutyNoteEvent(dutyNote));
				}
			});
		}
	}
}
