package com.norritec.fm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norritec.rensadex.R;

import java.io.File;
import java.util.ArrayList;

import app.util.FileUtils;

/**
 * Lists a folder's entries (FILTER: "*.*" or extensions). TYPE 0 browses, 1 asks a name to save
 * under, 2 picks a file. The chosen path comes back with RESULT_OK in the extra "FILENAME"; Back
 * returns nothing.
 */
public class fileManager_activity extends Activity {
    int type;
    String filter;
    File folder;
    final ArrayList<FileItem> items = new ArrayList<>();
    TextView pathView;
    EditText nameEdit;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manager);
        Bundle b = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        type = b.getInt("TYPE", 0);
        filter = b.getString("FILTER", "*.*");
        if (b.getString("TITLE") != null) setTitle(b.getString("TITLE"));
        String start = b.getString("DEF_FILE_OR_PATH");
        if (start == null) {
            start = Environment.getExternalStorageDirectory() + "/" + b.getString("SDCARD_FOLDER", "");
        }
        folder = new File(start);
        if (folder.isFile()) folder = folder.getParentFile();

        pathView = findViewById(R.id.tv_path);
        nameEdit = findViewById(R.id.et_filename);
        listView = findViewById(R.id.lv);
        findViewById(R.id.ll_save).setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEntry(position);
            }
        });
        showFolder();
    }

    void showFolder() {
        FileUtils.collectFileEntries(folder.getAbsolutePath(), filter, new ArrayList<String>(), items);
        ArrayList<String> names = new ArrayList<>();
        names.add("..");
        for (FileItem f : items) names.add(f.isDirectory ? f.name + "/" : f.name);
        pathView.setText(folder.getAbsolutePath());
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    void onEntry(int position) {
        if (position == 0) {
            if (folder.getParentFile() != null) folder = folder.getParentFile();
            showFolder();
            return;
        }
        FileItem item = items.get(position - 1);
        if (item.isDirectory) {
            folder = new File(folder, item.name);
            showFolder();
        } else if (type == 1) {
            nameEdit.setText(item.name);
        } else {
            finishWith(new File(folder, item.name).getAbsolutePath());
        }
    }

    public void OnBtnSave_Click(View v) {
        String name = nameEdit.getText().toString().trim();
        if (name.length() != 0) finishWith(new File(folder, name).getAbsolutePath());
    }

    void finishWith(String path) {
        setResult(RESULT_OK, new Intent().putExtra("FILENAME", path));
        finish();
    }
}
