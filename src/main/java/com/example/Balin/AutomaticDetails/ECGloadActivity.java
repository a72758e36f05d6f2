/*
 * Lists the records saved in the app's external files directory. Names ending in ".ecg" are kept
 * and sorted in descending name order, and each file is read and deserialized into an
 * ECGSavedDataClass for the RecyclerView. The adapter holds the same itemCategories list, so a
 * reload clears and refills that list in place and then notifies the adapter. removeFile deletes
 * one file and, on success, runs the whole load again.
 */
package com.example.Balin.AutomaticDetails;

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

public class ECGloadActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * This list is shared by reference with the adapter, so replacing the list object instead of
     * changing its contents would leave the adapter showing the old one.
     */
    List<ECGSavedDataClass> itemCategories=new ArrayList<>();
    ECGAdapterLoad adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecgactivity_load);
        recyclerView=findViewById(R.id.recyitemcategory);
        adapter=new ECGAdapterLoad(getApplicationContext(),itemCategories);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.hasFixedSize();
        getItemCategory();
    }

    private void getItemCategory() {
        itemCategories.clear();
        ArrayList<String> list=this.getFileNames();
        // After a removal, the next name shifts into index i, so i is stepped back so that name is
        // tested too.
        for(int i=0;i<list.size();i++)
            if(!list.get(i).endsWith(".ecg"))
            {
                list.remove(i);
                i--;
            }
        // Reverse natural string order, so for example "b.ecg" comes before "a.ecg".
        Collections.sort(list,Collections.reverseOrder());
        for (int i=0;i<list.size();i++) {
            // Files that fail to read or deserialize come back null and are left out of the list.
            Object record=this.loadData(list.get(i));
            if(record!=null)
                itemCategories.add((ECGSavedDataClass) record);
        }
        //notify the adapter about changes in itemcategories list
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns an empty list, and shows a "0 file found" toast, when the directory is empty or
     * cannot be listed.
     */
    private ArrayList<String> getFileNames() {
        ArrayList<String> resultName=new ArrayList<>();
        File directory = this.getExternalFilesDir(null);
        File[] files = directory.listFiles();
        if(files!=null && files.length>0) {
            for (File file : files)
                resultName.add(file.getName());
        }
        else
        {
            Toast.makeText(this,"0 file found",Toast.LENGTH_SHORT).show();
            return new ArrayList<>();
        }
        return resultName;
    }
    /**
     * A read failure only shows a toast; deserialization is still tried on the buffer, and any
     * failure there returns null.
     */
    public Object loadData(String fileName){
        File dir = this.getExternalFilesDir(null);
        File file=new File(dir,fileName);
        byte [] bytes= new byte[(int)file.length()];
        FileInputStream fi;
        try {
            fi = new FileInputStream(file);
            fi.read(bytes);
            fi.close();
        }
        catch (Exception e) {
            Toast.makeText(this,"خطایی در خواندن فایل"+e.toString(),Toast.LENGTH_SHORT).show();
        }
        try {
            return deserialize(bytes);
        }
        catch (Exception e){
            return null;
        }
    }
    /**
     * The cast makes a stored object of any other type throw ClassCastException, which loadData
     * turns into null.
     */
    public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
        return  (ECGSavedDataClass) objectInputStream.readObject();
    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent(this,ECGMainActivityFirst.class);
        startActivity(intent);
        finish();
    }

    /**
     * On failure the list is left as it was; on success it is rebuilt from disk instead of being
     * edited.
     */
    public void removeFile(String name) {
        File dir = this.getExternalFilesDir(null);
        File file=new File(dir,name);
        boolean deleted = file.delete();
        if(deleted)
        {
            Toast.makeText(this, "رکورد با موفقیت حذف شد", Toast.LENGTH_SHORT).show();
            this.getItemCategory();
        }
        else
        {
            Toast.makeText(this, "خطایی در حذف رکورد پیش آمد", Toast.LENGTH_SHORT).show();
        }
    }
}
