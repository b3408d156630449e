/*
 * Tests for the QR scan screen. The first checks that the screen stays open both when the device
 * reports a camera and when it does not. The second renders a QR code into a PNG and feeds it back
 * as the result of the screen's image picker. It then checks that the screen finishes with
 * RESULT_OK and the decoded text under CameraScan.SCAN_RESULT.
 */
package com.qualedex.application.ui.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.king.zxing.CameraScan;
import com.qualedex.application.AppTestCase;
import com.qualedex.application.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * NATIVE graphics mode makes Bitmap pixel writes and PNG compression real, which decoding the
 * picked image relies on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeScanActivityTest extends AppTestCase {

    @Test
    public void theScanScreenStartsWithAndWithoutACamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The camera feature flag is switched on and then off, with the camera permission already
        // granted. In both cases the screen must still be open after the main looper idles.
        for (boolean camera : new boolean[] {true, false}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, camera);
            QRCodeScanActivity scan = Robolectric.buildActivity(QRCodeScanActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(scan.isFinishing());
        }
    }

    @Test
    public void aPickedImageIsDecodedAndReturnedToTheCaller() throws Exception {
        // The encoder returns a 200×200 matrix of modules. Each set module is painted black and
        // the rest white, so the bitmap reads as a QR code.
        BitMatrix matrix = new QRCodeWriter().encode("https://h5.example/p/301", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file is handed out as a FileProvider content Uri under that authority, as a picker
        // returns content rather than a file path.
        Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "cn.k3.yoduo.fileProvider", file);

        // Both camera and image-reading permissions are granted, so neither step stops for a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        QRCodeScanActivity scan = Robolectric.buildActivity(QRCodeScanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QRCodeScanActivity.class)).setup().get();
        click(scan.findViewById(R.id.btnImage));
        ShadowActivity shadow = shadowOf(scan);
        // The picker the image button started is answered with RESULT_OK and the Uri, which makes
        // the screen decode the picture.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The screen finishes once decoding ends, then returns the decoded text to its caller.
        waitUntil(scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("https://h5.example/p/301", shadow.getResultIntent().getStringExtra(CameraScan.SCAN_RESULT));
    }
}
