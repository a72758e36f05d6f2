/*
 * Binds saved ECG records to cards in a RecyclerView, each showing patient text and a line chart
 * of the first channel's opening samples. onCreateViewHolder inflates a card and keeps the
 * parent's context in viewContext, which the click handlers later use to start ECGMainActivityLoad
 * and to call removeFile on the hosting ECGloadActivity. onBindViewHolder fills or blanks every
 * view and attaches listeners that capture the record at that position, while configureChart and
 * fillEntryByValue turn a sample vector into chart entries.
 */
package com.example.Balin.AutomaticDetails;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.Balin.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ECGAdapterLoad extends RecyclerView.Adapter<ECGAdapterLoad.viewHolder> {

    Context context;
    /**
     * Kept as the caller's list rather than a copy, so getItemCount and binding read its current
     * contents.
     */
    List<ECGSavedDataClass> itemLoad;
    /**
     * Set whenever a holder is created; the delete confirmation casts it to ECGloadActivity, so
     * the adapter must sit in a RecyclerView inside that activity.
     */
    Context viewContext;

    public ECGAdapterLoad(Context context, List<ECGSavedDataClass> itemLoad) {
        this.context = context;
        this.itemLoad = itemLoad;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ecglayoutload, parent, false);
        viewContext = parent.getContext();
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        ECGSavedDataClass load = itemLoad.get(position);
        if (load == null) return;

        // Each view is filled or explicitly blanked because holders are recycled; without the else
        // branches a row missing a field would show the previous record's text.
        if (load.getName() != null)
            holder.textName.setText(load.getName());
        else
            holder.textName.setText("");

        if (load.getDate() != null)
            holder.textDate.setText(load.getDate() + "-" + load.getTime());
        else
            holder.textDate.setText("");

        if (load.getHeartBeat() != null)
            holder.textRate.setText("ضربان: " + load.getHeartBeat());
        else
            holder.textRate.setText("");

        if (load.getDescription() != null)
            holder.textDesc.setText("توضیحات: " + load.getDescription());
        else
            holder.textDesc.setText("");

        // Gender and age share one line, shown only when both are present.
        if (load.getGender() != null && load.getAge() != null)
            holder.textGender.setText(load.getGender() + " " + load.getAge() + " ساله");
        else
            holder.textGender.setText("");

        // Records without samples get an empty chart, so a recycled holder drops the previous
        // curve.
        if (load.getData() != null)
            configureChart(load.getData(), holder.chart);
        else
            holder.chart.clear();

        // The listener captures this record, and rebinding the holder replaces it; samples, name,
        // pulse and age travel as extras.
        holder.cardLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(viewContext, ECGMainActivityLoad.class);
                // The record screen reads the channels as ArrayList<ArrayList<Float>>.
                ArrayList<ArrayList<Float>> data = new ArrayList<>();
                // Each channel vector is copied into its own ArrayList, so three channels of 1000
                // samples become three lists of 1000 floats.
                for (Vector<Float> channel : load.getData()) data.add(new ArrayList<>(channel));
                intent.putExtra("data", data);
                intent.putExtra("name", load.getName());
                intent.putExtra("pulse", load.getHeartBeat());
                intent.putExtra("age", load.getAge());
                viewContext.startActivity(intent);
            }
        });

        holder.textRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button deletes, by passing the record's file name to the
                // hosting activity; the negative button or a cancel leaves the record in place.
                AlertDialog.Builder builder = new AlertDialog.Builder(viewContext);
                builder.setMessage("آیا برای حذف این رکورد اطمینان دارید؟");
                builder.setTitle("حذف رکورد");
                builder.setPositiveButton("بله حذف کن", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((ECGloadActivity)viewContext).removeFile(load.getFileName());
                    }
                });
                builder.setNegativeButton("خیر حذف نکن", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(true);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    /**
     * Plots only the first channel, so the data must hold at least one vector; further channels
     * are left out of the preview.
     */
    private void configureChart(Vector<Vector<Float>> vectors, LineChart chart) {
        Description desc = new Description();
        desc.setText("ECG");
        desc.setTextSize(12f);
        chart.setDescription(desc);

        Vector<Float> data = vectors.get(0);

        ArrayList<Entry> points = fillEntryByValue(data);
        LineDataSet dataSet = new LineDataSet(points, "Channel 1");
        // Point markers and value labels are off, so the dense samples draw as a plain red line.
        dataSet.setDrawCircles(false);
        dataSet.setCircleRadius(4f);
        dataSet.setDrawValues(false);
        dataSet.setLineWidth(2f);
        dataSet.setColor(Color.RED);
        dataSet.setCircleColor(Color.RED);
        LineData ecgData = new LineData();
        ecgData.addDataSet(dataSet);

        chart.setData(ecgData);
    }

    @Override
    public int getItemCount() {
        return itemLoad.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        CardView cardLoad;
        TextView textName;
        TextView textDate;
        TextView textRate;
        TextView textDesc;
        TextView textGender;
        TextView textRemove;
        LineChart chart;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            cardLoad = itemView.findViewById(R.id.cardLoad);
            textName = itemView.findViewById(R.id.textName);
            textDate = itemView.findViewById(R.id.textDate);
            textRate = itemView.findViewById(R.id.textRate);
            textDesc = itemView.findViewById(R.id.textDesc);
            textGender = itemView.findViewById(R.id.textGender);
            textRemove = itemView.findViewById(R.id.textRemove);
            chart = itemView.findViewById(R.id.chart);
        }
    }

    // Preview shows at most the first 640 samples
    private ArrayList<Entry> fillEntryByValue(Vector<Float> values) {
        ArrayList<Entry> entries = new ArrayList<Entry>();
        // Entry x is the sample index and y the sample value; a 1000-sample channel yields entries
        // x=0..639, while a 300-sample channel yields all 300.
        for (int i = 0; i < values.size() && i < 640; i++) {
            Entry newPoint = new Entry(i, values.get(i));
            entries.add(newPoint);
        }
        return entries;
    }
}
