/*
 * Handles login and menu download against the server, stores the results locally through the model
 * classes, and reports to two listeners on the UI thread. doLogin posts the email and password. On
 * a success status, parseUserData updates the stored User with the same email or saves a new one,
 * and mLoginFailure carries any failure text to mLoginStatusListener. getMenuForLoginedUser
 * fetches the current user's menu, clears that user's stored menus, and saves the new tree through
 * parseMenuData and parseSubMenus. It reads Util.getCurrentActiveUser, so it relies on an active
 * user already being stored.
 */
package com.solvonix.kvc.view.http;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.squareup.okhttp.Response;
import com.solvonix.kvc.model.LoginFailure;
import com.solvonix.kvc.model.LoginStatusListener;
import com.solvonix.kvc.model.MainMenu;
import com.solvonix.kvc.model.MenuHttpListener;
import com.solvonix.kvc.model.ResponseType;
import com.solvonix.kvc.model.SubMenu;
import com.solvonix.kvc.model.User;
import com.solvonix.kvc.util.AlertAlarm.AlarmReceiver;
import com.solvonix.kvc.util.Util;
import com.solvonix.kvc.util.http.MasterIdClient;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginHttpService {

    /**
     * Receives menu results. onPostExecute of the menu task calls it outside any catch, so it must
     * be set first.
     */
    public MenuHttpListener mMenuHttpListener;

    /**
     * Set by parseUserData when a stored email matches, and cleared at the start of each parse.
     */
    private boolean alreadyPreviousUser;

    /**
     * Receives login results. If it is null, onPostExecute throws into its catch and no callback
     * happens.
     */
    public LoginStatusListener mLoginStatusListener;

    /**
     * Filled on every failure path of doLogin before FAILURE is returned, with either the server's
     * status and reason or the generic connection message. It is not cleared on success.
     */
    private LoginFailure mLoginFailure;

    private static final String TAG = LoginHttpService.class.getSimpleName();

    /**
     * Passed to AlarmReceiver.setAlarm after a successful login.
     */
    private Context context;

    public LoginHttpService(Context context){
        alreadyPreviousUser = false;
        this.context = context;
    }

    public void getMenuForLoginedUser() {
        try {
            class GetMenuAsync extends AsyncTask<Void, Void, ResponseType> {

                /**
                 * Override this method to perform a computation on a background thread. The
                 * specified parameters are the parameters passed to {@link #execute}
                 * by the caller of this task.
                 * <p/>
                 * This method can call {@link #publishProgress} to publish updates
                 * on the UI thread.
                 *
                 * @param params The parameters of the task.
                 * @return A result, defined by the subclass of this task.
                 * @see #onPreExecute()
                 * @see #onPostExecute
                 * @see #publishProgress
                 */
                @Override
                protected ResponseType doInBackground(Void... params) {
                    ResponseType responseType;
                    try {
                        // The token sent is the key of the user returned by
                        // Util.getCurrentActiveUser.
                        User user = Util.getCurrentActiveUser();
                        String menuUrl = "user-getmenu?token=" + user.getKey();

                        Response response = MasterIdClient.get(menuUrl);

                        if (response.isSuccessful()) {
                            // Stored menus are cleared only after a 2xx reply, so a failed request
                            // keeps the previous menu. A JSON error after this point leaves the
                            // menu cleared or only partly saved.
                            Util.clearUserMenus(user);

                            String strResponse = response.body().string();

                            // The reply must be an object holding a "menu" array; any other shape
                            // throws JSONException and gives FAILURE.
                            JSONArray menuArray = new JSONObject(strResponse).getJSONArray("menu");

                            parseMenuData(menuArray);

                            // On every successful fetch, one fixed leaf entry with an empty url
                            // and icon is appended after the server's items, so it is saved last.
                            MainMenu extramainMenu = new MainMenu(Util.getCurrentActiveUser()
                                    , "View School/College Details", false, "", "");
                            extramainMenu.save();

                            responseType = ResponseType.SUCCESS;

                        } else {
                            // The body is not read on this path, so it is closed here.
                            response.body().close();
                            responseType = ResponseType.FAILURE;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        responseType = ResponseType.FAILURE;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        responseType = ResponseType.FAILURE;
                    }

                    return responseType;
                }


                @Override
                protected void onPostExecute(ResponseType responseType) {
                    super.onPostExecute(responseType);

                    // Anything other than SUCCESS goes to setMenuFailure.
                    if (responseType == ResponseType.SUCCESS){
                        mMenuHttpListener.setMenuSuccess();
                    }else {
                        mMenuHttpListener.setMenuFailure();
                    }
                }
            }

            GetMenuAsync getMenuAsync = new GetMenuAsync();
            getMenuAsync.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void doLogin(final String userName, final String password) {
        try {
            class DoLoginAsync extends AsyncTask<Void, Void, ResponseType> {

                /**
                 * If JSON parsing or I/O throws, this is FAILURE with the generic connection
                 * message.
                 */
                private ResponseType responseType;

                /**
                 * Override this method to perform a computation on a background thread. The
                 * specified parameters are the parameters passed to {@link #execute}
                 * by the caller of this task.
                 * <p/>
                 * This method can call {@link #publishProgress} to publish updates
                 * on the UI thread.
                 *
                 * @param params The parameters of the task.
                 * @return A result, defined by the subclass of this task.
                 * @see #onPreExecute()
                 * @see #onPostExecute
                 * @see #publishProgress
                 */
                @Override
                protected ResponseType doInBackground(Void... params) {
                    try {
                        JSONObject postObject = new JSONObject();

                        postObject.put("email", userName);
                        postObject.put("password", password);

                        // The login endpoint receives the credentials as JSON under the keys
                        // "email" and "password".
                        Response response = MasterIdClient.post("login",postObject.toString());

                            Log.d(TAG,response.body().toString());
                        if (response.isSuccessful()) {

                            String strResponse = response.body().string();
                            Log.v(TAG, "login success");

                            JSONObject loginObject = new JSONObject(strResponse);

                            String status = loginObject.getString("status");

                            // A 2xx reply can still report failure in its status field. Only
                            // "success", in any letter case, stores the user.
                            if (status.equalsIgnoreCase("success")) {

                                parseLoginResponse(loginObject);

                                responseType = ResponseType.SUCCESS;
                            } else { //status is failure

                                // Without a "reason" key, the generic connection message is used
                                // instead.
                                if (loginObject.has("reason")) {
                                    String reason = loginObject.getString("reason");
                                    mLoginFailure = new LoginFailure(status, reason);
                                } else {
                                    generateLoginError();
                                }

                                responseType = ResponseType.FAILURE;
                            }

                        } else { //login response is not successful

                            if (response == null) {
                                generateLoginError();

                            } else {
                                // A non-2xx body is expected to be JSON. If it is not, the
                                // JSONException gives the generic connection message.
                                JSONObject errorObject = new JSONObject(response.body().string());

                                // The server's text is used only when both keys are present;
                                // otherwise the generic message is set.
                                if (errorObject.has("status") && errorObject.has("reason")) {

                                    String status = errorObject.getString("status");
                                    String reason = errorObject.getString("reason");
                                    mLoginFailure = new LoginFailure(status, reason);

                                } else {
                                    generateLoginError();
                                }
                            }
                            responseType = ResponseType.FAILURE;
                        }
                    } catch (JSONException e) {
                        Log.d(TAG,"Json exception : "+e.getMessage());
                        e.printStackTrace();
                        generateLoginError();
                        responseType = ResponseType.FAILURE;
                    } catch (IOException e) {
                        Log.d(TAG,"I/O exception : "+e.getMessage());
                        e.printStackTrace();
                        generateLoginError();
                        responseType = ResponseType.FAILURE;
                    }

                    return responseType;
                }

                @Override
                protected void onPostExecute(ResponseType responseType) {
                    super.onPostExecute(responseType);

                    try {
                        if (responseType == ResponseType.FAILURE) {
                            mLoginStatusListener.setLoginFailure(mLoginFailure);
                        } else if (responseType == ResponseType.SUCCESS) {

                            // The alarm is scheduled only on success, and before the listener
                            // hears of it.
                            AlarmReceiver alarmReceiver = new AlarmReceiver();
                            alarmReceiver.setAlarm(context);

                            mLoginStatusListener.setLoginSuccess();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            DoLoginAsync doLoginAsync = new DoLoginAsync();
            doLoginAsync.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only delegates to parseUserData. Its JSONException reaches doLogin's catch, which turns the
     * login into FAILURE with the generic message.
     */
    private void parseLoginResponse(JSONObject loginObject) throws JSONException {
            parseUserData(loginObject);
    }

    /**
     * Saves one MainMenu per element of the "menu" array for the current active user, in array
     * order. Each element needs "name", "icon" and an integer "is_leaf". An is_leaf of 0 marks a
     * parent with no url, and any other value marks a leaf that must carry "url". For example,
     * {"name":"A","icon":"i","is_leaf":1,"url":"u"} saves a leaf, while is_leaf 0 with a
     * "children" array saves a parent and then its subitems. An empty array saves nothing.
     */
    private void parseMenuData(JSONArray menuArray) throws JSONException {
        int length = menuArray.length();

        if (length > 0) {
            for (int i = 0; i < length; i++) {
                JSONObject object = menuArray.getJSONObject(i);

                String name = object.getString("name");
                String icon = object.getString("icon");
                int isLeaf = object.getInt("is_leaf");
                boolean has_children = false;

                if (isLeaf == 0) {
                    has_children = true;
                } else {
                    has_children = false;
                }

                // Looked up for each item, so every menu is tied to whichever user is active at
                // that moment.
                User user = Util.getCurrentActiveUser();

                if (!has_children) {
                    String url = object.getString("url");
                    MainMenu mainMenu = new MainMenu(user, name, has_children, url, icon);
                    mainMenu.save();
                } else {
                    // The parent is saved before parseSubMenus builds the SubMenu entries that
                    // refer to it.
                    MainMenu mainMenu = new MainMenu(user, name, has_children, icon);
                    mainMenu.save();

                    // A parent without a "children" key is stored with no submenus.
                    if (object.has("children")) {
                        JSONArray childrenArray = object.getJSONArray("children");
                        parseSubMenus(childrenArray, mainMenu);
                    }
                }
            }
        }
    }

    /**
     * Saves one SubMenu per child under the given MainMenu, using the same is_leaf rule as
     * parseMenuData. Only one level is read: a child with is_leaf 0 is stored without a url, and
     * nothing below it is parsed.
     */
    private void parseSubMenus(JSONArray childrenArray, MainMenu mainMenu) throws JSONException {
        int length = childrenArray.length();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                JSONObject object = childrenArray.getJSONObject(i);
                String name = object.getString("name");
                int isLeaf = object.getInt("is_leaf");
                String icon = object.getString("icon");
                boolean has_children = false;

                if (isLeaf == 0) {
                    has_children = true;
                } else {
                    has_children = false;
                }

                if (!has_children) {
                    String url = object.getString("url");
                    SubMenu subMenu = new SubMenu(mainMenu, name, has_children, url, icon);
                    subMenu.save();
                } else {
                    SubMenu subMenu = new SubMenu(mainMenu, name, has_children, icon);
                    subMenu.save();
                }
            }
        }
    }

    /**
     * Reads the user fields from a successful login reply, then updates the stored User with the
     * same email or saves a new one, and passes the result to Util.updateAllUser. The keys
     * "email", "package", "hoi", "token", "user_type_id" and "user_id" are required, along with a
     * non-empty "logo_details" array; any missing one throws JSONException. Optional text fields
     * that are absent or JSON null become empty strings.
     */
    private void parseUserData(JSONObject loginObject) throws JSONException {
        // Reset first, so a match from an earlier login on this instance cannot skip creating the
        // new user.
        alreadyPreviousUser = false;
        String email = loginObject.getString("email");
        String package_type = loginObject.getString("package");
        boolean hoi = loginObject.getBoolean("hoi");
        String key = loginObject.getString("token");

        String name = "";
        // isNull is true both for an absent key and for an explicit JSON null, so either case
        // leaves the empty string.
        if (!loginObject.isNull("name")) {
            name = loginObject.getString("name");
        }

        String dob = "";
        if (!loginObject.isNull("dob")) {
            dob = loginObject.getString("dob");
        }

        String photo = "";
        if (!loginObject.isNull("photo")) {
            photo = loginObject.getString("photo");
        }

        String photoUrl = "";
        if (!loginObject.isNull("photo_url")) {
            photoUrl = loginObject.getString("photo_url");
        }

        String logo = "";
        if (!loginObject.isNull("logo")) {
            logo = loginObject.getString("logo");
        }

        int userTypeId = loginObject.getInt("user_type_id");
        int userId = loginObject.getInt("user_id");

        JSONArray logoArray = loginObject.getJSONArray("logo_details");

        // Only the first logo_details entry is used; an empty array throws JSONException.
        JSONObject logoObject = logoArray.getJSONObject(0);

        String logoGpo = "";
        if (!logoObject.isNull("gpo")) {
            logoGpo = logoObject.getString("gpo");
        }

        String logoAddress = "";
        if (!logoObject.isNull("address")) {
            logoAddress = logoObject.getString("address");
        }

        String logoPhone = "";
        if (!logoObject.isNull("phone")) {
            logoPhone = logoObject.getString("phone");
        }

        String logoFax = "";
        if (!logoObject.isNull("fax")) {
            logoFax = logoObject.getString("fax");
        }

        String logoEmail = "";
        if (!logoObject.isNull("email")) {
            logoEmail = logoObject.getString("email");
        }

        String logoWebsite = "";
        if (!logoObject.isNull("website")) {
            logoWebsite = logoObject.getString("website");
        }

        // Emails are compared exactly and case-sensitively. The first match is updated, and the
        // loop then stops.
        for (User user : User.getAll()) {
            if (user.getEmail().equals(email)) {
                alreadyPreviousUser = true;
                // User type and user id are not changed for an existing user; only the new-user
                // path stores them.
                user.setKey(key);
                user.setDob(dob);
                user.setHoi(hoi);
                user.setLogo(logo);
                user.setLogoAddress(logoAddress);
                user.setLogoEmail(logoEmail);
                user.setLogoFax(logoFax);
                user.setLogoGpo(logoGpo);
                user.setLogoPhone(logoPhone);
                user.setLogoWebsite(logoWebsite);
                user.setName(name);
                user.setPackage_type(package_type);
                user.setPhotoName(photo);
                user.setPhotoUrl(photoUrl);
                user.save();

                Util.updateAllUser(user);
                break;
            }
        }

        if (!alreadyPreviousUser) {
            // A new user is built from all the parsed fields, including the user type and id.
            User user = new User(email, package_type, hoi, key, name, dob, photo
                    , photoUrl, userTypeId, userId, logo, logoGpo, logoAddress,
                    logoPhone, logoFax, logoEmail, logoWebsite, true);

            user.save();

            Util.updateAllUser(user);
        }
    }

    /**
     * Fixed fallback used whenever the server gives no usable reason, or the request or the
     * parsing throws.
     */
    private void generateLoginError() {
        mLoginFailure = new LoginFailure("Failure",
                "Connection problem. Check your internet and try again");
    }
}
