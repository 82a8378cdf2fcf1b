/*
 * Gives fragments shared helpers: a progress dialog and a message dialog built on the Context
 * saved in onCreate, several ways to put a fragment into the host activity's containers, typed
 * resource lookups, and clearing of the back stack. Every helper goes through getActivity() or
 * mContext, so the fragment must be attached and onCreate must already have run.
 */
package com.solvonix.kvc.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solvonix.kvc.R;

public class MasterFragment extends Fragment {

    private MaterialDialog mProgressDialog;
    protected Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The attached activity is the Context for every dialog and for getDrawable, and the field
        // stays null until this line runs.
        mContext = getActivity();
    }

    protected void showProgressDialog() {
        // Each call builds a new indeterminate spinner dialog and overwrites the field, so
        // dismissDialog reaches only the latest one.
        mProgressDialog = new MaterialDialog.Builder(mContext)
                .title("loading...")
                .content("Please wait")
                .progress(true, 0)
                .show();
    }

    protected void dismissDialog() {
        // Does nothing when no dialog was ever shown or the last one is already closed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected void showTitleMessageDialog(String title, String message) {
        new MaterialDialog.Builder(mContext)
                .title(title)
                .content(message)
                .positiveText("Ok")
                .show();
    }

    public void openFragment(Fragment fragment) {
        // replace removes whatever fragments sit in R.id.container, and the back-stack entry lets
        // Back restore them. commitAllowingStateLoss does not throw after the activity has saved
        // its state, but the change can then be lost if the activity is recreated.
        final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Same as openFragment but with no back-stack entry, so Back cannot bring back the replaced
     * fragment.
     */
    public void openNoHistoryFragment(Fragment fragment) {
        final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commitAllowingStateLoss();
    }

    public void openFullFragment(Fragment fragment) {

        final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // add keeps the current fragment in the container beneath the new one, and popping the
        // entry removes only the added fragment.
        ft.add(R.id.container, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();

    }

    public void openNewsAndEventFragment(Fragment fragment) {

        final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.add(R.id.container, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The entry is tagged "news", and a plain commit throws IllegalStateException if the
        // activity has already saved its state.
        ft.addToBackStack("news");
        ft.commit();
    }

    public void openNoHistoryFullFragment(Fragment fragment) {
        final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // Targets R.id.fullContainer rather than R.id.container, with no back-stack entry.
        ft.replace(R.id.fullContainer, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commitAllowingStateLoss();

    }

    public void openFullNewsFragment(Fragment fragment) {
        final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fullNewsContainer, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public int dimen(@DimenRes int resId) {
        // getDimension returns pixels as a float and the cast truncates, so 10.7 becomes 10.
        return (int) getResources().getDimension(resId);
    }

    public int color(@ColorRes int resId) {
        return getResources().getColor(resId);
    }

    public int integer(@IntegerRes int resId) {
        return getResources().getInteger(resId);
    }

    public void clearBackStack() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // Popping inclusively up to the oldest entry empties the stack: with A, B and C pushed,
        // A's id pops C, B and A. The pop is queued rather than run at once.
        if (manager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(0);
            manager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public Drawable getDrawable(String imageName){
        Resources res = getResources();
        // An unknown name gives id 0, and getDrawable then throws Resources.NotFoundException.
        int resId = res.getIdentifier(imageName , "drawable", mContext.getPackageName());
        return res.getDrawable(resId);
    }
}
