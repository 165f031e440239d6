package com.jalrozo.todaynail.activity.design;

import android.content.Intent;
import android.os.Looper;

import com.jalrozo.todaynail.AppTest;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class ImageZoomActivityTest extends AppTest {

    /** Picasso hands its images over after a short delay, so the clock has to move on as on a device. */
    private static void waitForImage(ImageZoomActivity activity) throws InterruptedException {
        for (int i = 0; i < 250 && activity.photoView.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            Thread.sleep(20);
        }
        assertNotNull(activity.photoView.getDrawable());
    }

    /** An image URL, as the design's slides pass it, is shown in the zoomable view. */
    @Test
    public void showsImageFromUrl() throws Exception {
        waitForImage(start(ImageZoomActivity.class, new Intent(context(), ImageZoomActivity.class)
                .putExtra("imagePath", server.url() + "/files/seed-d1a.png")));
    }

    /** A local file ("pathType" "local"), as the editor passes it, is read from the file. */
    @Test
    public void showsLocalFile() throws Exception {
        File file = new File(context().getCacheDir(), "zoom.png");
        try (InputStream in = new URL(server.url() + "/files/seed-d2a.png").openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        waitForImage(start(ImageZoomActivity.class, new Intent(context(), ImageZoomActivity.class)
                .putExtra("pathType", "local").putExtra("imagePath", file.getPath())));
    }
}
