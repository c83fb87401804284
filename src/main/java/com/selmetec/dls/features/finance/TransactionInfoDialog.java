/*
 * Shows the order items of one account in a dialog. newInstance stores the account in the
 * arguments, and onCreate reads it and gets the API and the token. onViewCreated sets the title,
 * attaches an empty adapter, shows the progress bar and requests the items. The callback does not
 * touch the views; it posts its outcome on the default event bus. onTransactionInfoLoaded,
 * subscribed while the view exists, receives ItemListRequest posts, then hides the progress bar
 * and fills the list.
 */
package com.selmetec.dls.features.finance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.ApiEnvelope;
import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.api.ApiResult;
import com.selmetec.dls.features.api.WebApi;
import com.selmetec.dls.features.finance.requests.ItemListRequest;
import com.selmetec.dls.features.finance.model.OrderInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionInfoDialog extends DialogFragment {

    /**
     * Tag used when the dialog is shown through a fragment manager.
     */
    public static final String TAG = TransactionInfoDialog.class.getSimpleName();
    private static final String ARG_ACCOUNT = "arg_account";

    RecyclerView recyclerView;
    ProgressBar progressBar;
    private WebApi webApi;

    /**
     * Read once in onCreate, so the dialog uses the key that was current when it was created.
     */
    private String token;
    private TransactionInfoAdapter adapter;
    private String account;

    public static TransactionInfoDialog newInstance(String account) {
        final Bundle args = new Bundle();
        args.putString(ARG_ACCOUNT, account);
        TransactionInfoDialog dialog = new TransactionInfoDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The account comes from the arguments, so it is restored if the dialog is recreated.
        account = getArguments().getString(ARG_ACCOUNT);

        ApiProvider provider = ApiProvider.getInstance(getContext());
        webApi = provider.getApi();
        token = provider.getPreferenceKey();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_transaction_info, container, false);
        progressBar = view.findViewById(R.id.progress_bar);
        recyclerView = view.findViewById(R.id.recycler_view);

        // Registered here and unregistered in onDestroyView, so events are handled only while the
        // dialog's views exist.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // An account of "A12", for example, gives the title "Info: A12".
        getDialog().setTitle(String.format("Info: %s", account));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TransactionInfoAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);

        progressBar.setVisibility(View.VISIBLE);
        webApi.transactionInfo("FinansijeServis.stavkeRacuna", "",
                token, 1, account).enqueue(new Callback<ApiEnvelope<OrderInfo>>() {
            @Override
            public void onFailure(Call<ApiEnvelope<OrderInfo>> call, Throwable t) {
                // Stops once the dialog is no longer attached, because getString needs a context.
                if (!isAdded())
                    return;
                EventBus.getDefault().post(getString(R.string.error_message_internet_connection));
            }

            @Override
            public void onResponse(Call<ApiEnvelope<OrderInfo>> call,
                                   Response<ApiEnvelope<OrderInfo>> response) {
                if (!response.isSuccessful()) {
                    // The status code and message are posted as one string, for example "500
                    // Internal Server Error".
                    EventBus.getDefault().post(response.code() + " " + response.message());
                    return;
                }
                ApiResult result = response.body().data;
                // When the error flag is set, a request built from the message is posted.
                // Otherwise the payload is cast to OrderInfo and its order items are posted.
                if (result.error) {
                    EventBus.getDefault().post(new ItemListRequest(result.message));
                    return;
                }
                OrderInfo orderInfo = (OrderInfo) result.data;
                EventBus.getDefault().post(new ItemListRequest(orderInfo.orderItems));
            }
        });
    }

    @Subscribe
    public void onTransactionInfoLoaded(ItemListRequest request) {
        // EventBus calls this on the posting thread by default. Posts come from Retrofit callbacks
        // on the main thread, so changing views here is allowed.
        progressBar.setVisibility(View.GONE);
        adapter.replaceItems(request.items);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the register in onCreateView; results that arrive after this point are
        // not delivered to this dialog.
        EventBus.getDefault().unregister(this);
    }
}
