/*
 * Builds Retrofit service proxies for the payment API at Setting.SERVER_ADDRESS, with Gson turning
 * JSON replies into objects. getInstance returns a new ApiClient on every call, and getService
 * builds a fresh Retrofit each time. That Retrofit is wired to the client field, whose interceptor
 * adds a JSON Content-Type header to every outgoing request and whose read, connect and write
 * timeouts are each 240 seconds.
 */
package ir.prinetec.api;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public Retrofit retrofit;

    private OkHttpClient client = new OkHttpClient.Builder()
            .readTimeout(240, TimeUnit.SECONDS)
            .connectTimeout(240, TimeUnit.SECONDS)
            .writeTimeout(240, TimeUnit.SECONDS)
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // newBuilder starts from the caller's request, so all existing headers, method
                    // and body are kept; addHeader appends a Content-Type value rather than
                    // replacing one.
                    Request newRequest  = request.newBuilder().addHeader("Content-Type", "application/json").build();
                    return chain.proceed(newRequest);
                }
            })
            .build();

    private OkHttpClient okHttpClient;

    private Retrofit provideRestAdapter() {
        return new Retrofit.Builder()
                .baseUrl(Setting.SERVER_ADDRESS)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    private ApiClient(Context context) {
        // The constructor takes the client built by HttpClient, with its disk cache and body
        // logging, and keeps it in okHttpClient.
        okHttpClient = HttpClient.provideOkHttpClient(context);
    }

    public static ApiClient getInstance(Context context) {
        return new ApiClient(context);
    }

    public <S> S getService(Class<S> serviceClass) {
        return provideRestAdapter().create(serviceClass);
    }
}
