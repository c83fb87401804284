/*
 * Lists the exam offers open for registration and submits the ones the user ticks. Loader 0
 * fetches an ExamResponse and fills the exams list and the checkedPositions array, whose entries
 * line up with exams by index. The same array reference goes to RegistrationExamsAdapter. The
 * adapter posts a CheckedEvent via EventBus on each user tap, and saveCheckedItems writes it into
 * that shared array. The register menu item turns the ticked offers into a JSON array of uids and
 * restarts loader 1 with it. That result replaces the list and clears all choices. The choices
 * survive recreation through the saved-state bundle.
 */
package com.selmetec.dls.features.exams;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.ApiEnvelope;
import com.selmetec.dls.features.api.BaseFragment;
import com.selmetec.dls.features.api.SimpleCallback;
import com.selmetec.dls.features.exams.model.ExamOffer;
import com.selmetec.dls.features.exams.model.response.ErrorList;
import com.selmetec.dls.features.exams.model.response.ExamDetailsResponse;
import com.selmetec.dls.features.exams.model.response.ExamResponse;
import com.selmetec.dls.features.exams.model.response.ResultResponse;
import com.selmetec.dls.features.exams.model.response.ResultStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

public class ExamRegistrationFragment extends BaseFragment {
    public static final String TAG = ExamRegistrationFragment.class.getSimpleName();

    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView errorView;

    private RegistrationExamsAdapter adapter;
    List<ExamOffer> exams;
    /**
     * One flag per entry of exams, at the same index. The adapter holds this same array, so writes
     * from saveCheckedItems show up when rows are rebound.
     */
    private boolean[] checkedPositions;

    public static ExamRegistrationFragment newInstance() {
        Bundle args = new Bundle();
        ExamRegistrationFragment fragment = new ExamRegistrationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment add the register item and control its visibility in
        // onPrepareOptionsMenu.
        setHasOptionsMenu(true);

        if (savedInstanceState != null) {
            // The restored choices are kept until the first load finishes. The load then keeps
            // them or resizes them to the new list.
            checkedPositions = savedInstanceState.getBooleanArray("state_checked_positions");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.exam_registration, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_item_register_exams) {
            registerSelectedExams();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The register action shows only once a choices array exists and the exam list has been
        // loaded.
        menu.findItem(R.id.menu_item_register_exams)
                .setVisible(checkedPositions != null && exams != null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // With no choices yet, nothing is stored, and onCreate's restore then leaves
        // checkedPositions null.
        if (checkedPositions == null) {
            return;
        }

        outState.putBooleanArray("state_checked_positions", checkedPositions);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exam_registration;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        errorView = (TextView) view.findViewById(R.id.error_text_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // The adapter starts with an empty list. Its setItems clears this list and copies the
        // loaded offers into it.
        adapter = new RegistrationExamsAdapter(new ArrayList<ExamOffer>());
        recyclerView.setAdapter(adapter);

        // Paired with the call in onDestroyView(). CheckedEvents from the adapter reach saveCheckedItems
        // while registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bar is shown here as well as in onCreateLoader, because initLoader may reuse an
        // existing loader without calling onCreateLoader.
        progressBar.setVisibility(View.VISIBLE);
        getLoaderManager().initLoader(0, null, new RegisteredExamsLoaderCallbacks());
    }

    private class RegisteredExamsLoaderCallbacks
            extends SimpleCallback<ExamResponse> {
        @Override
        public void onLoadFinished(androidx.loader.content.Loader<Response<ApiEnvelope<ExamResponse>>> loader, Response<ApiEnvelope<ExamResponse>> response) {
            super.onLoadFinished(loader, response);
            ExamResponse data = this.data;

            if (data != null) {
                ResultStatus result = data.result;
                ErrorList errorList = data.errors;

                // Error list messages win over result-status errors, and data is shown only when
                // neither is present. For example, messages "A" and "B" are displayed as "A\nB\n".
                if (errorList != null && errorList.messages != null && !errorList.messages.isEmpty()) {
                    StringBuilder sb = new StringBuilder();

                    for (String message : errorList.messages) {
                        sb.append(message).append("\n");
                    }

                    errorView.setText(sb);
                    errorView.setVisibility(View.VISIBLE);

                } else if (result != null && result.hasErrors()) {
                    errorView.setText(result.messages.getValue());
                    errorView.setVisibility(View.VISIBLE);

                } else {
                    errorView.setVisibility(View.GONE);

                    ExamDetailsResponse details = data.exams;
                    // A response with no exams object is shown as "registration not in progress"
                    // instead of an empty list.
                    if (details == null) {
                        errorView.setText(R.string.exams_registration_not_in_progress);
                        errorView.setVisibility(View.VISIBLE);

                    } else {
                        // A null examDetails becomes an empty list, so the size-based code below
                        // and the adapter never see null.
                        exams = details.examDetails;

                        if (exams == null) {
                            exams = new ArrayList<>();
                        }

                        // A restored array is kept, resized to the list, so earlier choices
                        // survive; otherwise one is allocated with one entry per exam.
                        if (checkedPositions == null) {
                            checkedPositions = new boolean[exams.size()];
                        } else if (checkedPositions.length != exams.size()) {
                            // Arrays.copyOf pads with false or cuts off the end. For example,
                            // saved [true, false] with 3 exams becomes [true, false, false], and
                            // with 1 exam it becomes [true].
                            checkedPositions = Arrays.copyOf(checkedPositions, exams.size());
                        }

                        errorView.setVisibility(View.GONE);
                        adapter.setItems(exams, checkedPositions);
                    }
                }
            }

            // Invalidate options menu
            getActivity().invalidateOptionsMenu();

            // Reached on every outcome, including null data, so the bar never stays on after a
            // load. The menu is invalidated first so that onPrepareOptionsMenu can show the
            // register item once exams is set.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public androidx.loader.content.Loader<Response<ApiEnvelope<ExamResponse>>> onCreateLoader(int id, Bundle args) {
            progressBar.setVisibility(View.VISIBLE);
            return new RegistrationExamsLoader(getContext());
        }
    }

    private void registerSelectedExams() {
        // The loop walks exams and reads checkedPositions at the same index. It relies on the load
        // having sized the array to exams.size(). For example, exams [a, b, c] with flags [false,
        // true, true] yields the uids of b and c.
        List<String> selectedItemUids = new ArrayList<>(checkedPositions.length);

        for (int i = 0; i < exams.size(); i++) {
            if (checkedPositions[i]) {
                selectedItemUids.add(exams.get(i).uid);
            }
        }

        // With nothing ticked, only a toast is shown and no request is made.
        if (selectedItemUids.isEmpty()) {
            Toast.makeText(getContext(), R.string.error_message_no_exam_selected, Toast.LENGTH_SHORT).show();
            return;
        }

        // The TypeToken gives Gson the List<String> type, so the uids are written as a JSON array
        // of strings.
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String jsonArray = gson.toJson(selectedItemUids, new com.google.gson.reflect.TypeToken<List<String>>() {
        }.getType());

        Bundle args = new Bundle(1);
        args.putString("arg_json_array", jsonArray);

        // restartLoader replaces any earlier loader with id 1, so each tap sends a fresh request.
        // Id 1 keeps it apart from the list loader with id 0.
        getLoaderManager().restartLoader(1, args, new RegisterExamsLoaderCallbacks());
    }

    private class RegisterExamsLoaderCallbacks
            implements androidx.loader.app.LoaderManager.LoaderCallbacks<Response<ResultResponse>> {
        @Override
        public androidx.loader.content.Loader<Response<ResultResponse>> onCreateLoader(int id, Bundle args) {
            progressBar.setVisibility(View.VISIBLE);
            // The uid JSON travels in the loader args under the same key that
            // registerSelectedExams used.
            return new ExamRegistrationLoader(getContext(), args.getString("arg_json_array"));
        }

        @Override
        public void onLoadFinished(androidx.loader.content.Loader<Response<ResultResponse>> loader, Response<ResultResponse> response) {
            // Both are done before any early return below, so every outcome hides the bar and
            // refreshes the menu.
            progressBar.setVisibility(View.GONE);

            // Invalidate options menu
            getActivity().invalidateOptionsMenu();

            // A null response is reported as a connection error.
            if (response == null) {
                Toast.makeText(loader.getContext(), R.string.error_message_internet_connection,
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // A successful body wraps an ExamResponse in its result field. Errors are checked in
            // the same order as in the initial load, but here they also hide the list.
            if (response.isSuccessful()) {
                ResultResponse data = response.body();
                ExamResponse examResponse = data.result;
                ResultStatus result = examResponse.result;
                ErrorList errorList = examResponse.errors;

                if (errorList != null && errorList.messages != null && !errorList.messages.isEmpty()) {
                    StringBuilder sb = new StringBuilder();

                    for (String message : errorList.messages) {
                        sb.append(message).append("\n");
                    }

                    errorView.setText(sb);
                    errorView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                } else if (result != null && result.hasErrors()) {
                    errorView.setText(result.messages.getValue());
                    errorView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                } else {
                    errorView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    ExamDetailsResponse details = examResponse.exams;
                    Context context = loader.getContext();

                    // Without an exams object the outcome is reported as an unknown error, and the
                    // current list and choices are left as they are.
                    if (details == null) {
                        Toast.makeText(context, R.string.exams_exam_registration_error_unknown, Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }

                    Toast.makeText(context, R.string.exams_exam_registration_success, Toast.LENGTH_LONG)
                            .show();

                    // The returned offer list replaces the adapter contents; a new
                    // checkedPositions array sized to it is passed.
                    exams = details.examDetails;
                    if (exams == null) {
                        exams = new ArrayList<>();
                    }

                    // After a successful submission all choices are reset to false. The offers now
                    // registered show as checked because the adapter reads their registered flag.
                    checkedPositions = new boolean[exams.size()];
                    adapter.setItems(exams, checkedPositions);
                }

            } else {
                // A non-2xx reply shows its status code and message, for example "500 Internal
                // Server Error".
                Toast.makeText(loader.getContext(), response.code() + " " + response.message(), Toast.LENGTH_SHORT)
                        .show();
            }
        }

        @Override
        public void onLoaderReset(androidx.loader.content.Loader<Response<ResultResponse>> loader) {

        }
    }

    /**
     * Records a change by adapter position. Only the user's taps post events; binding attaches
     * the listener after setting the box, so registered offers are not recorded here.
     */
    @Subscribe
    public void saveCheckedItems(CheckedEvent event) {
        // The event's position indexes both exams and the array shared with the adapter.
        checkedPositions[event.position] = event.checked;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view is torn down stops CheckedEvents from reaching this
        // fragment while it has no list.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
