/*
 * Lists homework for a period chosen in a spinner. Each spinner selection restarts loader 0 with
 * that period's key, and onCreateLoader shows the progress bar and builds a HomeworkListLoader.
 * onLoadFinished hides it, then either shows a toast for a missing response, an HTTP failure, an
 * error body or a server-side error flag, or hands the returned list to the adapter.
 * onActivityCreated forces a first selection when the spinner has none, which is what starts the
 * first load.
 */
package com.selmetec.dls.features.homework;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.BaseFragment;
import com.selmetec.dls.features.homework.wrappers.HWResponse;
import com.selmetec.dls.features.homework.wrappers.HWResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class HomeworkListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Response<HWResult<List<Homework>>>> {

    /**
     * Last list received from the server; the adapter copies from it into its own list.
     */
    private List<Homework> homeworks;
    private HomeworkAdapter adapter;

    Spinner periodSpinner;
    RecyclerView homeworkRecycler;
    ProgressBar progressBar;

    /**
     * Parallel to the spinner's homework_entries labels: spinner position i sends periods[i], so
     * both arrays must share length and order.
     */
    String[] periods;

    public HomeworkListFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homework_list;
    }

    public static HomeworkListFragment newInstance() {
        return new HomeworkListFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        periodSpinner = (Spinner) view.findViewById(R.id.spinner);
        homeworkRecycler = (RecyclerView) view.findViewById(R.id.recycler_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        periods = getResources().getStringArray(R.array.homework_periods);

        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(
                getContext(), R.array.homework_entries, R.layout.item_homework_spinner);
        spinnerAdapter.setDropDownViewResource(R.layout.item_homework_spinner_dropdown);
        periodSpinner.setAdapter(spinnerAdapter);

        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // restartLoader with the fixed id 0 drops any running load, so only the latest
                // selection's result reaches onLoadFinished; choosing position 2 requests
                // periods[2].
                getLoaderManager().restartLoader(0, HomeworkListLoader.createArguments(periods[position]), HomeworkListFragment.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // specify a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        homeworkRecycler.setLayoutManager(layoutManager);

        // specify an adapter
        adapter = new HomeworkAdapter(new ArrayList<Homework>());
        homeworkRecycler.setAdapter(adapter);
    }

    @Override
    public Loader<Response<HWResult<List<Homework>>>> onCreateLoader(int i, Bundle args) {
        // The only restartLoader call here passes createArguments, so args always carries
        // ARG_PERIOD.
        progressBar.setVisibility(View.VISIBLE);
        return new HomeworkListLoader(getContext(), args.getString(HomeworkListLoader.ARG_PERIOD));
    }

    @Override
    public void onLoadFinished(Loader<Response<HWResult<List<Homework>>>> loader, Response<HWResult<List<Homework>>> response) {
        progressBar.setVisibility(View.GONE);
        // A null response is what the loader returns on IOException, hence the connectivity
        // message.
        if (response == null) {
            Toast.makeText(getContext(), R.string.error_message_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!response.isSuccessful()) {
            Toast.makeText(getContext(), response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
            return;
        }

        // A successful HTTP response can still carry a missing result plus an error object,
        // checked next.
        HWResponse<List<Homework>> result = response.body().result;
        if (result == null) {
            if (response.body().error != null)
                Toast.makeText(getContext(), response.body().error.message, Toast.LENGTH_SHORT).show();
            return;
        }

        // greska set means the server reported a failure, whose text is in poruka.
        if (!result.greska) {
            homeworks = result.response;
            // A null list leaves the rows already shown unchanged.
            if (homeworks != null)
                adapter.replaceItems(homeworks);
        } else {
            Toast.makeText(getContext(), result.poruka, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoaderReset(Loader<Response<HWResult<List<Homework>>>> loader) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated, so the spinner and its listener exist; with nothing selected,
        // selecting position 0 requests the first period.
        if (periodSpinner.getSelectedItem() == null)
            periodSpinner.setSelection(0);
    }
}
