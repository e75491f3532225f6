package com.vondear.rxtools.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.vondear.rxtools.interfaces.OnRxScanerListener;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for RxTools' camera scanner, written from this app's calls (MyScanerCodeActivity).
 * A camera is a device, so its picture is the file scan.png in the app's files folder: on start
 * the code in it is decoded with zxing core and handed to the listener, then the screen closes.
 */
public class ActivityScanerCode extends Activity {

    private static final String TYPE = "camera";
    private static final String PICTURE = "scan.png";

    private static OnRxScanerListener mScanerListener;

    public static void setScanerListener(OnRxScanerListener scanerListener) {
        mScanerListener = scanerListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller sets the listener after starting this activity, so it is read here.
        File picture = new File(getFilesDir(), PICTURE);
        if (!picture.isFile()) {
            mScanerListener.onFail(TYPE, "no picture: " + picture.getPath());
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath());
            if (bitmap == null) {
                mScanerListener.onFail(TYPE, "picture cannot be read: " + picture.getPath());
            } else {
                Result result = decode(bitmap);
                if (result == null) {
                    mScanerListener.onFail(TYPE, "no code found in " + picture.getPath());
                } else {
                    mScanerListener.onSuccess(TYPE, result);
                }
            }
        }
        finish();
    }

    /**
     * Decodes any code zxing supports; null when none is found.
     */
    private static Result decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e) {
            return null;
        }
    }
}
