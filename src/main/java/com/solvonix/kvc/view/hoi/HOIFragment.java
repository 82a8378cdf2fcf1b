/*
 * Builds the Head of Institute screen from two JavaScript-enabled web views and a child
 * AboutFragment, each page URL ending in the current user's key. The message view loads on
 * creation and again whenever a local PAGE_REFRESH broadcast arrives; the receiver is registered
 * in onViewCreated and removed in onDestroyView. Without a connection both web views are hidden
 * and an error text is shown. A post button appears only for a hoi user and opens the post dialog.
 */
package com.solvonix.kvc.view.hoi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.solvonix.kvc.R;
import com.solvonix.kvc.model.User;
import com.solvonix.kvc.util.Constants;
import com.solvonix.kvc.util.Util;
import com.solvonix.kvc.view.MasterFragment;

/**
 * Head of Institute: header, about (AboutFragment) and messages, with the current user's token.
 * A hoi user can post; the messages reload on the local "PAGE_REFRESH" broadcast the post sends.
 */
public class HOIFragment extends MasterFragment {

    private WebView mHeaderWebView;
    private WebView mMessageWebView;
    private TextView mErrorTextView;

    /**
     * Held in a field so the same instance can be unregistered in onDestroyView.
     */
    private final BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadMessages();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hoi, container, false);
        mHeaderWebView = view.findViewById(R.id.hoiHeaderWebView);
        mMessageWebView = view.findViewById(R.id.hoiMessageWebView);
        mErrorTextView = view.findViewById(R.id.hoiErrorTextView);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (WebView webView : new WebView[]{mHeaderWebView, mMessageWebView}) {
            webView.getSettings().setJavaScriptEnabled(true);
            // Setting a plain WebViewClient keeps link navigation inside the web view instead of
            // handing it to an external browser.
            webView.setWebViewClient(new WebViewClient());
        }
        // replace rather than add, so the container holds one AboutFragment even when the view is
        // created again.
        getChildFragmentManager().beginTransaction().replace(R.id.hoiAboutContainer, new AboutFragment()).commit();

        Button post = view.findViewById(R.id.hoiPostButton);
        // GONE rather than INVISIBLE, so non-hoi users get no empty gap where the button would be.
        post.setVisibility(Util.getCurrentActiveUser().isHoi() ? View.VISIBLE : View.GONE);
        post.setOnClickListener(v -> {
            // The dialog uses both contexts: mContext comes from this constructor, context is set here.
            PostDialogActivity postDialog = new PostDialogActivity(mContext);
            postDialog.context = mContext;
            postDialog.show(getFragmentManager(), "post");
        });

        // Registered only after the views are found, so a broadcast reaches loadMessages with them
        // set; the unregister in onDestroyView must match it, or later broadcasts would reach a
        // destroyed view.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mRefreshReceiver, new IntentFilter("PAGE_REFRESH"));
        // Offline, the header is simply not loaded; hiding it is left to loadMessages below.
        if (Util.checkInternet(mContext)) {
            mHeaderWebView.loadUrl(Constants.URL.HOI_HEADER + Util.getCurrentActiveUser().getKey());
        }
        loadMessages();
    }

    private void loadMessages() {
        User user = Util.getCurrentActiveUser();
        // The connection is checked again on every refresh, so a broadcast received offline
        // switches the screen to the error text.
        if (Util.checkInternet(mContext)) {
            mMessageWebView.loadUrl(Constants.URL.HOI_MESSAGE + user.getKey());
        } else {
            setErrorWebView();
        }
    }

    private void setErrorWebView() {
        if (mMessageWebView == null || mErrorTextView == null) return;
        mHeaderWebView.setVisibility(View.INVISIBLE);
        mMessageWebView.setVisibility(View.INVISIBLE);
        mErrorTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mRefreshReceiver);
    }
}
