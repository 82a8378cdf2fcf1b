/*
 * Backs the upload screen's list, with the row layout given in the class comment. getItemViewType
 * and getItemCount together place the upload row at index uploadFileList.size().
 * onCreateViewHolder inflates upload_file_view for that row and folder_view for file rows, and
 * onBindViewHolder writes each file name or wires the upload row's tap to
 * mUploadFileClickListener. File rows get no click handler.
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
import com.solvonix.kvc.model.UploadFile;
import com.solvonix.kvc.model.listener.UploadFileClickListener;

import java.util.List;

/**
 * Lists uploaded file names, then one trailing row that starts a new upload. TYPE_FILE_VIEW
 * marks a file row and TYPE_UPLOAD_FILE_VIEW marks the upload row.
 */
public class UploadFileFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final int TYPE_FILE_VIEW = 0;
    private static final int TYPE_UPLOAD_FILE_VIEW = 1;

    /**
     * The same list object the fragment appends to after a successful upload, so its
     * notifyDataSetChanged call makes the new name show up above the upload row.
     */
    List<UploadFile> uploadFileList;
    Context context;
    public UploadFileClickListener mUploadFileClickListener;

    public UploadFileFragmentAdapter(Context context, List<UploadFile> uploadFileList) {
        this.context = context;
        this.uploadFileList = uploadFileList;
    }

    @Override
    public int getItemViewType(int position) {

        // For two uploaded files, positions 0 and 1 are file rows and position 2 is the upload
        // row.
        return position < uploadFileList.size() ? TYPE_FILE_VIEW : TYPE_UPLOAD_FILE_VIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if(viewType == TYPE_UPLOAD_FILE_VIEW){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_file_view, parent, false);
            holder = new UploadFileViewHolder(view);
        }else if(viewType == TYPE_FILE_VIEW){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_view, parent, false);
            holder = new FileViewHolder(view);
        }else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof FileViewHolder){
            FileViewHolder fileViewHolder = (FileViewHolder)holder;
            fileViewHolder.folderName.setText(uploadFileList.get(position).getFileName());
        }else if(holder instanceof UploadFileViewHolder){
            UploadFileViewHolder uploadFileViewHolder = (UploadFileViewHolder)holder;
            uploadFileViewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must be set before the row is tapped; the fragment sets itself
                    // right after creating the adapter.
                    mUploadFileClickListener.onUploadFileClickListener();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Plus one for the upload row, which shows even when nothing has been uploaded yet.
        return uploadFileList.size() + 1;
    }


    /**
     * Reuses the folder row layout, so the file name goes into its folderNameTextview.
     */
    public static class FileViewHolder extends  RecyclerView.ViewHolder{

        @BindView(R.id.folderNameTextview)
        TextView folderName;
        View view;
        public FileViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.view = itemView;
        }
    }

    public static class UploadFileViewHolder extends RecyclerView.ViewHolder {

        View view;

        public UploadFileViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            this.view = itemView;
        }
    }
}
