/*
 * Sends a remark and one file as a multipart POST on an AsyncTask and reports the outcome to
 * uploadFileHttpListener. doInBackground builds the form and posts it to the UPLOAD_REMARK
 * address. It maps the reply to SUCCESS or FAILURE, setting errorMessage on failure. onPostExecute
 * then calls the matching listener method on the main thread, so the listener must be set before
 * uploadFile is called.
 */
package com.solvonix.kvc.view.remarks;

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

public class UploadRemarkFileHttpService {
    private static final String TAG = UploadRemarkFileHttpService.class.getSimpleName();
    public UploadFileHttpListener uploadFileHttpListener;
    /**
     * Written on the background thread and read in onPostExecute; it is shared by every upload
     * started from this instance.
     */
    String errorMessage;

    /**
     * Returns at once; the result arrives later through the listener.
     */
    public void uploadFile(final String title, final String remarks, final String token, final String filePath, final String fileName) {
        try {
            new AsyncTask<Void, Void, ResponseType>() {
                private ResponseType responseType;

                @Override
                protected ResponseType doInBackground(Void... voids) {
                    try {
                        OkHttpClient client = new OkHttpClient();
                        RequestBody requestBody = new MultipartBuilder()
                                .type(MultipartBuilder.FORM)
                                .addFormDataPart("title", title)
                                .addFormDataPart("remarks", remarks)
                                .addFormDataPart("token", token)
                                .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("file/*"), new File(filePath)))
                                .build();

                        Request request = new Request.Builder()
                                .url(com.solvonix.kvc.util.Constants.URL.UPLOAD_REMARK)
                                .post(requestBody)
                                .build();

                        Response response = client.newCall(request).execute();

                        Log.v(TAG, "Response: " + response.message());

                        // A successful HTTP status is still checked for a "status" field. Any
                        // value other than "success", ignoring case, takes the server's "reason"
                        // as the message. A missing field throws JSONException and ends in the
                        // failure branch below.
                        if (response.isSuccessful()) {
                            String strResponse = response.body().string();
                            Log.v(TAG, "JSon Response: " + strResponse);
                            JSONObject jsonObject = new JSONObject(strResponse);

                            if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                                responseType = ResponseType.SUCCESS;
                            } else {
                                errorMessage = jsonObject.getString("reason");
                                responseType = ResponseType.FAILURE;
                            }
                        } else {
                            Log.v(TAG, "failure response");
                            // On a failed status the body is closed unread, which releases the
                            // connection.
                            response.body().close();
                            errorMessage = "File cannot be uploaded.";
                            responseType = ResponseType.FAILURE;
                        }
                    } catch (JSONException e) {
                        // A JSON or I/O error, or a missing file, reports the upload as failed.
                        e.printStackTrace();
                        errorMessage = "File cannot be uploaded.";
                        responseType = ResponseType.FAILURE;
                    } catch (IOException e) {
                        e.printStackTrace();
                        errorMessage = "File cannot be uploaded.";
                        responseType = ResponseType.FAILURE;
                    }

                    // Each path that reaches this return has set responseType to SUCCESS or
                    // FAILURE.
                    return responseType;
                }

                @Override
                protected void onPostExecute(ResponseType responseType) {
                    super.onPostExecute(responseType);
                    try {
                        // Exceptions thrown by the listener are caught and printed here, so they
                        // do not propagate out of onPostExecute.
                        if (responseType == ResponseType.FAILURE) {
                            uploadFileHttpListener.setUploadFileFailure(errorMessage);
                        } else if (responseType == ResponseType.SUCCESS) {
                            uploadFileHttpListener.setUploadFileSuccess(fileName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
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
