/*
 * Dialog for one learning-diary duty. It titles itself with the duty's planned or recommended
 * date, lets the user pick a new planned date when the duty is changeable, and lists, adds, edits
 * and deletes the duty's notes. The arguments written by Companion.newInstance are read lazily
 * through the provider classes, and the notes adapter comes lazily from NotesFragmentFactory. Each
 * date change or note save starts an async task for the server and updates the local duty or
 * adapter straight away. The dialog is registered on the default EventBus from onCreateDialog
 * until onDismiss, receiving DutyNoteEvent and DutyNoteEditEvent, and it posts DutyIdEvent after a
 * date change.
 */
package com.selmetec.dls.features.user_services.learning_diary;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.features.api.ApiResponse;
import com.selmetec.dls.features.api.ResultLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Response;

public final class DutyDateDialog extends DialogFragment {

    public static final Companion Companion = new Companion(null);

    /**
     * Static entry point, so callers (the Kotlin diary fragment among them) need not go through
     * Companion.
     */
    public static final DutyDateDialog newInstance(int courseId, long startDate, long endDate, LearningDiaryPosDuty duty, boolean changeable) {
        return Companion.newInstance(courseId, startDate, endDate, duty, changeable);
    }

    /**
     * Each Lazy runs its provider on first access and keeps the result. Because the providers read
     * getArguments(), they must not be touched before setArguments has been called.
     */
    private final kotlin.Lazy courseId$delegate = kotlin.LazyKt.lazy(new CourseIdProvider());
    private final kotlin.Lazy duty$delegate = kotlin.LazyKt.lazy(new DutyProvider());
    private final kotlin.Lazy changeable$delegate = kotlin.LazyKt.lazy(new ChangeableProvider());
    /**
     * Holds the notes adapter, built by NotesFragmentFactory the first time getNotesAdapter is
     * called; later calls return that same adapter.
     */
    private final kotlin.Lazy modulesFragment$delegate = kotlin.LazyKt.lazy(NotesFragmentFactory.INSTANCE);
    /**
     * Id of the note the next save will write: the id of a note chosen for editing, or a local id
     * for a new note. It starts at 0 unless restored from saved state.
     */
    private int noteId;
    private HashMap viewCache;

    public static final boolean isChangeable(DutyDateDialog dialog) {
        return dialog.isChangeable();
    }


    /**
     * Static, so one counter is shared by every dialog instance in the process and keeps its value
     * after a dialog closes. It only ever counts down from 0.
     */
    private static int selectedNoteId;



    /**
     * Static accessors let the anonymous listeners and inner classes reach private members.
     */
    public static  final int getCourseId(DutyDateDialog dialog) {
        return dialog.getCourseId();
    }


    /**
     * Unboxes the lazily read "extra_changeable" argument.
     */
    private final boolean isChangeable() {
        return ((Boolean)this.changeable$delegate.getValue()).booleanValue();
    }

    private final int getCourseId() {
        return ((Number)this.courseId$delegate.getValue()).intValue();
    }

    public static   final LearningDiaryPosDuty getDuty(DutyDateDialog dialog) {
        return dialog.getDuty();
    }

    private final LearningDiaryPosDuty getDuty() {
        return (LearningDiaryPosDuty)this.duty$delegate.getValue();
    }


    public static   final void setSelectedNoteId(int selectedNoteId) {
        DutyDateDialog.selectedNoteId = selectedNoteId;
    }


    public static   final int getSelectedNoteId() {
        return selectedNoteId;
    }

    public static  final int getNoteId(DutyDateDialog dialog) {
        return dialog.noteId;
    }

    public static  final void setNoteId(DutyDateDialog dialog, int noteId) {
        dialog.noteId = noteId;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkParameterIsNotNull(outState, "outState");
        super.onSaveInstanceState(outState);
        // Keeps the note id across recreation so an edit in progress still targets the same note;
        // onViewCreated restores it.
        outState.putInt("state_note_id", this.noteId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // With no saved state the id falls back to 0.
        noteId = savedInstanceState != null ? savedInstanceState.getInt("state_note_id", 0) : 0;

        TextView typeAndNameTextView = (TextView) this.findCachedViewById(ResourceIds.typeAndNameTextView);
        Intrinsics.checkExpressionValueIsNotNull(typeAndNameTextView, "typeAndNameTextView");
        LearningDiaryPosDuty duty = this.getDuty();
        typeAndNameTextView.setText(duty.getTitleLabel());
        ImageButton changeDateButton = (ImageButton) this.findCachedViewById(ResourceIds.changeDateButton);
        Intrinsics.checkExpressionValueIsNotNull(changeDateButton, "changeDateButton");
        // Only changeable duties get the button that opens the date picker.
        changeDateButton.setVisibility(this.isChangeable()? View.VISIBLE : View.GONE);
        ((ImageButton)findCachedViewById(ResourceIds.changeDateButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                DatePicker datePicker = (DatePicker) findCachedViewById(ResourceIds.datePicker);
                Intrinsics.checkExpressionValueIsNotNull(datePicker, "datePicker");
                datePicker.setVisibility(View.VISIBLE);
            }
        });
        // The calendar starts at the current time. It is the picker's initial date and its lower
        // bound, and the listener mutates it. Fields 1, 2 and 5 are Calendar.YEAR, MONTH and
        // DAY_OF_MONTH.
        final GregorianCalendar calendar = new GregorianCalendar();
        ((DatePicker)findCachedViewById(ResourceIds.datePicker)).init(calendar.get(1), calendar.get(2), calendar.get(5), new DatePicker.OnDateChangedListener() {
            // Picking a date saves it straight away and closes the dialog; there is no separate
            // confirm step.
            @Override
            public final void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // Only year, month and day change, so the time of day from when the dialog opened
                // is kept.
                calendar.set(year, monthOfYear, dayOfMonth);
                Context context = getContext();
                if (context == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                PlannedDateUpdateTask plannedDateTask = new PlannedDateUpdateTask(context);
                // The date goes to the task in seconds: for example 86400000 ms divided by 1000
                // gives 86400.
                Object[] params = new Object[]{getCourseId(DutyDateDialog.this), getDuty(DutyDateDialog.this), calendar.getTimeInMillis() / (long)1000};
                plannedDateTask.execute(params);
                // The local duty gets the same seconds value so the screen shows the new date
                // without waiting for the server.
                getDuty(DutyDateDialog.this).setPlannedDate(calendar.getTimeInMillis() / (long)1000);
                EventBus eb = EventBus.getDefault();
                int dutyId = getDuty(DutyDateDialog.this).getDutyId();
                // Tells other subscribers which duty's date changed.
                eb.post(new DutyIdEvent(dutyId));
                Intrinsics.checkExpressionValueIsNotNull(datePicker, "datePicker");
                datePicker.setVisibility(View.GONE);
                Dialog dialog = getDialog();
                if (dialog != null) {
                    // Dismissing ends in onDismiss, which unregisters the dialog from the
                    // EventBus.
                    dialog.dismiss();
                }
            }
        });
        DatePicker minDatePicker = (DatePicker)findCachedViewById(ResourceIds.datePicker);
        Intrinsics.checkExpressionValueIsNotNull(minDatePicker, "datePicker");
        // Subtracting one second puts the lower bound just before now, so today's date stays
        // selectable.
        minDatePicker.setMinDate(calendar.getTimeInMillis() - (long)1000);
        DatePicker maxDatePicker = (DatePicker)findCachedViewById(ResourceIds.datePicker);
        Intrinsics.checkExpressionValueIsNotNull(maxDatePicker, "datePicker");
        Bundle arguments = getArguments();
        if (arguments == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // extra_end_date is in seconds and DatePicker wants milliseconds: 86400 becomes 86400000.
        // A missing key gives 0, the epoch.
        maxDatePicker.setMaxDate(arguments.getLong("extra_end_date") * (long)1000);
        ((ImageButton)findCachedViewById(ResourceIds.closeDatePickerImageButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                DatePicker datePicker = (DatePicker) findCachedViewById(ResourceIds.datePicker);
                Intrinsics.checkExpressionValueIsNotNull(datePicker, "datePicker");
                datePicker.setVisibility(View.GONE);
            }
        });
        RecyclerView notesRecyclerView = (RecyclerView)this.findCachedViewById(ResourceIds.notesRecyclerView);
        notesRecyclerView.addItemDecoration(new DividerItemDecoration(this.getContext(), DividerItemDecoration.VERTICAL));
        notesRecyclerView.setLayoutManager(new LinearLayoutManager(notesRecyclerView.getContext()));
        // Getting the adapter here builds it if it does not exist yet.
        notesRecyclerView.setAdapter(this.getNotesAdapter());
        ((ImageButton)this.findCachedViewById(ResourceIds.saveNoteButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                EditText noteEditText = (EditText)findCachedViewById(ResourceIds.noteEditText);
                Intrinsics.checkExpressionValueIsNotNull(noteEditText, "noteEditText");
                String noteText = noteEditText.getText().toString();
                // Empty or whitespace-only text is ignored, and the note id stays unchanged.
                if (!kotlin.text.StringsKt.isBlank(noteText)) {
                    int noteId = getNoteId(DutyDateDialog.this);
                    DutyNote dutyNote = new DutyNote(noteId, noteText);
                    Context context = getContext();
                    if (context == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                    SaveDutyNoteTask saveDutyNoteTask = new SaveDutyNoteTask(context);
                    Object[] params;
                    // The date sent with a note follows the same rule as the dialog title: the
                    // planned date for changeable duties, otherwise the recommended date.
                    if (isChangeable(DutyDateDialog.this)) {
                        params = new Object[]{getCourseId(DutyDateDialog.this), getDuty(DutyDateDialog.this), getDuty(DutyDateDialog.this).getPlannedDate(), dutyNote};
                    } else {
                        params = new Object[]{getCourseId(DutyDateDialog.this), getDuty(DutyDateDialog.this), getDuty(DutyDateDialog.this).getRecommendedDate(), dutyNote};
                    }

                    // The server save runs in the background while the adapter shows the note at
                    // once, without waiting for the result.
                    saveDutyNoteTask.execute(params);
                    getNotesAdapter().saveDutyNote(dutyNote);
                    ((EditText)findCachedViewById(ResourceIds.noteEditText)).setText("", TextView.BufferType.EDITABLE);
                    // the next new note gets a local id one below the last one handed out
                    Companion companion = DutyDateDialog.Companion;
                    // From a counter of 0, the first save sets the counter and noteId to -1 and
                    // the next to -2. The note just saved used the previous noteId, which is 0 on
                    // a fresh dialog.
                    companion.setSelectedNoteId(companion.getSelectedNoteId() - 1);
                    setNoteId(DutyDateDialog.this, companion.getSelectedNoteId());
                }
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title is the duty's date in dd.MM.yyyy: a stored value of 86400 seconds becomes
        // Date(86400000).
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Intrinsics.checkExpressionValueIsNotNull(dialog, "super.onCreateDialog(savedInstanceState)");
        SimpleDateFormat format;
        Date date;
        if (this.isChangeable()) {
            format = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            date = new Date(this.getDuty().getPlannedDate() * (long)1000);
        } else {
            format = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            date = new Date(this.getDuty().getRecommendedDate() * (long)1000);
        }

        dialog.setTitle(format.format(date));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // EventBus throws if a subscriber is registered twice, so this must stay paired with the
        // unregister in onDismiss. deleteNote and editNoteSetup are the @Subscribe methods it
        // finds.
        EventBus.getDefault().register(this);
        return dialog;
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    // Looks views up in the dialog's view once and caches them by id
    public View findCachedViewById(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // Keys are boxed ids. Only a missing entry triggers a search, and the result, null or not,
        // is stored.
        View view = (View)viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View rootView = getView();
            // Before onCreateView or after onDestroyView there is no view, so null is returned and
            // nothing is cached.
            if (rootView == null) {
                return null;
            } else {
                view = rootView.findViewById(i);
                viewCache.put(Integer.valueOf(i), view);
                return view;
            }
        } else {
            return view;
        }
    }

    /**
     * Deletes a note on request: the server removal is sent with the course id and the note's id,
     * and the note is removed from the adapter at once.
     */
    @Subscribe
    public final void deleteNote(DutyNoteEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        CourseDutyAsyncTask removeDutyNoteTask = new CourseDutyAsyncTask(context);
        // The task receives course id first, then note id.
        removeDutyNoteTask.execute(new Integer[]{this.getCourseId(), event.getDutyNote().getId()});
        this.getNotesAdapter().removeDutyNote(event.getDutyNote());
    }

    /**
     * Prepares a note for editing: its text goes into the input with the cursor at the end, and
     * noteId takes its id so the next save writes to that note.
     */
    @Subscribe
    public final void editNoteSetup(DutyNoteEditEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        ((EditText)this.findCachedViewById(ResourceIds.noteEditText)).setText(event.getDutyNote().getText(), TextView.BufferType.EDITABLE);
        EditText noteEditText = (EditText)this.findCachedViewById(ResourceIds.noteEditText);
        EditText currentNoteEditText = (EditText)this.findCachedViewById(ResourceIds.noteEditText);
        Intrinsics.checkExpressionValueIsNotNull(currentNoteEditText, "noteEditText");
        // Places the cursor after the last character of the text just set.
        noteEditText.setSelection(currentNoteEditText.getText().length());
        ((EditText)this.findCachedViewById(ResourceIds.noteEditText)).requestFocus();
        noteId = event.getDutyNote().getId();
    }

    public final DutyNoteAdapter getNotesAdapter() {
        // Every call returns the one adapter the Lazy created.
        return (DutyNoteAdapter)this.modulesFragment$delegate.getValue();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loader id 0 lets the LoaderManager reuse a running or finished notes loader instead of
        // starting another.
        this.getLoaderManager().initLoader(0, null, new DutyNotesLoaderCallbacks());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Intrinsics.checkParameterIsNotNull(dialog, "dialog");
        // Unregisters before the dismissal proceeds, so no further note events reach a closing
        // dialog.
        EventBus.getDefault().unregister(this);
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = inflater.inflate(R.layout.dialog_date_and_notes, container, false);
        return view;
    }


    public static final class Companion {
        private Companion() {
        }

        public final int getSelectedNoteId() {
            return DutyDateDialog.selectedNoteId;
        }

        public final void setSelectedNoteId(int selectedNoteId) {
            DutyDateDialog.selectedNoteId = selectedNoteId;
        }

        /**
         * Stores the arguments under the keys the providers and onViewCreated read; a null duty
         * throws before anything is stored.
         */
        public final DutyDateDialog newInstance(int courseId, long startDate, long endDate, LearningDiaryPosDuty duty, boolean changeable) {
            Intrinsics.checkParameterIsNotNull(duty, "duty");
            Bundle bundle = new Bundle();
            bundle.putInt("extra_id_course", courseId);
            bundle.putLong("extra_start_date", startDate);
            bundle.putLong("extra_end_date", endDate);
            bundle.putParcelable("extra_duty", duty);
            bundle.putBoolean("extra_changeable", changeable);
            DutyDateDialog dutyDateDialog = new DutyDateDialog();
            dutyDateDialog.setArguments(bundle);
            return dutyDateDialog;
        }


        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }


    /**
     * Reads "extra_changeable" on first access; a missing key gives false, and missing arguments
     * throw.
     */
    final class ChangeableProvider extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function0<Boolean> {
        ChangeableProvider() {
            super(0);
        }

        @Override
        public Boolean invoke() {
            return getChangeableArg();
        }

        public final boolean getChangeableArg() {
            Bundle arguments = DutyDateDialog.this.getArguments();
            if (arguments == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            return arguments.getBoolean("extra_changeable");
        }
    }

    /**
     * Declared without a type argument, so onSuccess gets an Object and casts it to a list of
     * notes.
     */
    public final class DutyNotesLoaderCallbacks extends ResultLoader.ResultCallback {

        @Override
        public void showError(String msg) {
        }

        @Override
        public void onSuccess(Object result) {
            // The cast assumes the loader produced a List of DutyNote.
            deliverResult((List) result);
        }

        public void deliverResult(List<DutyNote> result) {
            Intrinsics.checkParameterIsNotNull(result, "result");
            // Hands the loaded notes to the adapter; a null list throws first.
            DutyDateDialog.this.getNotesAdapter().addDutyNotes(result);

        }

        /**
         * Builds a notes loader from the dialog's context, course id, duty and changeable flag.
         * The double cast through the raw Loader type makes it fit the declared return type.
         */
        @Override
        public androidx.loader.content.Loader<Response<ApiResponse<List<DutyNote>>>> onCreateLoader(int id, Bundle args) {
            Context context = DutyDateDialog.this.getContext();
            if (context == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
            int courseId = DutyDateDialog.getCourseId(DutyDateDialog.this);
            LearningDiaryPosDuty duty = DutyDateDialog.this.getDuty();
            Intrinsics.checkExpressionValueIsNotNull(duty, "duty");
            boolean changeable = DutyDateDialog.isChangeable(DutyDateDialog.this);
            return (androidx.loader.content.Loader<Response<ApiResponse<List<DutyNote>>>>) (androidx.loader.content.Loader) new LearningDiaryNotesLoader(context, courseId, duty, changeable);
        }


    }

    /**
     * Reads "extra_id_course" on first access; a missing key gives 0, and missing arguments throw.
     */
    final class CourseIdProvider extends kotlin.jvm.internal.Lambda<Integer> implements kotlin.jvm.functions.Function0<Integer> {

        CourseIdProvider() {
            super(0);
        }

        @Override
        public Integer invoke() {
            return getCourseIdArg();
        }

        public final int getCourseIdArg() {
            Bundle arguments = DutyDateDialog.this.getArguments();
            if (arguments == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            return arguments.getInt("extra_id_course");
        }
    }

    /**
     * Reads the duty parcelable. Missing arguments or a missing duty both throw a
     * NullPointerException instead of returning null.
     */
    final class DutyProvider extends kotlin.jvm.internal.Lambda<LearningDiaryPosDuty> implements kotlin.jvm.functions.Function0<LearningDiaryPosDuty> {

        DutyProvider() {
            super(0);
        }

        @Override
        public final LearningDiaryPosDuty invoke() {
            Bundle arguments = DutyDateDialog.this.getArguments();
            if (arguments == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Parcelable parcelable = arguments.getParcelable("extra_duty");
            if (parcelable == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                return (LearningDiaryPosDuty)parcelable;
            }
        }
    }
}
