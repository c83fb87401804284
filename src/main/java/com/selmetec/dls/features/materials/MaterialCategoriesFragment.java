/*
 * Shows a collapsible, expandable list of material categories and opens a material's file when a
 * child row is tapped. Categories come either from the fragment arguments or, when a course uid is
 * given, from a MaterialsCourseLoader started in onActivityCreated. That loader's result is copied
 * into the same list the adapter was built around. Tapping a material that has a file name starts
 * a second loader under its own id, whose callbacks download the file and hand it to a viewing app
 * through a content URI. onCreate must run before onViewCreated, because the view setup reads the
 * title and adapter it prepares.
 */
package com.selmetec.dls.features.materials;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.BaseFragment;
import com.selmetec.dls.features.api.Triple;
import com.selmetec.dls.features.api.TimetableResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MaterialCategoriesFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Triple<TimetableResponse>>
{
    private static final String ARG_CATEGORIES = "arg_categories";

    private static final String ARG_COURSE_UID = "arg_course_uid";

    private static final String ARG_TITLE = "arg_title";

    private static final String ARG_FILE_NAME = "arg_file_name";

    private static final int REQ_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE = 514;

    /**
     * Id of the file download loader; it differs from the id 0 used for the course loader, so both
     * can live in the same LoaderManager.
     */
    private static final int MATERIAL_FILE_LOADER = 1;

    ExpandableListView categoryList;

    ImageView expandImage;

    TextView titleView;

    ProgressBar progressBar;

    private String courseUid;

    private String title;

    private MaterialCategoryAdapter categoryAdapter;

    /**
     * Backing list handed to categoryAdapter; loader results are copied into this same object in
     * place rather than replacing the reference.
     */
    private List<MaterialCategory> categories;

    public MaterialCategoriesFragment()
    {
    }

    public static MaterialCategoriesFragment newInstanceForCourse(String courseTitle, String courseUid)
    {
        Bundle args = new Bundle();
        args.putString(ARG_COURSE_UID, courseUid);
        args.putString(ARG_TITLE, courseTitle);

        MaterialCategoriesFragment fragment = new MaterialCategoriesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static MaterialCategoriesFragment newInstanceWithCategories(List<MaterialCategory> categories)
    {
        Bundle args = new Bundle();
        // The cast requires callers to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        args.putParcelableArrayList(ARG_CATEGORIES, (ArrayList<? extends Parcelable>) categories);

        MaterialCategoriesFragment fragment = new MaterialCategoriesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_material_categories;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        categoryList = (ExpandableListView) view.findViewById(R.id.expandable_list_view);
        expandImage = (ImageView) view.findViewById(R.id.expandImageView);
        titleView = (TextView) view.findViewById(R.id.material_categories_fragment_title);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        // The title acts as a toggle that hides or shows the list and swaps the arrow icon to
        // match.
        titleView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (categoryList.getVisibility() == View.VISIBLE)
                {
                    categoryList.setVisibility(View.GONE);
                    expandImage.setImageResource(R.drawable.ic_expand_more_24dp);
                }
                else
                {
                    categoryList.setVisibility(View.VISIBLE);
                    expandImage.setImageResource(R.drawable.ic_expand_less_24dp);
                }
            }
        });

        // An empty title, as with newInstanceWithCategories, leaves the text from the layout in
        // place.
        if (!title.isEmpty())
            titleView.setText(title);

        categoryList.setAdapter(categoryAdapter);
        categoryList.setOnChildClickListener((expandableListView, touchedListView, groupIndex, childIndex, longClickedId) ->
        {
            // Looks up the tapped material by group and child position in the categories list the
            // adapter was built from.
            String fileName = categories.get(groupIndex).materials.get(childIndex).materialFromLecture;
            // Materials with no or an empty file name have nothing to download, but the click is
            // still consumed.
            if (fileName == null || fileName.isEmpty())
                return true;

            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED)
            {
                Bundle args = new Bundle();
                args.putString(ARG_FILE_NAME, fileName);

                // restartLoader discards any previous download loader, so each tap loads the newly
                // tapped file; initLoader would reuse the earlier loader and its old file name.
                getLoaderManager().restartLoader(MATERIAL_FILE_LOADER, args, new MaterialFileCallbacks());
            }
            else
            {
                // When permission is missing the tap only asks for it, and nothing here starts the
                // download once it is granted, so the user has to tap the material again.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        33594);
            }
            return true;
        });

        // Brings the arrow icon in line with the list's initial visibility from the layout.
        if (categoryList.getVisibility() == View.VISIBLE)
            expandImage.setImageResource(R.drawable.ic_expand_less_24dp);
        else
            expandImage.setImageResource(R.drawable.ic_expand_more_24dp);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Only course-based instances load from the network; instances built from a category list
        // have an empty uid and keep their argument data.
        if (!courseUid.isEmpty())
            getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Each factory sets only some of the keys, so missing ones fall back to an empty list or
        // empty strings instead of null.
        categories = getArguments().getParcelableArrayList(ARG_CATEGORIES);
        if (categories == null)
            categories = new ArrayList<>();

        courseUid = getArguments().getString(ARG_COURSE_UID, "");
        title = getArguments().getString(ARG_TITLE, "");

        categoryAdapter = new MaterialCategoryAdapter(getContext(), categories);
    }

    @Override
    public Loader<Triple<TimetableResponse>> onCreateLoader(int id, Bundle args)
    {
        // Called from initLoader in onActivityCreated, which follows onViewCreated, so progressBar
        // is already bound.
        progressBar.setVisibility(View.VISIBLE);

        return new MaterialsCourseLoader(getContext(), courseUid);
    }

    @Override
    public void onLoadFinished(Loader<Triple<TimetableResponse>> loader, Triple<TimetableResponse> triple)
    {
        progressBar.setVisibility(View.GONE);

        // A null value marks failure; label and note carry the status code or tag and the message
        // shown to the user.
        if (triple.value == null)
        {
            Toast.makeText(getContext(), triple.label + " " + triple.note, Toast.LENGTH_SHORT).show();
        }
        else
        {
            List<MaterialCategory> categories = triple.value.categories;
            // An empty result leaves the list and its visibility as they were.
            if (!categories.isEmpty())
            {
                categoryList.setVisibility(View.VISIBLE);

                // Clearing and refilling keeps this field pointing to the same list object, which
                // is then passed to the adapter again.
                this.categories.clear();
                this.categories.addAll(categories);

                categoryAdapter.setCategories(this.categories);

                // Opens the first category by default; the isEmpty check above ensures the list
                // has a first category.
                categoryList.expandGroup(0);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Triple<TimetableResponse>> loader)
    {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == REQ_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE && grantResults[0] == PackageManager.PERMISSION_DENIED)
            categoryList.setOnItemClickListener(null);
    }

    private class MaterialFileCallbacks implements LoaderManager.LoaderCallbacks<Triple<File>>
    {
        @Override
        public Loader<Triple<File>> onCreateLoader(int id, Bundle args)
        {
            // Disabling the list blocks further taps while a file is being fetched; onLoadFinished
            // re-enables it.
            categoryList.setEnabled(false);

            progressBar.setVisibility(View.VISIBLE);

            return new MaterialFileLoader(getContext(), args.getString(ARG_FILE_NAME));
        }

        @Override
        public void onLoadFinished(Loader<Triple<File>> loader, Triple<File> triple)
        {
            // Progress is hidden and the list re-enabled before the result is checked, so failure
            // and success both restore the screen.
            progressBar.setVisibility(View.GONE);
            categoryList.setEnabled(true);

            if (triple.value == null)
            {
                Toast.makeText(getContext(), triple.label + " " + triple.note, Toast.LENGTH_SHORT).show();
            }
            else
            {
                File file = triple.value;

                Intent intentFile = new Intent(Intent.ACTION_VIEW);
                // The authority is the package name plus ".provider", which must match the app's
                // FileProvider declaration, or getUriForFile throws IllegalArgumentException.
                Uri fileUri = FileProvider.getUriForFile(getContext(),
                        getContext().getPackageName() + ".provider", file);

                // The MIME type comes from the extension at the end of the lowercased URI: a URI
                // ending in "notes.PDF" yields "pdf" and then "application/pdf", while an unknown
                // extension yields a null type.
                String extension = fileUri.toString().toLowerCase();
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(extension));

                intentFile.setDataAndType(fileUri, mimeType);
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI, and
                // FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back stack once the user
                // leaves it.
                intentFile.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Without this check startActivity would throw ActivityNotFoundException when no
                // installed app handles the type.
                if (intentFile.resolveActivity(getContext().getPackageManager()) == null)
                {
                    Toast.makeText(getContext(), R.string.error_message_no_app, Toast.LENGTH_SHORT).show();

                    return;
                }

                startActivity(intentFile);
            }
        }

        @Override
        public void onLoaderReset(Loader<Triple<File>> loader)
        {

        }
    }
}
