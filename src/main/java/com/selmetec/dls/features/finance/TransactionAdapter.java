/*
 * Shows transactions as rows of date, description, income and account, with alternating background
 * colors. replaceItems replaces the list's contents in place when new results arrive. A tap on a
 * row's account posts a TextRequest carrying that account on the default event bus, so the adapter
 * does not need to know who opens the details.
 */
package com.selmetec.dls.features.finance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.finance.requests.TextRequest;
import com.selmetec.dls.features.finance.model.Transaction;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {

    /**
     * Cleared and refilled by replaceItems, so the constructor must receive a mutable list.
     */
    private List<Transaction> items;

    public TransactionAdapter(List<Transaction> items) {
        this.items = items;
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_finance_transaction, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        // Declared final so the click listener below can capture this row's transaction.
        final Transaction transaction = items.get(position);
        // Rows alternate by position parity: row 0 is white and row 1 light gray. The color is set
        // on every bind because a recycled row keeps its old background.
        int color = position % 2 == 0 ? holder.evenColor : holder.oddColor;
        holder.itemView.setBackgroundColor(color);
        holder.dateView.setText(transaction.getCreateDate());
        holder.descriptionView.setText(transaction.description);
        holder.incomeView.setText(String.valueOf(transaction.income));
        holder.accountView.setText(transaction.account);
        // A new listener is set on every bind, so a recycled row posts the account of the item it
        // now shows, not the one it showed before.
        holder.accountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new TextRequest(transaction.account));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies the given elements into the owned list, so passing the owned list itself would empty
     * it before the copy. notifyDataSetChanged redraws every row because no per-item change is
     * computed.
     */
    public void replaceItems(List<Transaction> transactions) {
        items.clear();
        items.addAll(transactions);
        notifyDataSetChanged();
    }

    /**
     * Declared static, so it holds no reference to the adapter. Its views and colors are looked up
     * once per holder.
     */
    public static class TransactionViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView descriptionView;
        TextView incomeView;
        TextView accountView;

        int evenColor;
        int oddColor;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.item_finance_transaction_date);
            descriptionView = itemView.findViewById(R.id.item_finance_transaction_desctiption);
            incomeView = itemView.findViewById(R.id.item_finance_transaction_income);
            accountView = itemView.findViewById(R.id.item_finance_transaction_account);

            evenColor = ContextCompat.getColor(itemView.getContext(), R.color.total_white);
            oddColor = ContextCompat.getColor(itemView.getContext(), R.color.very_light_gray);
        }
    }

}
