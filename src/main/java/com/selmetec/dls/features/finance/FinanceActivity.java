/*
 * Hosts the finance screen. start launches the activity, and onCreate sets a layout with one
 * fragment container and adds a FinanceFragment to it.
 */
package com.selmetec.dls.features.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ui.BaseActivity;

public class FinanceActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, FinanceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        // The fragment is added only when the container is empty. After a configuration change the
        // fragment manager restores the existing fragment, and adding another here would stack a
        // second copy on top of it.
        if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
            FinanceFragment financeFragment = FinanceFragment.newInstance();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container, financeFragment);
            transaction.commit();
        }
    }
}
