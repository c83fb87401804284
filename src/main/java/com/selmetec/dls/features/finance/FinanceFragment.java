/*
 * Shows an account summary and a list of transactions for a period chosen in a spinner. When the
 * view is created, it finds its views, fills the spinner from a resource array and observes the
 * view model's debts; a debts result fills the summary fields and makes the total debt open a
 * dialog of billing items. Each spinner selection asks the view model for that period's
 * transactions and replaces the list when they arrive. A tap on a transaction's account comes back
 * over the event bus and opens a dialog with that account's items.
 */
package com.selmetec.dls.features.finance;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.BaseFragment;
import com.selmetec.dls.features.finance.requests.TextRequest;
import com.selmetec.dls.features.finance.model.Bill;
import com.selmetec.dls.features.finance.model.Debts;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FinanceFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {

    TextView totalDebtView;
    TextView overdueView;
    TextView lastPaymentView;
    TextView lastPaymentDateView;
    TextView averageInstallmentView;
    TextView paidOutView;
    Spinner periodSpinner;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Request values that parallel the spinner's period labels: the label at index i sends
     * transactionValues[i]. Both resource arrays must therefore have the same length and the same
     * order.
     */
    int [] transactionValues;

    private TransactionAdapter transactionAdapter;

    public static FinanceFragment newInstance() {
        Bundle args = new Bundle();
        FinanceFragment financeFragment = new FinanceFragment();
        financeFragment.setArguments(args);
        return financeFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_finance;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        totalDebtView = view.findViewById(R.id.finance_total_dept);
        paidOutView = view.findViewById(R.id.finance_paid_out);
        overdueView = view.findViewById(R.id.finance_amount_overdue);
        lastPaymentView = view.findViewById(R.id.finance_last_payment);
        lastPaymentDateView = view.findViewById(R.id.finance_last_payment_date);
        averageInstallmentView = view.findViewById(R.id.finance_average_installment);
        periodSpinner = view.findViewById(R.id.spinner);
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progress_bar);

        transactionValues = getResources().getIntArray(R.array.finance_transaction_values);

        //Initialize spinner
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.finance_transaction_periods, android.R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodSpinner.setAdapter(spinnerAdapter);
        // A Spinner reports its initial selection to this listener after layout, which starts the
        // first transaction load.
        periodSpinner.setOnItemSelectedListener(this);

        // The adapter starts with an empty mutable list, because replaceItems clears and refills
        // the list it was given.
        transactionAdapter = new TransactionAdapter(new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(transactionAdapter);

        // getDebts sends its request only the first time it is called on this view model. When the
        // fragment is recreated, the stored result is delivered again without a new request.
        ViewModelProviders.of(this)
                .get(FinanceViewModel.class)
                .getDebts()
                .observe(this, webRequest -> {
                    progressBar.setVisibility(View.GONE);
                    // A non-empty message or a missing statement ends here with a toast of the
                    // message, and the summary fields keep their previous values.
                    if (!webRequest.text.isEmpty() || webRequest.statement == null) {
                        Toast.makeText(getContext(), webRequest.text, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Bill bill = webRequest.statement.bill;
                    Debts debts = webRequest.statement.debts;

                    // The listener is set for each result, so the dialog always shows the billing
                    // items of the most recent debts.
                    totalDebtView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DebtInfoDialog.newInstance(debts.getBillingInfos())
                                    .show(FinanceFragment.this.getChildFragmentManager(), TransactionInfoDialog.TAG);
                        }
                    });
                    // Numeric amounts are printed with String.valueOf. The last payment date and
                    // the paid-out value come already formatted from the bill.
                    totalDebtView.setText(String.valueOf(bill.totalBilling));
                    overdueView.setText(String.valueOf(bill.forPayment));
                    lastPaymentView.setText(String.valueOf(bill.lastIncome));
                    lastPaymentDateView.setText(bill.lastPaymentDate());
                    averageInstallmentView.setText(String.valueOf(bill.averageInstallment));
                    paidOutView.setText(bill.paidOut());
                });

        // TransactionAdapter's TextRequest reaches openTransactionInfoDialog while registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the register at the end of onViewCreated, so the fragment receives
        // events only while its view exists.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // ViewModelProviders returns the same view model instance for this fragment, so this call
        // shares state with the debts observer set up in onViewCreated.
        FinanceViewModel viewModel = ViewModelProviders.of(this).get(FinanceViewModel.class);
        viewModel.loadTransactions(transactionValues[i]);
        // Earlier observers are removed before a new one is added, which keeps a single observer.
        // Without this, each selection would add another observer, and every result would replace
        // the list once per observer.
        viewModel.getTransactions().removeObservers(this);
        viewModel.getTransactions().observe(this, webRequest -> {
            progressBar.setVisibility(View.GONE);
            // An error message leaves the current list in place.
            if (!webRequest.text.isEmpty()) {
                Toast.makeText(getContext(), webRequest.text, Toast.LENGTH_SHORT).show();
                return;
            }
            transactionAdapter.replaceItems(webRequest.transactions);
        });
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        //Do nothing
    }

    @Subscribe
    public void openTransactionInfoDialog(TextRequest request) {
        // The dialog is shown on the child fragment manager, which ties it to this fragment.
        TransactionInfoDialog.newInstance(request.text).show(getChildFragmentManager(), TransactionInfoDialog.TAG);
    }
}
