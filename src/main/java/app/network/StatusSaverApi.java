/*
 * Declares one form-encoded POST call whose seven string arguments are sent as named form fields,
 * with the reply converted to a JsonObject.
 */
package app.network;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface StatusSaverApi {

    /**
     * The leading slash makes the path resolve from the host root, so any path in the base URL is
     * replaced, not extended.
     */
    @FormUrlEncoded
    @POST("/api/statussaverapi.php")
    Call<JsonObject> saveStatus(
            @Field("flag") String flag,
            @Field("uuid") String uuid,
            @Field("device_token") String deviceToken,
            @Field("brand") String brand,
            @Field("model") String model,
            @Field("os_version") String osVersion,
            @Field("app_version") String appVersion
    );
}
