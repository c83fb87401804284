/*
 * Lists order items as rows of name, quantity and price, with alternating background colors. It
 * starts with the list it was given, and replaceItems swaps that list's contents in place and
 * redraws all rows.
 */
package com.selmetec.dls.features.finance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.finance.model.OrderItem;

import java.util.List;

public class TransactionInfoAdapter extends RecyclerView.Adapter<TransactionInfoAdapter.TransactionInfoViewHolder> {

    /**
     * Cleared and refilled by replaceItems, so it must be mutable.
     */
    private List<OrderItem> items;

    public TransactionInfoAdapter(List<OrderItem> items) {
        this.items = items;
    }

    @Override
    public TransactionInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_finance_transaction_info, parent, false);
        return new TransactionInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TransactionInfoViewHolder holder, int position) {
        OrderItem item = items.get(position);
        // Position parity chooses the color: row 0 is white and row 1 light gray. The color is set
        // on every bind because recycled views keep their last background.
        int color = position % 2 == 0 ? holder.evenColor : holder.oddColor;
        holder.itemView.setBackgroundColor(color);
        holder.nameView.setText(item.name);
        holder.quantityView.setText(String.valueOf(item.quantity));
        holder.priceView.setText(String.valueOf(item.price));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clears the list and then copies into it, so passing this adapter's own list would leave it
     * empty.
     */
    public void replaceItems(List<OrderItem> orderItems) {
        items.clear();
        items.addAll(orderItems);
        notifyDataSetChanged();
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter. Both colors are resolved
     * once per holder.
     */
    public class TransactionInfoViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView quantityView;
        TextView priceView;
        int evenColor;
        int oddColor;

        public TransactionInfoViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_finance_transaction_info_name);
            quantityView = itemView.findViewById(R.id.item_finance_transaction_info_quantity);
            priceView = itemView.findViewById(R.id.item_finance_transaction_info_price);
            evenColor = ContextCompat.getColor(itemView.getContext(), R.color.total_white);
            oddColor = ContextCompat.getColor(itemView.getContext(), R.color.very_light_gray);
        }
    }
}
