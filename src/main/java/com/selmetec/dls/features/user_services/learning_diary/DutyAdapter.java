/*
 * RecyclerView adapter that lists duties, one row per LearningDiaryPosDuty, showing its title and
 * its recommended, planned and finish dates. For unfinished duties the two date buttons become
 * click targets that post a DutyDateClickEvent on the default EventBus, leaving date editing to
 * whoever subscribes. Finished duties show their finish date and make the date buttons
 * unclickable. The adapter keeps the list it was given: replaceDuties swaps its contents in place,
 * and removeDuty only refreshes one row.
 */
package com.selmetec.dls.features.user_services.learning_diary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DutyAdapter extends RecyclerView.Adapter<DutyAdapter.DutyViewHolder> {
	
	private final ArrayList<LearningDiaryPosDuty> duties;
	
	public DutyAdapter(ArrayList<LearningDiaryPosDuty> duties1) {
		duties = duties1;
	}
	
	public DutyAdapter() {
		this(new ArrayList<LearningDiaryPosDuty>());
	}
	
	/**
	 * Linear scan by duty id: for ids [5, 8, 3] and dutyId 3 the loop stops at position 2, and a
	 * missing id yields -1 so no row is touched. The list is not modified, so the matching row is
	 * only rebound from the duty's current state.
	 */
	public void removeDuty(int dutyId) {
		// position of the duty with the given id, or -1
		Iterator<LearningDiaryPosDuty> iterator = duties.iterator();
		int position = 0;
		while (true) {
			if (!iterator.hasNext()) {
				position = -1;
				break;
			}
			if (iterator.next().getDutyId() == dutyId)
				break;
			position++;
		}
		if (position >= 0) notifyItemChanged(position);
	}
	
	@Override
	public int getItemCount() {
		return duties.size();
	}
	
	@Override
	public DutyViewHolder onCreateViewHolder(ViewGroup root, int viewType) {
		View view = LayoutInflater.from(root.getContext())
				.inflate(R.layout.item_learning_diary_duty, root, false);
		return new DutyViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(DutyViewHolder holder, int position) {
		holder.bind(duties.get(position));
	}
	
	public void replaceDuties(List<LearningDiaryPosDuty> duties_) {
		// Clears and refills the held list rather than replacing it, because the field is final
		// and is the list the constructor received.
		duties.clear();
		duties.addAll(duties_);
		notifyDataSetChanged();
	}
	
	public static final class DutyViewHolder extends RecyclerView.ViewHolder {
		
		public DutyViewHolder(View itemView) {
			super(itemView);
		}
		
		public void bind(LearningDiaryPosDuty duty) {
			View itemView = this.itemView;
			TextView dutyTypeAndNameTextView = itemView.findViewById(ResourceIds.dutyTypeAndNameTextView);
			dutyTypeAndNameTextView.setText(duty.getTitleLabel());
			Button recommendedDateButton = itemView.findViewById(ResourceIds.recommendedDateButton);
			recommendedDateButton.setText(duty.formatDate(duty.getRecommendedDate()));
			recommendedDateButton = itemView.findViewById(ResourceIds.recommendedDateButton);
			// colorForDeadline returns a color resource id, which ContextCompat resolves against
			// the row's context into an actual color.
			recommendedDateButton.setTextColor(ContextCompat.getColor(this.itemView.getContext(),
					duty.colorForDeadline(duty.getRecommendedDate())));
			Button plannedDateButton = itemView.findViewById(ResourceIds.plannedDateButton);
			plannedDateButton.setText(duty.formatDate(duty.getPlannedDate()));
			plannedDateButton = itemView.findViewById(ResourceIds.plannedDateButton);
			plannedDateButton.setTextColor(ContextCompat.getColor(this.itemView.getContext(),
					duty.colorForDeadline(duty.getPlannedDate())));
			long finishDate = duty.getFinishDate();
			Button finishDateButton = itemView.findViewById(ResourceIds.finishDateButton);
			// A finish date of 0 marks an unfinished duty, and only then do the date buttons get
			// listeners.
			if (finishDate == 0L) {
				finishDateButton.setVisibility(View.INVISIBLE);
				itemView.findViewById(ResourceIds.recommendedDateButton).setClickable(true);
				itemView.findViewById(ResourceIds.recommendedDateButton).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The duty captured here is the one passed to this bind; rebinding a
						// recycled row installs a new listener with the new duty.
						EventBus.getDefault()
								.post(new DutyDateClickEvent(duty, /* planned (false = recommended) */ false));
					}
				});
				itemView.findViewById(ResourceIds.plannedDateButton).setClickable(true);
				itemView.findViewById(ResourceIds.plannedDateButton).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EventBus.getDefault()
								.post(new DutyDateClickEvent(duty, /* planned (true = planned) */ true));
					}
				});
			} else {
				// For a finished duty the finish date becomes visible and both date buttons stop
				// taking clicks.
				finishDateButton.setVisibility(View.VISIBLE);
				finishDateButton = itemView.findViewById(ResourceIds.finishDateButton);
				finishDateButton.setText(duty.formatDate(duty.getFinishDate()));
				Button plannedDateText = itemView.findViewById(ResourceIds.plannedDateButton);
				plannedDateText.setClickable(false);
				Button recommendedDateText = itemView.findViewById(ResourceIds.recommendedDateButton);
				recommendedDateText.setClickable(false);
			}
		}
	}
}
