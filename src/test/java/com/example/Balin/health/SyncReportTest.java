/*
 * Robolectric tests of two paths through the app against the backend helpers of HealthTestBase.
 * The first test stores a blood-oxygen reading while the server cannot be reached. It then opens
 * the profile tab with the server back, and expects the queued reading to be uploaded once and the
 * server's newer readings appended to the local lists. The second test follows the export button
 * to ExportPDFActivity under a Persian default locale. It checks the PDF written to Downloads, the
 * figures and charts on the page, and that every chart fits the 2400 x 1080 page.
 */
package com.example.Balin.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.Balin.ExportPDFActivity;
import com.example.Balin.HomeActivity;
import com.example.Balin.ManualDetails.BloodOxygenActivity;
import com.example.Balin.Models.BMIModel;
import com.example.Balin.Models.BloodOxygenModel;
import com.example.Balin.Models.BloodOxygenModelDate;
import com.example.Balin.Models.BloodPressureModel;
import com.example.Balin.Models.BloodPressureModelDate;
import com.example.Balin.Models.BloodSugarModel;
import com.example.Balin.Models.BloodSugarModelDate;
import com.example.Balin.Models.HeartRateModel;
import com.example.Balin.Models.HeartRateModelDate;
import com.example.Balin.R;
import com.example.pdfdocument.ShadowPdfDocument;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;

import com.itextpdf.text.pdf.PdfReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SyncReportTest extends HealthTestBase {

    @Test
    public void profileUploadsQueuedOxygenAndAddsNewServerEntries() throws Exception {
        login();
        // The server holds two pressure readings, but the local list below holds only the first.
        // After the sync the list must have exactly 2 entries with 135/88 at index 1, so a
        // duplicated 05-01 reading would fail the size check.
        metric("blood-pressure", "[{\"measured_at\":\"2024-05-01\",\"systolic\":120,\"diastolic\":80},"
                + "{\"measured_at\":\"2024-05-02\",\"systolic\":135,\"diastolic\":88}]");
        metric("blood-sugar", "[{\"measured_at\":\"2024-05-02\",\"value\":105}]");
        metric("heart-rate", "[{\"measured_at\":\"2024-05-02\",\"value\":76}]");
        metric("weight", "[{\"measured_at\":\"2024-05-02\",\"value\":68.5}]");
        metric("bmi", "[{\"measured_at\":\"2024-05-02\",\"value\":22.2}]");
        manager.PUT_BloodPressureList(Arrays.asList(new BloodPressureModel(120, 80)));
        manager.PUT_BloodPressureDateList(Arrays.asList(new BloodPressureModelDate("2024-05-01")));

        // With no server, the confirmed oxygen entry stays in the list GetBloodOxygenListOtn
        // returns, which the profile sync is expected to empty.
        serverUnreachable();
        BloodOxygenActivity oxygen = start(BloodOxygenActivity.class);
        // The month argument counts from zero: 3 gives April, so the stored date is expected as
        // "2025-04-11".
        pickDate(oxygen, R.id.BloodOxygenDate, 2025, 3, 11);
        type(oxygen, R.id.BloodOxygenInfo, "95");
        click(oxygen, R.id.BloodOxygenConfirm);
        waitFor(() -> manager.GetBloodOxygenListOtn() != null && manager.GetBloodOxygenListOtn().size() == 1);
        assertEquals("2025-04-11", manager.GetBloodOxygenListOtn().get(0).getMeasured_at());

        // Set before openProfile so that the profile screen's requests go to the backend rather
        // than the unreachable address.
        System.setProperty("balin.server", backend.url());
        openProfile();
        // Waits until every list has loaded, pressure has grown from 1 to 2, and the oxygen queue
        // is empty, which means its upload has finished.
        waitFor(() -> manager.GetWeightList() != null && manager.GetBmiList() != null && manager.GetBloodSugerList() != null
                && manager.GetBloodPressureList().size() == 2 && manager.GetBloodOxygenListOtn().isEmpty());
        assertEquals(135, manager.GetBloodPressureList().get(1).getSystolic());
        assertEquals("2024-05-02", manager.GetBloodPressureDateList().get(1).getDate());
        assertEquals(105, manager.GetBloodSugerList().get(0).getBloodSugar());
        assertEquals(76, manager.GetHeartRateList().get(0).getHeartRate());
        assertEquals(68.5f, manager.GetWeightList().get(0).getWeight(), 0);     // fractions kept, as the entry screens keep them
        assertEquals(22.2f, manager.GetBmiList().get(0).getBmi(), 0);
        // The backend's blood-oxygen list must hold exactly the one queued reading, with the typed
        // value and the picked date.
        JsonArray sent = metric("blood-oxygen", null);
        assertEquals(1, sent.size());
        assertEquals(95, sent.get(0).getAsJsonObject().get("value").getAsDouble(), 0);
        assertEquals("2025-04-11", sent.get(0).getAsJsonObject().get("measured_at").getAsString());

        // A reading added only after the first sync, so the second visit has something new to
        // fetch.
        metric("blood-pressure", "[{\"measured_at\":\"2024-05-03\",\"systolic\":128,\"diastolic\":84}]");
        openProfile();          // its requests have run once the new pressure reading is stored
        waitFor(() -> manager.GetBloodPressureList().size() == 3);
        // Leaves time for any late oxygen upload, so a resend of the emptied queue would show up
        // as a second entry below.
        Thread.sleep(300);
        assertEquals(1, metric("blood-oxygen", null).size());
    }

    /**
     * Starts HomeActivity and selects the profile tab; idle runs the queued main-looper work the
     * tab switch posts.
     */
    private static void openProfile() {
        HomeActivity home = start(HomeActivity.class);
        ((BottomNavigationView) home.findViewById(R.id.mainBottomNav)).setSelectedItemId(R.id.bottomnav_profile);
        idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xxhdpi", shadows = ShadowPdfDocument.class)     // a phone's screen: room for the 1800 x 460 chart images
    @GraphicsMode(GraphicsMode.Mode.NATIVE)        // text measured as on a device, so the page's layout is true
    public void exportButtonLeadsToTheReportInDownloads() throws Exception {
        login();
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.Home_Export);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        while (next(home) != null) ;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ExportPDFActivity.class.getName(), next(home));

        // Gives the report a writable Downloads folder and the storage permission it needs to save
        // there.
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // Two readings per metric give known figures: average pressure (120+140)/2 = 130 over
        // (80+90)/2 = 85, and highest 140/90. The single BMI of 23.46 is expected rounded to one
        // decimal, 23.5.
        manager.PUT_BloodPressureList(Arrays.asList(new BloodPressureModel(120, 80), new BloodPressureModel(140, 90)));
        manager.PUT_BloodPressureDateList(Arrays.asList(new BloodPressureModelDate("2024-05-01"), new BloodPressureModelDate("2024-05-02")));
        manager.PUT_HeartRateList(Arrays.asList(new HeartRateModel(72), new HeartRateModel(80)));
        manager.PUT_HeartRateDateList(Arrays.asList(new HeartRateModelDate("2024-05-01"), new HeartRateModelDate("2024-05-02")));
        manager.PUT_BloodSugerList(Arrays.asList(new BloodSugarModel(95), new BloodSugarModel(110)));
        manager.PUT_BloodSugarDateList(Arrays.asList(new BloodSugarModelDate("2024-05-01"), new BloodSugarModelDate("2024-05-02")));
        manager.PUT_BloodOxygenList(Arrays.asList(new BloodOxygenModel(96), new BloodOxygenModel(98)));
        manager.PUT_BloodOxygenDateList(Arrays.asList(new BloodOxygenModelDate("2024-05-01"), new BloodOxygenModelDate("2024-05-02")));
        manager.PUT_BmiList(Arrays.asList(new BMIModel(23.46f)));
        System.setProperty("robolectric.createActivityContexts", "true");   // a screen's context has its display, as on a device
        Locale device = Locale.getDefault();
        Locale.setDefault(new Locale("fa"));                                // a Persian phone: numbers in Persian digits
        ExportPDFActivity report;
        // The property and locale apply only while the activity starts, and the finally block
        // restores them even if start throws, so later tests run under the device's locale.
        try {
            report = start(ExportPDFActivity.class);
        } finally {
            System.clearProperty("robolectric.createActivityContexts");
            Locale.setDefault(device);
        }
        // Formatted with the same fa locale, so the date part of the name matches the file the
        // activity wrote.
        String name = "BalinReport " + new SimpleDateFormat("yyyy-MM-dd", new Locale("fa")).format(new Date()) + ".pdf";
        PdfReader pdf = new PdfReader(new File(downloads, name).getPath());
        // One page, 2400 wide, which is the width the layout is checked against at the end.
        assertEquals(1, pdf.getNumberOfPages());
        assertEquals(2400, pdf.getPageSize(1).getWidth(), 0);
        // The activity's private "view" field holds the page layout it rendered.
        View page = ReflectionHelpers.getField(report, "view");
        assertEquals("میانگین فشار خون: 130/85", ((TextView) page.findViewById(R.id.PDF_AVGBLOODPRESSURE)).getText().toString());
        assertEquals("بیشترین فشار خون: 140/90", ((TextView) page.findViewById(R.id.PDF_HIGHESTBLOODPRESSURE)).getText().toString());
        assertEquals("نام کامل: سارا احمدی", ((TextView) page.findViewById(R.id.PDF_FULLNAME)).getText().toString());
        assertEquals("BMI: 23.5", ((TextView) page.findViewById(R.id.PDF_BMI)).getText().toString());
        assertTrue(((ImageView) page.findViewById(R.id.PDF_BLOODPRESSURECHART)).getDrawable() instanceof BitmapDrawable);
        assertEquals("فایل" + name + " با موفقیت در پوشه ی دانلود ها ذخیره شد.",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        // The activity closes itself once the file is saved.
        assertTrue(report.isFinishing());
        for (int chart : new int[]{R.id.PDF_HRCHART, R.id.PDF_BPCHART, R.id.PDF_BSCHART, R.id.PDF_BOCHART})
            assertEquals("; 2024-05-01 2024-05-02", DashboardChartsTest.shown(report, chart).replaceAll(".*;", ";"));  // each date under its reading
        assertChartsOnThePage(page);                // laid out on the 1080 px wide portrait display
        // Measures and lays out the same view again at the page's 2400 x 1080, so the second check
        // covers the landscape layout.
        page.measure(View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 2400, 1080);
        assertChartsOnThePage(page);                // and as createPDF lays it out on a 2400 px wide landscape one
    }

    /** Each chart slot, with its figures above it, ends inside the 2400 x 1080 page. */
    private static void assertChartsOnThePage(View page) {
        for (int id : new int[]{R.id.PDF_HEARTRATECHART, R.id.PDF_BLOODPRESSURECHART, R.id.PDF_BLOODSUGARChART, R.id.PDF_BLOODOXYGENCHART}) {
            View slot = page.findViewById(id);
            int right = slot.getRight(), bottom = slot.getBottom();
            // Adds each ancestor's offset up to the page, turning the slot's parent-relative edges
            // into page coordinates. For example, a right edge of 900 in a parent at left 1200
            // becomes 2100.
            for (View v = (View) slot.getParent(); v != page; v = (View) v.getParent()) {
                right += v.getLeft();
                bottom += v.getTop();
            }
            // A zero-height slot would pass the bounds checks trivially, so it must have height.
            assertTrue(slot.getHeight() > 0);
            // The failure message shows how far the edge reached.
            assertTrue(right + " > 2400", right <= 2400);
            assertTrue(bottom + " > 1080", bottom <= 1080);
        }
    }
}
