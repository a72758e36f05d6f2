/*
 * Lists saved ECG recordings from the app-specific external files directory. getItemCategory keeps
 * only names ending in ".ecg" and sorts them in descending name order. It turns each file into an
 * ECGSavedDataClassPet through Java object deserialization and skips any that fail. The list is
 * the one the RecyclerView adapter was built with, so it is refilled in place and the adapter
 * notified. removeFile deletes one file and reloads the whole list on success.
 */
package com.example.Balin.AutomaticDetailsPet;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.Balin.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ECGloadActivityPet extends AppCompatActivity {


    RecyclerView recyclerView;
    /**
     * Shared with the adapter, so it is cleared and refilled rather than reassigned.
     */
    List<ECGSavedDataClassPet> itemCategories = new ArrayList<>();
    ECGAdapterLoadPet adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecgpetactivity_load);
        recyclerView = findViewById(R.id.recyitemcategory);

        adapter = new ECGAdapterLoadPet(getApplicationContext(), itemCategories);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.hasFixedSize();
        getItemCategory();
    }

    private void getItemCategory() {
        itemCategories.clear();
        ArrayList<String> fileNames = getFileNames();
        for (int i = 0; i < fileNames.size(); i++) {
            // The i-- after remove keeps the loop from skipping the element that shifts down into
            // index i.
            if (!fileNames.get(i).endsWith(".ecg")) {
                fileNames.remove(i);
                i--;
            }
        }
        // Plain descending string order, e.g. "b.ecg" before "a.ecg".
        Collections.sort(fileNames, Collections.<String>reverseOrder());

        for (int i = 0; i < fileNames.size(); i++) {
            Object record = loadData(fileNames.get(i));
            // null means the file could not be read or deserialized; it is left out of the list
            // but stays on disk.
            if (record != null)
                itemCategories.add((ECGSavedDataClassPet) record);
        }
        adapter.notifyDataSetChanged();

    }

    private ArrayList<String> getFileNames() {
        ArrayList<String> fileNames = new ArrayList<>();

        File directory = getExternalFilesDir(null);
        File[] files = directory.listFiles();
        // An empty directory shows "0 file found" and yields an empty list, so the adapter shows
        // no rows.
        if (files != null && files.length > 0) {
            for (File file : files)
                fileNames.add(file.getName());
        } else {
            Toast.makeText(this, "0 file found", Toast.LENGTH_SHORT).show();
            return new ArrayList<>();
        }
        return fileNames;
    }


    public Object loadData(String fileName) {
        File directory = getExternalFilesDir(null);
        File file = new File(directory, fileName);
        // The buffer is sized to the file length and filled by one read call. If opening or
        // reading throws, the error is shown and the zero-filled buffer still goes to deserialize,
        // which then throws and makes this return null.
        byte[] bytes = new byte[(int) file.length()];

        try {
            FileInputStream fis = new FileInputStream(file);
            fis.read(bytes);
            fis.close();
        } catch (Exception ex) {
            Toast.makeText(this, "خطایی در خواندن فایل" + ex.toString(), Toast.LENGTH_SHORT).show();
        }

        try {
            return deserialize(bytes);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        // The cast makes a stream holding any other type throw ClassCastException, which loadData
        // also turns into null.
        return (ECGSavedDataClassPet) new ObjectInputStream(bis).readObject();
    }

    public void removeFile(String name) {
        File directory = getExternalFilesDir(null);
        File file = new File(directory, name);
        // On success the list is rebuilt from disk rather than having one item removed.
        if (file.delete()) {
            Toast.makeText(this, "رکورد با موفقیت حذف شد", Toast.LENGTH_SHORT).show();
            getItemCategory();
        } else
            Toast.makeText(this, "خطایی در حذف رکورد پیش آمد", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Back always starts ECGMainActivityFirstPet and closes this screen.
        startActivity(new Intent(this, ECGMainActivityFirstPet.class));
        finish();
    }
}
