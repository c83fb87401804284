/*
 * Shows a dialog listing the debt billing items it was created with. newInstance stores the list
 * as parcelables in the argument bundle, and onCreate reads it back. onCreateView inflates the
 * layout and finds the list view, and onViewCreated attaches a vertical layout manager and a
 * DebtInfoAdapter over that list. Because the list lives in the arguments, it is still there when
 * the fragment is recreated.
 */
package com.selmetec.dls.features.finance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.finance.model.BillingItem;

import java.util.ArrayList;
import java.util.List;

public class DebtInfoDialog extends DialogFragment {

    private static final String ARG_DEBTS = "arg_debts";

    RecyclerView recyclerView;
    private List<BillingItem> debts;

    public static DebtInfoDialog newInstance(List<BillingItem> debts) {
        Bundle args = new Bundle();
        // The bundle only accepts an ArrayList, so callers must pass an ArrayList of parcelable
        // items or this cast throws.
        args.putParcelableArrayList(ARG_DEBTS, (ArrayList) debts);
        DebtInfoDialog fragment = new DebtInfoDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is read from the arguments rather than kept only in a field, so it is restored
        // when the system recreates the dialog.
        debts = getArguments().getParcelableArrayList(ARG_DEBTS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_debt_info, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The title is set here because the dialog object exists by the time the view has been
        // created.
        getDialog().setTitle(R.string.finance_total_debt);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DebtInfoAdapter adapter = new DebtInfoAdapter(debts);
        recyclerView.setAdapter(adapter);
    }

}
