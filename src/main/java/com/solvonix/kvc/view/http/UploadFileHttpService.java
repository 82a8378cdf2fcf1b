/*
 * Uploads a local file off the main thread, then reports the outcome to uploadFileHttpListener on
 * the UI thread. The request is a multipart form holding the folder title, token, file content and
 * file name, sent with its own OkHttpClient. As in folder creation, doInBackground records
 * errorMessage and returns SUCCESS or FAILURE, and onPostExecute picks the listener callback from
 * both. A separate static helper returns every stored User through an ActiveAndroid select.
 */
package com.solvonix.kvc.view.http;

import android.os.AsyncTask;
import android.util.Log;

import com.activeandroid.query.Select;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.solvonix.kvc.model.ResponseType;
import com.solvonix.kvc.model.User;
import com.solvonix.kvc.model.listener.UploadFileHttpListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileHttpService {

    private static final String TAG = UploadFileHttpService.class.getSimpleName();
    /**
     * Must be set before the upload ends. If it is null, only a logged exception results and no
     * callback fires.
     */
    public UploadFileHttpListener uploadFileHttpListener;
    /**
     * Shared between the background and UI steps. It holds the server's "reason" or the fixed
     * upload message.
     */
    String errorMessage;

    public void uploadFile(final String folderName, final String token, final String filePath, final String fileName) {
        try {
            new AsyncTask<Void, Void, ResponseType>() {

                private ResponseType responseType;

                @Override
                protected ResponseType doInBackground(Void... params) {
                    try {
                        // A fresh client is created for each upload and sends the request straight
                        // to the full upload URL from Constants, not through MasterIdClient.
                        OkHttpClient client = new OkHttpClient();
                        RequestBody requestBody = new MultipartBuilder()
                                .type(MultipartBuilder.FORM)
                                .addFormDataPart("title", folderName)
                                .addFormDataPart("token", token)
                                .addFormDataPart("file", fileName,
                                        RequestBody.create(MediaType.parse("file/*"), new File(filePath)))
                                .addFormDataPart("file_name", fileName)
                                .build();

                        Request request = new Request.Builder()
                                .url(com.solvonix.kvc.util.Constants.URL.UPLOAD_FILE_COMPLETE_URL)
                                .post(requestBody)
                                .build();

                        // The call blocks this background thread until the reply arrives.
                        Response response = client.newCall(request).execute();

                        if (response.isSuccessful()) {
                            String strResponse = response.body().string();
                            Log.v(TAG,"JSon Response: "+strResponse);

                            JSONObject jsonObject = new JSONObject(strResponse);
                            String status = jsonObject.getString("status");

                            // The status is compared in any letter case. Any other value is a
                            // failure whose text comes from the required "reason" key, and a
                            // missing key throws JSONException into the catch below.
                            if (status.equalsIgnoreCase("success")){
                                responseType = ResponseType.SUCCESS;
                            }else {
                                errorMessage = jsonObject.getString("reason");
                                responseType = ResponseType.FAILURE;
                            }

                        } else {
                            Log.v(TAG, "failure response");
                            // The body is not read on this path, so it is closed here.
                            response.body().close();
                            errorMessage = "File cannot be uploaded.";
                            responseType = ResponseType.FAILURE;
                        }
                    } catch (JSONException e) {
                        // If JSON parsing or I/O throws, the file is reported as not uploaded.
                        e.printStackTrace();
                        errorMessage = "File cannot be uploaded.";
                        responseType = ResponseType.FAILURE;
                    } catch (IOException e) {
                        e.printStackTrace();
                        errorMessage = "File cannot be uploaded.";
                        responseType = ResponseType.FAILURE;
                    }
                    return responseType;
                }

                @Override
                protected void onPostExecute(ResponseType responseType) {
                    super.onPostExecute(responseType);
                    try {
                        if (responseType == ResponseType.FAILURE) {
                            uploadFileHttpListener.setUploadFileFailure(errorMessage);
                        } else if (responseType == ResponseType.SUCCESS) {
                            // On success the listener gets back the file name that was passed in.
                            uploadFileHttpListener.setUploadFileSuccess(fileName);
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

    /**
     * Returns every stored User.
     */
    public static List<User> getAll() {
        // Runs an unconditioned select over the User table and returns the rows as loaded. It does
        // not touch any upload state.
        return new Select()
                .from(User.class)
                .execute();
    }
}
