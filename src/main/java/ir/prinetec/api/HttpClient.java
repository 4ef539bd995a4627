/*
 * Builds the OkHttp client that ApiClient's constructor asks for, with a disk cache in the app's
 * cache directory and a logger that writes full request and response bodies. A network interceptor
 * rewrites each response's Cache-Control header depending on whether the device is online, which
 * decides how long the cache may serve that response.
 */
package ir.prinetec.api;

import android.content.Context;

import ir.prinetec.util.NetworkUtil;

import java.io.IOException;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

class HttpClient {
    /**
     * 1024 * 1024 * 40 = 41,943,040 bytes, the cap on the disk cache.
     */
    private static final int DISK_CACHE_SIZE = 1024 * 1024 * 40;

    private HttpClient() {
    }

    static OkHttpClient provideOkHttpClient(Context context) {
        return provideOkHttpClient(context, false);
    }

    private static OkHttpClient provideOkHttpClient(Context context, boolean useCache) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        Interceptor cacheInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The header is set on the response after the network call, before OkHttp stores
                // it, so the stored copy carries these rules.
                okhttp3.Response originalResponse = chain.proceed(chain.request());
                // Online, the cached copy counts as fresh for 60 seconds. Offline, it may be up to
                // 60*60*24*28 = 2,419,200 seconds stale.
                if (NetworkUtil.isInternetAvailable(context)) {
                    int maxAge = 60; // read from cache for 60 seconds even if there is internet connection
                    return originalResponse.newBuilder()
                            .header("Cache-Control", "public, max-age=" + maxAge)
                            .build();
                } else {
                    int maxStale = 60 * 60 * 24 * 28; // tolerate 4-weeks stale
                    return originalResponse.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                            .build();
                }
            }
        };

        Cache cache = new Cache(context.getCacheDir(), DISK_CACHE_SIZE);
        // As a network interceptor it runs only when a request really goes to the network, not for
        // answers served straight from the cache.
        builder.addNetworkInterceptor(cacheInterceptor);
        builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
        builder.cache(cache);
        return builder.build();
    }
}
