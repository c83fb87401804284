package com.selmetec.dls.features.finance;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.features.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The finance statement, its debts, the transactions of a period and the items billed on a
 * transaction's account. The drawer hides the screen on purpose, so it opens by its own start().
 * No payment is made in the app.
 */
public class FinanceTest extends AppTest {

    @Test
    public void statementDebtsTransactionsAndBilledItemsShow() {
        FinanceActivity finance = openFinance("ca.student", "student123");
        TextView total = finance.findViewById(R.id.finance_total_dept);
        waitFor("the statement", () -> "1200.0".equals(total.getText().toString()));
        assertEquals("749.5", ((TextView) finance.findViewById(R.id.finance_paid_out)).getText().toString());
        assertEquals("200.0", ((TextView) finance.findViewById(R.id.finance_amount_overdue)).getText().toString());
        assertEquals("10.03.2025", ((TextView) finance.findViewById(R.id.finance_last_payment_date)).getText().toString());

        total.performClick();
        assertTrue(textOf(dialog(finance, DebtInfoDialog.class)).contains("Školarina, 2. rata\n01.02.2025\n150.0"));

        // The first period (7 days) shows the recent payment only; 90 days shows the older charge too.
        RecyclerView list = finance.findViewById(R.id.recycler_view);
        row(list, "Uplata školarine");
        assertEquals(1, list.getAdapter().getItemCount());
        ((Spinner) finance.findViewById(R.id.spinner)).setSelection(2);
        waitFor("the 90 days' transactions", () -> list.getAdapter().getItemCount() == 2);
        list.scrollToPosition(1);
        row(list, "Školarina, 1. rata").findViewById(R.id.item_finance_transaction_account).performClick();
        View items = dialog(finance, TransactionInfoDialog.class);
        waitFor("the billed items", () -> textOf(items).contains("Školarina, 1. rata\n1\n150.0"));
    }

    @Test
    public void userWithoutFinanceRecordsGetsTheServersText() {
        FinanceActivity finance = openFinance("ca.redovni", "redovni123");
        waitFor("the server's text", () -> "There are no financial records for this account.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) finance.findViewById(R.id.finance_total_dept)).getText().toString());
    }

    static FinanceActivity openFinance(String username, String password) {
        MainActivity main = logIn(username, password);
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        waitFor("the finance drawer item to be hidden", () -> !drawer.getMenu().findItem(R.id.drawer_main_finances).isVisible());
        FinanceActivity.start(main);
        return next(main, FinanceActivity.class);
    }

    /** The view of the dialog of this class that the finance screen shows (both go by one tag), once it is there. */
    private static View dialog(FinanceActivity finance, Class<? extends DialogFragment> type) {
        Fragment fragment = finance.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Fragment[] found = new Fragment[1];
        waitFor("the " + type.getSimpleName(), () -> type.isInstance(found[0] = fragment.getChildFragmentManager()
                .findFragmentByTag(TransactionInfoDialog.TAG)) && found[0].getView() != null);
        return found[0].getView();
    }
}
