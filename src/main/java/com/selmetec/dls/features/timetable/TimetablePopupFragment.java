/*
 * Dialog with the details of one appointment passed as a Parcelable argument, plus lecturer and
 * location images fetched afterward. onCreate reads the appointment, onCreateView binds the views,
 * and onViewCreated fills the texts and wires export. onActivityCreated starts the image loader,
 * whose result is decoded from base64 into bitmaps. Export goes through the activity-scoped
 * CalendarViewModel, so the outcome reaches observers of that shared view model, not this dialog.
 */
package com.selmetec.dls.features.timetable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.ResultWrapper;

import okio.ByteString;

import retrofit2.Response;

public class TimetablePopupFragment extends DialogFragment implements LoaderManager.LoaderCallbacks<Response<ResultWrapper>> {

    private static final String ARG_TIMETABLE_KEY = "arg_timetable";

    /**
     * Set in onCreate from the arguments; every later step reads it, so the argument must be
     * present.
     */
    private Appointment entry;

    private TextView courseText;
    private TextView subjectText;
    private TextView lecturerText;
    private TextView descriptionText;
    private TextView locationText;
    private TextView startTimeText;
    private ImageView lecturerImage;
    private ImageView locationImage;

    private ImageButton exportButton;

    /**
     * Returns null for null, for the literal text "null" and for empty input, and BitmapFactory
     * also yields null for bytes it cannot decode. Callers then leave the image as the layout set
     * it.
     */
    private Bitmap decodeBitmap(String base64) {
        if (base64 == null || base64.equals("null") || base64.isEmpty()) {
            return null;
        }
        byte[] decodedString = ByteString.decodeBase64(base64).toByteArray();
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }

    public static TimetablePopupFragment newInstance(Appointment cls) {
        Bundle args = new Bundle();
        // Fragment arguments are kept across recreation, so onCreate restores entry from this
        // bundle.
        args.putParcelable(ARG_TIMETABLE_KEY, cls);

        TimetablePopupFragment fragment = new TimetablePopupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, which bound every view used here.
        courseText.setText(entry.course);
        subjectText.setText(entry.subject);
        lecturerText.setText(entry.lecturer);
        descriptionText.setText(entry.description);
        locationText.setText("Location: " + entry.location);
        startTimeText.setText(entry.getStartTime());
        // The view model is looked up at click time from the host activity, so it is the same
        // instance the month pages use.
        exportButton.setOnClickListener(v -> {
            CalendarViewModel viewModel = ViewModelProviders.of(getActivity()).get(CalendarViewModel.class);
            viewModel.insertEvent(entry);
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_timetable_popup_images, container, false);
        courseText = (TextView) view.findViewById(R.id.dialog_timetable_popup_course);
        subjectText = (TextView) view.findViewById(R.id.dialog_timetable_popup_subject);
        lecturerText = (TextView) view.findViewById(R.id.dialog_timetable_popup_lecturer);
        descriptionText = (TextView) view.findViewById(R.id.dialog_timetable_popup_description);
        locationText = (TextView) view.findViewById(R.id.dialog_timetable_popup_location);
        startTimeText = (TextView) view.findViewById(R.id.dialog_timetable_popup_start_time);
        lecturerImage = (ImageView) view.findViewById(R.id.dialog_timetable_popup_lecturer_image);
        locationImage = (ImageView) view.findViewById(R.id.dialog_timetable_popup_location_image);
        exportButton = (ImageButton) view.findViewById(R.id.exportTimetableImageButton);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme, and STYLE_NO_TITLE removes the title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = getArguments();
        entry = (Appointment) args.getParcelable(ARG_TIMETABLE_KEY);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started here, after the views exist, because onLoadFinished writes into the image views.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Response<ResultWrapper>> onCreateLoader(int id, Bundle args) {
        return new TimetableImagesRequest(getContext(), entry.startDate, entry.endDate);
    }

    @Override
    public void onLoadFinished(Loader<Response<ResultWrapper>> loader, Response<ResultWrapper> response) {
        // Handled as on the month page: null means an IOException, and an unsuccessful response
        // shows its code and message.
        if (response == null) {
            Toast.makeText(getContext(), R.string.error_message_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!response.isSuccessful()) {
            Toast.makeText(getContext(), response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
            return;
        }
        ResultWrapper wrapper = response.body();
        // Each image is optional: a missing or undecodable one leaves its view unchanged, while
        // the other may still be set.
        Bitmap lecturerBitmap = decodeBitmap(wrapper.result.lecturerImage);
        if (lecturerBitmap != null) lecturerImage.setImageBitmap(lecturerBitmap);
        Bitmap locationBitmap = decodeBitmap(wrapper.result.locationImage);
        if (locationBitmap != null) locationImage.setImageBitmap(locationBitmap);
    }

    @Override
    public void onLoaderReset(Loader<Response<ResultWrapper>> loader) {

    }
}
