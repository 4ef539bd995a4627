/*
 * Runs the activation step. The national code and phone number come from the fragment arguments,
 * and the user types the activation code. Submitting sends the national code as the username and
 * the typed code as the password to the authenticate endpoint. A token in content.token is saved
 * with SecurePreferences, together with the activation code, and the form layout is swapped for a
 * confirmation layout. That layout's continue button opens ContractFragment. The enter button
 * stays disabled while a request is in flight, and the error branches make it usable again.
 */
package ir.prinetec.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import ir.prinetec.R;
import ir.prinetec.api.ApiClient;
import ir.prinetec.api.ApiService;
import ir.prinetec.model.Auth;
import ir.prinetec.model.Contract;
import ir.prinetec.util.SecurePreferences;
import ir.prinetec.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivationFragment extends Fragment {


    private LinearLayout lgnLayout, okLayout;
    private ProgressBar prgrsbar;
    private Button btnEnter, btnContnu;
    private TextView txtError, txtCode, txtMssge;
    private EditText edtCode;
    /**
     * activCode must be set before doAuthenticate runs, because the response handler stores this
     * value and not the Auth object's password. nationalCode becomes the username.
     */
    private String activCode, nationalCode;
    private List<Contract> contracts = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activation, container, false);

        // Keeps the soft keyboard hidden when the screen appears, so it does not cover the form.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View actvtnLayout = view.findViewById(R.id.actvtnLayout);
        // Any touch on the background layout closes the keyboard. Returning false leaves the event
        // unconsumed.
        actvtnLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
        okLayout = view.findViewById(R.id.okLayout);
        lgnLayout = view.findViewById(R.id.lgnLayout);
        prgrsbar = view.findViewById(R.id.prgrsbar);
        txtError = view.findViewById(R.id.txtError);
        txtCode = view.findViewById(R.id.txtCode);
        txtMssge = view.findViewById(R.id.txtMssge);
        edtCode = view.findViewById(R.id.edtCode);

        // Without arguments nationalCode stays null and is sent as the username as is, and the
        // phone label keeps its layout text.
        Bundle bundle = getArguments();
        if (bundle != null) {
            nationalCode = bundle.getString("ntnlCode");
            txtCode.setText(bundle.getString("phnNumbr"));
        }

        btnEnter = view.findViewById(R.id.btnEnter);
        btnEnter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press feedback: the button shrinks to 90% while held and returns to full size on
                // release or cancel. Returning false lets the click listener below still run.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setScaleX(0.9f);
                        v.setScaleY(0.9f);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        v.setScaleX(1f);
                        v.setScaleY(1f);
                        break;
                }
                return false;
            }
        });
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.preventTwoClick(view);
                btnEnter.setEnabled(false);
                txtError.setText("");
                // The check trims, so a code of only spaces sends nothing. The stored code is the
                // raw text, so " 1234 " is sent with its spaces.
                if (edtCode.getText().toString().trim().length() > 0) {
                    activCode = edtCode.getText().toString();
                    // The off background and the disabled state mark a request in flight. A
                    // non-200 status, an empty token, a parse error or a network failure restores
                    // text_bg and re-enables the button.
                    btnEnter.setBackgroundResource(R.drawable.text_bg_off);
                    btnEnter.setEnabled(false);

                    Auth auth = new Auth();
                    auth.setUsername(nationalCode);
                    auth.setPassword(activCode);
                    doAuthenticate(auth);
                }
            }
        });

        btnContnu = view.findViewById(R.id.btnContnu);

        btnContnu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host activity must be an AppCompatActivity for this cast. The transaction
                // replaces whatever fills fragment_container and adds it to the back stack, so
                // Back can return to this fragment.
                AppCompatActivity activity = (AppCompatActivity) getContext();
                Fragment myFragment = new ContractFragment();
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, myFragment).addToBackStack(null).commit();
            }
        });

        return view;
    }

    /**
     * The progress bar shows from here until a callback branch hides it. enqueue runs the request
     * in the background. Retrofit on Android delivers the callbacks on the main thread, so they
     * update views directly.
     */
    private void doAuthenticate(Auth auth) {
        prgrsbar.setVisibility(View.VISIBLE);
        ApiClient apiClient = ApiClient.getInstance(getActivity());
        ApiService apiService = apiClient.getService(ApiService.class);
        Call<JsonObject> call = apiService.doAuthenticate(auth);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A screen that was left meanwhile drops the answer.
                if (getContext() == null) {
                    return;
                }
                // Only status 200 is parsed. Any other status, such as 401 or 500, is treated as a
                // wrong code and shows a fixed message.
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            JSONObject data = new JSONObject(response.body().toString());
                            Log.e("contracts1...", "data1 received");
                            // getString throws JSONException if content or token is missing. That
                            // is caught below; then, as with an empty token, the form stays visible
                            // with the button usable.
                            String token = data.getJSONObject("content").getString("token");
                            if (!token.isEmpty()) {
                                // ContractFragment sends this token as a bearer header and reuses
                                // the stored activation code as the password when it logs in
                                // again. The third put writes the string "true" under the key
                                // "false".
                                SecurePreferences.put(getContext(), "REGISTER_AUTH_TOKEN", token);
                                SecurePreferences.put(getContext(), "REGISTER_ACTIVATION_CODE", activCode);
                                SecurePreferences.put(getContext(), "false", "true");

                                // On success the form is hidden and the confirmation layout with
                                // btnContnu is shown. The enter button is left disabled because
                                // the form is gone.
                                prgrsbar.setVisibility(View.INVISIBLE);
                                lgnLayout.setVisibility(View.GONE);
                                okLayout.setVisibility(View.VISIBLE);
                            } else {
                                btnEnter.setBackgroundResource(R.drawable.text_bg);
                                btnEnter.setEnabled(true);
                                Toast.makeText(getContext(), R.string.result_invalid, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            btnEnter.setBackgroundResource(R.drawable.text_bg);
                            btnEnter.setEnabled(true);
                            Toast.makeText(getContext(), R.string.result_invalid, Toast.LENGTH_LONG).show();
                        }
                    }
                    // Runs for every 200, including one with no body, so the progress bar is
                    // hidden after any 200.
                    prgrsbar.setVisibility(View.INVISIBLE);
                } else {
                    prgrsbar.setVisibility(View.INVISIBLE);
                    btnEnter.setBackgroundResource(R.drawable.text_bg);
                    btnEnter.setEnabled(true);
                    Toast.makeText(getContext(), "کد فعال سازی نادرست است", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Printed before the context check, so the failure is logged even when the
                // fragment has already been left.
                System.out.println("Error : " + t.getMessage());
                if (getContext() == null) {
                    return;
                }
                Toast.makeText(getContext(), "ارتباط با سرور امکان پذیر نیست", Toast.LENGTH_LONG).show();
                btnEnter.setBackgroundResource(R.drawable.text_bg);
                btnEnter.setEnabled(true);
                prgrsbar.setVisibility(View.INVISIBLE);
            }
        });
    }

}
