/*
 * Returns the text of a QR code to the calling activity, read either live from the camera view or
 * from an image the user picks. Both paths end in handleResult, which finishes with RESULT_OK and
 * the text under dataKey; if the text is null or empty, it shows a dialog whose buttons either
 * cancel or restart the camera. The camera starts in onResume and stops in onPause, and back
 * finishes with RESULT_CANCELED. A subclass may change the layout, but it must still hold views
 * with the ids zxScannerView and btnImportQrImage.
 */
package com.welsanor.frsiplibrary.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welsanor.frsiplibrary.R;

import java.io.IOException;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import com.google.zxing.BinaryBitmap;
import androidx.activity.result.contract.ActivityResultContracts.GetContent;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import kotlin.Unit;

public class RootQrcodeScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    public static final ExtrasAccessor extras = new ExtrasAccessor();

    public ZXingScannerView scannerView;

    /**
     * Both fields are static and not final; ExtrasAccessor and the static getters read their
     * values at call time.
     */
    public static String dataKey = RootQrcodeScannerActivity.class.getName() + ".DATA";
    public static int requestCode = 99;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        scannerView = findViewById(R.id.zxScannerView);
        // This runs from onCreate because registerForActivityResult must be called before the
        // activity reaches STARTED.
        setupImportButton();
    }

    public int getLayoutId() {
        return R.layout.activity_qrcode_scanner;
    }

    @Override
    public void onBackPressed() {
        cancelScan();
    }

    public final void setupImportButton() {
        Button importButton = findViewById(R.id.btnImportQrImage);

        ActivityResultCallback<Uri> callback = createQrImageCallback();
        ActivityResultLauncher<String> qrImageResultLauncher =
                registerForActivityResult(new GetContent(), callback
        );

        importButton.setOnClickListener(view -> launchImagePicker(qrImageResultLauncher, view));
    }

    public static final void launchImagePicker(
            ActivityResultLauncher<String> qrImageResultLauncher, View view) {
        // The MIME filter makes the picker offer only images, and the chosen content Uri reaches
        // the callback.
        qrImageResultLauncher.launch("image/*");
    }

    public final void cancelScan() {
        setResult(RESULT_CANCELED);
        finish();
    }

    public final ActivityResultCallback<Uri> createQrImageCallback() {
        RootQrcodeScannerActivity activity = this;
        return uri -> decodeQrImage(activity, uri);
    }

    /**
     * A null uri, as the picker returns when nothing is chosen, leaves handled null and shows the
     * error toast. Any failure in loading, converting or decoding a picked image, including
     * MultiFormatReader finding no code, is caught and shows the same toast. Because handled is
     * set either way, only a null uri reaches the second check.
     */
    public static final void decodeQrImage(RootQrcodeScannerActivity activity, Uri uri) {
        Unit handled = null;
        if (uri != null) {
            try {
                Bitmap qrCode = activity.loadBitmap(uri);
                BinaryBitmap binaryBitmapQrCode = activity.toBinaryBitmap((qrCode));

                MultiFormatReader reader = new MultiFormatReader();
                Result qrCodeResult = reader.decode(binaryBitmapQrCode);
                activity.handleResult(qrCodeResult);

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, R.string.qr_code_scan_error, Toast.LENGTH_SHORT).show();
            }

            handled = Unit.INSTANCE;
        }

        // No image was picked
        if (handled == null) {
            Toast.makeText(activity, R.string.qr_code_scan_error, Toast.LENGTH_SHORT).show();
        }
    }

    public final BinaryBitmap toBinaryBitmap(Bitmap qrCode) {
        // There is one ARGB int per pixel; a 200 by 100 image needs 20000 entries. Passing the
        // width as the stride packs the rows with no gaps.
        int[] intArray = new int[qrCode.getWidth()*qrCode.getHeight()];
        qrCode.getPixels(
                intArray,
                0,
                qrCode.getWidth(),
                0,
                0,
                qrCode.getWidth(),
                qrCode.getHeight());

        RGBLuminanceSource source = new RGBLuminanceSource(
                qrCode.getWidth(),
                qrCode.getHeight(),
                intArray);

        // HybridBinarizer turns the luminance into the black-and-white matrix that the reader
        // decodes.
        return new BinaryBitmap(new HybridBinarizer(source));
    }

    public final Bitmap loadBitmap(Uri uri) throws IOException {
        // API 29 and later use ImageDecoder; older versions use the MediaStore call.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            ImageDecoder.Source source =
                    ImageDecoder.createSource(this.getContentResolver(), uri);
            Bitmap bitmap = ImageDecoder.decodeBitmap(source);
            // ImageDecoder may return a HARDWARE bitmap, whose pixels getPixels cannot read, so a
            // mutable software copy is returned instead.
            return bitmap.copy(Bitmap.Config.RGBA_F16, true);
        } else {
            return MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
        }
    }

    @Override
    public void handleResult(Result result) {
        String data = (result != null) ? result.getText() : null;
        // A null Result or empty text counts as a failed scan.
        if (data == null || data.length() == 0) {
            showErrorDialog();
        } else {
            Intent intent = new Intent();
            intent.putExtra(dataKey, data);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    public final void resumeScanner() {
        // Restart camera
        scannerView.stopCamera();
        scannerView.setResultHandler(RootQrcodeScannerActivity.this);
        scannerView.startCamera();
    }

    public final void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Error");
        builder.setMessage(getResources().getString(R.string.qr_code_scan_error));
        RootQrcodeScannerActivity activity = this;
        builder.setNegativeButton("Close", (dialog, which) -> onCloseDialog(activity, dialog, which));
        builder.setPositiveButton("Try again", (dialog, which) -> onRetryDialog(activity, dialog, which));
        builder.show();
    }

    public static final void onCloseDialog(RootQrcodeScannerActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.cancelScan();
    }

    public static final void onRetryDialog(RootQrcodeScannerActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.resumeScanner();
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    /**
     * Accessor class to activity extras
     */
    public static final class ExtrasAccessor {
        /**
         * Gives instance-based access to the static key and request code.
         */
        public final String getDataKey() {
            return RootQrcodeScannerActivity.getDataKey();
        }

        public final int getRequestCode() {
            return RootQrcodeScannerActivity.getRequestCode();
        }
    }

    public static final int getRequestCode() {
        return requestCode;
    }

    public static final String getDataKey() {
        return dataKey;
    }

}
