/*
 * Renders a list of billing items as rows of name, date and price, one item per row, with
 * backgrounds alternating between two colors by position. The view holder finds its three text
 * views and resolves both colors once when it is created, so binding only reads holder fields.
 * getItemCount and onBindViewHolder both read the list given to the constructor.
 */
package com.selmetec.dls.features.finance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.finance.model.BillingItem;

import java.util.List;

public class DebtInfoAdapter extends RecyclerView.Adapter<DebtInfoAdapter.DebtInfoViewHolder> {

    /**
     * Held by reference; the adapter has no method to change it, and nothing notifies the adapter
     * if the caller changes it.
     */
    private List<BillingItem> debts;

    DebtInfoAdapter(List<BillingItem> debts) {
        this.debts = debts;
    }

    @Override
    public DebtInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_finance_debt_info, parent, false);
        return new DebtInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DebtInfoViewHolder holder, int position) {
        BillingItem item = debts.get(position);
        // Even positions get white and odd ones light gray, so row 0 is white, row 1 gray and row
        // 2 white. The color is set on every bind because a recycled row keeps its previous
        // background.
        int color = position % 2 == 0 ? holder.evenColor : holder.oddColor;
        holder.itemView.setBackgroundColor(color);
        holder.nameView.setText(item.name);
        holder.dateView.setText(item.getDate());
        // The price is printed with String.valueOf, without currency or number formatting.
        holder.priceView.setText(String.valueOf(item.price));
    }

    @Override
    public int getItemCount() {
        return debts.size();
    }

    public class DebtInfoViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView dateView;
        TextView priceView;
        int evenColor;
        int oddColor;

        DebtInfoViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_finance_debt_info_name);
            dateView = itemView.findViewById(R.id.item_finance_debt_info_date);
            priceView = itemView.findViewById(R.id.item_finance_debt_info_price);
            // Both colors are resolved against the row's context once per holder, not on each
            // bind.
            evenColor = ContextCompat.getColor(itemView.getContext(), R.color.total_white);
            oddColor = ContextCompat.getColor(itemView.getContext(), R.color.very_light_gray);
        }
    }
}
