/*
 * Checks the manual health-entry screens under Robolectric: the menu and documents tab that lead
 * to them, the per-metric record screens, height and weight with BMI, queued earlier readings, and
 * the smoking and alcohol questionnaires. record and sentWithQueue share one pattern: start a
 * screen, pick a day through the date dialog, type values, confirm, then wait until the backend's
 * metric list or the PrefManager lists reach an expected state. Tests that touch the backend call
 * login first so token and manager exist. Several tests depend on state left by earlier steps in
 * the same test, such as a stored weight or a refilled queue.
 */
package com.example.Balin.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.example.Balin.AutomaticHealthInfoActivity;
import com.example.Balin.Fragments.DocumentFrag;
import com.example.Balin.HomeActivity;
import com.example.Balin.ManualDetails.AlcoholActivity;
import com.example.Balin.ManualDetails.BloodOxygenActivity;
import com.example.Balin.ManualDetails.BloodPressureActivity;
import com.example.Balin.ManualDetails.BloodSugarActivity;
import com.example.Balin.ManualDetails.BmiActivity;
import com.example.Balin.ManualDetails.HeartRateActivity;
import com.example.Balin.ManualDetails.SmokingActivity;
import com.example.Balin.ManualDetails.SmokingEndActivity;
import com.example.Balin.ManualDetails.WeightActivity;
import com.example.Balin.ManualHealthInfoActivity;
import com.example.Balin.Models.BloodOxygenModelOtn;
import com.example.Balin.Models.BloodPressureModelOtn;
import com.example.Balin.Models.BloodSugarModelOtn;
import com.example.Balin.Models.HeartRateModelOtn;
import com.example.Balin.Models.HeightModel;
import com.example.Balin.Models.WeightModelOtn;
import com.example.Balin.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class ManualEntryTest extends HealthTestBase {
    /**
     * The toast text each accepted reading must produce.
     */
    private static final String SAVED = "ذخیره شد.";

    @Test
    public void manualMenuOpensEachEntryScreen() {
        ManualHealthInfoActivity menu = start(ManualHealthInfoActivity.class);
        // ids and screens are parallel arrays: the i-th button must start the i-th activity, so
        // both change together.
        int[] ids = {R.id.BloodSugar, R.id.BloodPressure, R.id.HeartRate, R.id.Weight, R.id.BloodOxygen,
                R.id.Vijegi, R.id.Alcohol, R.id.Smoking};
        Class<?>[] screens = {BloodSugarActivity.class, BloodPressureActivity.class, HeartRateActivity.class,
                WeightActivity.class, BloodOxygenActivity.class, BmiActivity.class, AlcoholActivity.class, SmokingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(menu, ids[i]);
            // next removes the intent it returns, so each iteration sees only its own click.
            assertEquals(screens[i].getName(), next(menu));
        }
    }

    @Test
    public void documentsTabShowsDocumentFrag() throws Exception {
        login();
        HomeActivity home = start(HomeActivity.class);
        ((BottomNavigationView) home.findViewById(R.id.mainBottomNav)).setSelectedItemId(R.id.bottomnav_documents);
        idle();
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.mainFrame);
        // The documents tab must place a DocumentFrag in mainFrame.
        assertTrue(tab instanceof DocumentFrag);
        while (next(home) != null) ;
        tab.getView().findViewById(R.id.document_Manual).performClick();
        assertEquals(ManualHealthInfoActivity.class.getName(), next(home));
        tab.getView().findViewById(R.id.document_Auto).performClick();
        assertEquals(AutomaticHealthInfoActivity.class.getName(), next(home));
    }

    /** Empty confirm shows the screen's message; a full one posts, toasts, goes home and stores the server's list. */
    private void record(Class<? extends Activity> screen, int date, int confirm, String empty, String metric,
                        Supplier<String> stored, String expected, int... fieldsThenValues) throws Exception {
        // Seeds one server reading first, so after the save the list holds two and the new one
        // sits at index 1; blood pressure takes systolic and diastolic keys, the other metrics a
        // single value.
        metric(metric, metric.equals("blood-pressure")
                ? "[{\"measured_at\":\"2024-05-01\",\"systolic\":110,\"diastolic\":70}]"
                : "[{\"measured_at\":\"2024-05-01\",\"value\":80}]");
        Activity a = start(screen);
        // An empty confirm must toast the screen's own message passed as empty.
        click(a, confirm);
        assertEquals(empty, getTextOfLatestToast());
        // DatePickerDialog counts months from zero, so month 4 here appears as 05 in the stored
        // string checked below.
        pickDate(a, date, 2024, 4, 10);
        // fieldsThenValues packs view ids in its first half and numbers in its second: for blood
        // pressure {systolic id, diastolic id, 135, 85} gives n = 2 and types 135 and 85; an odd
        // length leaves the last element unused.
        int n = fieldsThenValues.length / 2;
        for (int i = 0; i < n; i++) type(a, fieldsThenValues[i], String.valueOf(fieldsThenValues[n + i]));
        click(a, confirm);
        assertEquals(SAVED, getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), next(a));
        // stored reads PrefManager lists that may be too short until the app stores the server's
        // reply, so an index or other runtime error counts as not yet rather than failure.
        waitFor(() -> {
            try {
                return expected.equals(stored.get());
            } catch (RuntimeException notYet) {
                return false;
            }
        });
        JsonArray server = metric(metric, null);
        // The seeded reading plus the new one.
        assertEquals(2, server.size());
        assertEquals("2024-05-10", server.get(1).getAsJsonObject().get("measured_at").getAsString());
    }

    @Test
    public void recordSugarPressureHeartRateAndOxygen() throws Exception {
        login();
        // The expected string joins list size, the value at index 1 and its date: size 2, value
        // 120, then the picked day.
        record(BloodSugarActivity.class, R.id.BloodSugarDate, R.id.BloodSugarConfirm,
                "لطفا هر دو مقدار قند خون و تاریخ را وارد کنید.", "blood-sugar",
                () -> manager.GetBloodSugerList().size() + ":" + manager.GetBloodSugerList().get(1).getBloodSugar()
                        + ":" + manager.GetBloodSugerDateList().get(1).getDate(), "2:120:2024-05-10", R.id.BloodSugarInfo, 120);
        // Pressure has two fields, so the varargs end with two ids then the two values.
        record(BloodPressureActivity.class, R.id.BloodPressureDate, R.id.BloodPressureConfirm,
                "لطفا هر سه مقدار سیستولیک و دیاستولیک و تاریخ را وارد کنید.", "blood-pressure",
                () -> manager.GetBloodPressureList().size() + ":" + manager.GetBloodPressureList().get(1).getSystolic()
                        + "/" + manager.GetBloodPressureList().get(1).getDiastolic() + ":" + manager.GetBloodPressureDateList().get(1).getDate(),
                "2:135/85:2024-05-10", R.id.BloodPressureInfoSystolic, R.id.BloodPressureInfoDiastolic, 135, 85);
        record(HeartRateActivity.class, R.id.HeartRateDate, R.id.HeartRateConfirm,
                "لطفا هر دو مقدار ضربان قلب و تاریخ را وارد کنید.", "heart-rate",
                () -> manager.GetHeartRateList().size() + ":" + manager.GetHeartRateList().get(1).getHeartRate()
                        + ":" + manager.GetHeartRateModelDateList().get(1).getDate(), "2:72:2024-05-10", R.id.HeartRateInfo, 72);
        record(BloodOxygenActivity.class, R.id.BloodOxygenDate, R.id.BloodOxygenConfirm,
                "لطفا هر دو مقدار اکسیژن خون و تاریخ را وارد کنید.", "blood-oxygen",
                () -> manager.GetBloodOxygenList().size() + ":" + manager.GetBloodOxygenList().get(1).getBloodOxygen()
                        + ":" + manager.GetBloodOxygenDateList().get(1).getDate(), "2:97:2024-05-10", R.id.BloodOxygenInfo, 97);
    }

    @Test
    public void recordWeightAndHeight() throws Exception {
        login();
        // Height before any weight: the BMI screen refuses, toasts, and starts the weight screen.
        BmiActivity bmi = start(BmiActivity.class);
        type(bmi, R.id.BmiInfo, "175");
        click(bmi, R.id.BmiConfirm);
        assertEquals("ابتدا وزن خود را وارد و مجددا قد را وارد کنید.", getTextOfLatestToast());
        assertEquals(WeightActivity.class.getName(), next(bmi));

        WeightActivity weight = start(WeightActivity.class);     // no height stored: weight alone
        pickDate(weight, R.id.WeightDate, 2024, 4, 10);
        type(weight, R.id.WeightInfo, "72.5");
        click(weight, R.id.WeightConfirm);
        assertEquals(SAVED, getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), next(weight));
        // call200 only compares the list's size with 1.
        waitFor(() -> call200("weight", 1));
        assertEquals(72.5, metric("weight", null).get(0).getAsJsonObject().get("value").getAsDouble(), 0);
        // With no stored height, saving weight posts no BMI.
        assertEquals(0, metric("bmi", null).size());

        bmi = start(BmiActivity.class);                           // height with a stored weight
        // A lone dot counts as no height and stores nothing.
        type(bmi, R.id.BmiInfo, ".");
        click(bmi, R.id.BmiConfirm);
        assertEquals("لطفا قد خود را وارد کنید.", getTextOfLatestToast());
        assertEquals("", manager.GetHeight());                   // nothing stored for the weight screen's BMI
        Locale.setDefault(new Locale("fa", "IR"));                // Persian digits in the default locale
        try {
            type(bmi, R.id.BmiInfo, "170");
            click(bmi, R.id.BmiConfirm);
        } finally {
            // Restored in finally because the default locale is shared by everything running in
            // the same JVM, even if the click throws.
            Locale.setDefault(Locale.US);
        }
        assertEquals(SAVED, getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), next(bmi));
        // Height is stored as "170", the digits typed, despite the Persian default locale at save
        // time.
        assertEquals("170", manager.GetHeight());
        waitFor(() -> call200("height", 1) && call200("bmi", 1));
        assertEquals("170", metric("height", null).get(0).getAsJsonObject().get("value").getAsString());
        // The BMI sent from the height screen carries today's date, not a picked day; the expected
        // value is formatted with Locale.US so its digits compare as ASCII.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()),
                metric("bmi", null).get(0).getAsJsonObject().get("measured_at").getAsString());
        // The BMI is cut, not rounded, to one decimal: 25.08 becomes 25.0 here and 22.857 becomes
        // 22.8 below.
        assertEquals(25.0, metric("bmi", null).get(0).getAsJsonObject().get("value").getAsDouble(), 0);   // 72.5 / 1.7² = 25.08

        manager.PUT_Height(new HeightModel("175"));               // weight with a stored height: BMI too
        weight = start(WeightActivity.class);
        pickDate(weight, R.id.WeightDate, 2024, 4, 11);
        type(weight, R.id.WeightInfo, "70");
        click(weight, R.id.WeightConfirm);
        assertEquals(HomeActivity.class.getName(), next(weight));
        // This BMI comes from the stored height 175 and weight 70, is posted, and becomes the
        // second entry of PrefManager's BMI list.
        waitFor(() -> call200("weight", 2) && call200("bmi", 2) && manager.GetBmiList().size() == 2
                && manager.GetBmiList().get(1).getBmi() == 22.8f);  // 70 / 1.75² = 22.857
        // Unlike the height-screen BMI, this one carries the day picked on the weight screen.
        assertEquals("2024-05-11", metric("bmi", null).get(1).getAsJsonObject().get("measured_at").getAsString());
    }

    /** Earlier failed readings are queued: the one just entered goes up with them, fractions kept. */
    @Test
    public void newReadingGoesUpWithTheQueuedOnes() throws Exception {
        login();
        // Each Otn list holds one earlier reading; the save below sends it with the new one, so
        // each server list reaches 2.
        manager.PUT_BloodSugerListOtn(Arrays.asList(new BloodSugarModelOtn("gregorian", "2024-05-05", 100f)));
        manager.PUT_BloodPressureListOtn(Arrays.asList(new BloodPressureModelOtn("gregorian", "2024-05-05", 120, 80)));
        manager.PUT_HeartRateListOtn(Arrays.asList(new HeartRateModelOtn("gregorian", "2024-05-05", 70f)));
        manager.PUT_BloodOxygenListOtn(Arrays.asList(new BloodOxygenModelOtn("gregorian", "2024-05-05", 96f)));
        manager.PUT_WeightListOtn(Arrays.asList(new WeightModelOtn("gregorian", "2024-05-05", 71f)));
        // The typed 120.5 is read back from the server as 120.
        assertEquals(120, sentWithQueue(BloodSugarActivity.class, R.id.BloodSugarDate, R.id.BloodSugarConfirm,
                "blood-sugar", 2, new int[]{R.id.BloodSugarInfo}, "120.5").get("value").getAsDouble(), 0);
        assertEquals(85, sentWithQueue(BloodPressureActivity.class, R.id.BloodPressureDate, R.id.BloodPressureConfirm,
                "blood-pressure", 2, new int[]{R.id.BloodPressureInfoSystolic, R.id.BloodPressureInfoDiastolic}, "135", "85")
                .get("diastolic").getAsDouble(), 0);
        sentWithQueue(HeartRateActivity.class, R.id.HeartRateDate, R.id.HeartRateConfirm, "heart-rate", 2, new int[]{R.id.HeartRateInfo}, "72");
        sentWithQueue(BloodOxygenActivity.class, R.id.BloodOxygenDate, R.id.BloodOxygenConfirm, "blood-oxygen", 2, new int[]{R.id.BloodOxygenInfo}, "97");
        sentWithQueue(WeightActivity.class, R.id.WeightDate, R.id.WeightConfirm, "weight", 2, new int[]{R.id.WeightInfo}, "72.5");
        manager.PUT_Height(new HeightModel("175"));               // the branch that also sends a BMI
        // A fresh queued weight, so this save sends it and the new weight; the weight list reaches
        // 4, two from the earlier weight save and two now.
        manager.PUT_WeightListOtn(Arrays.asList(new WeightModelOtn("gregorian", "2024-05-05", 71f)));
        assertEquals(105.5, sentWithQueue(WeightActivity.class, R.id.WeightDate, R.id.WeightConfirm, "weight", 4,
                new int[]{R.id.WeightInfo}, "105.5").get("value").getAsDouble(), 0);
    }

    /** Confirms a reading for 2024-05-10 and returns it as the server stored it, right after the queued one. */
    private JsonObject sentWithQueue(Class<? extends Activity> screen, int date, int confirm, String metric, int size,
                                     int[] fields, String... values) throws Exception {
        Activity a = start(screen);
        // Same zero-based month as in record.
        pickDate(a, date, 2024, 4, 10);
        for (int i = 0; i < fields.length; i++) type(a, fields[i], values[i]);
        click(a, confirm);
        assertEquals(SAVED, getTextOfLatestToast());
        // size is the list length expected after this save, so it also counts readings left by
        // earlier calls for the same metric.
        waitFor(() -> call200(metric, size));
        JsonArray server = metric(metric, null);
        // The queued reading must sit just before the new one, at size-2 and size-1.
        assertEquals("2024-05-05", server.get(size - 2).getAsJsonObject().get("measured_at").getAsString());
        assertEquals("2024-05-10", server.get(size - 1).getAsJsonObject().get("measured_at").getAsString());
        return server.get(size - 1).getAsJsonObject();
    }

    /**
     * True once the named metric list has exactly size entries; checked exceptions are rethrown
     * unchecked so it can sit inside waitFor lambdas.
     */
    private boolean call200(String name, int size) {
        try {
            return metric(name, null).size() == size;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void smokingAndAlcoholQuestionnairesEndAndGoHome() {
        SmokingActivity smoking = start(SmokingActivity.class);
        // Each listed answer must lead to SmokingEndActivity; next drains each click's intent
        // before the following one.
        for (int id : new int[]{R.id.SmokingBtn1, R.id.SmokingBtn3, R.id.SmokingBtn4}) {
            click(smoking, id);
            assertEquals(SmokingEndActivity.class.getName(), next(smoking));
        }
        AlcoholActivity alcohol = start(AlcoholActivity.class);
        // Every alcohol answer leads to the same end screen.
        for (int id : new int[]{R.id.AlcoholBtn1, R.id.AlcoholBtn2, R.id.AlcoholBtn3, R.id.AlcoholBtn4}) {
            click(alcohol, id);
            assertEquals(SmokingEndActivity.class.getName(), next(alcohol));
        }
        SmokingEndActivity end = start(SmokingEndActivity.class);
        // The end screen's button returns to HomeActivity.
        click(end, R.id.SmokingEndSeeInsights);
        assertEquals(HomeActivity.class.getName(), next(end));
    }
}
