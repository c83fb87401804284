package com.selmetec.dls.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selmetec.companyacademy.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the user pick one file from the device storage. Folders open in place and ".." goes one
 * level up. Picking a file ends the screen with RESULT_OK and the file's absolute path as the
 * result intent's action, which is where the compose screens read it.
 */
public class FileBrowserActivity extends BaseActivity {

    private static final String PARENT_DIR = "..";
    private static final int REQUEST_READ_STORAGE = 1;

    private File currentDir;
    /**
     * Names shown in the list: ".." first (except at the top), then folders with a trailing "/",
     * then files, each group sorted by name.
     */
    private final List<String> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView pathView;
    private TextView noFileView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_browser);

        pathView = findViewById(R.id.filepath);
        noFileView = findViewById(R.id.nofilemessage);
        ListView listView = findViewById(R.id.filelist);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, entries);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onEntryClick(entries.get(position)));

        String saved = savedInstanceState != null ? savedInstanceState.getString("current_dir") : null;
        currentDir = saved != null ? new File(saved) : Environment.getExternalStorageDirectory();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
        }
        openDir(currentDir);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once reading is allowed the folder is listed again, now with its content.
        if (requestCode == REQUEST_READ_STORAGE) {
            openDir(currentDir);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("current_dir", currentDir.getAbsolutePath());
    }

    private void onEntryClick(String name) {
        if (PARENT_DIR.equals(name)) {
            openDir(currentDir.getParentFile());
            return;
        }
        File file = new File(currentDir, name.endsWith("/") ? name.substring(0, name.length() - 1) : name);
        if (file.isDirectory()) {
            openDir(file);
        } else {
            setResult(Activity.RESULT_OK, new Intent(file.getAbsolutePath()));
            finish();
        }
    }

    /**
     * Lists a folder. A folder that can't be read counts as empty.
     */
    private void openDir(File dir) {
        currentDir = dir;
        pathView.setText(dir.getAbsolutePath());

        List<String> folders = new ArrayList<>();
        List<String> files = new ArrayList<>();
        File[] content = dir.listFiles();
        if (content != null) {
            for (File f : content) {
                if (f.isHidden()) {
                    continue;
                }
                if (f.isDirectory()) {
                    folders.add(f.getName() + "/");
                } else {
                    files.add(f.getName());
                }
            }
        }
        String[] sortedFolders = folders.toArray(new String[0]);
        String[] sortedFiles = files.toArray(new String[0]);
        Arrays.sort(sortedFolders, String.CASE_INSENSITIVE_ORDER);
        Arrays.sort(sortedFiles, String.CASE_INSENSITIVE_ORDER);

        entries.clear();
        if (dir.getParentFile() != null) {
            entries.add(PARENT_DIR);
        }
        entries.addAll(Arrays.asList(sortedFolders));
        entries.addAll(Arrays.asList(sortedFiles));
        adapter.notifyDataSetChanged();

        noFileView.setVisibility(folders.isEmpty() && files.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
