package com.bralazo.app.ui.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.bralazo.app.R;
import com.bralazo.app.ui.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;

import timber.log.Timber;

/**
 * Asks for a picture holding a QR code and returns the decoded text as RESULT_OK with
 * Intent.EXTRA_TEXT; a cancelled pick or a picture without a code returns RESULT_CANCELED.
 */
public final class ScannerActivity extends BaseActivity {

    private static final int PICK_IMAGE_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a rotation the pick is still running.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE_REQUEST_CODE) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            String text = decode(data);
            if (text != null) {
                setResult(RESULT_OK, new Intent().putExtra(Intent.EXTRA_TEXT, text));
            } else {
                showMessage(getString(R.string.error_no_qr_code));
            }
        }
        finish();
    }

    /**
     * The text of the QR code in the picked image, or null when there is none.
     */
    private String decode(Intent data) {
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) return null;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            BinaryBitmap binaryBitmap = new BinaryBitmap(
                    new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            Result result = new QRCodeReader().decode(binaryBitmap);
            return result.getText();
        } catch (Exception e) {
            Timber.w(e, "No QR code decoded");
            return null;
        }
    }
}
