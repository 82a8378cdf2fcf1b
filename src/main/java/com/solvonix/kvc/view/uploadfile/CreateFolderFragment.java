/*
 * Lets the user create folders and lists the ones created during this fragment's life, followed by
 * a create row that the adapter draws. The create row opens a name dialog; a non-empty name with a
 * connection starts a FolderHttpService request, whose success callback appends the folder and
 * redraws the list while failure shows the message. Tapping a folder opens UploadFileFragment for
 * that folder name and the user's key.
 */
package com.solvonix.kvc.view.uploadfile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solvonix.kvc.R;
import com.solvonix.kvc.model.Folder;
import com.solvonix.kvc.model.listener.CreateFolderClickListener;
import com.solvonix.kvc.model.listener.FolderHttpListener;
import com.solvonix.kvc.util.Util;
import com.solvonix.kvc.view.MasterFragment;
import com.solvonix.kvc.view.http.FolderHttpService;
import com.solvonix.kvc.view.uploadfile.adapter.CreateFolderFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Folders created in this screen, then the create-folder row. A folder opens its upload screen.
 */
public class CreateFolderFragment extends MasterFragment implements CreateFolderClickListener, FolderHttpListener {

    @BindView(R.id.createFolderRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Kept by the fragment, so the folders are still listed when coming back from an upload screen.
     */
    private final List<Folder> folderList = new ArrayList<>();
    /**
     * Built around folderList; every change to that list must be followed by notifying this
     * adapter.
     */
    private CreateFolderFragmentAdapter adapter;
    private FolderHttpService folderHttpService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_folder, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One service per view, with this fragment as its listener, so results reach the current
        // adapter.
        folderHttpService = new FolderHttpService();
        folderHttpService.mFolderHttpListener = this;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CreateFolderFragmentAdapter(mContext, folderList);
        adapter.mCreateFolderClickListener = this;
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onFolderClickListener(String folderName) {
        openFragment(UploadFileFragment.newInstance(folderName, Util.getCurrentActiveUser().getKey()));
    }

    @Override
    public void createFolderClickListener() {
        // Empty input is allowed by the dialog, so it reaches createFolder, which trims it and
        // rejects it with a toast; "  " therefore counts as empty.
        new MaterialDialog.Builder(mContext)
                .title("Create Folder")
                .input("Folder name", "", true, (dialog, input) -> createFolder(input.toString().trim()))
                .positiveText("Create")
                .negativeText("Cancel")
                .show();
    }

    private void createFolder(String folderName) {
        if (folderName.isEmpty()) {
            Util.toast(mContext, "Please enter a folder name.");
            return;
        }
        if (!Util.checkInternet(mContext)) {
            Util.internetErrorMessage(mContext);
            return;
        }
        // The progress dialog opens only when the request is about to start; both result callbacks
        // close it.
        showProgressDialog();
        folderHttpService.createFolder(folderName, Util.getCurrentActiveUser().getKey());
    }

    @Override
    public void setFolderCreateSuccess(String folderName) {
        dismissDialog();
        // The new folder goes to the end of the list, before the create row.
        folderList.add(new Folder(folderName));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setFolderCreateFailure(String errorMessage) {
        dismissDialog();
        // The message from the service is shown to the user as it is.
        showTitleMessageDialog("Oops!", errorMessage);
    }
}
