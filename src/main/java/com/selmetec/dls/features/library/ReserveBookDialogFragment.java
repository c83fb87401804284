/*
 * Shows a dialog with a book's title, author, publisher and description and a list of its copies,
 * each of which can be reserved. The book arrives through the fragment arguments; the description
 * is fetched when the view is ready and comes back to this dialog as a StringPayload on the
 * EventBus. Pressing a copy's button posts a BookPayload that reserveBook receives, which sends
 * the reservation and shows the outcome as a toast. The dialog is registered on the bus only from
 * onCreateView until onDestroyView, so it receives no bus events outside that span.
 */
package com.selmetec.dls.features.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.ApiEnvelope;
import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.api.ApiResult;
import com.selmetec.dls.features.api.WebApi;
import com.selmetec.dls.features.library.model.Book;
import com.selmetec.dls.features.library.payload.BookPayload;
import com.selmetec.dls.features.library.payload.NamePayload;
import com.selmetec.dls.features.library.payload.StringPayload;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Setup order: onCreate reads the API, session key and book; onCreateView finds the views; onViewCreated
 * fills them and requests the description.
 */
public class ReserveBookDialogFragment extends DialogFragment {
    /**
     * Tag under which BookListFragment shows this dialog.
     */
    public static final String TAG = ReserveBookDialogFragment.class.getSimpleName();

    TextView titleView;
    TextView authorView;
    TextView publisherView;
    TextView descriptionView;
    RecyclerView reservesList;

    private WebApi api;
    /**
     * Session key sent with each request made here.
     */
    private String sessionId;
    private Book book;

    public static ReserveBookDialogFragment newInstance(Book book) {
        Bundle args = new Bundle();
        // Stored under "arg_book" and read back with the same key in onCreate.
        args.putParcelable("arg_book", book);
        ReserveBookDialogFragment fragment = new ReserveBookDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The views were found in onCreateView, which runs before this method, and book was read
        // in onCreate.
        titleView.setText(book.title);
        authorView.setText(book.author);
        publisherView.setText(book.publisher);
        reservesList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Copies are taken from the first entry of the branch holdings only; that list must have
        // at least one entry, or get(0) throws IndexOutOfBoundsException.
        ReserveAdapter reserveAdapter = new ReserveAdapter(book.holdings.branch.entries.get(0).entity.copies);
        reservesList.setAdapter(reserveAdapter);

        // Sends the session key read in onCreate. The description arrives later and is shown through
        // onDescriptionLoaded.
        api.bookDescription("BibliotekaServis.getDescriptionForBookId", "", sessionId, 1, book.id)
                .enqueue(new Callback<ApiEnvelope<String>>() {
                    @Override
                    public void onResponse(Call<ApiEnvelope<String>> call, Response<ApiEnvelope<String>> response) {
                        // A failed HTTP response, an error result or a network failure leaves the
                        // description empty and shows no message.
                        if (response.isSuccessful()) {
                            ApiResult<String> result = response.body().data;
                            if (!result.error) {
                                String description = result.data;
                                // Posted on the bus rather than set directly; onDescriptionLoaded
                                // receives it only while this dialog is still registered.
                                EventBus.getDefault().post(new StringPayload(description));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiEnvelope<String>> call, Throwable t) {
                    }
                });
    }

    @Subscribe
    public void onBookReserved(NamePayload payload) {
        Toast.makeText(getContext(), payload.name, Toast.LENGTH_SHORT).show();
    }

    @Subscribe
    public void onDescriptionLoaded(StringPayload payload) {
        descriptionView.setText(payload.value);
    }

    @Subscribe
    public void reserveBook(BookPayload payload) {
        // The book's catalogId and the pressed copy's locationUid say what to reserve; each press
        // sends its own request.
        api.reserveBook("BibliotekaServis.rezervisi", "", sessionId, 1, book.catalogId, payload.book.locationUid)
                .enqueue(new Callback<ApiEnvelope<String>>() {
                    @Override
                    public void onResponse(Call<ApiEnvelope<String>> call, Response<ApiEnvelope<String>> response) {
                        // The dialog may be closed before the answer arrives; with no Context
                        // there is nothing to show a toast on, so the result is dropped.
                        if (getContext() == null) {
                            return;
                        }
                        Toast toast;
                        if (!response.isSuccessful()) {
                            toast = Toast.makeText(getContext(), response.code() + " " + response.message(), Toast.LENGTH_SHORT);
                        } else {
                            ApiResult<String> result = response.body().data;
                            if (result.error) {
                                toast = Toast.makeText(getContext(), result.message, Toast.LENGTH_SHORT);
                            } else {
                                // On success the server's data string is shown as the toast text.
                                toast = Toast.makeText(getContext(), result.data, Toast.LENGTH_SHORT);
                            }
                        }
                        toast.show();
                    }

                    @Override
                    public void onFailure(Call<ApiEnvelope<String>> call, Throwable t) {
                        if (getContext() == null) {
                            return;
                        }
                        Toast.makeText(getContext(), R.string.error_message_internet_connection, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's title bar while keeping the current theme.
        setStyle(STYLE_NO_TITLE, getTheme());

        api = ApiProvider.getInstance(getContext()).getApi();
        sessionId = ApiProvider.getInstance(getContext()).getPreferenceKey();
        book = getArguments().getParcelable("arg_book");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_reserve_book, container, false);

        titleView = view.findViewById(R.id.library_reserve_book_title);
        authorView = view.findViewById(R.id.library_reserve_book_author);
        publisherView = view.findViewById(R.id.library_reserve_book_publisher);
        descriptionView = view.findViewById(R.id.library_reserve_book_description);
        reservesList = view.findViewById(R.id.recycler_view);

        // Paired with the EventBus call on this dialog in onDestroyView.
        EventBus.getDefault().register(this);

        return view;
    }
}
