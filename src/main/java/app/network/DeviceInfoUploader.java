package app.network;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends device details to the backend and hands the parsed reply to the callback, together with
 * the tag given at construction.
 */
public class DeviceInfoUploader {

    StatusSaverApi api;
    private String tag;
    private DeviceInfoCallback callback;
    Call<JsonObject> call;

    public interface DeviceInfoCallback {
        void onResult(JSONObject result, String tag);
    }

    public DeviceInfoUploader(Context context, String tag, DeviceInfoCallback callback) {
        this.tag = tag;
        this.callback = callback;
        this.api = RetrofitClient.createService();
    }

    public void upload(
            String flag,
            String uuid,
            String deviceToken,
            String brand,
            String model,
            String osVersion,
            String appVersion
    ) {
        // A Retrofit Call can be enqueued only once, so each upload builds a new one.
        call = api.saveStatus(flag, uuid, deviceToken, brand, model, osVersion, appVersion);
        sendRequest();
    }

    private void sendRequest() {
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    try {
                        // The body's toString text is parsed as JSON. If that fails, the exception
                        // is printed and the callback gets a null result.
                        JSONObject obj = new JSONObject(response.body().toString());
                        callback.onResult(obj, tag);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onResult(null, tag);
                    }
                } else {
                    // Non-2xx replies, empty replies and network failures all reach the callback as
                    // a null result. An empty 2xx reply has no error body either.
                    callback.onResult(null, tag);
                    Log.e(tag, "onResponse: " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onResult(null, tag);
                Log.e(tag, ": \n \n  \t \t onFailure: " + t.toString() + " \n \t \t Message: " + t.getMessage());
            }
        });
    }
}
