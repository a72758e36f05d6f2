/*
 * Shows medicine names in a list. Tapping a name saves it through PrefManager as a TempPillModel
 * and then opens ReminderActivity. The PrefManager is created when a ViewHolder is built, which
 * happens before any click can reach it.
 */
package com.example.Balin.Data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.Balin.Configs.PrefManager;
import com.example.Balin.Models.TempPillModel;
import com.example.Balin.R;
import com.example.Balin.ReminderActivity;

public class MedicineRecyclerAdapter extends RecyclerView.Adapter<MedicineRecyclerAdapter.ViewHolder> {

    MedicineListItem[] medicineListItems;
    Context context;
    /**
     * Shared by all rows and reassigned by each ViewHolder constructor.
     */
    private PrefManager manager;

    public MedicineRecyclerAdapter(MedicineListItem[] medicineListItems, Context context) {
        this.medicineListItems = medicineListItems;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.medicine_recyclerview_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MedicineListItem item = medicineListItems[position];
        holder.pillName.setText(item.getName());

        // Only the name TextView reacts to taps, not the whole row.
        holder.pillName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved name is read back from the TextView, which holds item.getName() as set
                // above.
                TempPillModel tempPillModel = new TempPillModel(holder.pillName.getText().toString());
                manager.PUT_TempPillName(tempPillModel);

                // Starts from the clicked view's context, and unlike the other list adapters it
                // adds no NEW_TASK flag.
                Intent intent = new Intent(v.getContext(), ReminderActivity.class);
                v.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count equals the array length, so an empty array shows no rows.
        return medicineListItems.length;
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView pillName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            pillName = itemView.findViewById(R.id.MedicineList_PillsName);

            manager = new PrefManager(context.getApplicationContext());
        }
    }
}
