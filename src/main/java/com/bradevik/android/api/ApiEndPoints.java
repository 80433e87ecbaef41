/*
 * Retrofit interface for the HTTP calls: two GETs of the same vibes path, one parsed into
 * VibesModel and one left as raw JSON, plus tags, firmwares and a GCM token POST.
 */
package com.bradevik.android.api;

import com.google.gson.JsonObject;
import com.bradevik.android.models.DeviceGcmModel;
import com.bradevik.android.models.VibesModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiEndPoints {

    @GET("/api/v1/vibes")
    Call<VibesModel> getVibesDataModel();

    @GET("/api/v1/vibes")
    Call<JsonObject> getVibesJSONData();


    @GET("/api/v1/tags/")
    Call<JsonObject> getTagsForVibes();

    @POST("/api/v1/device/gcm/")
    Call<JsonObject> postAppToken(@Body DeviceGcmModel body);


    @GET("/api/v1/firmwares")
    Call<JsonObject> getFirmwaresJSONData();

    @GET
    Call<ResponseBody> getVibesFileModel(@Url String fileUrl);

}
