/*
 * Launches the app, then reads today's log file to check that its first two records are the MTA
 * start message and the hardware-info message, each with a time stamp and the level e.
 */
package com.talbeto.kids;

import static com.talbeto.kids.stubs.StartApp.launch;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LoggerTest extends AppTestBase {

    @Test
    public void todaysFileHoldsWhatMainActivityLoggedInOrder() throws Exception {
        launch();
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "log/" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".log");
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // time matches Logger's yyyy-MM-dd HH:mm:ss stamp plus the space after it. (?s) lets the
        // final .* run across the remaining lines.
        String time = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d ";
        assertTrue(text, text.matches("(?s)" + time + "e/MTA: MTA初始化成功\n" + time + "e/tag: 获取硬件信息ing\n.*"));
    }
}
