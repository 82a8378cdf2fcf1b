/*
 * Creates a folder on the server off the main thread and reports the outcome to
 * mFolderHttpListener on the UI thread. The task posts a JSON body holding the folder title and
 * token. doInBackground sets errorMessage and returns SUCCESS or FAILURE, and onPostExecute reads
 * both to choose the listener callback. mFolderHttpListener must be assigned before the task
 * finishes. errorMessage is shared by every createFolder call on the same instance.
 */
package com.solvonix.kvc.view.http;

import android.os.AsyncTask;
import android.util.Log;

import com.squareup.okhttp.Response;
import com.solvonix.kvc.model.ResponseType;
import com.solvonix.kvc.model.listener.FolderHttpListener;
import com.solvonix.kvc.util.http.MasterIdClient;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FolderHttpService {

    private static final String TAG = FolderHttpService.class.getSimpleName();
    /**
     * Receives the create result. If it is null, onPostExecute throws into its own catch, which
     * only logs, so no callback fires.
     */
    public FolderHttpListener mFolderHttpListener;
    /**
     * Failure text handed to onPostExecute. It holds the server's "reason" when the status is not
     * success, or a fixed message for a non-2xx reply or a thrown exception.
     */
    String errorMessage;

    public void createFolder(final String folderName, final String token) {
        try {
            new AsyncTask<Void, Void, ResponseType>() {
                private ResponseType responseType;

                @Override
                protected ResponseType doInBackground(Void... params) {
                    try {
                        JSONObject postObject = new JSONObject();

                        postObject.put("title", folderName);
                        postObject.put("token", token);
                        Log.v(TAG, "title: " + folderName);

                        // The endpoint name goes to MasterIdClient.post together with the
                        // serialized JSON body.
                        Response response = MasterIdClient.post("folder-add", postObject.toString());

                        if (response.isSuccessful()) {
                            Log.v(TAG, "success response");

                            String strResponse = response.body().string();
                            Log.v(TAG,"JSon Response: "+strResponse);

                            JSONObject jsonObject = new JSONObject(strResponse);
                            // A 2xx reply still carries its own status. "success" matches in any
                            // letter case, and any other value is a failure whose text comes from
                            // the required "reason" key. A missing key throws JSONException into
                            // the catch below.
                            String status = jsonObject.getString("status");
                            Log.v(TAG,"folder status: "+status);

                            if (status.equalsIgnoreCase("success")){
                                responseType = ResponseType.SUCCESS;
                            }else {
                                errorMessage = jsonObject.getString("reason");
                                responseType = ResponseType.FAILURE;
                            }

                        } else {
                            Log.v(TAG, "failure response");
                            // The body is never read on this path, so it is closed here.
                            response.body().close();
                            errorMessage = "folder cannot be created.";
                            responseType = ResponseType.FAILURE;
                        }
                    } catch (JSONException e) {
                        // If JSON parsing or I/O throws, the folder is reported as not created.
                        e.printStackTrace();
                        errorMessage = "folder cannot be created.";
                        responseType = ResponseType.FAILURE;
                    } catch (IOException e) {
                        e.printStackTrace();
                        errorMessage = "folder cannot be created.";
                        responseType = ResponseType.FAILURE;
                    }

                    return responseType;
                }

                @Override
                protected void onPostExecute(ResponseType responseType) {
                    super.onPostExecute(responseType);

                    try {
                        if (responseType == ResponseType.FAILURE) {
                            Log.v(TAG,"reason: "+errorMessage);
                            mFolderHttpListener.setFolderCreateFailure(errorMessage);

                        } else if (responseType == ResponseType.SUCCESS) {
                            // On success the listener gets back the folder name that was passed
                            // in, not anything from the response.
                            mFolderHttpListener.setFolderCreateSuccess(folderName);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }
}
