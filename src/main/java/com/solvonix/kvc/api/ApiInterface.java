/*
 * Declares the Retrofit service the app uses to load dropdown data and student lists, to submit
 * events and activities, to post messages, and to fetch raw JSON strings for gallery and
 * public-profile pages. Retrofit builds the implementation at runtime. Callers create it from a
 * client and enqueue the returned Call, so results arrive in callbacks. The two string endpoints
 * take an already-built relative path, so the caller decides which resource is fetched.
 */
package com.solvonix.kvc.api;

import com.solvonix.kvc.ServerResponseForAddEvent;
import com.solvonix.kvc.model.eventhelper.EventActivitiesDropDownHelper;
import com.solvonix.kvc.model.filterstudenthelper.StudentsHelper;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("get-eventactivities-dropdown")
    Call<List<EventActivitiesDropDownHelper>> loadDropDownData(
            @Query("token") String token
    );

    @FormUrlEncoded
    @POST("eventactivities-class-section")
    Call<List<StudentsHelper>> getStudentList(
            @Field("class_id") String class_id,
            @Field("section_id") String section_id,
            @Field("faculty_id") String faculty_id,
            @Field("course_id") String course_id,
            @Field("level_id") String level_id,
            @Field("token") String token
    );

    /**
     * Sends three named text parts, followed by any number of unnamed parts. Retrofit requires
     * each unnamed entry to be a MultipartBody.Part that carries its own headers.
     */
    @Multipart
    @POST("eventactivity-new-add")
    Call<List<ServerResponseForAddEvent>> createEventsAndActivities(
            @Part("class_filter") RequestBody class_filter,
            @Part("other_details") RequestBody other_details,
            @Part("student_list") RequestBody student_list,
            @Part() List<MultipartBody.Part> part
    );

    /**
     * Same path as the multipart call above, but the caller supplies the entire request body as
     * one RequestBody.
     */
    @POST("eventactivity-new-add")
    Call<List<ServerResponseForAddEvent>> createEventsAndActivitiesBody(
            @Body RequestBody data);

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("eventactivity-add")
    Call<ServerResponseForAddEvent> sendDataToServer(
            @Field("class_filter") String class_filter,
            @Field("other_details") String other_details,
            @Field("images") String images,
            @Field("student_list") String student_list
    );

    @FormUrlEncoded
    @POST("hoi-message-post")
    Call<List<ServerResponseForAddEvent>> sendPostDataToServer(
            @Field("title") String title,
            @Field("token") String token,
            @Field("imagesList") String imagesList
    );

    /**
     * With encoded set to true, slashes in url are kept as path separators, so
     * "cmsGalleryImages/7" is requested as that two-segment path.
     */
    @GET("{url}")
    Call<String> loadGallaryDetails(@Path(value = "url", encoded = true) String url);

    /**
     * The literal "32" is appended right after the substituted path, so url "about/" requests
     * "about/32".
     */
    @GET("{url}32")
    Call<String> loadPublicProfileData(@Path(value = "url", encoded = true) String url);



}
