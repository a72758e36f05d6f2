/*
 * Robolectric tests that drive the ECG screens from start to finish: the menu paths to the device
 * screens, saved settings and the commands they cause, live streaming from the paired recorder,
 * Bluetooth edge cases, saving a ten-second record, the history list and PDF export. Each test
 * opens activities through the base class helpers, clicks views, idles the main looper, then
 * checks the next started Intent, toasts, chart entries or files. Before each test the base setup
 * grants BLUETOOTH_CONNECT and installs a device named ECG-SIM with rate 72. So live screens are
 * expected to show a pulse ending in 72, and the commands they send are read back from
 * EcgDeviceSim.commands().
 */
package com.example.Balin.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.Balin.AutomaticDetails.ECGMainActivity;
import com.example.Balin.AutomaticDetails.ECGMainActivityFirst;
import com.example.Balin.AutomaticDetails.ECGMainActivityLoad;
import com.example.Balin.AutomaticDetails.ECGMainActivitySavePDF;
import com.example.Balin.AutomaticDetails.ECGMainActivitySetting;
import com.example.Balin.AutomaticDetails.ECGMainActivitySetting2;
import com.example.Balin.AutomaticDetails.ECGSavedDataClass;
import com.example.Balin.AutomaticDetails.ECGloadActivity;
import com.example.Balin.AutomaticDetailsPet.ECGMainActivityFirstPet;
import com.example.Balin.AutomaticDetailsPet.ECGMainActivityPet;
import com.example.Balin.AutomaticDetailsPet.ECGMainActivitySettingPet;
import com.example.Balin.AutomaticHealthInfoActivity;
import com.example.Balin.AutomaticHealthInfoDeviceActivity;
import com.example.Balin.AutomaticHealthInfoDeviceActivity2;
import com.example.Balin.R;
import com.example.ecgdevice.EcgDeviceSim;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class EcgRecorderTest extends EcgTestBase {

    /**
     * Returns the class name of the Intent's target component; a null Intent, meaning nothing was
     * started, throws NullPointerException, so it is used only where a start is expected.
     */
    static String name(Intent next) {
        return next.getComponent().getClassName();
    }

    /**
     * Casts to TextView, so passing any other view type throws ClassCastException rather than
     * returning text.
     */
    static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * The pressure button opens the first device list, whose three device buttons start nothing
     * and only toast. SpO2 and ECG both open the second device list, whose two buttons lead to the
     * person and pet first screens.
     */
    @Test
    public void measurementTypesLeadToTheirDeviceScreens() {
        AutomaticHealthInfoActivity auto = open(AutomaticHealthInfoActivity.class);
        Intent pressure = click(auto, R.id.AutoInfo_BloodPressure);
        assertEquals(AutomaticHealthInfoDeviceActivity.class.getName(), name(pressure));
        AutomaticHealthInfoDeviceActivity devices = open(AutomaticHealthInfoDeviceActivity.class, pressure);
        for (int id : new int[]{R.id.AutoInfoDevice_Omron, R.id.AutoInfoDevice_Beurer, R.id.AutoInfoDevice_Vivexa}) {
            // Clears the toasts so each pass checks the toast raised by its own click, not one
            // left by the previous button.
            ShadowToast.reset();
            assertNull(click(devices, id));
            assertEquals("Connecting to BT...", ShadowToast.getTextOfLatestToast());
        }
        // Only the target of the SpO2 Intent is checked; the ECG Intent is the one opened, because
        // its screen's buttons are tested next.
        assertEquals(AutomaticHealthInfoDeviceActivity2.class.getName(), name(click(auto, R.id.AutoInfo_SPO)));
        Intent ecg = click(auto, R.id.AutoInfo_ECG);
        AutomaticHealthInfoDeviceActivity2 ecgDevices = open(AutomaticHealthInfoDeviceActivity2.class, ecg);
        assertEquals(ECGMainActivityFirst.class.getName(), name(click(ecgDevices, R.id.AutoInfoDevice2_Vivexa)));
        assertEquals(ECGMainActivityFirstPet.class.getName(), name(click(ecgDevices, R.id.AutoInfoDevice2_Pet)));
    }

    @Test
    public void settingsAreSavedShownAgainAndSentTestModeIncluded() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);
        // The same sequence runs on the person and pet setting screens. Preferences are cleared
        // first, so each screen starts from the defaults Gain 12 and prefix ECG.
        for (Class<? extends android.app.Activity> screen : Arrays.asList(ECGMainActivitySetting.class, ECGMainActivitySettingPet.class)) {
            // commit() writes synchronously, so the cleared file is in place before the screen
            // reads it in open().
            prefs.edit().clear().commit();
            android.app.Activity s = open(screen);
            Spinner gain = s.findViewById(R.id.dpnGain);
            assertEquals("Gain 12", gain.getSelectedItem());
            assertEquals("ECG", text(s.findViewById(R.id.txtPrefix)));
            // Choosing test mode shrinks the gain spinner to two items. Selection 1 is therefore
            // the last item: it is shown as Gain 2 on reopen and stored as gain 9.
            s.findViewById(R.id.rdTestMode).performClick();
            assertEquals(2, gain.getCount());
            gain.setSelection(1);
            s.findViewById(R.id.chkUSB).performClick();
            s.findViewById(R.id.rdMovingOn).performClick();
            ((EditText) s.findViewById(R.id.txtDelay)).setText("250");
            // Saving shows the expected toast, finishes the screen and stores commandPrefix 601 in
            // place of the ECG default.
            click(s, R.id.textSave);
            assertEquals("تغییرات با موفقیت ذخیره شد", ShadowToast.getTextOfLatestToast());
            assertTrue(s.isFinishing());
            assertEquals("601", prefs.getString("commandPrefix", null));
            assertEquals("9", prefs.getString("gain", null));

            // Reopening checks that every choice is read back. chkBT is expected checked too,
            // although only chkUSB was clicked.
            android.app.Activity again = open(screen);
            assertTrue(((RadioButton) again.findViewById(R.id.rdTestMode)).isChecked());
            assertEquals("Gain 2", ((Spinner) again.findViewById(R.id.dpnGain)).getSelectedItem());
            assertTrue(((CheckBox) again.findViewById(R.id.chkUSB)).isChecked());
            assertTrue(((CheckBox) again.findViewById(R.id.chkBT)).isChecked());
            assertTrue(((RadioButton) again.findViewById(R.id.rdMovingOn)).isChecked());
            assertEquals("250", text(again.findViewById(R.id.txtDelay)));
        }
        // These live screens open with the settings still stored by the last pass above. Their
        // first two commands differ from the default sequence asserted in the next test.
        for (Class<? extends Activity> screen : Arrays.asList(ECGMainActivity.class, ECGMainActivityPet.class)) {
            Activity live = open(screen);
            // Commands arrive from the device side off the main thread, so waitFor polls until all
            // three are present before the list is compared.
            waitFor(() -> EcgDeviceSim.commands().size() == 3);
            assertEquals(Arrays.asList("$CH011190190011011011011011#", "$Config60100001#", "$GetData#"), EcgDeviceSim.commands());
            live.onBackPressed();
        }
    }

    @Test
    public void liveViewStreamsTheLeadsAndBackStopsTheDevice() throws Exception {
        ECGMainActivity live = open(ECGMainActivity.class);
        // Waits until lead II's chart holds 1250 entries. The last x of 4.996 fits samples 4 ms
        // apart: 1249 × 0.004 = 4.996 s.
        waitFor(() -> entries(live, R.id.activity_main_linechart2).size() == 1250);
        assertEquals(Arrays.asList("$CH011160160011011011011011#", "$Config20200001#", "$GetData#"),
                EcgDeviceSim.commands().subList(0, 3));
        assertTrue(EcgDeviceSim.answers().startsWith("11111"));
        List<Entry> lead2 = entries(live, R.id.activity_main_linechart2);
        assertEquals(4.996f, lead2.get(1249).getX(), 1e-3);
        // The 0.1 tolerances allow for where samples fall: lead II peaks near 1.2, and chart 7
        // dips near -1.0.
        assertEquals(1.2f, max(lead2), 0.1f);
        assertEquals(-1.0f, min(entries(live, R.id.activity_main_linechart7)), 0.1f);
        // The pulse text is a caption, a newline and the rate 72 given to the device in the base
        // setup; the battery text ends in 85%.
        assertEquals("ضربان قلب \n72", text(live.findViewById(R.id.textPulse)));
        assertEquals("باطری \n 85%", text(live.findViewById(R.id.textO2)));
        // Live charts are captioned in the standard LEADS order, unlike the saved-record screens
        // below, which use CHANNELS.
        assertEquals(LEADS, captions(live));

        // Back sends the stop command as the fourth command, starts the first screen and finishes
        // the live one.
        live.onBackPressed();
        assertEquals("$StopSam        #", EcgDeviceSim.commands().get(3));
        assertEquals(ECGMainActivityFirst.class.getName(), name(shadowOf(live).getNextStartedActivity()));
        assertTrue(live.isFinishing());
    }

    @Test
    public void withoutAnAnsweringDeviceTheRecorderGoesBackWithAMessage() throws Exception {
        // Only a device named ECG-AWAY is bonded, and the test expects the live screen to finish
        // by itself. waitFor polls for that, because it does not happen during setup.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice away = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(away).setName("ECG-AWAY");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singleton(away)));
        ECGMainActivity live = open(ECGMainActivity.class);
        waitFor(live::isFinishing);
        // The message toast is checked after opening the first screen with the Intent the live
        // screen started.
        open(ECGMainActivityFirst.class, shadowOf(live).getNextStartedActivity());
        assertEquals("دستگاه یافت نشد", ShadowToast.getTextOfLatestToast());

        // With no bonded devices at all, the live screen is already finishing when setup returns,
        // and its toast is shown at once.
        shadowOf(adapter).setBondedDevices(new HashSet<>());
        ECGMainActivity none = open(ECGMainActivity.class);
        assertTrue(none.isFinishing());
        assertEquals("متاسفانه دستگاه پیدا نشد، لطفا از اتصال صحیح دستگاه به بلوتوث گوشی اطمینان حاصل کنید",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNamelessPairedDeviceIsPassedOver() throws Exception {
        // A device built from an address with no name set is added beside the bonded ones. Both
        // live screens must still reach the pulse of 72, so the nameless entry is passed over
        // rather than ending the search.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        HashSet<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(adapter.getRemoteDevice("00:11:22:33:44:55"));
        shadowOf(adapter).setBondedDevices(bonded);
        for (Class<? extends Activity> screen : Arrays.asList(ECGMainActivity.class, ECGMainActivityPet.class)) {
            Activity live = open(screen);
            waitFor(() -> text(live.findViewById(R.id.textPulse)).endsWith("72"));
            live.onBackPressed();
        }
    }

    @Test
    public void grantingBluetoothOnTheFirstRunStartsTheRecorder() throws Exception {
        // Denying BLUETOOTH_CONNECT first makes setup request it. The test then grants it and
        // delivers the result by hand, with request code 2, which the screen must accept to start
        // recording.
        String bluetooth = Manifest.permission.BLUETOOTH_CONNECT;
        for (Class<? extends Activity> screen : Arrays.asList(ECGMainActivity.class, ECGMainActivityPet.class)) {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(bluetooth);
            ActivityController<? extends Activity> first = Robolectric.buildActivity(screen).setup();
            assertEquals(bluetooth, shadowOf(first.get()).getLastRequestedPermission().requestedPermissions[0]);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(bluetooth);
            first.get().onRequestPermissionsResult(2, new String[]{bluetooth}, new int[]{PackageManager.PERMISSION_GRANTED});
            waitFor(() -> text(first.get().findViewById(R.id.textPulse)).endsWith("72"));
            first.get().onBackPressed();
        }
    }

    @Test
    public void advancedStartSendsTheChosenChannelCommand() throws Exception {
        // The first screen finishes when its advanced button is clicked. The advanced setting
        // screen's own start button then leads to the live screen.
        ECGMainActivityFirst first = open(ECGMainActivityFirst.class);
        Intent advanced = click(first, R.id.textStartAdvanced);
        assertTrue(first.isFinishing());
        ECGMainActivitySetting2 setting = open(ECGMainActivitySetting2.class, advanced);
        CheckBox check = setting.findViewById(R.id.ch1Check);
        // Clicks only when the box is unchecked, because a click toggles the box and its starting
        // state isn't asserted.
        if (!check.isChecked()) check.performClick();
        ((Spinner) setting.findViewById(R.id.ch1Gain)).setSelection(2);
        ((Spinner) setting.findViewById(R.id.ch1Mode)).setSelection(2);
        // With channel 1 checked and both its spinners at index 2, the live screen's first command
        // is the short $CH135# in place of the long default channel command.
        Intent start = click(setting, R.id.textStartAdvanced);
        assertEquals(ECGMainActivity.class.getName(), name(start));
        ECGMainActivity live = open(ECGMainActivity.class, start);
        waitFor(() -> EcgDeviceSim.commands().size() == 3);
        assertEquals("$CH135#", EcgDeviceSim.commands().get(0));
        live.onBackPressed();
    }

    @Test
    public void recordingTenSecondsSavesARecordFile() throws Exception {
        ECGMainActivity live = open(ECGMainActivity.class);
        // Recording starts only once the chart holds a full window, so samples are already
        // flowing.
        waitFor(() -> entries(live, R.id.activity_main_linechart1).size() == 1250);
        click(live, R.id.textRec10);
        // The record button shows the waiting caption while recording runs. The dialog carrying
        // cardSave appears only when recording is done, and by then the stop command has been
        // sent.
        assertEquals("صبر کنید...", text(live.findViewById(R.id.textRec10)));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cardSave) != null);
        assertTrue(EcgDeviceSim.commands().contains("$StopSam        #"));
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        String date = text(form.findViewById(R.id.lblDate));
        // The pattern accepts only years from 1300 to 1499, so a label with a year such as 2024
        // fails; the date itself is the failure message.
        assertTrue(date, date.matches("1[34]\\d\\d/\\d\\d/\\d\\d"));
        ((EditText) form.findViewById(R.id.txtName)).setText("Sara");
        ((EditText) form.findViewById(R.id.textAge)).setText("34");
        ((EditText) form.findViewById(R.id.textDesc)).setText("at rest");
        form.findViewById(R.id.rdZan).performClick();
        // The dialog's save view is clicked, but the started Intent is read from the live activity
        // that owns the dialog.
        Intent next = click(live, form.findViewById(R.id.cardSave));
        assertEquals("رکورد با موفقیت ذخیره شد", ShadowToast.getTextOfLatestToast());
        assertEquals(ECGMainActivityFirst.class.getName(), name(next));

        // files() must hold only this record: exactly one file, named with eight digits, an
        // underscore, six digits and .ecg.
        File[] saved = files().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.ecg"));
        // The file is read back with the app's own deserialize. The fields come back as the typed
        // name, age and description, the rdZan gender text, the dialog's date, the heart rate 72
        // and the file's own name.
        ECGSavedDataClass record = (ECGSavedDataClass) ECGloadActivity.deserialize(Files.readAllBytes(saved[0].toPath()));
        assertEquals(Arrays.asList("Sara", "34", "زن", "at rest", date, "72", saved[0].getName()), Arrays.asList(record.getName(),
                record.getAge(), record.getGender(), record.getDescription(), record.getDate(), record.getHeartBeat(), record.getFileName()));
        // Channel 0 holds 2500 samples: ten seconds at the 4 ms spacing seen in the live chart (10
        // / 0.004 = 2500).
        assertEquals(2500, record.getData().get(0).size());
    }

    /**
     * Fills each of the 15 channels with samples copies of its own index as a float, then writes
     * the record. For example, channel 11 holds only 11f. getData() must already hold 15 lists, or
     * get(ch) throws.
     */
    static ECGSavedDataClass record(String name, String fileName, int samples) throws Exception {
        ECGSavedDataClass r = new ECGSavedDataClass();
        r.setName(name);
        r.setFileName(fileName);
        r.setHeartBeat("60");
        r.setAge("40");
        r.setGender("مرد");
        for (int ch = 0; ch < 15; ch++)
            for (int i = 0; i < samples; i++) r.getData().get(ch).add((float) ch);
        writeRecord(fileName, r);
        return r;
    }

    @Test
    public void historyListsNewestFirstWithPreviewsAndDeletesAfterConfirming() throws Exception {
        // Two records and a file that isn't .ecg are written, and the list shows 2 rows. Sara,
        // whose file name carries the larger timestamp, comes first.
        record("Ali", "20240101_100000.ecg", 700);
        ECGSavedDataClass sara = record("Sara", "20240102_100000.ecg", 700);
        sara.setDescription("at rest");
        // Sara's record is written again after its description is set, because record() already
        // saved it without one.
        writeRecord(sara.getFileName(), sara);
        Files.write(new File(files(), "notes.txt").toPath(), new byte[]{1});
        ECGloadActivity history = open(ECGloadActivity.class);
        RecyclerView list = history.findViewById(R.id.recyitemcategory);
        assertEquals(2, list.getAdapter().getItemCount());
        android.view.View row = list.getChildAt(0);
        assertEquals("Sara", text(row.findViewById(R.id.textName)));
        assertEquals("مرد 40 ساله", text(row.findViewById(R.id.textGender)));
        // The row's preview chart holds 640 entries, fewer than the 700 samples stored in each
        // channel.
        assertEquals(640, ((com.github.mikephil.charting.charts.LineChart) row.findViewById(R.id.chart)).getData().getDataSets().get(0).getEntries().size());

        click(history, row.findViewById(R.id.textRemove));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button keeps the file. The positive button below deletes it, and idling the
        // main looper lets the toast and list update run before the checks.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(new File(files(), "20240102_100000.ecg").exists());
        click(history, row.findViewById(R.id.textRemove));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("رکورد با موفقیت حذف شد", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(files(), "20240102_100000.ecg").exists());
        // Ali is left as the only row, and its description view shows empty text because its
        // record never had one.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ali", text(list.getChildAt(0).findViewById(R.id.textName)));
        assertEquals("", text(list.getChildAt(0).findViewById(R.id.textDesc)));     // Ali's record has none
    }

    /**
     * Adds an external sdcard directory and sets the manage_external_storage app op to allowed for
     * this app's uid and package, so public Documents can be written.
     */
    static void allowAllFilesAccess() {
        ShadowEnvironment.addExternalDir("sdcard");
        AppOpsManager ops = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        shadowOf(ops).setMode("android:manage_external_storage", Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @Test
    public void aSavedRecordOpensAndExportsAsPdf() throws Exception {
        record("Sara", "20240102_100000.ecg", 1000);
        ECGloadActivity history = open(ECGloadActivity.class);
        RecyclerView list = history.findViewById(R.id.recyitemcategory);
        // cardLoad starts the load screen, whose caption shows the name and the rate 60 that
        // record() stored.
        Intent view = click(history, list.getChildAt(0).findViewById(R.id.cardLoad));
        ECGMainActivityLoad load = open(ECGMainActivityLoad.class, view);
        assertEquals("Sara\nضربان 60", text(load.findViewById(R.id.textNamePulse)));
        assertEquals(1000, entries(load, R.id.activity_main_linechart1).size());
        // Chart 12 shows 11f, which record() wrote only to channel 11, so channels keep their
        // order when loaded; the captions follow CHANNELS.
        assertEquals(11f, entries(load, R.id.activity_main_linechart12).get(0).getY(), 0f);
        assertEquals(CHANNELS, captions(load));

        // The export Intent is kept and opened twice: first to fail, then to succeed.
        Intent export = click(load, R.id.textPDF);
        allowAllFilesAccess();
        File docs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        List<File> taken = new ArrayList<>();     // folders in the way of the next seconds' PDFs
        // Names are built for now and each of the next nine seconds. Directories with those .pdf
        // names block any timestamped file the screen may pick within that window, so writing
        // fails and the toast starts with Error3.
        for (int s = 0; s < 10; s++)
            taken.add(new File(docs, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(new Date().getTime() + s * 1000L)) + ".pdf"));
        taken.forEach(File::mkdirs);
        open(ECGMainActivitySavePDF.class, export);
        // idleFor moves the clock on by one second, so main-looper work scheduled within that time
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error3"));
        // Deleting the blocking directories lets the second opening write its file.
        taken.forEach(File::delete);

        ECGMainActivitySavePDF pdf = open(ECGMainActivitySavePDF.class, export);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(pdf.isFinishing());
        assertEquals(CHANNELS, captions(pdf));
        File[] pdfs = docs.listFiles();
        // Docs holds only the new PDF, since the directories were deleted. The toast names its
        // full path, and the file begins with the %PDF header bytes.
        assertEquals(1, pdfs.length);
        assertEquals("Done " + pdfs[0], ShadowToast.getTextOfLatestToast());
        assertTrue(pdfs[0].getName().matches("\\d{8}_\\d{6}\\.pdf"));
        assertEquals("%PDF", new String(Files.readAllBytes(pdfs[0].toPath()), 0, 4, "ISO-8859-1"));
    }
}
