/*
 * Creates a fragment that shows one page in a VideoEnabledWebView, taking its title and URL from
 * the arguments Bundle the factory methods fill. The menu and submenu factories append the current
 * user's key as a token parameter; the notification factory passes its URL as is. On view creation
 * the web view gets JavaScript, DOM storage, wide viewport, zoom and a chrome client that moves
 * full-screen video into the video container, then loads the URL if a connection exists or shows
 * the error text.
 */
package com.solvonix.kvc.view.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solvonix.kvc.R;
import com.solvonix.kvc.model.GcmNotification;
import com.solvonix.kvc.model.MainMenu;
import com.solvonix.kvc.model.SubMenu;
import com.solvonix.kvc.model.User;
import com.solvonix.kvc.util.Util;
import com.solvonix.kvc.view.MasterFragment;
import com.solvonix.kvc.view.VideoEnabledWebChromeClient;
import com.solvonix.kvc.view.VideoEnabledWebView;
import com.solvonix.kvc.view.drawer.NavHomeActivity;

/**
 * Shows a menu entry's page, or a notification's, in a VideoEnabledWebView and names it in the
 * title bar (unless it is a page of another fragment, like a tab).
 */
public class WebViewFragment extends MasterFragment {

    /**
     * Name and URL travel in the arguments Bundle, so they survive when Android recreates the
     * fragment through its no-argument constructor.
     */
    private static final String ARG_NAME = "name";
    private static final String ARG_URL = "URL";

    private VideoEnabledWebView mWebView;
    private TextView mErrorTextView;

    public static WebViewFragment newInstance(MainMenu mainMenu) {
        return newInstance(mainMenu.getName(), addToken(mainMenu.getUrl()));
    }

    public static WebViewFragment newInstance(SubMenu subMenu) {
        return newInstance(subMenu.getName(), addToken(subMenu.getUrl()));
    }

    /**
     * The notification's URL already carries the token.
     */
    public static WebViewFragment newInstance(GcmNotification gcmNotification) {
        return newInstance(gcmNotification.getTitle(), gcmNotification.getUrl());
    }

    /**
     * All factories end here; the arguments are set before the fragment is attached, as
     * setArguments requires.
     */
    private static WebViewFragment newInstance(String name, String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_NAME, name);
        bundle.putString(ARG_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds the active user's key as TCPFirebaseMessagingService does: "&token=" when the URL
     * already has a "=", else "?token=". An entry without URL (a parent) loads nothing.
     */
    private static String addToken(String url) {
        // TextUtils.isEmpty covers both null and an empty string.
        if (TextUtils.isEmpty(url)) return "";
        User user = Util.getCurrentActiveUser();
        // Without an active user the token is empty, giving for example "page.php?token=".
        String token = user == null ? "" : user.getKey();
        // Any "=" counts: with key K, "a.php?id=3" becomes "a.php?id=3&token=K" and "a.php"
        // becomes "a.php?token=K".
        return url.contains("=") ? url + "&token=" + token : url + "?token=" + token;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        mWebView = view.findViewById(R.id.webView);
        mErrorTextView = view.findViewById(R.id.errorTextView);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a top-level fragment sets the title; inside a parent such as a tab pager, every
        // page would otherwise overwrite it.
        if (getParentFragment() == null && getActivity() instanceof NavHomeActivity) {
            ((NavHomeActivity) getActivity()).setTitle(getArguments().getString(ARG_NAME));
        }
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        mWebView.setWebViewClient(new WebViewClient());
        // Inflated without a parent, so the WebView can attach it when it asks the chrome client
        // for the loading view.
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        // nonVideoLayout and videoLayout are looked up in this fragment's own layout; the client
        // swaps their visibility when the page enters or leaves full screen.
        mWebView.setWebChromeClient(new VideoEnabledWebChromeClient(view.findViewById(R.id.nonVideoLayout),
                view.findViewById(R.id.videoLayout), loadingView, mWebView));

        // Offline, the URL is never loaded; only a new view of the fragment tries again.
        if (Util.checkInternet(mContext)) {
            mWebView.loadUrl(getArguments().getString(ARG_URL));
        } else {
            mWebView.setVisibility(View.INVISIBLE);
            mErrorTextView.setVisibility(View.VISIBLE);
        }
    }
}
