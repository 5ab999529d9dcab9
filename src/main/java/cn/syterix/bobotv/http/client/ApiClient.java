package cn.syterix.bobotv.http.client;

import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.model.user.User;
import cn.syterix.bobotv.utils.Constants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit that ApiManager creates its service from: OkHttp underneath, Gson for the
 * bodies and RxJava 2 Observables as results. Every service method passes a full url, so the base
 * url only has to be a valid one.
 */
public class ApiClient {

    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * The id of the logged-in user, sent as the userId header; "" when nobody is logged in.
     */
    public static String getUserId() {
        User user = DataEngine.getInstance().getUser();
        if (user == null || user.object == null || user.object.id == null) {
            return "";
        }
        return user.object.id;
    }
}
