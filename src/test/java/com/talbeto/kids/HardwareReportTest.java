/*
 * Checks the hardware report that the app sends to the statistics stub after launch. On a first
 * launch, the city from the IP lookup and eight device values each appear as an event value and as
 * a custom property. A second launch makes no new IP lookup. An answer without a city stops the
 * report and leaves the app running.
 */
package com.talbeto.kids;

import static com.talbeto.kids.stubs.StartApp.await;
import static com.talbeto.kids.stubs.StartApp.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talbeto.kids.util.DeviceInfo;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HardwareReportTest extends AppTestBase {

    @Test
    public void aFirstLaunchReportsTheCityAndEightDeviceValuesTwiceAndOnlyOnce() throws Exception {
        Activity activity = launch().get();
        // Waits until reportCustomProperty has been called, which logs "properties" before its
        // values.
        assertTrue(await(() -> logs("StatService").contains("properties")));
        Map<String, String> values = new LinkedHashMap<>();
        values.put("City", "Hangzhou");
        values.put("BRAND", DeviceInfo.getBrand());
        values.put("MODEL", DeviceInfo.getModel());
        values.put("VERSION", DeviceInfo.getReleaseVersion());
        values.put("TotalMemory", DeviceInfo.getTotalMemory(activity));
        values.put("AvailMemory", DeviceInfo.getAvailMemory(activity));
        // The CPU's name line of cpuinfo, not its first line (a core's index); left out where none.
        String cpuName = Files.readAllLines(Paths.get("/proc/cpuinfo")).stream()
                .filter(line -> line.startsWith("model name") || line.startsWith("Processor"))
                .map(line -> line.substring(line.indexOf(':') + 1).trim()).findFirst().orElse(null);
        values.put("CpuName", cpuName);
        values.put("MaxCpuFreq", DeviceInfo.getMaxCpuFreq());
        values.put("MinCpuFreq", DeviceInfo.getMinCpuFreq());
        List<String> logs = logs("StatService");
        for (Map.Entry<String, String> value : values.entrySet()) {
            // A null value means the device gave no value for that key. In that case neither an
            // event line nor a property line may name the key; for example, with no cpuName both
            // contains checks must be false.
            boolean reported = value.getValue() != null;
            // The expected text follows the stub's log format, "event <event> <name>=<value>", for
            // the event hardwareInfo.
            assertEquals(value.getKey(), reported, logs.contains("event hardwareInfo " + value.getKey() + "=" + value.getValue()));
            assertEquals(value.getKey(), reported, logs.contains("property " + value.getKey() + "=" + value.getValue()));
        }

        launch();
        // Both launches check pay status, but only the first one looks up the IP, so /json/ stays
        // at 1 while /checkPayStatus reaches 2.
        assertTrue(await(() -> served("/checkPayStatus") == 2));
        assertEquals(1, served("/json/"));
    }

    @Test
    public void anAnswerWithoutACityReportsNothingAndTheAppGoesOn() throws Exception {
        server.cities.clear();
        Activity activity = launch().get();
        // Waiting for both requests means the point where a report would have been sent has passed
        // before the asserts run.
        assertTrue(await(() -> served("/json/") == 1 && server.served.contains("/checkPayStatus")));
        // contains compares whole lines, so this looks for the bare "event hardwareInfo" line that
        // trackCustomKVEvent logs first.
        assertFalse(logs("StatService").contains("event hardwareInfo"));
        assertFalse(logs("StatService").contains("properties"));
        assertFalse(activity.isFinishing());
    }
}
