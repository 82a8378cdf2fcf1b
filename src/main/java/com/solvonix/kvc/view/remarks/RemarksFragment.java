/*
 * Shows the page given by the "URL" argument in a video-capable WebView, with a button that opens
 * AddRemarksFragment. onViewCreated reads the argument and configures the WebView settings. It
 * also sets a chrome client that switches the activity window into and out of fullscreen, and
 * prepares a cache directory. It then loads the URL, or shows the error text when there is no
 * connection. MyWebViewClient keeps link clicks inside the WebView and routes links ending in pdf
 * or doc through the Google Docs viewer.
 */
package com.solvonix.kvc.view.remarks;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.solvonix.kvc.R;
import com.solvonix.kvc.model.User;
import com.solvonix.kvc.util.Util;
import com.solvonix.kvc.view.MasterFragment;
import com.solvonix.kvc.view.VideoEnabledWebChromeClient;
import com.solvonix.kvc.view.VideoEnabledWebView;

import java.io.File;
import java.util.List;

public class RemarksFragment extends MasterFragment {
    private static final String TAG = RemarksFragment.class.getSimpleName();

    /**
     * Empty until onViewCreated reads the "URL" argument; loadURL must run after that.
     */
    String mLoadURL = "";
    @BindView(R.id.about_web_view)
    VideoEnabledWebView mWebView;
    @BindView(R.id.errorTextView)
    TextView mErrorTextView;
    @BindView(R.id.feedback_btn)
    Button feedback_btn;
    @BindView(R.id.webview_layout)
    RelativeLayout webview_layout;
    private VideoEnabledWebChromeClient webChromeClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_remarks, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be created with a Bundle; a
        // missing "URL" key leaves mLoadURL null.
        mLoadURL = getArguments().getString("URL");

        // set VideoEnabledWebViewSettings
        View nonVideoLayout = view.findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = view.findViewById(R.id.videoLayout);
        // Inflated with a null parent, so it is not attached to any view yet; it is handed to the
        // chrome client along with the two layouts.
        @SuppressWarnings("all")
        View loadingView = getActivity().getLayoutInflater().inflate(R.layout.view_loading_video, null);
        mWebView.setWebViewClient(new MyWebViewClient());
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(true);
        settings.setSupportZoom(true);
        settings.setAppCacheEnabled(true);
        settings.setSaveFormData(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);

        // The anonymous subclass overrides onProgressChanged with an empty body, so the base
        // class's progress handling does not run.
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, mWebView)
        {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        };
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Entering fullscreen sets FLAG_FULLSCREEN and FLAG_KEEP_SCREEN_ON and applies
                // LOW_PROFILE to the system bars. Leaving clears both flags with &= ~ and restores
                // SYSTEM_UI_FLAG_VISIBLE. Other window flags are left as they were.
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getActivity().getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getActivity().getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }

            }
        });
        mWebView.setWebChromeClient(webChromeClient);

        // The directory is created if absent and then used as the WebView app cache path.
        File dir = new File("/data/data/" + mContext.getPackageName() + "/cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // enable storage
        settings.setAppCachePath(dir.toString());
        settings.setAllowFileAccess(true);

        feedback_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFragment(new AddRemarksFragment());
            }
        });
        // Loading starts only after the clients and settings are in place, so the first page
        // already uses them.
        loadURL();
    }

    private void loadURL() {
        // With no connection the page is not requested; the WebView is hidden and the error text
        // shown instead.
        if (Util.checkInternet(mContext)) {
            mWebView.loadUrl(mLoadURL);
        } else {
            setErrorWebView();
        }
    }

    /**
     * to set webview error
     */
    private void setErrorWebView() {
        // Returns without change if either bound view is null.
        if (mWebView == null || mErrorTextView == null)
            return;
        mWebView.setVisibility(View.INVISIBLE);
        mErrorTextView.setVisibility(View.VISIBLE);
    }

    //=============================================================================//
    //                              OVERRIDE METHODS
    //=============================================================================//

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String googleDocs = "https://docs.google.com/viewer?url=";

            String fileName = url.substring(url.lastIndexOf("/") + 1);
            String[] fileType = fileName.split("\\.");
            if (fileType.length == 1) {
                Log.v(TAG, "i am in mywebviewClient");
            } else {
                Log.v("My here Webview", "fileName: " + fileType[0] + "\n" + "extension: " + fileType[1]);
                if (url.endsWith("pdf") || url.endsWith("doc")) {
                    url = googleDocs + url;
                }
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Returns every User row through an ActiveAndroid select.
     */
    public static List<User> getAll() {
        return new Select()
                .from(User.class)
                .execute();
    }
}
