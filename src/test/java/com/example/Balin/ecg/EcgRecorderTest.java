package com.example.Balin.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.Balin.AutomaticDetails.ECGMainActivity;
import com.example.Balin.AutomaticDetails.ECGMainActivityFirst;
import com.example.Balin.R;
import com.example.ecgdevice.EcgDeviceSim;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class EcgRecorderTest extends EcgTestBase {

    @Test
    public void liveViewStreamsTheLeadsAndBackStopsTheDevice() throws Exception {
        ECGMainActivity live = open(ECGMainActivity.class);
        waitFor(() -> entries(live, R.id.activity_main_linechart2).size() == 1250);
        assertEquals(Arrays.asList("$CH011160160011011011011011#", "$Config20200001#", "$GetData#"),
                EcgDeviceSim.commands().subList(0, 3));
        assertTrue(EcgDeviceSim.answers().startsWith("11111"));
        List<Entry> lead2 = entries(live, R.id.activity_main_linechart2);
        assertEquals(4.996f, lead2.get(1249).getX(), 1e-3);
        assertEquals(1.2f, max(lead2), 0.1f);
        assertEquals("ضربان قلب \n72", ((TextView) live.findViewById(R.id.textPulse)).getText().toString());
        assertEquals("باطری \n 85%", ((TextView) live.findViewById(R.id.textO2)).getText().toString());

        live.onBackPressed();
        assertEquals("$StopSam        #", EcgDeviceSim.commands().get(3));
        assertEquals(ECGMainActivityFirst.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
        assertTrue(live.isFinishing());
    }
}
