package com.talbeto.kids;

import static com.talbeto.kids.stubs.StartApp.await;
import static com.talbeto.kids.stubs.StartApp.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talbeto.kids.util.DeviceInfo;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HardwareReportTest extends AppTestBase {

    @Test
    public void aFirstLaunchReportsTheCityAndEightDeviceValuesTwiceAndOnlyOnce() throws Exception {
        Activity activity = launch().get();
        assertTrue(await(() -> logs("StatService").contains("properties")));
        Map<String, String> values = new LinkedHashMap<>();
        values.put("City", "Hangzhou");
        values.put("BRAND", DeviceInfo.getBrand());
        values.put("MODEL", DeviceInfo.getModel());
        values.put("VERSION", DeviceInfo.getReleaseVersion());
        values.put("TotalMemory", DeviceInfo.getTotalMemory(activity));
        values.put("AvailMemory", DeviceInfo.getAvailMemory(activity));
        values.put("CpuName", DeviceInfo.getCpuName());
        values.put("MaxCpuFreq", DeviceInfo.getMaxCpuFreq());
        values.put("MinCpuFreq", DeviceInfo.getMinCpuFreq());
        List<String> logs = logs("StatService");
        for (Map.Entry<String, String> value : values.entrySet()) {
            assertTrue(value.getKey(), logs.contains("event hardwareInfo " + value.getKey() + "=" + value.getValue()));
            assertTrue(value.getKey(), logs.contains("property " + value.getKey() + "=" + value.getValue()));
        }

        launch();
        assertTrue(await(() -> served("/checkPayStatus") == 2));
        assertEquals(1, served("/json/"));
    }

    @Test
    public void anAnswerWithoutACityReportsNothingAndTheAppGoesOn() throws Exception {
        server.cities.clear();
        Activity activity = launch().get();
        assertTrue(await(() -> served("/json/") == 1 && server.served.contains("/checkPayStatus")));
        assertFalse(logs("StatService").contains("event hardwareInfo"));
        assertFalse(logs("StatService").contains("properties"));
        assertFalse(activity.isFinishing());
    }
}
