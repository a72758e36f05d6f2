/*
 * Keeps the full set of names in medicines, seeded from the medicines string array, and rebuilds
 * the visible list from it on every keystroke and after each addition. Each rebuild installs a new
 * adapter instead of updating the old one. Added names live only in memory; onCreate reloads just
 * the resource array, so they are lost when the activity is recreated.
 */
package com.example.Balin;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.Balin.Data.MedicineListItem;
import com.example.Balin.Data.MedicineRecyclerAdapter;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Lists the medicine names shipped with the app, filtered by the search bar; the add button takes
 * the typed name as a new medicine. Tapping a name opens the reminder form (see the adapter).
 */
public class MedicineActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private EditText searchBar;
    private FloatingActionsMenu addButton;
    private FloatingActionButton addMedicine;
    private final List<String> medicines = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine);

        recyclerView = findViewById(R.id.Medicine_RecyclerView);
        searchBar = findViewById(R.id.Medicine_SearchBar);
        addButton = findViewById(R.id.Medicine_AddButton);
        addMedicine = findViewById(R.id.Medicine_AddButtonMedicine);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Copied into a mutable list so that added names can be put in front.
        medicines.addAll(Arrays.asList(getResources().getStringArray(R.array.medicines)));
        showList();

        // Only onTextChanged reacts; the other two callbacks exist because TextWatcher requires
        // them.
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showList();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        addMedicine.setOnClickListener(v -> {
            // The search text doubles as the new name, trimmed of surrounding spaces.
            String name = searchBar.getText().toString().trim();
            if (name.isEmpty()) {
                Toast.makeText(this, "نام دارو را در کادر جستجو بنویسید.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Duplicates are detected by exact, case-sensitive match, so "Abc" and "abc" would
            // both be kept.
            if (!medicines.contains(name))
                medicines.add(0, name);
            // Closes the floating menu before the list is redrawn.
            addButton.collapse();
            // The search bar still holds the new name, so the refreshed list shows it at the top,
            // together with any other names that contain it.
            showList();
        });
    }

    /** Shows the names that contain the search bar's text, ignoring case. */
    private void showList() {
        // With nothing typed, the query is empty and contains() matches every name. Locale.ROOT
        // keeps lowercasing independent of the device language.
        String query = searchBar.getText().toString().trim().toLowerCase(Locale.ROOT);
        List<MedicineListItem> items = new ArrayList<>();
        for (String name : medicines) {
            if (name.toLowerCase(Locale.ROOT).contains(query))
                items.add(new MedicineListItem(name));
        }
        // A fresh array of only the matches is handed to a new adapter on each call.
        recyclerView.setAdapter(new MedicineRecyclerAdapter(items.toArray(new MedicineListItem[0]), this));
    }
}
