/*
 * Shows a web page for the current active user in a WebView that can play video full screen.
 * onViewCreated configures the WebView settings and attaches a navigation client and a video-aware
 * chrome client. It then prepares a cache directory and builds the URL from a fixed base plus the
 * user's key. loadURL either loads that URL or, when Util.checkInternet reports no connection,
 * swaps the WebView for an error text. Settings and clients are applied before the first load so
 * that the first page already uses them.
 */
package com.solvonix.kvc.view.hoi;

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

public class AboutFragment extends MasterFragment {

    private static final String TAG = AboutFragment.class.getSimpleName();

    @BindView(R.id.about_web_view)
    VideoEnabledWebView mWebView;

    @BindView(R.id.errorTextView)
    TextView mErrorTextView;

    private VideoEnabledWebChromeClient webChromeClient;
    /**
     * Set in onViewCreated and read by loadURL; it stays empty until then.
     */
    String mLoadURL="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize the VideoEnabledWebChromeClient and set event handlers
        View nonVideoLayout = view.findViewById(R.id.nonVideoLayout);
        // These two layouts and an inflated loading view are handed, together with the WebView, to
        // the VideoEnabledWebChromeClient built below.
        ViewGroup videoLayout = view.findViewById(R.id.videoLayout);
        //noinspection all
        View loadingView = getActivity().getLayoutInflater().inflate(R.layout.view_loading_video, null);
        mWebView.setWebViewClient(new MyWebViewClient());
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);

        // Progress updates are ignored here, since onProgressChanged is overridden with an empty
        // body.
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, mWebView)
        {
            @Override
            public void onProgressChanged(WebView view, int progress)
            {
            }
        };
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback()
        {
            @Override
            public void toggledFullscreen(boolean fullscreen)
            {
                // Toggle full-screen and keep-screen-on window flags with the video state
                if (fullscreen)
                {
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getActivity().getWindow().setAttributes(attrs);
                    // The low-profile system UI flag is applied only from Ice Cream Sandwich on;
                    // older devices get just the window flags.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    {
                        //noinspection all
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                }
                else
                {
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    // Clearing with &= ~flag removes only these two bits and leaves the window's
                    // other flags as they were.
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getActivity().getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    {
                        //noinspection all
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }

            }
        });

        mWebView.setWebChromeClient(webChromeClient);

        // The cache path is built by hand under the package's data directory. mkdirs runs only
        // when the directory is missing, and its result is not checked.
        File dir = new File("/data/data/" + mContext.getPackageName() + "/cache");
        if (!dir.exists())
            dir.mkdirs();

        webSettings.setAppCachePath(dir.toString());
        webSettings.setAllowFileAccess(true);
        // Util.getCurrentActiveUser() must return a user at this point, because its key is
        // appended directly to the base URL.
        mLoadURL = com.solvonix.kvc.util.Constants.URL.HOI_ABOUT + Util.getCurrentActiveUser().getKey();
        loadURL();
    }


    /**
     * Takes over every navigation. PDF and DOC links are rewritten to open through the Google Docs
     * viewer, every URL loads in this same WebView, and returning true tells the WebView the app
     * has handled the load.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String extension;
            String googleDocs = "https://docs.google.com/viewer?url=";
            //Getting the file type from the url, if it contains doc or pdf
            String file = url.substring(url.lastIndexOf("/") + 1);
            // For example, a last segment of report.pdf splits into report and pdf, the URL ends
            // with pdf, and it gets the viewer prefix. A segment with no dot, or an empty one
            // after a trailing slash, gives a single token, and the URL loads unchanged. Only the
            // token after the first dot is logged as the extension. The rewrite tests the whole
            // URL's ending, so docx does not match.
            String[] tokens = file.split("\\.");
            if (tokens.length == 1) {
                Log.v(TAG, "i am in mywebviewClient");
            }
            else {
                extension = tokens[1];
                String fileName = tokens[0];
                Log.v("My here Webview", "fileName: " + fileName + "\n" +
                        "extension: " + extension);
                    if (url.endsWith("pdf") || url.endsWith("doc"))
                        url = googleDocs + url;

            }
            view.loadUrl(url);
            return true;
        }
    }

    private void loadURL(){
        if(Util.checkInternet(mContext)) {
            mWebView.loadUrl(mLoadURL);
        }else{
            setErrorWebView();
        }
    }

    private void setErrorWebView(){
        // The null check makes this a no-op when the bound views are absent. INVISIBLE keeps the
        // WebView's space in the layout while the error text is shown.
        if(mWebView!=null && mErrorTextView!=null){
            mWebView.setVisibility(View.INVISIBLE);
            mErrorTextView.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Runs an ActiveAndroid select over the User table and returns every stored row.
     */
    public static List<User> getAll() {
        return new Select()
                .from(User.class)
                .execute();
    }
}
