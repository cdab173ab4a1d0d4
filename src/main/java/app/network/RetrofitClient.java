/*
 * Builds a new StatusSaverApi on every call, each backed by its own OkHttp client and a Gson
 * converter that turns JSON replies into JsonObject values.
 */
package app.network;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public static StatusSaverApi createService() {

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        // Connect, read and write each get their own 180-second limit, so a stalled phase can hold
        // a request for up to three minutes before it fails.
        clientBuilder.connectTimeout(180, TimeUnit.SECONDS);
        clientBuilder.readTimeout(180, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(180, TimeUnit.SECONDS);

        Retrofit.Builder builder = new Retrofit.Builder();
        // The base URL is read from the statussaver.backend system property, falling back to the
        // literal; Retrofit rejects a base URL that does not end in a slash.
        builder.baseUrl(System.getProperty("statussaver.backend", "https://backend.example/"));

        OkHttpClient client = clientBuilder.build();
        builder.client(client);

        builder.addConverterFactory(GsonConverterFactory.create());
        return builder.build().create(StatusSaverApi.class);
    }
}
