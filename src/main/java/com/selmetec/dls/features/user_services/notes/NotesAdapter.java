package com.selmetec.dls.features.user_services.notes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter class used to provide data items for the RecyclerView used in {@link NotesFragment}.
 *
 * @param fragmentManager fragment manager used to show note update dialogs.
 */
public final class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.NoteViewHolder> {
  /**
   * The same list object is read by every bind and changed by delete clicks and replaceAll, so
   * item positions follow it directly.
   */
  private final ArrayList<Note> notes;
  private final FragmentManager fragmentManager;

  /**
   * Both arguments must be non-null; the list is kept by reference, not copied.
   */
  public NotesAdapter(ArrayList<Note> notes, FragmentManager fragmentManager) {
    Intrinsics.checkNotNullParameter(notes, "notes");
    Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");

    this.notes = notes;
    this.fragmentManager = fragmentManager;
  }

  /**
   * When bit 1 of mask is set, the notes argument is ignored even if non-null, so NotesFragment
   * can pass null with mask 1.
   */
  public NotesAdapter(ArrayList<Note> notes, FragmentManager fragmentManager, int mask, DefaultConstructorMarker marker) {
    // an empty list is used when the notes are left out
    this((mask & 1) != 0 ? new ArrayList<Note>() : notes, fragmentManager);
  }

  /**
   * Holders are recycled, so the delete listener is set again on every bind; each set replaces the
   * previous one.
   */
  @Override
  public void onBindViewHolder(NoteViewHolder noteViewHolder, int position) {
    Intrinsics.checkNotNullParameter(noteViewHolder, "holder");

    Note note = notes.get(position);
    noteViewHolder.bind(note);
    noteViewHolder
      .getDeleteButton()
      .setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View it) {
            // delete note from persistence, and remove from list
            Intrinsics.checkNotNullExpressionValue(it, "it");
            // The note is removed from the list right away, without waiting for the delete task to
            // finish.
            new DeleteNoteTask(it.getContext()).execute(note.getId());
            // the bound position goes stale once earlier items are removed
            int currentPosition = notes.indexOf(note);
            if (currentPosition != -1) {
              notes.remove(currentPosition);
              notifyItemRemoved(currentPosition);
            }
          }
        });
  }

  @NonNull
  @Override
  public NoteViewHolder onCreateViewHolder(@NonNull ViewGroup root, int i) {
    Intrinsics.checkNotNullParameter(root, "root");

    // attachToRoot must stay false because RecyclerView attaches item views itself.
    View itemView =
        LayoutInflater.from(root.getContext()).inflate(R.layout.item_note, root, false);
    Intrinsics.checkNotNullExpressionValue(itemView, "LayoutInflater.from(root…t.item_note, root, false)");

    return new NoteViewHolder(itemView, fragmentManager);
  }

  @Override
  public int getItemCount() {
    return notes.size();
  }

  /**
   * Replaces all items in the current data source with the notes given.
   *
   * @param notes All of the notes that should be displayed.
   */
  public final void replaceAll(ArrayList<Note> notes) {
    Intrinsics.checkNotNullParameter(notes, "notes");

    // Clearing first means passing this adapter's own list empties it, because addAll then copies
    // nothing.
    this.notes.clear();
    this.notes.addAll(notes);
    this.notifyDataSetChanged();
  }

  /**
   * Refreshes the item of a note found by its unique ID.
   *
   * @param id The ID of the note that was updated.
   */
  public final void removeNoteById(int id) {
    // Only the first note with a matching ID is refreshed; an unknown ID does nothing.
    for (int i = 0; i < notes.size(); i++) {
      if (id == notes.get(i).getId()) {
        notifyItemChanged(i);
        break;
      }
    }
  }

  /**
   * The delete button is looked up once per holder, while the text views are looked up on every
   * bind.
   */
  public static final class NoteViewHolder extends RecyclerView.ViewHolder {
    private final ImageButton deleteButton;
    private final FragmentManager fragmentManager;

    public NoteViewHolder(View itemView, FragmentManager fragmentManager) {
      super(itemView);
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");

      this.fragmentManager = fragmentManager;
      View findViewById = itemView.findViewById(R.id.deleteImageButton);
      Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.deleteImageButton)");
      this.deleteButton = (ImageButton) findViewById;
    }

    /**
     * Sets the text and click listeners for item's data.
     *
     * @param note The note whose data should be displayed.
     */
    public final void bind(Note note) {
      Intrinsics.checkNotNullParameter(note, "note");
      View itemView = this.itemView;
      TextView courseNameTextView = (TextView) itemView.findViewById(ResourceIds.courseNameTextView);
      Intrinsics.checkNotNullExpressionValue(courseNameTextView, "courseNameTextView");
      courseNameTextView.setText(note.getCourseName());
      TextView moduleNameTextView = itemView.findViewById(ResourceIds.moduleNameTextView);
      Intrinsics.checkNotNullExpressionValue(moduleNameTextView, "moduleNameTextView");
      moduleNameTextView.setText(note.getModuleName());
      TextView unitNameTextView = itemView.findViewById(ResourceIds.unitNameTextView);
      Intrinsics.checkNotNullExpressionValue(unitNameTextView, "unitNameTextView");
      unitNameTextView.setText(note.getUnitName());
      TextView contentTextView = itemView.findViewById(ResourceIds.contentTextView);
      Intrinsics.checkNotNullExpressionValue(contentTextView, "contentTextView");
      contentTextView.setText(note.getContent());
      // The note captured here is the one bound most recently; a rebind replaces the listener.
      this.itemView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Uses the manager given to the adapter, which NotesFragment supplies as its child
            // fragment manager.
            UpdateNoteDialogFragment.Companion.newInstance(note).show(getFragmentManager(),
              UpdateNoteDialogFragment.Companion.getTag());
          }
        });
    }

    public final ImageButton getDeleteButton() {
      return deleteButton;
    }

    public final FragmentManager getFragmentManager() {
      return this.fragmentManager;
    }
  }

}
