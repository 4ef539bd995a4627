/*
 * Exchanges Auth credentials for a token from the authenticate endpoint and saves it in
 * SecurePreferences under Setting.REGISTER_AUTH_TOKEN. doAuthenticate runs the call synchronously
 * with execute and feeds the outcome to a Callback it builds itself. The callback logic therefore
 * runs on the calling thread, and authResult is already set when the method returns. Because the
 * result lives in a field, each call resets it first.
 */
package ir.prinetec.service;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;

import ir.prinetec.api.ApiClient;
import ir.prinetec.api.ApiService;
import ir.prinetec.api.Setting;
import ir.prinetec.model.Auth;
import ir.prinetec.util.SecurePreferences;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// authentication
public class AuthService {

    private Context context;
    public AuthService(Context context) {
        this.context = context;
    }

    /**
     * A field rather than a local, because the anonymous callback must assign it and Java lets
     * inner classes read captured locals but not assign them.
     */
    private int authResult = 0;


    // Waits for the server's answer, so call it off the main thread. Returns 1 when a token was
    // stored, 2 when the server refused, 0 otherwise.
    public int doAuthenticate(Auth auth) {
        authResult = 0;
        ApiService apiService = ApiClient.getInstance(context)
                .getService(ApiService.class);
        Call<JsonObject> call = apiService.doAuthenticate(auth);
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> resp) {
                // Only HTTP 200 counts as an answer; any other status, e.g. 401, gives 2. A 200
                // with no body, malformed JSON, no content.token or an empty token leaves the
                // result at 0.
                if (resp.code() == 200) {
                    if (resp.body() != null) {
                        try {
                            // The body is Gson's JsonObject; its toString gives JSON text, which
                            // org.json parses again to reach content.token.
                            JSONObject jObj = new JSONObject(resp.body().toString());
                            Log.e("new token...", "token received");
                            String jwtToken = jObj.getJSONObject("content").getString("token");
                            if (!jwtToken.isEmpty()) {
                                SecurePreferences.put(context, Setting.REGISTER_AUTH_TOKEN, jwtToken);
                                authResult = 1;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    authResult = 2;
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("Error : " + t.getMessage());
                authResult = 0;
            }
        };
        try {
            // execute blocks until the response arrives. An IOException is routed to onFailure,
            // which sets the result to 0.
            callback.onResponse(call, call.execute());
        } catch (IOException e) {
            callback.onFailure(call, e);
        }
        return  authResult;

    }
}
