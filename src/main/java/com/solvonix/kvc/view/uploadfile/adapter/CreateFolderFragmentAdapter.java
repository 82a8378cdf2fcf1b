/*
 * Backs a folder list that always ends in one extra row for creating a folder. Positions below the
 * folder count map to folder rows and the last position maps to the create row. onCreateViewHolder
 * inflates the matching layout for each type, and onBindViewHolder attaches click handlers that
 * report either the tapped folder's name or a create request to mCreateFolderClickListener, which
 * the owner must set before any row is tapped.
 */
package com.solvonix.kvc.view.uploadfile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvonix.kvc.R;
import com.solvonix.kvc.model.Folder;
import com.solvonix.kvc.model.listener.CreateFolderClickListener;

import java.util.List;

public class CreateFolderFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final int TYPE_FOLDER_VIEW = 0;
    private static final int TYPE_CREATE_FOLDER_VIEW = 1;

    /**
     * Held by reference, so changes the caller makes to this list show after a notify call.
     */
    List<Folder> folderList;
    Context context;
    public CreateFolderClickListener mCreateFolderClickListener;

    public CreateFolderFragmentAdapter(Context context, List<Folder> folderList) {
        this.context = context;
        this.folderList = folderList;
    }

    @Override
    public int getItemViewType(int position) {

        // With three folders, positions 0 to 2 give TYPE_FOLDER_VIEW and position 3 gives
        // TYPE_CREATE_FOLDER_VIEW; an empty list yields only the create row.
        return position < folderList.size() ? TYPE_FOLDER_VIEW : TYPE_CREATE_FOLDER_VIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if(viewType == TYPE_CREATE_FOLDER_VIEW){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.create_folder_view, parent, false);
            holder = new CreateNewFolderViewHolder(view);
        }else if(viewType == TYPE_FOLDER_VIEW){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_view, parent, false);
            holder = new FolderViewHolder(view);
        }else {
            // Only the two types returned by getItemViewType reach here, so this branch marks a
            // type mismatch.
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if(holder instanceof FolderViewHolder){
            FolderViewHolder folderViewHolder = (FolderViewHolder)holder;
            folderViewHolder.folderName.setText(folderList.get(position).getName());
            folderViewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is read when tapped, using the position captured at bind time.
                    mCreateFolderClickListener.onFolderClickListener(folderList.get(position).getName());
                }
            });
        }else  if(holder instanceof CreateNewFolderViewHolder){
            CreateNewFolderViewHolder createNewFolderViewHolder = (CreateNewFolderViewHolder)holder;
            createNewFolderViewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCreateFolderClickListener.createFolderClickListener();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The added one is the trailing create row, so the count is never zero.
        return folderList.size() + 1;
    }


    public static class FolderViewHolder extends  RecyclerView.ViewHolder{

        @BindView(R.id.folderNameTextview)
        TextView folderName;
        View view;
        public FolderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.view = itemView;
        }
    }

    public static class CreateNewFolderViewHolder extends RecyclerView.ViewHolder {

        View view;

        public CreateNewFolderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            this.view = itemView;
        }
    }
}
