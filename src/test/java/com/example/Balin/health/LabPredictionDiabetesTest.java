/*
 * Drives the lab-test, heart-disease prediction and diabetes screens under Robolectric and checks
 * what they show, store and send. The lab tests type values into the Experiment fields named in
 * FIELDS, confirm, and read each result card's background back as a string of letters, while
 * backendTests reads the blood-test list that login's user holds on the backend. The prediction
 * test fills the form, captures the intent for the result screen and builds that screen from the
 * same intent, so its text and chart can be compared with the intent's extras. Tests that read the
 * backend or PrefManager call login first, so token and manager are set.
 */
package com.example.Balin.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.Balin.DiabetActivity;
import com.example.Balin.DiabetCategoryActivity;
import com.example.Balin.DieseasDiabetActivity;
import com.example.Balin.ExperimentActivity;
import com.example.Balin.HealthPredictionActivity;
import com.example.Balin.HeartPredictionResultActivity;
import com.example.Balin.HomeActivity;
import com.example.Balin.PersonalDiabetActivity;
import com.example.Balin.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LabPredictionDiabetesTest extends HealthTestBase {
    /**
     * The order matters: entry i names the view Experiment_<FIELDS[i]>, confirm's value arguments
     * follow the same order, and the expected letter strings assume card i+1 belongs to entry i,
     * so inserting a name shifts every expected string.
     */
    private static final String[] FIELDS = {"CBC", "WBC", "RBC", "HGB", "HCT", "MCV", "MCH", "MCHC", "Platelets", "RDWCV", "ESR",
            "FBS", "Cholesterol", "Triglycerides", "BUN", "Creatinine", "UricAcid", "HDLCholesterol", "LDLHDLRatio", "VLDL",
            "LDLCholesterol", "CholesterolHDLRatio", "Bilirubin"};

    /**
     * Looks up a generated R.id constant by reflection so ids can be built from strings such as
     * "Experiment_" plus a field name; a name with no matching constant throws
     * NoSuchFieldException and fails the test.
     */
    private static int id(String name) throws Exception {
        return R.id.class.getField(name).getInt(null);
    }

    /** Types the values (null leaves a field empty), confirms, and returns each card's colour as g, r or o. */
    private static String confirm(ExperimentActivity lab, String... values) throws Exception {
        // values must hold at least FIELDS.length entries or this throws; a null skips typing, so
        // the field keeps whatever text it already had on this activity, while "" clears it.
        for (int i = 0; i < FIELDS.length; i++)
            if (values[i] != null) type(lab, id("Experiment_" + FIELDS[i]), values[i]);
        click(lab, R.id.Experiment_Confirm);
        StringBuilder cards = new StringBuilder();
        for (int i = 1; i <= FIELDS.length; i++) {
            View card = lab.findViewById(id("Experiment_Card" + i));
            // A background that is not a ColorDrawable counts as colour 0; the three literal
            // colours map to g, r and o, and any other colour, 0 included, gives '-'.
            int c = card.getBackground() instanceof ColorDrawable ? ((ColorDrawable) card.getBackground()).getColor() : 0;
            cards.append(c == 0xB28EFF9D ? 'g' : c == 0xB3FF7373 ? 'r' : c == 0xB3FFA06F ? 'o' : '-');
        }
        // One letter per card, e.g. "grr…" means card 1 came out g and every later card r.
        return cards.toString();
    }

    /**
     * Reads the text from the toast_text view inside the latest toast's custom view; it throws if
     * no toast has been shown.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void labTestsFromServicesAndDiabetesAreStoredPostedAndColoured() throws Exception {
        // Supplies the token that backendTests needs and the PrefManager checked below.
        login();
        HomeActivity home = start(HomeActivity.class);
        ((BottomNavigationView) home.findViewById(R.id.mainBottomNav)).setSelectedItemId(R.id.bottomnav_services);
        idle();
        while (next(home) != null) ;
        // The services tab's fragment sits in mainFrame; its view is looked up after the idle
        // above so the tab switch has been processed.
        home.getSupportFragmentManager().findFragmentById(R.id.mainFrame).getView().findViewById(R.id.services_Experiment).performClick();
        assertEquals(ExperimentActivity.class.getName(), next(home));
        // The diabetes category screen is a second route to the same lab screen.
        DiabetCategoryActivity category = start(DiabetCategoryActivity.class);
        click(category, R.id.DiabetCategory_Bloodtest);
        assertEquals(ExperimentActivity.class.getName(), next(category));

        ExperimentActivity lab = start(ExperimentActivity.class);
        // CBC typed as "1" and WBC cleared: the confirm is refused with the missing-values toast
        // and nothing reaches the backend, yet card 1 reads g and the other 22 read r, so card
        // colours are set even when the save is refused.
        assertEquals("grrrrrrrrrrrrrrrrrrrrrr", confirm(lab, "1", "", null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null));
        assertEquals("مقادیر را وارد کنید.", toast());
        assertEquals(0, backendTests().size());

        // A full set inside the ranges: every card reads g, values land in PrefManager, and
        // exactly one blood-test record is posted.
        assertEquals("ggggggggggggggggggggggg", confirm(lab, "1", "6.5", "4.8", "14", "40", "90", "30", "34", "250", "13", "10",
                "90", "180", "120", "15", "1", "5", "50", "2", "20", "90", "4", "0.8"));
        assertEquals(6.5f, manager.GetWbc(), 0);
        assertEquals(0.8f, manager.GetBilirubin(), 0);
        assertEquals("6.5", text(lab, R.id.Experiment_WBC));
        // Wrapped in waitFor because the posted record may not be in the list yet when this line
        // runs.
        waitFor(() -> backendTests().size() == 1);
        JsonObject sent = backendTests().get(0).getAsJsonObject();
        // Keys on the wire differ from the field names: the ESR value (10) goes as est_1st_h,
        // Bilirubin as total_bilirubin, and CBC is not sent at all.
        assertEquals(10, sent.get("est_1st_h").getAsDouble(), 0);
        assertEquals(0.8, sent.get("total_bilirubin").getAsDouble(), 1e-6);
        assertTrue(!sent.has("cbc"));

        for (String wbc : new String[]{"", "."}) {      // a later confirm short of a value keeps what was typed and saved
            String[] values = new String[FIELDS.length];
            values[1] = wbc;
            confirm(lab, values);
            assertEquals("مقادیر را وارد کنید.", toast());
            // The field shows "1.0" although "1" was typed, so the earlier save wrote a formatted
            // number back, and a refused confirm leaves it and the stored Bilirubin as they were.
            assertEquals("1.0", text(lab, R.id.Experiment_CBC));
            assertEquals(0.8f, manager.GetBilirubin(), 0);
        }
    }

    /**
     * Rethrows unchecked so it can run inside a waitFor lambda; the null body selects the GET
     * branch of array.
     */
    private JsonArray backendTests() {
        try {
            return array("/checkups/api/blood-test/", null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs without login and checks only the card colours.
     */
    @Test
    public void labTestRanges() throws Exception {
        ExperimentActivity lab = start(ExperimentActivity.class);
        // lower ends of the ranges, inclusive where the range says so
        assertEquals("ggggggggggggggggggggggg", confirm(lab, "1", "4.4", "4.5", "12.3", "35.9", "80", "27.5", "33.4", "150", "10.6",
                "19.9", "70", "0", "0", "8", "0.7", "3.6", "35", "0", "0", "0", "0", "0.1"));
        // upper ends
        assertEquals("ggggggggggggggggggggggg", confirm(lab, "1", "11", "5.1", "15.3", "44.6", "96", "33.2", "35.5", "450", "15.7",
                "19.9", "100", "200", "149.9", "23", "1.4", "7.7", "60", "2.9", "39.9", "100", "4.9", "1.2"));
        // just past them: red, or orange in the borderline bands
        assertEquals("grrrrrrrrrrroorrrrororr", confirm(lab, "1", "11.1", "5.2", "15.4", "44.7", "96.1", "33.3", "35.6", "451",
                "15.8", "20.1", "100.1", "200.1", "150", "23.1", "1.41", "7.8", "60.1", "3", "40", "131", "5", "1.21"));
        // Below every lower end, and past the o bands on the four borderline fields (Cholesterol
        // 240.1, Triglycerides 199.1, LDLHDLRatio 6.1, LDLCholesterol 160.1), every card but CBC
        // reads r.
        assertEquals("grrrrrrrrrrrrrrrrrrrrrr", confirm(lab, "1", "4.3", "4.4", "12.2", "35.8", "79.9", "27.4", "33.3", "149",
                "10.5", "20.1", "69.9", "240.1", "199.1", "7.9", "0.69", "3.5", "34.9", "6.1", "40", "160.1", "5", "0.09"));
        // between the tiers, on a fresh screen: an ESR of 20 is in range, an LDL from 100 to 160 borderline
        for (String ldl : new String[]{"115", "159.5"})
            assertEquals("ggggggggggggggggggggogg", confirm(start(ExperimentActivity.class), "1", "11", "5.1", "15.3", "44.6", "96", "33.2", "35.5", "450",
                    "15.7", "20", "100", "200", "149.9", "23", "1.4", "7.7", "60", "2.9", "39.9", ldl, "4.9", "1.2"));
    }

    @Test
    public void chdPredictionFromServicesShowsRiskDescriptionAndShapBars() throws Exception {
        login();
        HomeActivity home = start(HomeActivity.class);
        ((BottomNavigationView) home.findViewById(R.id.mainBottomNav)).setSelectedItemId(R.id.bottomnav_services);
        idle();
        while (next(home) != null) ;
        home.getSupportFragmentManager().findFragmentById(R.id.mainFrame).getView().findViewById(R.id.services_Prediction).performClick();
        assertEquals(HealthPredictionActivity.class.getName(), next(home));

        HealthPredictionActivity form = start(HealthPredictionActivity.class);
        click(form, R.id.Prediction_Confirm);                       // weight and height left blank
        type(form, R.id.Prediction_Weight, "70");
        type(form, R.id.Prediction_Height, "175");
        click(form, R.id.Prediction_Confirm);                       // age and the rest left blank
        // Both refused confirms toasted, the second with the missing-values text.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("مقادیر را وارد کنید.", ShadowToast.getTextOfLatestToast());
        for (int radio : new int[]{R.id.Prediction_SexMale, R.id.Prediction_SmokerYes, R.id.Prediction_BPMedsNo,
                R.id.Prediction_StrokeNo, R.id.Prediction_HypYes, R.id.Prediction_DiabetNo})
            ((RadioButton) form.findViewById(radio)).setChecked(true);
        // Each pair is a Prediction_ view suffix and its text; weight and height are typed again
        // here.
        String[][] typed = {{"Age", "62"}, {"Cigarette", "20"}, {"Chol", "260"}, {"Sys", "150"}, {"Dias", "95"},
                {"Weight", "70"}, {"Height", "175"}, {"HeartRate", "80"}, {"Glucose", "110"}};
        for (String[] t : typed) type(form, id("Prediction_" + t[0]), t[1]);
        click(form, R.id.Prediction_Confirm);
        // BMI is computed on confirm from weight 70 and height 175: 70 / 1.75² = 22.857, shown
        // with two decimals as 22.86.
        assertEquals("22.86", text(form, R.id.Prediction_BMI));
        Intent[] result = new Intent[1];
        // The one-slot array lets the lambda keep the intent once found; after that the
        // short-circuit stops further reads, because getNextStartedActivity removes what it
        // returns.
        waitFor(() -> result[0] != null || (result[0] = shadowOf(form).getNextStartedActivity()) != null);
        assertEquals(HeartPredictionResultActivity.class.getName(), result[0].getComponent().getClassName());

        JSONObject prediction = new JSONObject(result[0].getStringExtra("pred_result"));
        // Building the result screen from the captured intent lets its text and bars be checked
        // against the pred_result and shap_result extras rather than fixed values.
        HeartPredictionResultActivity shown = Robolectric.buildActivity(HeartPredictionResultActivity.class, result[0]).setup().get();
        assertEquals(prediction.getBoolean("risk_of_chd") ? "مثبت" : "منفی", text(shown, R.id.HeartPredictionResult_CHDTEMPRES));
        assertEquals("توضیحات: \n" + prediction.getString("description") + " ", text(shown, R.id.HeartPredictionResult_Description));
        BarChart chart = shown.findViewById(R.id.HeartPredictionResult_Chart);
        List<BarEntry> bars = chart.getBarData().getDataSets().get(0).getEntries();
        // 15 bars; bar 1 holds the age SHAP value, lining up with the second name in the label
        // list below.
        assertEquals(15, bars.size());
        double ageShap = new JSONObject(result[0].getStringExtra("shap_result")).getDouble("age");
        assertEquals(ageShap, bars.get(1).getY(), 1e-4);
        String under = DashboardChartsTest.shown(shown, R.id.HeartPredictionResult_Chart);   // the label drawn under each bar
        // The empty first element of String.join puts a space after the ';', before the first
        // label.
        assertTrue(under, under.endsWith(";" + String.join(" ", "", "جنسیت", "سن", "تحصیلات", "دخانیات", "تعداد سیگار", "داروی فشارخون",
                "سابقه سکته", "فشارخون بالا", "دیابت", "کلسترول", "فشارخون سیستولیک", "فشارخون دیاستولیک", "BMI", "ضربان قلب", "گلوکز")));
    }

    @Test
    public void diabetesLeadsToCategoriesPersonalDetailsDiseaseAndLabTests() {
        // Each click is checked only through the queued intent, so the target activity's content
        // is not asserted here.
        DiabetActivity intro = start(DiabetActivity.class);
        click(intro, R.id.Diabet_confirm);
        assertEquals(DiabetCategoryActivity.class.getName(), next(intro));
        DiabetCategoryActivity category = start(DiabetCategoryActivity.class);
        click(category, R.id.DiabetCategory_Personal);
        assertEquals(PersonalDiabetActivity.class.getName(), next(category));
        click(category, R.id.DiabetCategory_Dieseas);
        assertEquals(DieseasDiabetActivity.class.getName(), next(category));
        click(category, R.id.DiabetCategory_Bloodtest);
        assertEquals(ExperimentActivity.class.getName(), next(category));
        // The disease screen is only started; the check is that setup does not throw.
        start(DieseasDiabetActivity.class);

        PersonalDiabetActivity personal = start(PersonalDiabetActivity.class);
        int[] spinners = {R.id.PersonalDiabet_GenderSpinner, R.id.PersonalDiabet_JobSpinner,
                R.id.PersonalDiabet_DegreeSpinner, R.id.PersonalDiabet_MarriageSpinner};
        String[] last = {"مونث", "بیکار", "تحصیلات دانشگاهی", "متارکه"};
        for (int i = 0; i < 4; i++) {
            Spinner spinner = personal.findViewById(spinners[i]);
            // Selects the last entry of each spinner; idle lets any posted selection work run
            // before the item is read back.
            spinner.setSelection(spinner.getCount() - 1);
            idle();
            assertEquals(last[i], spinner.getSelectedItem());
        }
        // No assertion follows, so this passes as long as the confirm click does not throw.
        click(personal, R.id.PersonalDiabet_confirm);
    }
}
