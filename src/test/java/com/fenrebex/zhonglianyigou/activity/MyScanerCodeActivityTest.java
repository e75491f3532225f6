/*
 * MyScanerCodeActivity starts the ActivityScanerCode scanner, passes the result to a static
 * CallBackListener, and then finishes. Each test registers a listener that logs every call, opens
 * the relay, checks the scanner intent, runs the scanner and compares the log. Writing a QR code
 * image to scan.png in the app's files directory is what makes the success case succeed. Without
 * that file, the listener gets a failure.
 */
package com.fenrebex.zhonglianyigou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.vondear.rxtools.activity.ActivityScanerCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyScanerCodeActivityTest {
    /**
     * Holds the listener calls in order; each test gets a new instance, so the list starts empty.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // The listener is static, so each test replaces the one the previous test left.
        MyScanerCodeActivity.setCallBackListener(new MyScanerCodeActivity.CallBackListener() {
            @Override
            public void scanerSuccess(String type, Result data) {
                calls.add("success:" + data.getText());
            }

            @Override
            public void scanerFail(String type, String message) {
                calls.add("fail");
            }
        });
    }

    /** Opens the relay, checks it started the scanner, and runs the scanner. */
    private MyScanerCodeActivity scan() {
        MyScanerCodeActivity relay = Robolectric.setupActivity(MyScanerCodeActivity.class);
        Intent scanner = shadowOf(relay).getNextStartedActivity();
        assertEquals(ActivityScanerCode.class.getName(), scanner.getComponent().getClassName());
        // Nothing is reported before the scanner itself has run.
        assertTrue(calls.isEmpty());
        // Running the scanner's lifecycle reports back through the listener before setup returns;
        // the assertions that follow do not idle the looper.
        Robolectric.buildActivity(ActivityScanerCode.class, scanner).setup();
        return relay;
    }

    @Test
    public void aScannedCodeReachesTheCaller() throws Exception {
        // Encodes the text into a 200 by 200 module matrix.
        BitMatrix matrix = new QRCodeWriter().encode("shop:42", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // A BitMatrix is not an image, so each cell is copied to a black or white pixel.
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        try (OutputStream out = new FileOutputStream(new File(app.getFilesDir(), "scan.png"))) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        MyScanerCodeActivity relay = scan();
        // The decoded text reaches the caller unchanged, exactly once.
        assertEquals("[success:shop:42]", calls.toString());
        assertTrue(relay.isFinishing());
    }

    @Test
    public void noPictureReportsAFailure() {
        MyScanerCodeActivity relay = scan();
        assertEquals("[fail]", calls.toString());
        assertTrue(relay.isFinishing());
    }
}
