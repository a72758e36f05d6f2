/*
 * Shows saved pet ECG records as cards. Each bind fills in the name, date and time, heart rate,
 * description, gender and age, and draws the first channel on a line chart. Tapping a card opens
 * ECGMainActivityLoadPet with the samples and key fields as extras. Tapping remove asks for
 * confirmation and then calls removeFile on the hosting ECGloadActivityPet. The constructor
 * receives the application context, so dialogs and activity starts use viewContext instead;
 * viewContext is taken from the parent in onCreateViewHolder, so it is set before any bind.
 */
package com.example.Balin.AutomaticDetailsPet;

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

public class ECGAdapterLoadPet extends RecyclerView.Adapter<ECGAdapterLoadPet.viewHolder> {
    List<ECGSavedDataClassPet> itemLoad;
    /**
     * viewContext comes from the RecyclerView's parent, and the remove handler casts it to
     * ECGloadActivityPet, so this adapter works only inside that activity.
     */
    Context context,viewContext;
    public class viewHolder extends RecyclerView.ViewHolder{
        CardView cardLoad;
        TextView textName,textRate,textGender,textDate,textRemove,textDesc;
        LineChart chart;
        public viewHolder(@NonNull View itemView) {
            super(itemView);
            cardLoad=itemView.findViewById(R.id.cardLoad);
            textName=itemView.findViewById(R.id.textName);
            textDate=itemView.findViewById(R.id.textDate);
            textRate=itemView.findViewById(R.id.textRate);
            textDesc=itemView.findViewById(R.id.textDesc);
            textGender=itemView.findViewById(R.id.textGender);
            textRemove=itemView.findViewById(R.id.textRemove);
            chart=itemView.findViewById(R.id.chart);
        }
    }
    public ECGAdapterLoadPet(Context applicationContext, List<ECGSavedDataClassPet> itemCategories) {
        this.context = applicationContext;
        this.itemLoad = itemCategories;
    }

    @NonNull
    @Override
    public ECGAdapterLoadPet.viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ecgpetlayoutload, parent, false);
        viewContext=parent.getContext();
        return new ECGAdapterLoadPet.viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ECGAdapterLoadPet.viewHolder holder, int position) {
        ECGSavedDataClassPet load = itemLoad.get(position);
        // Null entries are skipped without changing the holder.
        if(load==null)
            return;
        if(load.getName()!=null)
            holder.textName.setText(load.getName());
        else holder.textName.setText("");
        if(load.getDate()!=null)
            holder.textDate.setText(load.getDate() + "-" + load.getTime());
        else holder.textDate.setText("");
        if(load.getHeartBeat()!=null)
            holder.textRate.setText("ضربان: "+load.getHeartBeat());
        else holder.textRate.setText("");
        if(load.getDescription()!=null)
            holder.textDesc.setText("توضیحات: "+load.getDescription());
        else holder.textDesc.setText("");
        // The gender line needs both gender and age; if either is missing, the line is blanked.
        if(load.getGender()!=null && load.getAge()!=null)
            holder.textGender.setText(load.getGender()+" "+load.getAge()+" ساله");
        else holder.textGender.setText("");
        // Clearing the chart keeps a recycled card from showing the previous record's trace.
        if(load.getData()!=null)
            this.configureChart(load.getData(),holder.chart);
        else holder.chart.clear();
        holder.cardLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(viewContext,ECGMainActivityLoadPet.class);
                // Each channel Vector is copied into an ArrayList, so the "data" extra holds one
                // ArrayList<Float> per channel.
                ArrayList<ArrayList<Float>> data=new ArrayList<>();
                for(Vector<Float> channel:load.getData()) data.add(new ArrayList<>(channel));
                intent.putExtra("data",data);
                intent.putExtra("name",load.getName());
                intent.putExtra("pulse",load.getHeartBeat());
                intent.putExtra("age",load.getAge());
                viewContext.startActivity(intent);

            }
        });
        holder.textRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(viewContext);
                builder.setMessage("آیا برای حذف این رکورد اطمینان دارید؟");
                builder.setTitle("حذف رکورد");
                builder.setPositiveButton("بله حذف کن", new DialogInterface.OnClickListener() {
                    // The adapter does not remove the item itself; the list changes only if the
                    // activity updates it.
                    public void onClick(DialogInterface dialog, int id) {
                        ((ECGloadActivityPet)viewContext).removeFile(load.getFileName());
                    }
                });
                builder.setNegativeButton("خیر حذف نکن", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                // The dialog is cancelable, so tapping outside it or pressing back closes it
                // without deleting.
                builder.setCancelable(true);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }
    /**
     * Only data.get(0) is plotted, so the record must hold at least one channel; any other
     * channels are not drawn here.
     */
    private void configureChart(Vector<Vector<Float>> data,LineChart chart) {
        Description desc=new Description();
        desc.setText("ECG");
        desc.setTextSize(12);
        chart.setDescription(desc);
        ArrayList<Entry> points = fillEntryByValue(data.get(0));

        LineDataSet dataSet = new LineDataSet(points, "Channel 1");
        // Circles are turned off, so the circle radius and circle colour below take effect only if
        // circles are turned back on.
        dataSet.setDrawCircles(false);
        dataSet.setCircleRadius(4);
        dataSet.setDrawValues(false);
        dataSet.setLineWidth(2);
        dataSet.setColor(Color.RED);

        dataSet.setCircleColor(Color.RED);

        LineData ecgData=new LineData();
        ecgData.addDataSet(dataSet);

        chart.setData(ecgData);
    }
    @Override
    public int getItemCount() {
        return itemLoad.size();
    }
    /**
     * x is the sample index, and at most 640 points are made: a 1000-sample channel plots x 0 to
     * 639, while a 200-sample channel plots all 200.
     */
    private ArrayList<Entry> fillEntryByValue(Vector<Float> data){
        ArrayList<Entry> res=new ArrayList<>();
        for (int i=0;i<data.size() && i<640;++i)
            res.add(new Entry((int)i,(float)data.get(i)));
        return res;
    }
}
