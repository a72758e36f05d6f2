/*
 * Builds the dashboard rows, each summarising one kind of health reading, and keeps a combined
 * risk score. Each new ViewHolder creates a PrefManager and loads six reading lists into the
 * adapter's fields. onBindViewHolder then picks a branch by the row item's id (1 to 6), averages
 * the matching list, sets the texts, colours the CircularProgressBar by fixed thresholds and adds
 * 4, 1 or 0 points to Overall. rowPoints keeps each row's share so a rebind replaces it, and the
 * total is saved through PrefManager after every bind. Tapping a row opens a chart screen when its
 * list exists, else a manual entry screen.
 */
package com.example.Balin.Data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.Balin.Charts.BloodOxygenActivityChart;
import com.example.Balin.Charts.BloodPressureActivityChart;
import com.example.Balin.Charts.BloodSugerActivityChart;
import com.example.Balin.Charts.BmiActivityChart;
import com.example.Balin.Charts.HeartRateActivityChart;
import com.example.Balin.Charts.WeightActivityChart;
import com.example.Balin.Configs.PrefManager;
import com.example.Balin.ManualDetails.BloodOxygenActivity;
import com.example.Balin.ManualDetails.BloodPressureActivity;
import com.example.Balin.ManualDetails.BloodSugarActivity;
import com.example.Balin.ManualDetails.BmiActivity;
import com.example.Balin.ManualDetails.HeartRateActivity;
import com.example.Balin.ManualDetails.WeightActivity;
import com.example.Balin.Models.BMIModel;
import com.example.Balin.Models.BloodOxygenModel;
import com.example.Balin.Models.BloodPressureModel;
import com.example.Balin.Models.BloodSugarModel;
import com.example.Balin.Models.HeartRateModel;
import com.example.Balin.Models.OverallHealthModel;
import com.example.Balin.Models.WeightModel;
import com.example.Balin.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from the fixed dashboardListItems array; the readings are not passed in but fetched
 * through PrefManager by each ViewHolder.
 */
public class DashboardRecyclerAdapter extends RecyclerView.Adapter<DashboardRecyclerAdapter.ViewHolder> {

    /**
     * Used only by the ViewHolder constructor, which takes its application context to build the
     * PrefManager.
     */
    Context context;
    /**
     * A row's position indexes both this array and rowPoints, so the two must stay the same
     * length.
     */
    DashboardListItem[] dashboardListItems;

    /**
     * Set only in the ViewHolder constructor. Binding relies on it to save Overall, and clicks on
     * row 6 call GetHeight on it, so a holder must be created before any bind; RecyclerView always
     * creates a holder before binding it.
     */
    private PrefManager manager;
    /**
     * These six lists are overwritten each time a ViewHolder is created and may be null; each
     * switch case catches the NullPointerException that a null list causes.
     */
    private List<HeartRateModel> heartRateList;
    private List<BloodPressureModel> bloodPressureList;
    private List<WeightModel> weightList;
    private List<BloodOxygenModel> bloodOxygenList;
    private List<BMIModel> bmiList;
    private List<BloodSugarModel> bloodSugarList;
    ArrayList<Integer> arrayList = new ArrayList<>();
    /**
     * Scratch sum shared by cases 1, 3, 4 and 5; each of those cases resets it to 0 before
     * summing, so nothing carries over between rows.
     */
    private float average=0;
    /**
     * Sum of every row's points from its latest bind. For example, blood sugar at 4 points, oxygen
     * at 1 and the other rows at 0 gives 5.
     */
    public int Overall = 0;
    /** The points each row added at its last bind, taken off Overall before the row adds them again. */
    private final int[] rowPoints;


    /**
     * rowPoints is sized once from the items array; every slot starts at 0, so a row's first bind
     * subtracts nothing from Overall.
     */
    public DashboardRecyclerAdapter(DashboardListItem[] dashboardListItems, Context context) {
        this.dashboardListItems = dashboardListItems;
        this.context = context;
        rowPoints = new int[dashboardListItems.length];
        arrayList.add(12);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = layoutInflater.inflate(R.layout.dashboard_recyclerview_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        // The listener built below captures this item, so a click uses the item that was bound
        // last to this view.
        final DashboardListItem dashboardListItem = dashboardListItems[position];
        // Taking off this row's previous points first makes before the total without this row; the
        // difference after the switch is then exactly what this bind added.
        Overall = Overall - rowPoints[position];
        int before = Overall;
        // Centres the percent text horizontally over the progress ring. Before layout both widths
        // are 0, so the margin is 0 on that pass.
        int centreX = (holder.circularProgressBar.getWidth() - holder.percent.getWidth()) / 2;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.percent.getLayoutParams();
        params.leftMargin = centreX;
        holder.percent.setLayoutParams(params);
        // The id, not the position, decides which list and thresholds apply; an id outside 1 to 6
        // sets no text and adds no points.
        switch (dashboardListItem.getId()) {
            case 1:
                try {
                    average = 0;
                    holder.deviceName.setText(dashboardListItem.getDeviceName());
                    holder.standingStatus.setText("آخرین مقدار ثبت شده: " + bloodSugarList.get(bloodSugarList.size() - 1).getBloodSugar());
                    for (int i = 0; i < bloodSugarList.size(); i++) {
                        average = average + bloodSugarList.get(i).getBloodSugar();
                    }
                    // The mean is cut to its first four characters, for example 112.5 becomes
                    // "112." and 95.25 becomes "95.2".
                    String mean = Float.valueOf(average / bloodSugarList.size()).toString().substring(0, 4);
                    holder.circularProgressBar.setProgress((average / bloodSugarList.size()) - 65);
                    holder.averageStatus.setText("میانگین مقادیر ثبت شده: " + average / bloodSugarList.size());
                    // Blood sugar tiers: a mean of 126 or more adds 4 points and uses #810D0D. For
                    // example readings 120 and 140 give a mean of 130, so 4 points.
                    if ((average / bloodSugarList.size()) >= 126)
                    {
                        Overall= Overall + 4;
                        holder.percent.setText("میانگین" + '\n' + mean + " ");
                        holder.circularProgressBar.setProgressBarColor(Color.parseColor("#810D0D"));
                        holder.circularProgressBar.setProgressWithAnimation(average / bloodSugarList.size(), 1400L);
                    }
                    else if ((average / bloodSugarList.size()) < 126 && (average / bloodSugarList.size()) > 100) {
                        Overall = Overall + 1;
                        holder.percent.setText("میانگین" + '\n' + mean + " ");
                        holder.circularProgressBar.setProgressBarColor(Color.parseColor("#fa8436"));
                        holder.circularProgressBar.setProgressWithAnimation(average / bloodSugarList.size(), 1400L);
                    }
                    else if ((average / bloodSugarList.size()) < 101 && (average / bloodSugarList.size()) >= 80) {
                        Overall = Overall + 0;
                        holder.percent.setText("میانگین" + '\n' + mean + " ");
                        holder.circularProgressBar.setProgressBarColor(Color.parseColor("#02782A"));
                        holder.circularProgressBar.setProgressWithAnimation(average / bloodSugarList.size(), 1400L);
                    } else
                    {
                        Overall = Overall + 4;
                        holder.percent.setText("میانگین" + '\n' + mean + " ");
                        holder.circularProgressBar.setProgressBarColor(Color.parseColor("#810D0D"));
                        holder.circularProgressBar.setProgressWithAnimation(average / bloodSugarList.size(), 1400L);
                    }
                }catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
                break;
            case 2:
                /*Applying counts to set the text for Blood Pressure*/
                try {
                    holder.averageStatus.setVisibility(View.VISIBLE);
                    holder.standingStatus.setVisibility(View.VISIBLE);
                    holder.standingStatus.setText("سیستولیک: ");
                    holder.averageStatus.setText("دیاستولیک: ");
                    // A null or empty list shows only the labels. Otherwise the same labels are
                    // overwritten below with the latest reading.
                    if (bloodPressureList != null && !bloodPressureList.isEmpty()) {
                        // The sums are ints, so every mean below uses integer division: systolic
                        // readings 121 and 120 give 241 / 2 = 120.
                        int systolic = 0, diastolic = 0;
                        for (int i = 0; i < bloodPressureList.size(); i++) {
                            systolic = systolic + bloodPressureList.get(i).getSystolic();
                            diastolic = diastolic + bloodPressureList.get(i).getDiastolic();
                        }
                        holder.deviceName.setText(dashboardListItem.getDeviceName());
                        if (!bloodPressureList.isEmpty()) {
                            holder.averageStatus.setVisibility(View.VISIBLE);
                            holder.standingStatus.setVisibility(View.VISIBLE);
                            holder.standingStatus.setText("سیستولیک: " + bloodPressureList.get(bloodPressureList.size() - 1).getSystolic());
                            holder.averageStatus.setText("دیاستولیک: " + bloodPressureList.get(bloodPressureList.size() - 1).getDiastolic());
                        } else {
                            holder.averageStatus.setVisibility(View.VISIBLE);
                            holder.standingStatus.setVisibility(View.VISIBLE);
                            holder.standingStatus.setText("سیستولیک: ");
                            holder.averageStatus.setText("دیاستولیک: ");
                        }

                        // Red tier: a mean systolic of 161 or more, or a mean diastolic of 100 or
                        // more, adds 4 points. For example 165/90 lands here.
                        if (!((systolic / bloodPressureList.size()) < 161 && (diastolic / bloodPressureList.size()) < 100))
                        {
                            Overall= Overall + 4;
                            holder.circularProgressBar.setProgress(80);
                            holder.percent.setText("میانگین" + '\n' + systolic / bloodPressureList.size() + '\n' +
                                    diastolic / bloodPressureList.size());
                            holder.circularProgressBar.setProgressBarColor(Color.parseColor("#810D0D"));
                            // The ring animates to the latest systolic reading, not to the mean
                            // shown in the text.
                            holder.circularProgressBar.setProgressWithAnimation(bloodPressureList.get(bloodPressureList.size() - 1).getSystolic(), 1400L);
                        } else if (!((systolic / bloodPressureList.size()) < 131 && (diastolic / bloodPressureList.size()) < 86))
                        {
                            Overall = Overall + 1;
                            holder.circularProgressBar.setProgress(50);
                            holder.percent.setText("میانگین" + '\n' + systolic / bloodPressureList.size() + '\n' +
                                    diastolic / bloodPressureList.size());
                            holder.circularProgressBar.setProgressBarColor(Color.parseColor("#fa8436"));
                            holder.circularProgressBar.setProgressWithAnimation(bloodPressureList.get(bloodPressureList.size() - 1).getSystolic(), 1400L);

                        } else if ((systolic / bloodPressureList.size()) > 130 && (diastolic / bloodPressureList.size()) > 85)
                        {
                            if (!((systolic / bloodPressureList.size()) < 100 && (diastolic / bloodPressureList.size()) < 65)) {
                                Overall = Overall + 0;
                                holder.circularProgressBar.setProgress(30);
                                holder.percent.setText("میانگین" + '\n' + systolic / bloodPressureList.size() + '\n' +
                                        diastolic / bloodPressureList.size());
                                holder.circularProgressBar.setProgressBarColor(Color.parseColor("#02782A"));
                                holder.circularProgressBar.setProgressWithAnimation(bloodPressureList.get(bloodPressureList.size() - 1).getSystolic(), 1400L);
                            }
                        } else
                        {
                            Overall = Overall + 0;
                            holder.circularProgressBar.setProgress(50);
                            holder.percent.setText("میانگین" + '\n' + systolic / bloodPressureList.size() + '\n' +
                                    diastolic / bloodPressureList.size());
                            holder.circularProgressBar.setProgressBarColor(Color.parseColor("#02782A"));
                            holder.circularProgressBar.setProgressWithAnimation(bloodPressureList.get(bloodPressureList.size() - 1).getSystolic(), 1400L);
                        }
                    } else {
                        holder.deviceName.setText(dashboardListItem.getDeviceName());
                        holder.standingStatus.setText("سیستولیک: ");
                        holder.averageStatus.setText("دیاستولیک: ");
                    }
                }catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
                break;
            // Heart rate uses no cut mean string; the full float mean is shown.
            case 3:
                try {
                    average = 0;
                    holder.deviceName.setText(dashboardListItem.getDeviceName());
                    holder.standingStatus.setText("آخرین مقدار ثبت شده: " + heartRateList.get(heartRateList.size() - 1).getHeartRate());
                    for (int i = 0; i < heartRateList.size(); i++) {
                        average = average + heartRateList.get(i).getHeartRate();
                    }
                    // The ring starts at half the mean. Tiers compare that half: 65.5 or more
                    // means a mean of 131 or more (4 points), 55 or more means 110 or more (1
                    // point), and a mean of 72 gives 36, so 0 points.
                    holder.circularProgressBar.setProgress((average / heartRateList.size()) / 2);
                    holder.averageStatus.setText("میانگین مقادیر ثبت شده: " + (average / heartRateList.size()));
                    if (((average / heartRateList.size()) / 2) >= 65.5) {
                        Overall= Overall + 4;
                        holder.percent.setText("میانگین" + '\n' + ((average / heartRateList.size())) + " ");
                        holder.circularProgressBar.setProgressBarColor(Color.parseColor("#810D0D"));
                        holder.circularProgressBar.setProgressWithAnimation(average / heartRateList.size(), 1400L);
                    } else if (((average / heartRateList.size()) / 2) >= 55 && ((average / heartRateList.size()) / 2) < 65.5)
                    {
                        Overall = Overall + 1;
                        holder.percent.setText("میانگین" + '\n' + ((average / heartRateList.size())) + " ");
                        holder.circularProgressBar.setProgressBarColor(Color.parseColor("#fa8436"));
                        holder.circularProgressBar.setProgressWithAnimation(average / heartRateList.size(), 1400L);
                    } else
                    {
                        Overall = Overall + 0;
                        holder.percent.setText("میانگین" + '\n' + ((average / heartRateList.size())) + " ");
                        holder.circularProgressBar.setProgressBarColor(Color.parseColor("#02782A"));
                        holder.circularProgressBar.setProgressWithAnimation(average / heartRateList.size(), 1400L);
                    }
                }catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    average = 0;
                    holder.deviceName.setText(dashboardListItem.getDeviceName());
                    holder.standingStatus.setText("آخرین مقدار ثبت شده: " + weightList.get(weightList.size() - 1).getWeight());
                    for (int i = 0; i < weightList.size(); i++) {
                        average = average + weightList.get(i).getWeight();
                    }
                    // Same four-character cut as blood sugar, for example 75.25 shows as "75.2".
                    String mean = Float.valueOf(average / weightList.size()).toString().substring(0, 4);
                    holder.averageStatus.setText("میانگین مقادیر ثبت شده: "+average / weightList.size());
                    // Weight never adds to Overall. Its colour is chosen from the mean weight.
                    if ((average / weightList.size()) > 120.00) {
                        holder.percent.setText("میانگین" + '\n' + mean + " ");
                        holder.circularProgressBar.setProgressBarColor(Color.parseColor("#810D0D"));
                        holder.circularProgressBar.setProgressWithAnimation(average / weightList.size(), 1400L);
                    } else if ((average / weightList.size()) >= 80 && (average / weightList.size()) <= 120.00) {
                        holder.percent.setText("میانگین" + '\n' + mean + " ");
                        holder.circularProgressBar.setProgressBarColor(Color.parseColor("#fa8436"));
                        holder.circularProgressBar.setProgressWithAnimation(average / weightList.size(), 1400L);
                    } else if ((average / weightList.size()) < 80) {
                        holder.percent.setText("میانگین" + '\n' + mean + " ");
                        holder.circularProgressBar.setProgressBarColor(Color.parseColor("#02782A"));
                        holder.circularProgressBar.setProgressWithAnimation(average / weightList.size(), 1400L);
                    }
                }catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    average = 0;
                    holder.deviceName.setText(dashboardListItem.getDeviceName());
                    holder.standingStatus.setText("آخرین مقدار ثبت شده: " + bloodOxygenList.get(bloodOxygenList.size() - 1).getBloodOxygen());
                    for (int i = 0; i < bloodOxygenList.size(); i++) {
                        average = average + bloodOxygenList.get(i).getBloodOxygen();
                    }
                    // The oxygen mean is used directly as the ring value, matching the 0 to 100
                    // scale set after the switch.
                    holder.circularProgressBar.setProgress((average / bloodOxygenList.size()));
                    holder.averageStatus.setText("میانگین مقادیر ثبت شده: " + average / bloodOxygenList.size());
                    // Oxygen tiers: a mean of 92 or less adds 4 points, above 92 and below 95 adds
                    // 1, 95 or more adds 0; for example 93 and 95 give 94, so 1 point.
                    if ((average / bloodOxygenList.size()) <= 92)
                    {
                        Overall = Overall + 4;
                        holder.percent.setText("میانگین" + '\n' + ((average / bloodOxygenList.size())) + "" + '%');
                        holder.circularProgressBar.setProgressBarColor(Color.parseColor("#810D0D"));
                        holder.circularProgressBar.setProgressWithAnimation(average / bloodOxygenList.size(), 1400L);
                    }
                    else if ((average / bloodOxygenList.size()) > 92 && (average / bloodOxygenList.size()) < 95)
                    {
                        Overall = Overall + 1;
                        holder.percent.setText("میانگین" + '\n' + ((average / bloodOxygenList.size())) +""+'%');
                        holder.circularProgressBar.setProgressBarColor(Color.parseColor("#fa8436"));
                        holder.circularProgressBar.setProgressWithAnimation(average / bloodOxygenList.size(), 1400L);
                    }
                    else if ((average / bloodOxygenList.size()) >= 95)
                    {
                        Overall = Overall + 0;
                        holder.circularProgressBar.setProgressBarColor(Color.parseColor("#02782A"));
                        holder.circularProgressBar.setProgressWithAnimation(average / bloodOxygenList.size(), 1400L);
                        holder.percent.setText("میانگین" + '\n' + ((average / bloodOxygenList.size())) + ""+'%');
                    }
                }catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
                break;
            case 6:
                try {
                    // A local sum is used here instead of the shared average field.
                    float sum = 0;
                    // The latest BMI is cut to four characters, for example 23.456 becomes "23.4";
                    // a shorter form such as "9.5" stays whole.
                    String latestText = Float.valueOf(bmiList.get(bmiList.size() - 1).getBmi()).toString();
                    latestText = latestText.substring(0, Math.min(4, latestText.length()));
                    holder.deviceName.setText(dashboardListItem.getDeviceName());
                    holder.standingStatus.setText("آخرین مقدار ثبت شده: " + latestText);
                    holder.averageStatus.setText(" ");
                    for (int i = 0; i < bmiList.size(); i++) {
                        sum = sum + bmiList.get(i).getBmi();
                    }
                    String meanText = Float.valueOf(sum / bmiList.size()).toString();
                    meanText = meanText.substring(0, Math.min(4, meanText.length()));
                    // The ring starts at the mean plus 17. The tiers test the same shifted value:
                    // a mean of 50 or more adds 4 points, 16 or less adds 1, and a mean of 22
                    // gives 39, so 0 points. The animation then goes to the unshifted mean.
                    holder.circularProgressBar.setProgress((sum / bmiList.size()) + 17.00f);
                    if (((sum / bmiList.size()) + 17.00f) >= 67) {
                        Overall = Overall + 4;
                        holder.percent.setText("میانگین" + '\n' + meanText + " ");
                        holder.circularProgressBar.setProgressBarColor(Color.parseColor("#810D0D"));
                        holder.circularProgressBar.setProgressWithAnimation(sum / bmiList.size(), 1400L);
                    }
                    else if (((sum / bmiList.size()) + 17.00f) <= 33) {
                        Overall = Overall + 1;
                        holder.percent.setText("میانگین" + '\n' + meanText + " ");
                        holder.circularProgressBar.setProgressBarColor(Color.parseColor("#fa8436"));
                        holder.circularProgressBar.setProgressWithAnimation(sum / bmiList.size(), 1400L);
                    } else if (((sum / bmiList.size()) + 17.00f) < 67 && ((sum / bmiList.size()) + 17.00f) > 33)
                    {
                        Overall = Overall + 0;
                        holder.circularProgressBar.setProgressBarColor(Color.parseColor("#02782A"));
                        holder.circularProgressBar.setProgressWithAnimation(sum / bmiList.size(), 1400L);
                        holder.percent.setText("میانگین" + '\n' + meanText + " ");
                    }
                }catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
                break;
        }
        // Overall holds each row's points from its last bind only, so binding a row again on
        // scrolling or refreshing replaces its points instead of adding them twice.
        rowPoints[position] = Overall - before;
        // Saved as text inside an OverallHealthModel.
        String overallText = Integer.toString(Overall);
        OverallHealthModel overallHealthModel = new OverallHealthModel(overallText);

        // Saved after every bind, so until every row has been bound once the stored total covers
        // only the rows bound so far.
        manager.PUT_OverallHealth(overallHealthModel);

        // With the maximum at 100, every progress value above is read as a share of the full ring;
        // an oxygen mean of 97 fills almost all of it. These settings are applied on every bind,
        // after the values.
        holder.circularProgressBar.setProgressMax(100);
        holder.circularProgressBar.setProgressBarWidth(9);
        holder.circularProgressBar.setBackgroundProgressBarWidth(6);
        holder.circularProgressBar.setRoundBorder(false);
        holder.circularProgressBar.setStartAngle(0f);
        holder.circularProgressBar.setProgressDirection(CircularProgressBar.ProgressDirection.TO_RIGHT);

        // A new listener is set on each bind and replaces the one a recycled view held before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (dashboardListItem.getId())
                {
                    case 1:
                        // Only null sends the user to the entry screen; an empty but non-null list
                        // still opens the chart.
                        if (bloodSugarList != null)v.getContext().startActivity(new Intent(v.getContext(), BloodSugerActivityChart.class));
                        else v.getContext().startActivity(new Intent(v.getContext(), BloodSugarActivity.class));
                        break;

                    case 2: if (bloodPressureList != null)v.getContext().startActivity(new Intent(v.getContext(), BloodPressureActivityChart.class));
                    else v.getContext().startActivity(new Intent(v.getContext(), BloodPressureActivity.class));
                    break;

                    case 3:if (heartRateList != null)v.getContext().startActivity(new Intent(v.getContext(), HeartRateActivityChart.class));
                    else v.getContext().startActivity(new Intent(v.getContext(), HeartRateActivity.class));
                    break;

                    case 4: if (weightList != null)v.getContext().startActivity(new Intent(v.getContext(), WeightActivityChart.class));
                    else v.getContext().startActivity(new Intent(v.getContext(), WeightActivity.class));
                    break;

                    case 5: if (bloodOxygenList != null)v.getContext().startActivity(new Intent(v.getContext(), BloodOxygenActivityChart.class));
                    else v.getContext().startActivity(new Intent(v.getContext(), BloodOxygenActivity.class));
                    break;

                    // BMI also needs a stored height: with a non-empty height and a non-null list
                    // the chart opens, otherwise the BMI entry screen.
                    case 6: if (bmiList != null && !manager.GetHeight().isEmpty())v.getContext().startActivity(new Intent(v.getContext(), BmiActivityChart.class));
                    else v.getContext().startActivity(new Intent(v.getContext(), BmiActivity.class));
                    break;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per entry in the fixed items array.
        return dashboardListItems.length;
    }

    /**
     * Non-static inner class, so its constructor can write the adapter's manager and list fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {

        /**
         * Looked up once per holder and reused on every bind of that view.
         */
        TextView deviceName,standingStatus,averageStatus,percent;
        CircularProgressBar circularProgressBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            deviceName = itemView.findViewById(R.id.Dashboard_RecyclerItem_Device);
            standingStatus = itemView.findViewById(R.id.Dashboard_RecyclerItem_StandingStatus);
            averageStatus =  itemView.findViewById(R.id.Dashboard_RecyclerItem_AverageStatus);
            percent =  itemView.findViewById(R.id.Dashboard_RecyclerItem_StandingStatusPercent);
            circularProgressBar = itemView.findViewById(R.id.Dashboard_RecyclerItem_ProgressBar);

            // Each new holder makes a fresh PrefManager and reloads all six lists, overwriting the
            // adapter's fields, so the rows show the readings as they were when the latest holder
            // was created.
            manager = new PrefManager(context.getApplicationContext());
            bloodOxygenList = manager.GetBloodOxygenList();
            bloodPressureList = manager.GetBloodPressureList();
            bloodSugarList = manager.GetBloodSugerList();
            heartRateList = manager.GetHeartRateList();
            weightList = manager.GetWeightList();
            bmiList = manager.GetBmiList();

        }
    }


}
