/*
 * Shows the user's contracts in a vertical list loaded from the server with the stored bearer
 * token. On view creation it starts the contract load, broadcasts two commands to the host
 * activity, and asks the server to renew the token, so two requests run at once. A 401 from the
 * contract endpoint makes it authenticate again with the stored national code and activation code.
 * A successful re-login or renewal saves the new token under REGISTER_AUTH_TOKEN and runs
 * loadContracts again. That key in SecurePreferences is the only state the three network methods
 * share.
 */
package ir.prinetec.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import ir.prinetec.MainActivity;
import ir.prinetec.R;
import ir.prinetec.adapter.ContractAdapter;
import ir.prinetec.api.ApiClient;
import ir.prinetec.api.ApiService;
import ir.prinetec.model.Auth;
import ir.prinetec.model.Contract;
import ir.prinetec.util.SecurePreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContractFragment extends Fragment {

    private RecyclerView recyclerView;
    private ContractAdapter contractAdapter;
    private ProgressBar progressBar;
    /**
     * Replaced on each successful load and handed to a new adapter, not updated in place.
     */
    private List<Contract> contracts = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_contract, container, false);

        progressBar = view.findViewById(R.id.progressBar);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView = view.findViewById(R.id.contract_rv);
        recyclerView.setLayoutManager(linearLayoutManager);
        // loadContracts and renewToken both start here. A renewal that succeeds triggers a second
        // load, and the later answer sets the adapter that stays.
        loadContracts();

        // Each command string is both the intent action and the "action" extra, so the host must
        // have a receiver registered for these actions.
        sendMessageToMain("hideBackButn");
        sendMessageToMain("okExitTime");

        //token ha renew beshan
        renewToken();
        return view;
    }

    private void loadContracts() {
        progressBar.setVisibility(View.VISIBLE);
        // If reading the token throws, the header is sent as an empty string without the "Bearer "
        // prefix.
        String authToken = "";
        try {
            authToken = "Bearer " + SecurePreferences.get(getContext(), "REGISTER_AUTH_TOKEN");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("token1...", "token loaded");
        ApiClient apiClient = ApiClient.getInstance(getActivity());
        ApiService apiService = apiClient.getService(ApiService.class);
        Call<JsonObject> call = apiService.fetchContracts(authToken);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A screen that was left meanwhile drops the answer.
                if (getContext() == null) {
                    return;
                }
                try {
                    int res_code = response.code();
                    if (res_code == 200) {
                        // A 200 with no body throws a NullPointerException here. The outer catch
                        // turns it into result_failed.
                        JSONObject data = new JSONObject(response.body().toString());
                        Log.e("contracts1...", "data " + data);
                        // content must be a JSON array. Each element is converted back to text and
                        // mapped onto Contract by Gson, so field names must match the Contract
                        // class.
                        JSONArray jsonArray = data.getJSONArray("content");
                        Log.e("contracts2...", "jsonArray2: " + jsonArray);
                        // A fresh list, so rows from an earlier load never stay behind.
                        contracts = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            Contract contract = new Gson().fromJson(obj.toString(), Contract.class);
                            contracts.add(contract);
                        }
                        contractAdapter = new ContractAdapter(getContext(), contracts);
                        recyclerView.setAdapter(contractAdapter);
                        progressBar.setVisibility(View.INVISIBLE);

                    } else if (res_code == 401) {
                        Log.e("contracts3...", "token expired");
                        String cdMeli = "";
                        try {
                            cdMeli = SecurePreferences.get(getContext(), "REGISTER_NATIONAL_CODE");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String cdFaal = "";
                        try {
                            cdFaal = SecurePreferences.get(getContext(), "REGISTER_ACTIVATION_CODE");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Auth auth = new Auth();
                        auth.setUsername(cdMeli);
                        auth.setPassword(cdFaal);
                        getNewToken(auth);
                    } else {
                        // Any other status, such as 403 or 500, ends the load with the
                        // result_failed message.
                        progressBar.setVisibility(View.INVISIBLE);
                        MainActivity.showMessage(getContext(), getContext().getString(R.string.result_failed), true);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.INVISIBLE);
                    MainActivity.showMessage(getContext(), getContext().getString(R.string.result_failed), true);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Hidden before the context check because the progress bar is a field and can
                // still be touched after detach.
                progressBar.setVisibility(View.INVISIBLE);
                // MainActivity.showMessage is given a context here, so a failure that arrives
                // after the fragment was detached is dropped.
                if (getContext() == null) {
                    return;
                }
                MainActivity.showMessage(getContext(), getContext().getString(R.string.result_failed), true);
                Log.e("ERROR", t.toString());
            }
        });
    }

    /**
     * Uses getContext(), so it must be called while the fragment is attached, as it is from
     * onCreateView.
     */
    private void sendMessageToMain(String cmd) {
        Intent intent = new Intent(cmd);
        intent.putExtra("action", cmd);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Only a 200 with a non-empty content.token replaces the stored token and reloads the list.
     * Another status shows result_failed; other answers and failures only log.
     */
    private void getNewToken(Auth auth) {
        ApiClient apiClient = ApiClient.getInstance(getActivity());
        ApiService apiService = apiClient.getService(ApiService.class);
        Call<JsonObject> call = apiService.doAuthenticate(auth);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (getContext() == null) {
                    return;
                }
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            JSONObject token = new JSONObject(response.body().toString());
                            Log.e("new token...", "token received");
                            String currentToken = token.getJSONObject("content").getString("token");
                            if (!currentToken.isEmpty()) {
                                SecurePreferences.put(getContext(), "REGISTER_AUTH_TOKEN", currentToken);
                                // Reloads with the new token. If that load gets a 401 again, the
                                // re-login repeats, and the code puts no limit on the rounds.
                                loadContracts();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    MainActivity.showMessage(getContext(), getContext().getString(R.string.result_failed), true);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("Error : " + t.getMessage());
            }
        });
    }


    /**
     * Sends the current bearer token to the renew endpoint. A 200 with a non-empty content.token
     * replaces the stored token and reloads the list. Other statuses, parse errors and network
     * failures leave the stored token as it was and show nothing.
     */
    private void renewToken() {
        String cdMeli = "";
        try {
            cdMeli = SecurePreferences.get(getContext(), "REGISTER_NATIONAL_CODE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String cdFaal = "";
        try {
            cdFaal = SecurePreferences.get(getContext(), "REGISTER_ACTIVATION_CODE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Auth auth = new Auth();
        auth.setUsername(cdMeli);
        auth.setPassword(cdFaal);
        String authToken = "";
         try {
            authToken = "Bearer " + SecurePreferences.get(getContext(), "REGISTER_AUTH_TOKEN");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient apiClient = ApiClient.getInstance(getActivity());
        ApiService apiService = apiClient.getService(ApiService.class);
        // Only the bearer header goes with this call. The new token is read from content.token,
        // the same place the authenticate answer uses.
        Call<JsonObject> call = apiService.getRenewToken(authToken);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (getContext() == null) {
                    return;
                }
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            JSONObject token = new JSONObject(response.body().toString());
                            Log.e("new token2...", "token2 received");
                            String currentToken = token.getJSONObject("content").getString("token");
                            if (!currentToken.isEmpty()) {
                                SecurePreferences.put(getContext(), "REGISTER_AUTH_TOKEN", currentToken);
                                // After a successful renewal the list is fetched again with the
                                // new token, and a new adapter replaces the one from the first
                                // load.
                                loadContracts();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed renewal only prints. The list from the first load and the old token
                // stay as they were.
                System.out.println("Error : " + t.getMessage());
            }
        });
    }


}
