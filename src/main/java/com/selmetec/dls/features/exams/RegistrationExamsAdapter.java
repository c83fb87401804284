/*
 * Renders exam offers with a checkbox, name, registration count, price and a colored applied or
 * not-applied status. Offers that are already registered are shown checked and disabled. Other
 * offers take their state from the checkedStates array passed to setItems. A user tap posts a
 * CheckedEvent carrying the holder's current adapter position via EventBus. The listener is
 * detached while the box is set during binding, so recycling a row posts no event.
 */
package com.selmetec.dls.features.exams;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.exams.model.ExamOffer;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class RegistrationExamsAdapter extends RecyclerView.Adapter<RegistrationExamsAdapter.RegistrationExamViewHolder> {
    private List<ExamOffer> items;
    /**
     * The array is shared with the caller and is only read here. It is null until the first
     * setItems call, and then unregistered offers show unchecked.
     */
    private boolean[] checkedStates;

    public RegistrationExamsAdapter(List<ExamOffer> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(final RegistrationExamViewHolder holder, final int position) {
        ExamOffer offer = items.get(position);

        // The listener is attached after the setChecked calls below, so a state change made while
        // binding posts no CheckedEvent.
        holder.checkBox.setOnCheckedChangeListener(null);

        // Registered offers are always checked and cannot be changed.
        holder.checkBox.setChecked(offer.registered);
        holder.checkBox.setEnabled(!offer.registered);

        // Here isEnabled() equals !registered, so checkedStates applies only to offers that are
        // not yet registered.
        if (holder.checkBox.isEnabled() && checkedStates != null) {
            holder.checkBox.setChecked(checkedStates[position]);
        }

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // getAdapterPosition is read when the tap happens instead of using the captured
                // position, because the holder may since have been rebound to another row.
                EventBus.getDefault().post(new CheckedEvent(holder.getAdapterPosition(), isChecked));
            }
        });

        holder.nameView.setText(offer.name);
        // The count and price go into format strings loaded once per holder.
        holder.registrationsCountView.setText(String.format(holder.registrationsCountFormat, offer.registrationCount));
        holder.priceView.setText(String.format(holder.priceFormat, offer.paymentAmount));

        if (offer.registered) {
            holder.statusView.setText(holder.appliedText);
            holder.statusView.setTextColor(holder.appliedColor);
        } else {
            holder.statusView.setText(holder.notAppliedText);
            holder.statusView.setTextColor(holder.notAppliedColor);
        }
    }

    @Override
    public RegistrationExamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_registration_exam, parent, false);
        RegistrationExamViewHolder holder = new RegistrationExamViewHolder(v);
        return holder;
    }

    public void setItems(List<ExamOffer> items, boolean[] checkedStates) {
        // The array is stored before the items change and notifyDataSetChanged, so the rebound
        // rows read the new choices.
        this.checkedStates = checkedStates;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class RegistrationExamViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView priceView;
        TextView registrationsCountView;
        TextView statusView;
        CheckBox checkBox;

        String registrationsCountFormat;
        String priceFormat;

        String appliedText;
        String notAppliedText;

        int appliedColor;
        int notAppliedColor;

        public RegistrationExamViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_registration_exam_name);
            priceView = (TextView) itemView.findViewById(R.id.item_registration_exam_price);
            registrationsCountView = (TextView) itemView.findViewById(R.id.item_registration_exam_registrations_count);
            statusView = (TextView) itemView.findViewById(R.id.item_registration_exam_applied);
            checkBox = (CheckBox) itemView.findViewById(R.id.item_registration_exam_checkbox);

            // Strings and colors are resolved once per holder instead of on every bind.
            registrationsCountFormat = itemView.getContext().getString(R.string.exams_registrations_count);
            priceFormat = itemView.getContext().getString(R.string.exams_price);

            appliedText = itemView.getContext().getString(R.string.exams_exam_registration_status_applied);
            notAppliedText = itemView.getContext().getString(R.string.exams_exam_registration_status_not_applied);

            appliedColor = ContextCompat.getColor(itemView.getContext(), R.color.green);
            notAppliedColor = ContextCompat.getColor(itemView.getContext(), R.color.red);
        }
    }
}
