/*
 * Dialog that lets the user take a photo or pick a file from a gallery or file picker, reads the
 * result fully into memory, and hands it to its target fragment. A camera capture uses request
 * code 0 and writes to a temp file whose path is kept in the fragment arguments. Both pickers use
 * request code 1 and return a content URI. onActivityResult collects the bytes, name, MIME type
 * and size in either case, forwards them with the original request code, and then dismisses the
 * dialog. It must be built through newInstance so that the arguments bundle exists.
 */
package com.selmetec.dls.features.homework;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.selmetec.companyacademy.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public class ChooseFileDialog extends DialogFragment {
    public static final String TAG = ChooseFileDialog.class.getSimpleName();

    /**
     * Path of the pending camera photo. onCreate restores it from the arguments so the result can
     * still be read if the fragment is recreated while the camera is open.
     */
    private String currentPhotoPath;

    Button cameraButton;
    Button galleryButton;
    Button fileManagerButton;


    /**
     * Creates an empty JPEG in the public Pictures directory for the camera to write into.
     * createTempFile adds a random part after the timestamp prefix, so two captures in the same
     * second still get distinct names.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Keep the path, also in the arguments, to read the photo back in onActivityResult
        currentPhotoPath = image.getPath();

        // The arguments are saved with the fragment, unlike the field alone. This needs
        // getArguments() to be non-null, which newInstance ensures.
        getArguments().putString("arg_current_photo_path", currentPhotoPath);

        return image;
    }


    /**
     * The empty bundle is required: createImageFile writes into it and onCreate reads from it.
     */
    public static ChooseFileDialog newInstance() {

        Bundle args = new Bundle();

        ChooseFileDialog fragment = new ChooseFileDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick returns here without notifying the target fragment and leaves
        // the dialog open.
        if (resultCode != Activity.RESULT_OK)
            return;

        // These defaults are what gets reported when a value can't be found: an empty name and a
        // size of 0.
        String fileName = "";
        String type = "";
        long fileSize = 0;

        byte[] fileByteArray;

        Intent returnIntent;

        // Code 1 comes from a picker and carries a content URI in data. Code 0 is the camera,
        // whose data is not used because the photo sits at currentPhotoPath.
        if (requestCode != 0) {
            // The picker's own intent is reused as the reply, so its URI travels along with the
            // added extras.
            returnIntent = data;

            Uri uri = data.getData();

            ContentResolver cR = getContext().getContentResolver();

            InputStream inputStream = null;
            try {
                // A missing target is only logged. The name, type and size are still queried, and
                // fileByteArray becomes null.
                inputStream = cR.openInputStream(uri);
            } catch (FileNotFoundException fnfe) {
                Log.e(TAG, "onActivityResult: ", fnfe);
            }
            if (inputStream != null) {
                BufferedSource bufferedSource = Okio.buffer(Okio.source(inputStream));

                try {
                    // Reads the whole stream into memory, so a large file occupies that much heap
                    // at once.
                    fileByteArray = bufferedSource.readByteArray();
                } catch (IOException ioe) {
                    Log.e(TAG, "onActivityResult: ", ioe);
                    fileByteArray = null;
                } finally {
                    try {
                        // Closing the buffered source also closes the wrapped InputStream.
                        bufferedSource.close();
                    } catch (IOException ioe) {
                        Log.e(TAG, "onActivityResult: ", ioe);
                    }
                }
            } else fileByteArray = null;

            // Can be null when the provider reports no type.
            type = cR.getType(uri);

            Cursor cursor = cR.query(uri, null, null, null, null);
            try {
                if (cursor != null) {
                    int nameColumnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeColumnIndex = cursor.getColumnIndex(OpenableColumns.SIZE);

                    // The name and size come from the first row of the openable columns; without a
                    // cursor, the defaults above remain.
                    cursor.moveToFirst();

                    fileName = cursor.getString(nameColumnIndex);
                    fileSize = cursor.getLong(sizeColumnIndex);
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }

        } else {
            // The camera wrote directly into the temp file created before launch, so the bytes are
            // read from disk.
            File file = new File(currentPhotoPath);

            try {
                Source source = Okio.source(file);
                BufferedSource bufferedSource = Okio.buffer(source);

                try {
                    fileByteArray = bufferedSource.readByteArray();
                } finally {
                    bufferedSource.close();
                }

            } catch (IOException ioe) {
                fileByteArray = null;
                Log.e(TAG, "onActivityResult: ", ioe);
            }

            fileName = file.getName();

            // The MIME type is derived from the file extension (.jpg here) rather than from a
            // provider.
            String extension = MimeTypeMap.getFileExtensionFromUrl(currentPhotoPath);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

            // The size must be read before the delete below, since length() of a deleted file
            // returns 0.
            fileSize = file.length();

            returnIntent = new Intent();

            // Once the bytes are in memory, the temp file is removed so the photo does not stay in
            // the public Pictures directory.
            file.delete();
        }

        // The target fragment reads these four keys; the byte array and the type may be null.
        returnIntent.putExtra("extra_file_byte_array", fileByteArray);
        returnIntent.putExtra("extra_file_name", fileName);
        returnIntent.putExtra("extra_mime_type", type);
        returnIntent.putExtra("extra_file_size", fileSize);

        // Forwards the same request and result codes so the target can tell a camera result (0)
        // from a picker result (1). A target fragment must be set before the dialog is shown.
        getTargetFragment().onActivityResult(requestCode, resultCode, returnIntent);

        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null until createImageFile has run for this fragment.
        currentPhotoPath = getArguments().getString("arg_current_photo_path");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setTitle(R.string.homework_choose_file_from);

        View view = inflater.inflate(R.layout.dialog_choose_file, container, false);

        cameraButton = view.findViewById(R.id.dialog_chose_file_camera);
        galleryButton = view.findViewById(R.id.dialog_chose_file_gallery);
        fileManagerButton = view.findViewById(R.id.dialog_choose_file_file_manager);

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The photo file lives in shared external storage, so write permission is checked
                // first. If it is missing, it is requested and this tap ends, so the user has to
                // tap again.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            33594);

                    return;
                }

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Nothing happens when no camera app can handle the capture intent.
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        Log.e(TAG, "takePicture: ", ex);
                        // Error occurred while creating the File

                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // The camera gets a content URI from the app's FileProvider, whose
                        // authority is the package name plus ".provider", instead of a raw file
                        // path.
                        Uri photoURI = FileProvider.getUriForFile(getContext(),
                                getContext().getPackageName() + ".provider",
                                photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(takePictureIntent, 0);
                    }
                }
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewCurrent) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");

                PackageManager packageManager = getActivity().getPackageManager();

                if (intent.resolveActivity(packageManager) != null) {
                    // CATEGORY_OPENABLE limits results to content that can be opened as a stream,
                    // which onActivityResult depends on.
                    intent.addCategory(Intent.CATEGORY_OPENABLE);

                    startActivityForResult(intent, 1);
                }
                else
                    Toast.makeText(getContext(), "No image app installed.", Toast.LENGTH_SHORT).show();
            }
        });

        fileManagerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("file/*");

                PackageManager packageManager = getActivity().getPackageManager();

                if (intent.resolveActivity(packageManager) == null)
                    intent.setType("*/*");

                intent.addCategory(Intent.CATEGORY_OPENABLE);

                startActivityForResult(intent, 1);
            }
        });

        return view;
    }
}
