/*
 * Hosts a ZXing camera view that runs only while the activity is resumed; a decoded code's text is
 * appended to the QR page URL and handed to NavHomeActivity as a notification URL and title, after
 * which this activity closes.
 */
package com.solvonix.kvc.view.qrdecoder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.google.zxing.Result;
import com.solvonix.kvc.R;
import com.solvonix.kvc.util.Constants;
import com.solvonix.kvc.view.drawer.NavHomeActivity;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans a QR code; its text opens the public-view page in NavHomeActivity's web page view.
 */
public class ScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        mScannerView = new ZXingScannerView(this);
        ((FrameLayout) findViewById(R.id.scannerFrame)).addView(mScannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set on every resume, before the camera starts, so results from the new
        // camera session are delivered here.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping in onPause releases the camera for other apps and for the next onResume.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        Intent intent = new Intent(this, NavHomeActivity.class);
        intent.putExtra(Constants.GCM_URL, Constants.URL.QRCODE_SCANNED_WEBVIEW_URL + result.getText());
        intent.putExtra(Constants.GCM_NOTIFICATION_TITLE, Constants.MENUNAME.QR_CODE_MENU);
        // CLEAR_TOP closes every activity above an existing NavHomeActivity in the task, so Back
        // from the page does not lead to the scanner.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
