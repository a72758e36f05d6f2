/*
 * Robolectric tests of the health dashboard rows, the six chart screens and the adapter's average
 * and colour tiers. Readings are stored through PrefManager. Then HomeActivity or a chart screen
 * is started with HealthTestBase helpers, or DashboardRecyclerAdapter is bound by hand on a small
 * item array. row() turns a bound row into one string, so each assertion checks a whole row at
 * once. Every test stores what it reads through the shared prefs field before checking.
 */
package com.example.Balin.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.Balin.Charts.BloodOxygenActivityChart;
import com.example.Balin.Charts.BloodPressureActivityChart;
import com.example.Balin.Charts.BloodSugerActivityChart;
import com.example.Balin.Charts.BmiActivityChart;
import com.example.Balin.Charts.HeartRateActivityChart;
import com.example.Balin.Charts.WeightActivityChart;
import com.example.Balin.Configs.PrefManager;
import com.example.Balin.Data.DashboardListItem;
import com.example.Balin.Data.DashboardRecyclerAdapter;
import com.example.Balin.HomeActivity;
import com.example.Balin.ManualDetails.BloodOxygenActivity;
import com.example.Balin.ManualDetails.BloodPressureActivity;
import com.example.Balin.ManualDetails.BloodSugarActivity;
import com.example.Balin.ManualDetails.BmiActivity;
import com.example.Balin.ManualDetails.HeartRateActivity;
import com.example.Balin.ManualDetails.WeightActivity;
import com.example.Balin.Models.BMIModel;
import com.example.Balin.Models.BloodOxygenModel;
import com.example.Balin.Models.BloodOxygenModelDate;
import com.example.Balin.Models.BloodPressureModel;
import com.example.Balin.Models.BloodPressureModelDate;
import com.example.Balin.Models.BloodSugarModel;
import com.example.Balin.Models.BloodSugarModelDate;
import com.example.Balin.Models.HeartRateModel;
import com.example.Balin.Models.HeartRateModelDate;
import com.example.Balin.Models.HeightModel;
import com.example.Balin.Models.WeightModel;
import com.example.Balin.Models.WeightModelDate;
import com.example.Balin.R;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardChartsTest extends HealthTestBase {
    /**
     * The three ring colours as ARGB ints. The assertions spell them as lower-case hex, for
     * example ORANGE as fffa8436.
     */
    private static final int RED = 0xFF810D0D, ORANGE = 0xFFFA8436, GREEN = 0xFF02782A;
    /**
     * Writes to the test application's storage, which the started screens and the hand-bound
     * adapter are expected to read.
     */
    private final PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());

    /**
     * Stores two readings and two date strings for each of five measures, two BMI values with no
     * date list, and a height of 175.
     */
    private void storeAll() {
        prefs.PUT_BloodSugerList(Arrays.asList(new BloodSugarModel(90), new BloodSugarModel(130)));
        prefs.PUT_BloodSugarDateList(Arrays.asList(new BloodSugarModelDate("2024-05-01"), new BloodSugarModelDate("2024-05-02")));
        prefs.PUT_BloodPressureList(Arrays.asList(new BloodPressureModel(120, 80), new BloodPressureModel(140, 90)));
        prefs.PUT_BloodPressureDateList(Arrays.asList(new BloodPressureModelDate("2024-05-01"), new BloodPressureModelDate("2024-05-02")));
        prefs.PUT_HeartRateList(Arrays.asList(new HeartRateModel(70), new HeartRateModel(80)));
        prefs.PUT_HeartRateDateList(Arrays.asList(new HeartRateModelDate("2024-05-01"), new HeartRateModelDate("2024-05-02")));
        prefs.PUT_WeightList(Arrays.asList(new WeightModel(70f), new WeightModel(72f)));
        prefs.PUT_WeightDateList(Arrays.asList(new WeightModelDate("2024-05-01"), new WeightModelDate("2024-05-02")));
        prefs.PUT_BloodOxygenList(Arrays.asList(new BloodOxygenModel(96), new BloodOxygenModel(98)));
        prefs.PUT_BloodOxygenDateList(Arrays.asList(new BloodOxygenModelDate("2024-05-01"), new BloodOxygenModelDate("2024-05-02")));
        prefs.PUT_BmiList(Arrays.asList(new BMIModel(22.5f), new BMIModel(23.49f)));
        prefs.PUT_Height(new HeightModel("175"));
    }

    /**
     * Joins five row parts with '|': device name, standing status, average status, the average
     * label with newlines turned to spaces, and the ring colour as Integer.toHexString, lower-case
     * with no prefix.
     */
    private static String row(View v) {
        return ((TextView) v.findViewById(R.id.Dashboard_RecyclerItem_Device)).getText() + "|"
                + ((TextView) v.findViewById(R.id.Dashboard_RecyclerItem_StandingStatus)).getText() + "|"
                + ((TextView) v.findViewById(R.id.Dashboard_RecyclerItem_AverageStatus)).getText() + "|"
                + ((TextView) v.findViewById(R.id.Dashboard_RecyclerItem_StandingStatusPercent)).getText().toString().replace('\n', ' ') + "|"
                + Integer.toHexString(((CircularProgressBar) v.findViewById(R.id.Dashboard_RecyclerItem_ProgressBar)).getProgressBarColor());
    }

    @Test
    public void dashboardRowsShowLastAverageAndTierAndOpenChartOrEntry() throws Exception {
        login();
        HomeActivity home = start(HomeActivity.class);
        RecyclerView rows = home.findViewById(R.id.DeviceFrag_RecyclerView);
        // RecyclerView creates child views only after measure and layout. A 1080 by 4000 box is
        // big enough for all six rows to exist as children.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        Class<?>[] entry = {BloodSugarActivity.class, BloodPressureActivity.class, HeartRateActivity.class,
                WeightActivity.class, BloodOxygenActivity.class, BmiActivity.class};
        while (next(home) != null) ;
        for (int i = 0; i < 6; i++) {                           // nothing stored: each row opens its entry screen
            rows.getChildAt(i).performClick();
            assertEquals(entry[i].getName(), next(home));
        }

        storeAll();
        home = start(HomeActivity.class);
        rows = home.findViewById(R.id.DeviceFrag_RecyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        // Idling after layout lets the bound rows settle before their text and colours are read.
        idle();
        // Sugar mean (90 + 130) / 2 = 110.0, cut to four characters, gives 110. and orange.
        // Pressure shows integer means: (120 + 140) / 2 = 130 and (80 + 90) / 2 = 85.
        assertEquals("قند خون|آخرین مقدار ثبت شده: 130|میانگین مقادیر ثبت شده: 110.0|میانگین 110. |fffa8436", row(rows.getChildAt(0)));
        assertEquals("فشار خون|سیستولیک: 140|دیاستولیک: 90|میانگین 130 85|ff02782a", row(rows.getChildAt(1)));
        assertEquals("ضربان قلب|آخرین مقدار ثبت شده: 80|میانگین مقادیر ثبت شده: 75.0|میانگین 75.0 |ff02782a", row(rows.getChildAt(2)));
        assertEquals("وزن|آخرین مقدار ثبت شده: 72.0|میانگین مقادیر ثبت شده: 71.0|میانگین 71.0 |ff02782a", row(rows.getChildAt(3)));
        assertEquals("اکسیژن خون|آخرین مقدار ثبت شده: 98|میانگین مقادیر ثبت شده: 97.0|میانگین 97.0%|ff02782a", row(rows.getChildAt(4)));
        // BMI's last value 23.49 shows as 23.4, and its mean (22.5 + 23.49) / 2 = 22.995 shows as
        // 22.9, both cut rather than rounded; its average status is a single space.
        assertEquals("شاخص توده بدنی|آخرین مقدار ثبت شده: 23.4| |میانگین 22.9 |ff02782a", row(rows.getChildAt(5)));
        Class<?>[] charts = {BloodSugerActivityChart.class, BloodPressureActivityChart.class, HeartRateActivityChart.class,
                WeightActivityChart.class, BloodOxygenActivityChart.class, BmiActivityChart.class};
        while (next(home) != null) ;
        // With readings stored, each row opens its chart screen instead of its entry screen.
        for (int i = 0; i < 6; i++) {
            rows.getChildAt(i).performClick();
            assertEquals(charts[i].getName(), next(home));
        }
        // The fragment is looked up before navigating away, so its view can still be checked
        // afterwards.
        Fragment device = FragmentManager.findFragment(rows);
        click(home, R.id.bottomnav_profile);                    // the device list goes with the dashboard it stands in
        assertNull(device.getView());
    }

    /** The chart's values, then the x-axis label drawn under each reading (at its x, or the middle of its bars). */
    static String shown(Activity chart, int id) {
        BarLineChartBase<?> view = chart.findViewById(id);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1200);
        // Measure, layout and one draw onto a 1080 by 1200 bitmap give the chart a real size and
        // run its rendering, so the axis entries read below are filled.
        view.draw(new Canvas(Bitmap.createBitmap(1080, 1200, Bitmap.Config.ARGB_8888)));
        List<? extends IDataSet<? extends Entry>> sets = view.getData().getDataSets();
        StringBuilder s = new StringBuilder();
        for (IDataSet<? extends Entry> set : sets) {
            s.append(set.getLabel()).append(':');
            for (Entry e : set.getEntries()) s.append(' ').append(e.getY());
            s.append(';');
        }
        XAxis axis = view.getXAxis();
        // For each index k, x is the mean of the k-th entries' x across all sets, so grouped bars
        // resolve to the centre of their group.
        for (int k = 0; k < sets.get(0).getEntries().size(); k++) {
            float x = 0;
            for (IDataSet<? extends Entry> set : sets) x += set.getEntries().get(k).getX() / sets.size();
            String label = null;
            // Matches axis entries within 0.01 of x, using the centred positions when labels are
            // centred, but formats the uncentred entry value. No match leaves label null, which is
            // appended as the text null.
            for (int i = 0; i < axis.mEntryCount; i++)
                if (Math.abs((axis.isCenterAxisLabelsEnabled() ? axis.mCenteredEntries[i] : axis.mEntries[i]) - x) < 0.01f)
                    label = axis.getFormattedLabel(axis.mEntries[i]);
            s.append(' ').append(label);
        }
        return s.toString();
    }

    @Test
    public void chartsShowStoredValuesWithDatesAndOpenTheirEntryScreen() {
        storeAll();
        // Each case lists the chart screen, its chart id, its action button id, the entry screen,
        // and the expected values of each data set.
        Object[][] cases = {
                {BloodSugerActivityChart.class, R.id.BloodSugerChart_Chart, R.id.Chart_BSFap, BloodSugarActivity.class, "قند خون: 90.0 130.0;"},
                {BloodPressureActivityChart.class, R.id.BloodPressureChart_Chart, R.id.Chart_BPFap, BloodPressureActivity.class,
                        "سیستولیک: 120.0 140.0;دیاستولیک: 80.0 90.0;"},
                {HeartRateActivityChart.class, R.id.HeartRateChart_Chart, R.id.Chart_HRFap, HeartRateActivity.class, "ضربان قلب: 70.0 80.0;"},
                {WeightActivityChart.class, R.id.WeightChart_Chart, R.id.Chart_WFap, WeightActivity.class, "وزن: 70.0 72.0;"},
                {BloodOxygenActivityChart.class, R.id.BloodOxygenChart_Chart, R.id.Chart_BOFap, BloodOxygenActivity.class, "اکسیژن خون: 96.0 98.0;"},
                {BmiActivityChart.class, R.id.BmiChart_Chart, R.id.Chart_BmFap, BmiActivity.class, "BMI: 22.5 23.4;"},
        };
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked") Activity chart = start((Class<? extends Activity>) c[0]);
            // BMI has no date list, so its expected tail is the two labels Test: 0.0 and Test: 1.0
            // instead of the dates.
            String dates = c[0] == BmiActivityChart.class ? "" : " 2024-05-01 2024-05-02";
            if (c[0] == BmiActivityChart.class) assertEquals(c[4] + " Test: 0.0 Test: 1.0", shown(chart, (int) c[1]));
            else assertEquals(c[4] + dates, shown(chart, (int) c[1]));
            // The action button on each chart screen opens that measure's entry screen.
            click(chart, (int) c[2]);
            assertEquals(((Class<?>) c[3]).getName(), next(chart));
        }
        // A single stored BMI of 9.5 gives one value and one label.
        prefs.PUT_BmiList(Arrays.asList(new BMIModel(9.5f)));
        assertEquals("BMI: 9.5; Test: 0.0", shown(start(BmiActivityChart.class), R.id.BmiChart_Chart));
    }

    /** Binds one dashboard row for the stored readings: its average label and ring colour. */
    private String tier(int id) {
        return tier(id, 0);
    }

    /** The row bound on a ring that an earlier bind left at ringLeftAt. */
    private String tier(int id, float ringLeftAt) {
        // Builds a new one-row adapter for the measure id with a placeholder title, so each call
        // binds from scratch.
        DashboardRecyclerAdapter adapter = new DashboardRecyclerAdapter(new DashboardListItem[]{new DashboardListItem(id, "x")},
                RuntimeEnvironment.getApplication());
        DashboardRecyclerAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        ((CircularProgressBar) holder.itemView.findViewById(R.id.Dashboard_RecyclerItem_ProgressBar)).setProgress(ringLeftAt);
        adapter.onBindViewHolder(holder, 0);
        String row = row(holder.itemView);
        // Keeps what follows the average caption. 9 is the length of the bar, the seven letters
        // and the space.
        return row.substring(row.lastIndexOf("|میانگین ") + 9);
    }

    /**
     * Returns a modifiable ArrayList, whereas Arrays.asList alone would be fixed-size.
     */
    private static <T> List<T> of(T... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    @Test
    public void dashboardAveragesAndColourTiers() {
        prefs.PUT_BloodSugerList(of(new BloodSugarModel(100), new BloodSugarModel(125)));
        assertEquals("112. |fffa8436", tier(1));                     // mean 112.5, cut to four characters
        // Sugar tiers: 126 is red, 80 is green and 79 is red, while the 112.5 mean above is
        // orange.
        prefs.PUT_BloodSugerList(of(new BloodSugarModel(126)));
        assertEquals("126. |ff810d0d", tier(1));
        prefs.PUT_BloodSugerList(of(new BloodSugarModel(80)));
        assertEquals("80.0 |ff02782a", tier(1));
        prefs.PUT_BloodSugerList(of(new BloodSugarModel(79)));
        assertEquals("79.0 |ff810d0d", tier(1));

        // Diastolic mean (100 + 101) / 2 truncates to 100, and systolic (150 + 160) / 2 = 155.
        prefs.PUT_BloodPressureList(of(new BloodPressureModel(150, 100), new BloodPressureModel(160, 101)));
        assertEquals("155 100|ff810d0d", tier(2));                    // integer means; diastolic 100 is red
        // Systolic 131 with diastolic 70 is orange; 130 over 85 is green.
        prefs.PUT_BloodPressureList(of(new BloodPressureModel(131, 70)));
        assertEquals("131 70|fffa8436", tier(2));
        prefs.PUT_BloodPressureList(of(new BloodPressureModel(130, 85)));
        assertEquals("130 85|ff02782a", tier(2));

        // Heart rate tiers: 131 is red, 110 is orange and 108 is green.
        prefs.PUT_HeartRateList(of(new HeartRateModel(131)));
        assertEquals("131.0 |ff810d0d", tier(3));
        prefs.PUT_HeartRateList(of(new HeartRateModel(110)));
        assertEquals("110.0 |fffa8436", tier(3));
        prefs.PUT_HeartRateList(of(new HeartRateModel(108)));
        assertEquals("108.0 |ff02782a", tier(3));

        // Weight mean (121 + 125) / 2 = 123, cut to 123., is red; 95.5 is orange and 60 is green.
        prefs.PUT_WeightList(of(new WeightModel(121f), new WeightModel(125f)));
        assertEquals("123. |ff810d0d", tier(4));
        prefs.PUT_WeightList(of(new WeightModel(95.5f)));
        assertEquals("95.5 |fffa8436", tier(4));
        prefs.PUT_WeightList(of(new WeightModel(60f)));
        assertEquals("60.0 |ff02782a", tier(4));
        prefs.PUT_WeightList(of(new WeightModel(120f)));              // the orange band's bounds
        assertEquals("120. |fffa8436", tier(4));
        prefs.PUT_WeightList(of(new WeightModel(80f)));
        assertEquals("80.0 |fffa8436", tier(4));
        prefs.PUT_WeightList(of(new WeightModel(60f)));                // a ring left above its max of 100 keeps 100 on a
        assertEquals("60.0 |ff02782a", tier(4, 150));                 // new setProgress: each tier reads its own mean
        prefs.PUT_HeartRateList(of(new HeartRateModel(120)));
        assertEquals("120.0 |fffa8436", tier(3, 150));

        // Oxygen tiers: 92 is red, the mean 93.5 is orange and 95 is green. 90 stays red even on a
        // ring left at 150.
        prefs.PUT_BloodOxygenList(of(new BloodOxygenModel(92)));
        assertEquals("92.0%|ff810d0d", tier(5));
        prefs.PUT_BloodOxygenList(of(new BloodOxygenModel(93), new BloodOxygenModel(94)));
        assertEquals("93.5%|fffa8436", tier(5));
        prefs.PUT_BloodOxygenList(of(new BloodOxygenModel(95)));
        assertEquals("95.0%|ff02782a", tier(5));
        prefs.PUT_BloodOxygenList(of(new BloodOxygenModel(90)));
        assertEquals("90.0%|ff810d0d", tier(5, 150));

        // BMI tiers: 50 is red and 16 is orange. The mean (20 + 25.5) / 2 = 22.75 shows as 22.7
        // and is green, with or without a ring left at 150.
        prefs.PUT_BmiList(of(new BMIModel(50f)));
        assertEquals("50.0 |ff810d0d", tier(6));
        prefs.PUT_BmiList(of(new BMIModel(16f)));
        assertEquals("16.0 |fffa8436", tier(6));
        prefs.PUT_BmiList(of(new BMIModel(20f), new BMIModel(25.5f)));
        assertEquals("22.7 |ff02782a", tier(6));
        assertEquals("22.7 |ff02782a", tier(6, 150));
        prefs.PUT_BmiList(of(new BMIModel(9.5f)));                     // three characters: nothing to cut
        assertEquals("9.5 |fffa8436", tier(6));
        assertEquals(0f, prefs.GetBmi(), 0);                           // the single BMI has its own key beside the list
        // Setting the single BMI to 30 leaves the row at 9.5, so the row is built from the list
        // alone.
        prefs.PUT_Bmi(new BMIModel(30f));
        assertEquals("9.5 |fffa8436", tier(6));

        prefs.PUT_BloodPressureList(of());                            // an empty pressure list adds nothing
        // Three rows for sugar, pressure and BMI are bound through one holder. At this point sugar
        // holds 79, pressure is empty and BMI holds 9.5.
        DashboardRecyclerAdapter rows = new DashboardRecyclerAdapter(new DashboardListItem[]{new DashboardListItem(1, "x"),
                new DashboardListItem(2, "y"), new DashboardListItem(6, "z")}, RuntimeEnvironment.getApplication());
        DashboardRecyclerAdapter.ViewHolder holder = rows.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        for (int position : new int[]{0, 1, 2, 0}) rows.onBindViewHolder(holder, position);    // the first row bound again
        assertEquals("5", prefs.GetOverall());                        // sugar 79 adds 4 and BMI 9.5 adds 1, once each
    }
}
