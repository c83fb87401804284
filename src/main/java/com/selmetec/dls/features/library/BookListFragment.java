/*
 * Shows library categories in a spinner and the books of the chosen category in a list, with a
 * search box that narrows the books. Categories come from LibraryViewModel once the view exists;
 * choosing one asks the view model for that category's books with the current query, and
 * submitting a search asks again with the new text. Results arrive as LiveData values or, in the
 * subscriber methods, as EventBus events, and in both a payload with an empty title carries data
 * while any other title is an error shown as a toast. A tapped book row arrives as an ItemPayload
 * and opens the reserve dialog, and the spinner index survives recreation through saved state.
 */
package com.selmetec.dls.features.library;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.api.BaseFragment;
import com.selmetec.dls.features.api.BaseListAdapter;
import com.selmetec.dls.features.library.model.Book;
import com.selmetec.dls.features.library.model.Entity;
import com.selmetec.dls.features.library.payload.EntryListPayload;
import com.selmetec.dls.features.library.payload.ItemListPayload;
import com.selmetec.dls.features.library.payload.ItemPayload;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookListFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {
    /**
     * Key for the spinner index that onSaveInstanceState writes and onCreate reads back.
     */
    public static String SPINNER_POSITION_KEY = "spinner_position";

    SearchView searchView;
    Spinner categorySpinner;
    RecyclerView bookList;
    ProgressBar progressBar;

    /**
     * Holds the category Entities behind the spinner; it starts empty and is filled only when a
     * category result succeeds.
     */
    private BaseListAdapter<Entity> categoryAdapter;
    private BookAdapter bookAdapter;
    /**
     * Index restored from saved state, or 0 when there is none. It is applied only once categories
     * arrive.
     */
    int selectedPosition = 0;

    public static BookListFragment newInstance() {
        Bundle args = new Bundle();
        BookListFragment fragment = new BookListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
        // getSelectedItemPosition returns AdapterView.INVALID_POSITION, which is -1, when the
        // spinner has nothing selected, for example before categories load.
        savedState.putInt(SPINNER_POSITION_KEY, categorySpinner.getSelectedItemPosition());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_library;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        searchView = view.findViewById(R.id.search_view);
        categorySpinner = view.findViewById(R.id.spinner);
        bookList = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progress_bar);

        // setIconified(false) expands the search field, and clearFocus right after keeps it from
        // holding focus when the screen appears.
        searchView.setIconified(false);
        searchView.clearFocus();
        // Both adapters are created in onCreate and must exist before this runs.
        categorySpinner.setAdapter(categoryAdapter);
        categorySpinner.setOnItemSelectedListener(this);
        bookList.setLayoutManager(new LinearLayoutManager(getContext()));
        bookList.setAdapter(bookAdapter);

        // Paired with the EventBus call on this fragment in onDestroyView.
        EventBus.getDefault().register(this);
        progressBar.setVisibility(View.VISIBLE);

        // ViewModelProviders.of(this) scopes the view model to this fragment, so getCategories
        // returns the same LiveData while that instance lives and does not start a second category
        // request.
        LibraryViewModel viewModel = ViewModelProviders.of(this).get(LibraryViewModel.class);
        // Any result hides the progress bar; on success the spinner entries are replaced and the
        // saved index is applied, after which the spinner calls onItemSelected and the first book
        // load starts.
        viewModel.getCategories().observe(this, payload -> {
            progressBar.setVisibility(View.GONE);
            if (payload.title.isEmpty()) {
                categoryAdapter.clear();
                categoryAdapter.addAll(payload.entries);
                categorySpinner.setSelection(selectedPosition);
            } else {
                Toast.makeText(getContext(), payload.title, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBooksLoaded(ItemListPayload payload) {
        progressBar.setVisibility(View.INVISIBLE);
        if (payload.title.isEmpty()) {
            bookAdapter.replaceBooks(payload.items);
        } else {
            Toast.makeText(getContext(), payload.title, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void onCategoriesLoaded(EntryListPayload payload) {
        progressBar.setVisibility(View.INVISIBLE);
        if (payload.title.isEmpty()) {
            categoryAdapter.clear();
            categoryAdapter.addAll(payload.entries);
            categorySpinner.setSelection(selectedPosition);
        } else {
            Toast.makeText(getContext(), payload.title, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        Entity category = categoryAdapter.getItem(i);

        progressBar.setVisibility(View.VISIBLE);

        LibraryViewModel viewModel = ViewModelProviders.of(this).get(LibraryViewModel.class);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // Returning false leaves typing to the SearchView's default handling; nothing
                // loads until the query is submitted.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                // getBooks hands back the existing LiveData when the category and text are
                // unchanged, and starts a new request only when the text differs; this observer
                // leaves the progress bar alone.
                viewModel.getBooks(category, s).observe(BookListFragment.this, payload -> {
                    if (payload.title.isEmpty())
                        bookAdapter.replaceBooks(payload.items);
                    else
                        Toast.makeText(getContext(), payload.title, Toast.LENGTH_SHORT).show();
                });
                // True tells the SearchView the submit was handled.
                return true;
            }
        });

        // Uses whatever query is already in the box, so switching category keeps the current
        // search text.
        viewModel.getBooks(category, searchView.getQuery().toString()).observe(this, payload -> {
            progressBar.setVisibility(View.INVISIBLE);
            if (payload.title.isEmpty()) {
                bookAdapter.replaceBooks(payload.items);
            } else {
                Toast.makeText(getContext(), payload.title, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Subscribe
    public void openReserveBookDialog(ItemPayload payload) {
        // Shown through the child FragmentManager, so the dialog belongs to this fragment under
        // the dialog's own tag.
        ReserveBookDialogFragment.newInstance(payload.item).show(getChildFragmentManager(), ReserveBookDialogFragment.TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiProvider apiProvider = ApiProvider.getInstance(getContext());
        apiProvider.getApi();
        // Created here, before onViewCreated attaches them, and kept for the fragment's life, so
        // their rows outlast a recreated view.
        categoryAdapter = new BaseListAdapter<>(getContext(), new ArrayList<Entity>());
        bookAdapter = new BookAdapter(new ArrayList<Book>());

        if (savedInstanceState != null) {
            // Set only when there is saved state; on first creation the spinner starts at index 0.
            selectedPosition = savedInstanceState.getInt(SPINNER_POSITION_KEY);
        }
    }
}
