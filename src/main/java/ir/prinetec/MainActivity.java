/*
 * Hosts the app's single main screen: a fragment container that starts on the contract list for a
 * registered user or on the login form otherwise, plus a top bar with back and home buttons.
 * Fragments steer that bar and the back-key behaviour through local broadcasts, which the shared
 * stateReceiver turns into visibility changes and the exitTime flag. A view link is turned into a
 * fresh launch that carries its contract code as the "code" extra. At each creation the app's
 * fixed version string is shown and compared against the server's, and any mismatch blocks the
 * screen with an update prompt.
 */
package ir.prinetec;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.prinetec.api.ApiClient;
import ir.prinetec.api.ApiService;
import ir.prinetec.util.IconButtton;
import ir.prinetec.util.SecurePreferences;
import ir.prinetec.view.ContractFragment;
import ir.prinetec.view.LoginDialogFragment;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    /**
     * 0 makes the back key ask for confirmation to leave the app; 1 hands it to the normal back
     * stack. The receiver sets it from "okExitTime" and "noExitTime".
     */
    public int exitTime = 0;
    private ImageButton imgBack;
    private IconButtton btnHome;
    private TextView txtVersion;
    private String appVersion, contractCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        txtVersion = findViewById(R.id.versionName);

        imgBack = findViewById(R.id.imgBack);
        // Starts hidden until a fragment sends "showBackButn".
        imgBack.setVisibility(View.INVISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the latest fragment transaction, the same step the system back key takes
                // when exitTime is 1.
                getSupportFragmentManager().popBackStack();
            }
        });

        btnHome = findViewById(R.id.btnHome);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/icomoon.ttf");
        btnHome.setTypeface(tf);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap adds a new contract screen to the back stack instead of clearing it, so
                // back returns to the screen that was open before.
                ContractFragment contractFragment = new ContractFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, contractFragment)
                        .addToBackStack(null)
                        .commit();
            }
        });

        // The checks below run only on a first launch, which keeps a recreated activity from
        // stacking a second fragment on top of the restored ones.
        if (savedInstanceState != null) {
            // A recreated activity gets its screens back from the saved state.
        } else if (isRegistered(this)) {
            ContractFragment contractFragment = new ContractFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, contractFragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            // These defaults are used when the launch intent has no extras at all.
            String error = "", nationalCode = "", contractCode = "", serial = "", phone = "", birthDate = "";
            boolean isActivationMode = false;

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                error = extras.getString("errorMessage");
                nationalCode = extras.getString("nationalCode");
                contractCode = extras.getString("contractCode");
                serial = extras.getString("serial");
                phone = extras.getString("phone");
                birthDate = extras.getString("birthYear");
                isActivationMode = extras.getBoolean("IS_ACTIVATION_MODE", false);
            }
            // Only the error text is turned from null into an empty string; the other values reach
            // the login fragment as they were, possibly null.
            if (error == null) {
                error = "";
            }
            Bundle argBundle = new Bundle();
            argBundle.putString("errorMessage", error);
            argBundle.putString("nationalCode", nationalCode);
            argBundle.putString("contractCode", contractCode);
            argBundle.putString("serial", serial);
            argBundle.putString("phone", phone);
            argBundle.putString("birthYear", birthDate);
            argBundle.putBoolean("IS_ACTIVATION_MODE", isActivationMode);
            LoginDialogFragment loginDialogFragment = new LoginDialogFragment();
            loginDialogFragment.setArguments(argBundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, loginDialogFragment)
                    .addToBackStack(null)
                    .commit();
        }
        // One receiver gets four filters, so any of these four actions reaches it.
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, new IntentFilter("showBackButn"));
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, new IntentFilter("hideBackButn"));
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, new IntentFilter("okExitTime"));
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, new IntentFilter("noExitTime"));

        Intent launchIntent = getIntent();
        // A view link carries the contract code in its "c" query parameter; a fresh MainActivity
        // is then started with it in place of this one.
        if (Intent.ACTION_VIEW.equals(launchIntent.getAction())) {
            Uri uri = launchIntent.getData();
            // For a link whose query string is "?c=123", contractCode becomes "123", and the new
            // activity reads it through getStringExtra("code") in the else branch below.
            contractCode = uri.getQueryParameter("c");

            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("code", contractCode);
            startActivity(intent);
            finish();
        } else {
            contractCode = launchIntent.getStringExtra("code");
        }

        appVersion = "2.4.0";
        String versionName = " نسخه " + appVersion;
        txtVersion.setText(versionName);

        // The request is asynchronous; its result may arrive after onCreate has returned.
        loadVersion();
    }

    /**
     * Registration counts as missing when the stored value cannot be read, is null or equals
     * "false"; any other value counts as registered. A read that throws is logged and treated as
     * not registered.
     */
    public static boolean isRegistered(Context context) {
        boolean result = true;
        String token = null;
        try {
            token = SecurePreferences.get(context, "false");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (token == null || token.equals("false")) {
            result = false;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // One call removes the receiver for all four filters registered in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
        super.onDestroy();
    }

    public BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dispatch uses the "action" extra, not intent.getAction(), so a sender must put the
            // same name in both the extra and the broadcast action.
            final String action = intent.getStringExtra("action");

            if (action.equals("showBackButn")) {
                // Back and home always change together.
                imgBack.setVisibility(View.VISIBLE);
                btnHome.setVisibility(View.VISIBLE);
            }
            if (action.equals("hideBackButn")) {
                imgBack.setVisibility(View.INVISIBLE);
                btnHome.setVisibility(View.INVISIBLE);
            }
            if (action.equals("okExitTime")) {
                exitTime = 0;
            }
            if (action.equals("noExitTime")) {
                exitTime = 1;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // With exitTime 0 the back key never pops the back stack; it only offers to close the
        // activity.
        if (exitTime == 0) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the dialog closes only through its two buttons.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.alert_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView txtSubTitle = dialog.findViewById(R.id.txtSubTitle);
            txtSubTitle.setText(R.string.exit_question);

            Button btnCancel = dialog.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Button btnOk = dialog.findViewById(R.id.btnOk);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finish closes the activity; cancel then closes the dialog so its window does
                    // not stay attached to a finishing activity.
                    finish();
                    dialog.cancel();
                }
            });

            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * isCancel controls whether the back key or a touch outside can dismiss the dialog; the button
     * listener does nothing, and the button's click dismisses the dialog. If building or showing
     * the dialog throws, the same text is shown as a short toast instead.
     */
    public static void showMessage(Context context, String message, boolean isCancel) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle("")
                    .setMessage(message)
                    .setCancelable(isCancel)
                    .setPositiveButton(context.getString(R.string.error_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } catch (Exception ex) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context makes every view this activity inflates pass through
        // ViewPump's inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    // ---------------Version Controller--------------------
    private void loadVersion() {
        ApiClient.getInstance(this).getService(ApiService.class).loadVersion().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // Other status codes, and any parse error below, are dropped without telling
                    // the user.
                    if (response.code() == 200) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        Log.e("Version...", jsonObject + "");
                        // The server's version is read from the "content" field of the response
                        // body.
                        String jsonObjectVersion = jsonObject.getString("content");
                        Log.e("server Version...", jsonObjectVersion + "");
                        // Plain string inequality: a server value of "2.5.0", and also "2.3.0",
                        // differs from "2.4.0" and triggers the prompt; only an exact match skips
                        // it.
                        if (!jsonObjectVersion.equals(appVersion)) {
                            showAlertVersion(MainActivity.this);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("ERROR", t.toString());
            }
        });
    }

    public void showAlertVersion(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable and the layout wires only btnOk, so the user cannot go on using this
        // screen without leaving for the update page.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        txtMessage.setText(R.string.message_version);

        Button btnOk = dialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_HISTORY keeps the opened page off the activity stack once the user leaves it.
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-vendor.example/mobileapp")
                ).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_FROM_BACKGROUND);
                startActivity(myIntent);
                dialog.cancel();
                // Finishing after starting the viewer means that returning does not bring back the
                // version prompt; a later launch checks again.
                finish();
            }
        });
        dialog.show();
    }
}
