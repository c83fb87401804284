/*
 * Loads the account statement and the transactions for a period from the web API. Each is exposed
 * as LiveData of a request object that holds either data or a message. The debts LiveData is
 * created on first access, and that access also sends its only request. The transactions LiveData
 * starts empty and is filled by each loadTransactions call. Both callbacks map outcomes the same
 * way: a network failure, an unsuccessful HTTP status, a non-null response text or a set error
 * flag each produce a message, and only otherwise is the payload cast and delivered.
 */
package com.selmetec.dls.features.finance;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.features.api.ApiEnvelope;
import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.api.ApiResult;
import com.selmetec.dls.features.api.WebApi;
import com.selmetec.dls.features.finance.requests.PaymentRequest;
import com.selmetec.dls.features.finance.requests.TransactionRequest;
import com.selmetec.dls.features.finance.model.Statement;
import com.selmetec.dls.features.finance.model.TransactionList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FinanceViewModel extends AndroidViewModel  {

    /**
     * Obtained once in the constructor. The preference key, by contrast, is read from the provider
     * again for every request.
     */
    private WebApi webApi;

    private MutableLiveData<PaymentRequest> debts;
    private MutableLiveData<TransactionRequest> transactions;
    /**
     * Replaced on every loadTransactions call. Callbacks compare their own call with this one by
     * identity.
     */
    private Call<ApiEnvelope<TransactionList>> transactionsCall;

    public FinanceViewModel(Application application) {
        super(application);

        ApiProvider provider = ApiProvider.getInstance(getApplication());
        webApi = provider.getApi();
    }

    /**
     * debts must already be assigned before this runs, because both callbacks write to it;
     * getDebts assigns it just before calling here.
     */
    private void loadDebts() {
        webApi.finances("FinansijeServis.vratiPodatke", "",
                ApiProvider.getInstance(getApplication()).getPreferenceKey(), 1)
                .enqueue(new Callback<ApiEnvelope<Statement>>() {
                    @Override
                    public void onFailure(Call<ApiEnvelope<Statement>> call, Throwable t) {
                        // setValue is usable here because Retrofit on Android delivers enqueue
                        // callbacks on the main thread.
                        debts.setValue(new PaymentRequest("Check your internet connection!"));
                    }

                    @Override
                    public void onResponse(Call<ApiEnvelope<Statement>> call, Response<ApiEnvelope<Statement>> response) {
                        if (!response.isSuccessful()) {
                            // The status code and message are joined with a space, so a 404 with
                            // the message Not Found becomes "404 Not Found".
                            debts.setValue(new PaymentRequest(response.code() + " " + response.message()));
                            return;
                        }

                        // The body is read only after the status check. The payload is cast to
                        // Statement only when responseText is null and the error flag is clear.
                        ApiResult statement = response.body().data;
                        if (statement.responseText != null) {
                            debts.setValue(new PaymentRequest(statement.responseText));
                            return;
                        }
                        if (statement.error) {
                            debts.setValue(new PaymentRequest(statement.message));
                            return;
                        }
                        debts.setValue(new PaymentRequest((Statement) statement.data));
                    }
                });
    }

    public MutableLiveData<PaymentRequest> getDebts() {
        // Because of this lazy creation, only the first call sends a request. Later calls, for
        // example after the fragment is recreated, return the same LiveData holding its last
        // value.
        if (debts == null) {
            debts = new MutableLiveData<>();
            loadDebts();
        }
        return debts;
    }

    public MutableLiveData<TransactionRequest> getTransactions() {
        // No request is sent here. The callbacks of loadTransactions write to this field, so it
        // must be created before a response arrives; the fragment calls this method right after
        // loadTransactions, ahead of the asynchronous callback.
        if (transactions == null) {
            transactions = new MutableLiveData<>();
        }
        return transactions;
    }

    /**
     * Each call sends its own request. With overlapping calls, only the result of the most recent
     * call is posted, so the period requested last is the one shown.
     */
    public void loadTransactions(int value) {
        // The field is assigned before enqueue, so this call is the one its callbacks accept. For
        // example, if period A is selected and then period B, A's response finds B's call in the
        // field and is dropped.
        transactionsCall = webApi.transactions("FinansijeServis.transakcije", "", ApiProvider.getInstance(getApplication()).getPreferenceKey(), 1, value);
        transactionsCall
                .enqueue(new Callback<ApiEnvelope<TransactionList>>() {
                    @Override
                    public void onFailure(Call<ApiEnvelope<TransactionList>> call, Throwable t) {
                        if (call != transactionsCall) {
                            return;
                        }
                        transactions.setValue(new TransactionRequest("Check your internet connection"));
                    }

                    @Override
                    public void onResponse(Call<ApiEnvelope<TransactionList>> call,
                                           Response<ApiEnvelope<TransactionList>> response) {
                        if (call != transactionsCall) {
                            return;
                        }
                        if (!response.isSuccessful()) {
                            transactions.setValue(new TransactionRequest(response.code() + " " + response.message()));
                            return;
                        }
                        ApiResult result = response.body().data;
                        if (result.responseText != null) {
                            transactions.setValue(new TransactionRequest(result.responseText));
                            return;
                        }
                        if (result.error) {
                            transactions.setValue(new TransactionRequest(result.message));
                            return;
                        }
                        // Only the finance transactions from the list are passed on.
                        transactions.setValue(new TransactionRequest(((TransactionList) result.data).getFinanceTransactions()));
                    }
                });
    }

}
