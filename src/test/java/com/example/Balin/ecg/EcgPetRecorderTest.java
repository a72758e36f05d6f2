/*
 * Walks the pet ECG recorder from its menu through a live stream, a saved record, viewing that
 * record, exporting it to PDF and deleting it. Each screen is opened from the intent that the
 * previous click produced. The saved record persists in the recorder's file folder, which the
 * later screens and the final check read.
 */
package com.example.Balin.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.Balin.AutomaticDetailsPet.ECGMainActivityFirstPet;
import com.example.Balin.AutomaticDetailsPet.ECGMainActivityLoadPet;
import com.example.Balin.AutomaticDetailsPet.ECGMainActivityPet;
import com.example.Balin.AutomaticDetailsPet.ECGMainActivitySavePDFPet;
import com.example.Balin.AutomaticDetailsPet.ECGloadActivityPet;
import com.example.Balin.R;
import com.example.ecgdevice.EcgDeviceSim;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class EcgPetRecorderTest extends EcgTestBase {

    @Test
    public void petRecorderStreamsTogglesRecordsAndItsRecordOpensAndExports() throws Exception {
        ECGMainActivityFirstPet menu = open(ECGMainActivityFirstPet.class);
        ECGMainActivityPet live = open(ECGMainActivityPet.class, click(menu, R.id.textStart));
        // 1250 points mean five full packets have been drawn.
        waitFor(() -> entries(live, R.id.activity_main_linechart1).size() == 1250);
        assertEquals("ضربان قلب \n72", EcgRecorderTest.text(live.findViewById(R.id.textPulse)));
        assertEquals(LEADS, captions(live));
        View lead2 = live.findViewById(R.id.activity_main_linechart2), spo2 = live.findViewById(R.id.activity_main_linechart15);
        int[] shown = new int[6];
        // Each textRec5 tap switches which of lead 2 and the SpO2 chart is visible (0 is VISIBLE,
        // 8 is GONE). Over three taps, lead 2 goes shown, hidden, shown, and SpO2 the reverse.
        for (int i = 0; i < 3; i++) {
            live.findViewById(R.id.textRec5).performClick();
            shown[2 * i] = lead2.getVisibility();
            shown[2 * i + 1] = spo2.getVisibility();
        }
        assertEquals("[0, 8, 8, 0, 0, 8]", java.util.Arrays.toString(shown));

        // The tap sends the stop-sampling command and opens the save form, whose card appears only
        // once the dialog is inflated.
        click(live, R.id.textRec15);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cardSave) != null);
        assertTrue(EcgDeviceSim.commands().contains("$StopSam        #"));
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) form.findViewById(R.id.txtName)).setText("Rex");
        ((EditText) form.findViewById(R.id.textAge)).setText("5");
        // Saving with a name and age returns to the pet menu.
        Intent next = click(live, form.findViewById(R.id.cardSave));
        assertEquals(ECGMainActivityFirstPet.class.getName(), EcgRecorderTest.name(next));

        ECGloadActivityPet history = open(ECGloadActivityPet.class);
        RecyclerView list = history.findViewById(R.id.recyitemcategory);
        View row = list.getChildAt(0);
        assertEquals("Rex", EcgRecorderTest.text(row.findViewById(R.id.textName)));
        // The listed rate is the 72 beats per minute the live screen showed.
        assertEquals("ضربان: 72", EcgRecorderTest.text(row.findViewById(R.id.textRate)));     // the stand-in's rate
        ECGMainActivityLoadPet view = open(ECGMainActivityLoadPet.class, click(history, row.findViewById(R.id.cardLoad)));
        // The loaded record holds 3750 points per chart, three times the 1250 seen live.
        assertEquals(3750, entries(view, R.id.activity_main_linechart1).size());
        assertEquals(LEADS, captions(view));

        Intent export = click(view, R.id.textPDF);
        // The PDF screen writes to the shared Documents folder, so all-files access is granted
        // first.
        EcgRecorderTest.allowAllFilesAccess();
        ECGMainActivitySavePDFPet pdf = open(ECGMainActivitySavePDFPet.class, export);
        // Idling the main looper for a second lets the export finish and close the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(pdf.isFinishing());
        assertEquals(CHANNELS, captions(pdf));
        File[] pdfs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).listFiles();
        // Exactly one PDF is written, and it is larger than 1000 bytes.
        assertEquals(1, pdfs.length);
        assertTrue(pdfs[0].length() > 1000);

        click(history, row.findViewById(R.id.textRemove));
        // Confirming the delete dialog removes the record from the list and its file from disk.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("رکورد با موفقیت حذف شد"));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, files().listFiles().length);
    }
}
