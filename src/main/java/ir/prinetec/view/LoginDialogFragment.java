/*
 * Shows a login form that collects a national code, a mobile number and the parts of a contract
 * code, checks them, and posts them as a User through the ApiService login call. Form values live
 * in static fields. The static contractsReceived and showLoginAgain can therefore reuse them and
 * pass them back as Intent extras, which onCreateView reads from its arguments to refill the form.
 * onCreateView fills the widgets and sets up the listeners. The login button builds the contract
 * code and calls doLogin, whose callback either stores the values in SecurePreferences and swaps
 * in ActivationFragment, or shows an error and enables the button again. A flag switches the form
 * between full entry and an activation-code-only view.
 */
package ir.prinetec.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import ir.prinetec.MainActivity;
import ir.prinetec.R;
import ir.prinetec.api.ApiClient;
import ir.prinetec.api.ApiService;
import ir.prinetec.model.User;
import ir.prinetec.util.DateService;
import ir.prinetec.util.SecurePreferences;
import ir.prinetec.util.Utils;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginDialogFragment extends DialogFragment {

    /**
     * Argument and Intent extra keys. showLoginAgain writes extras under these names, and
     * onCreateView reads the same names back from its arguments.
     */
    public static final String PARAM_PHONE = "phone";
    public static final String PARAM_BIRTH_YEAR = "birthYear";
    public static final String PARAM_ERROR_MESSAGE = "errorMessage";
    public static final String PARAM_SERIAL = "serial";
    public static final String PARAM_NATIONAL_CODE = "nationalCode";
    public static final String PARAM_CONTRACT_CODE = "contractCode";
    public static final String PARAM_IS_ACTIVATION_MODE = "IS_ACTIVATION_MODE";

    /**
     * Preference keys for SecurePreferences. On a code 0 answer, doLogin writes the national code,
     * contract code, phone, activation code and an empty auth token under them.
     */
    public static final String REGISTER_KEY = "REGISTER_KEY";
    public static final String REGISTER_AUTH_TOKEN = "REGISTER_AUTH_TOKEN";
    public static final String REGISTER_NATIONAL_CODE = "REGISTER_NATIONAL_CODE";
    public static final String REGISTER_SERIAL = "REGISTER_SERIAL";
    public static final String REGISTER_BIRTH_YEAR = "REGISTER_BIRTH_YEAR";
    public static final String REGISTER_CONTRACT_CODE = "REGISTER_CONTRACT_CODE";
    public static final String REGISTER_ACTIVATION_CODE = "REGISTER_ACTIVATION_CODE";
    public static final String REGISTER_PHONE = "REGISTER_PHONE";
    /**
     * Used as a preference key, so its text is the key name rather than a value. contractsReceived
     * stores "true" under it.
     */
    public static final String REGISTER_OK = "false";

    public static final String CONTRACT_JSON_ARRAY = "CONTRACT_JSON_ARRAY";

    private TextView errorMessageView;
    private EditText ntonlCode;
    private EditText activationCode;
    private Button btnLogin;
    private LinearLayout formItems;
    private LinearLayout citizenLayout;
    private Spinner spinner_citizenType;
    private ArrayAdapter<String> citizen_adapter;
    ProgressBar prgrsbar;

    /**
     * Sent unchanged in every User, since nothing in this class assigns it.
     */
    private static String serialNo = "121212";
    private int citizenType = 1;
    /**
     * Also sent unchanged in every User, since nothing in this class assigns it.
     */
    private static String birthYear = "1399";
    /**
     * These fields are static, so the values outlive this instance and reach the static
     * contractsReceived and showLoginAgain, which put them into the reopening Intent.
     */
    private static String nationalCode;
    private static String phone;
    private static String contractCode;
    private static String activationCodeStr;
    /**
     * Selects the activation-only layout. It is read from the arguments, and contractsReceived
     * sets it to true on SUCCESS_SMS.
     */
    private static boolean isActivationMode;
    /**
     * In the citizen-type listener, position 0 limits the national code to 10 characters and
     * position 1 to 20.
     */
    private static final String[] CITIZEN_ITEMS = new String[]{"ایرانی","غیرایرانی"};

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments must be set before the view is created, because a null Bundle fails at the
        // first getString below.
        Bundle arguments = getArguments();
        final View dialogLayout;

        // Inflate the layout to use as dialog or embedded fragment
        dialogLayout = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_login_dialog, null);


        // The contract-year spinner must get its adapter here, before the contract code is parsed,
        // because that step reads items back from this adapter.
        correctSpinnerFormat(dialogLayout, R.id.p5, prepareYears());


        String errorMessage = arguments.getString(PARAM_ERROR_MESSAGE, "");
        // Missing keys give empty strings, so a first open leaves these fields blank.
        nationalCode = arguments.getString(PARAM_NATIONAL_CODE, "");
        contractCode = arguments.getString(PARAM_CONTRACT_CODE, "");
        phone = arguments.getString(PARAM_PHONE, "");
        isActivationMode = arguments.getBoolean(PARAM_IS_ACTIVATION_MODE, false);

        errorMessageView = dialogLayout.findViewById(R.id.error_message);
        ntonlCode = dialogLayout.findViewById(R.id.nationalCode);
        prgrsbar = dialogLayout.findViewById(R.id.prgrsbar);
        formItems = dialogLayout.findViewById(R.id.formItems);
        activationCode = dialogLayout.findViewById(R.id.activationCode);

        if (errorMessage.isEmpty()) {
            errorMessageView.setVisibility(View.GONE);
        } else {
            showError(errorMessage);
        }

        if(!Utils.isEmpty(nationalCode)) {
            EditText nationalEdit = dialogLayout.findViewById(R.id.nationalCode);
            nationalEdit.setText(nationalCode);
        }
        if(!Utils.isEmpty(phone)) {
            EditText phoneEdit = dialogLayout.findViewById(R.id.phone);
            phoneEdit.setText(phone);
        }

        if (!Utils.isEmpty(contractCode)) {
            // Parsing mirrors the format the login button builds,
            // part1/part2/part3/part4/yy/part6, and skips index 0 because part1 is fixed. Example:
            // "48/30001/5/0/02/123" fills p2 with 30001, p3 with 5, p4 with 0 and p6 with 123, and
            // selects the year ending in 02. Each index is caught on its own, so a shorter code
            // still fills the earlier fields.
            String[] cArray = contractCode.split("/");
            try {
                EditText p2 = dialogLayout.findViewById(R.id.p2);
                p2.setText(cArray[1]);
            } catch (Exception ignored) {

            }
            try {
                EditText p3 = dialogLayout.findViewById(R.id.p3);
                p3.setText(cArray[2]);
            } catch (Exception ignored) {

            }
            try {
                EditText p4 = dialogLayout.findViewById(R.id.p4);
                p4.setText(cArray[3]);
            } catch (Exception ignored) {

            }
            try {
                EditText p6 = dialogLayout.findViewById(R.id.p6);
                p6.setText(cArray[5]);
            } catch (Exception ignored) {

            }
            Spinner p5 = dialogLayout.findViewById(R.id.p5);
            try {
                ArrayAdapter<String> adapter = (ArrayAdapter<String>) p5.getAdapter();
                // The code holds the year's last two digits, as the login button builds it.
                for (int position = 0; position < adapter.getCount(); position++) {
                    // With years starting at 1386, "02" matches only 1402. If nothing matches, the
                    // spinner stays on its first item.
                    if (adapter.getItem(position).substring(2).equals(cArray[4])) {
                        p5.setSelection(position);
                    }
                }
            } catch (Exception ignored) {

            }


        }

        // Activation mode only hides the form items, so a click still reads their current
        // contents.
        if (isActivationMode) {
            activationCode.setVisibility(View.VISIBLE);
            formItems.setVisibility(View.GONE);
        } else {
            activationCode.setVisibility(View.GONE);
            // Clearing the field means no leftover activation code is sent while the full form is
            // shown.
            activationCode.setText("");
            formItems.setVisibility(View.VISIBLE);
        }

        btnLogin = dialogLayout.findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click handler reads each field fresh and stops at the first failed check. It
                // shows a message and leaves the button enabled.
                LoginDialogFragment.nationalCode = setValue(((EditText) dialogLayout.findViewById(R.id.nationalCode)).getText().toString(), "");
                if (Utils.isEmpty(nationalCode)) {
                    showError("لطفا کد ملی را وارد نمایید");
                    return;
                }

                LoginDialogFragment.phone = setValue(((EditText) dialogLayout.findViewById(R.id.phone)).getText().toString(), "");
                if (Utils.isEmpty(phone)) {
                    showError("لطفا شماره موبایل را وارد نمایید");
                    return;
                }

                // Example: 09121234567 passes. 9121234567, which has 10 digits, fails.
                if(LoginDialogFragment.phone.length() == 11 && LoginDialogFragment.phone.startsWith("09")){
                    //phone is correct
                }else{
                    showError("لطفا شماره موبایل را به صورت 09xxxxxxxxx وارد نمایید");
                    return;
                }

                // Empty p2, p3 and p4 fall back to 30001, 0 and 0, and only p6 is required.
                // Example: p2 empty, p3 "5", p4 empty, year 1402 and p6 "123" give
                // 48/30001/5/0/02/123.
                String part1 = "48";
                String part2 = setValue(((EditText) dialogLayout.findViewById(R.id.p2)).getText().toString(), "30001");
                String part3 = setValue(((EditText) dialogLayout.findViewById(R.id.p3)).getText().toString(), "0");
                String part4 = setValue(((EditText) dialogLayout.findViewById(R.id.p4)).getText().toString(), "0");
                // substring(2) keeps the last two digits of a four-digit year, for example "1399"
                // becomes "99".
                String part5 = setValue(((Spinner)dialogLayout.findViewById(R.id.p5)).getSelectedItem ().toString().substring(2), "");
                String part6 = setValue(((EditText) dialogLayout.findViewById(R.id.p6)).getText().toString(), "");
                if (Utils.isEmpty(part6)) {
                    showError("لطفا شماره بیمه نامه را وارد نمایید");
                    return;
                }
                contractCode = part1 + "/" + part2 + "/" + part3 + "/" + part4 + "/" + part5 + "/" + part6;

                // The button stays disabled while the request runs. Only an answer other than code 0
                // or a network failure in doLogin enables it again.
                btnLogin.setBackgroundResource(R.drawable.text_bg_off);
                btnLogin.setEnabled(false);

                // Empty unless the form is in activation mode, where only this field shows.
                activationCodeStr = activationCode.getText().toString();

                User user = new User();
                user.setNationalCode(nationalCode);
                user.setSerial(serialNo);
                user.setBirthYear(birthYear);
                user.setPhone(phone);
                user.setContractCode(contractCode);
                user.setAc(activationCodeStr);//Activation code

                Log.e("login...: ", new Gson().toJson(user) );
                doLogin(user);
            }
        });
        Button login_cancel = dialogLayout.findViewById(R.id.login_cancel);
        login_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the user to the home screen instead of dismissing the dialog. The fragment
                // itself is left as it is.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMain);
            }
        });

        //citizen spinner
        citizen_adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, CITIZEN_ITEMS);
        spinner_citizenType = dialogLayout.findViewById(R.id.spinner_citizenType);
        spinner_citizenType.setAdapter(citizen_adapter);
        // Selected before the listener is set, so the first layout does not clear the national
        // code that was filled in above.
        spinner_citizenType.setSelection(0, false);
        spinner_citizenType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each change of type clears the field, then sets the length limit for that
                // position.
                switch (i){
                    case 0:
                        ntonlCode.setText("");
                        ntonlCode.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(10) });
                        break;
                    case 1:
                        ntonlCode.setText("");
                        ntonlCode.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(20) });
                        break;

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return dialogLayout;
    }

    /**
     * Makes the inline error view visible with the text, animates it and plays the click sound. It
     * does not change the button state.
     */
    private void showError(String errorMessage) {
        errorMessageView.setVisibility(View.VISIBLE);
        errorMessageView.setText(errorMessage);
        Utils.showMessageAnim(errorMessageView);
        Utils.soundEffect(getContext(), R.raw.click);
    }

    /**
     * Returns defaultValue whenever Utils.isEmpty accepts value. The login button uses this to
     * fill in optional contract parts.
     */
    private String setValue(String value, String defaultValue) {
        if (!Utils.isEmpty(value)) {
            return value;
        } else {
            return defaultValue;
        }
    }


    /**
     * Lists each year from 1386 up to and including the value dateService.getJYear() returns for
     * the current date. For 1402 that gives 17 entries, 1386 through 1402.
     */
    private List<String> prepareYears() {
        int startYear = 1386;
        List<String> years = new LinkedList<>();
        DateService dateService = new DateService(new Date());
        for (int i = startYear; i <= dateService.getJYear() ; i++) {
            years.add(String.valueOf(i));
        }
        return years;
    }

    /**
     * Builds the same list as prepareYears, but starting at 1300.
     */
    private List<String> prepareBirthYears() {
        int startYear = 1300;
        List<String> years = new LinkedList<>();
        DateService dateService = new DateService(new Date());
        for (int i = startYear; i <= dateService.getJYear() ; i++) {
            years.add(String.valueOf(i));
        }
        return years;
    }

    /**
     * Binds the items to the spinner, using the same row layout for the closed view and the
     * dropdown.
     */
    private void correctSpinnerFormat(View dialogLayout, int id, List<String> items) {
        Spinner spinner = dialogLayout.findViewById(id);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, items);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Decides from a contracts reply whether to finish registration or reopen the login form with
     * a message. The key checks run on the whole array's text, so a key found anywhere counts, but
     * the value is read only from element 0. If element 0 lacks that key, getString throws and the
     * catch shows result_failed.
     */
    public static void contractsReceived(JSONArray contractsJsonArray, Context thisContext) {

        if (contractsJsonArray != null) {
            try {

                if (contractsJsonArray.toString().contains("serviceMessage")) {

                    String message_srvc = contractsJsonArray.getJSONObject(0).getString("serviceMessage");
                    showLoginAgain(thisContext, message_srvc);

                } else {

                    if (!contractsJsonArray.toString().contains("BPP_RESPONSE")) {

                        // Stores "true" under the REGISTER_OK key and opens MainActivity. No
                        // message or form values are passed along.
                        SecurePreferences.put(thisContext, REGISTER_OK, "true");

                        thisContext.startActivity(new Intent(thisContext, MainActivity.class));

                    } else {

                        String result = contractsJsonArray.getJSONObject(0).getString("BPP_RESPONSE");

                        // Known codes map to string resources. Any other code is shown as its raw
                        // text.
                        if (result.equals("FAIL_ERROR"))
                            result = thisContext.getString(R.string.fail);
                        else if (result.equals("FAIL_IDENTIFY"))
                            result = thisContext.getString(R.string.fail_indentity);
                        else if (result.equals("FAIL_INSURANCE"))
                            result = thisContext.getString(R.string.fail_insurance);
                        else if (result.equals("FAIL_MOBILE"))
                            result = thisContext.getString(R.string.fail_mobile);
                        else if (result.equals("FAIL_ACTIVATION_CODE"))
                            result = thisContext.getString(R.string.fail_activation);
                        else if (result.equals("SUCCESS_SMS")) {
                            result = thisContext.getString(R.string.success_sms);
                            // Set before showLoginAgain runs, so the reopened form shows only the
                            // activation field.
                            isActivationMode = true;
                        }

                        showLoginAgain(thisContext, result);
                    }
                }

            } catch (JSONException e) {
                showLoginAgain(thisContext, thisContext.getString(R.string.result_failed));
            }
        } else {
            showLoginAgain(thisContext, thisContext.getString(R.string.result_invalid));
        }
    }

    /**
     * Reopens MainActivity with the message, the static form values and the activation flag as
     * extras. They go under the PARAM keys that onCreateView reads, so the form can be refilled.
     */
    private static void showLoginAgain(Context thisContext, String message) {
        Intent messageIntent = new Intent(thisContext, MainActivity.class);
        messageIntent.putExtra(LoginDialogFragment.PARAM_ERROR_MESSAGE, message);

        messageIntent.putExtra(LoginDialogFragment.PARAM_NATIONAL_CODE, nationalCode);
        try {
            messageIntent.putExtra(LoginDialogFragment.PARAM_CONTRACT_CODE, contractCode);
        } catch (Exception e) {
            messageIntent.putExtra(LoginDialogFragment.PARAM_CONTRACT_CODE, "");
        }
        messageIntent.putExtra(LoginDialogFragment.PARAM_PHONE, phone);

        messageIntent.putExtra(LoginDialogFragment.PARAM_IS_ACTIVATION_MODE, isActivationMode);

        thisContext.startActivity(messageIntent);
    }


    /**
     * The progress bar is hidden again on every outcome that finds the form still shown, both in
     * onResponse and in onFailure.
     */
    private void doLogin(User user) {

        // The progress bar is shown before the request is queued. Retrofit on Android delivers the
        // callback later on the main thread, where the views below can be touched.
        prgrsbar.setVisibility(View.VISIBLE);
        ApiClient.getInstance(getActivity()).getService(ApiService.class)
                .doLogin(user)
                .enqueue(new Callback<JsonObject>() {

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // A form that was closed or rotated away meanwhile drops the answer.
                        if (getContext() == null) {
                            return;
                        }

                        // Only HTTP 200 is parsed. A 200 with no body only hides the progress bar,
                        // and the button stays disabled.
                        if (response.code() == 200) {

                            if (response.body() != null) {

                                String res = response.body().toString();

                                try {
                                    JSONObject data = new JSONObject(res);
                                    Log.e("user...", "data " + data);
                                    // Code 0 means the entry was accepted. The form values are
                                    // stored, the activation screen replaces the current fragment,
                                    // and the button stays disabled.
                                    if (data.getInt("code") == 0) {
                                        SecurePreferences.put(getContext(), REGISTER_NATIONAL_CODE, LoginDialogFragment.nationalCode);
                                        SecurePreferences.put(getContext(), REGISTER_CONTRACT_CODE, LoginDialogFragment.contractCode);
                                        SecurePreferences.put(getContext(), REGISTER_PHONE, LoginDialogFragment.phone);
                                        SecurePreferences.put(getContext(), REGISTER_ACTIVATION_CODE, activationCodeStr);
                                        SecurePreferences.put(getContext(), REGISTER_AUTH_TOKEN, "");

                                        // The host must be an AppCompatActivity, or this cast
                                        // throws.
                                        AppCompatActivity activity = (AppCompatActivity) getContext();
                                        Fragment myFragment = new ActivationFragment();

                                        Bundle bundle = new Bundle();
                                        // ActivationFragment receives the phone and national code
                                        // under these two keys.
                                        bundle.putString("phnNumbr", phone);
                                        bundle.putString("ntnlCode", nationalCode);
                                        myFragment.setArguments(bundle);


                                        // addToBackStack lets Back return to the fragment that was
                                        // in fragment_container before.
                                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, myFragment).addToBackStack(null).commit();


                                    } else {
                                        Toast.makeText(getContext(), "اطلاعات وارد شده با بیمه نامه مطابقت ندارد", Toast.LENGTH_LONG).show();
                                        btnLogin.setBackgroundResource(R.drawable.text_bg);
                                        btnLogin.setEnabled(true);
                                    }

                                } catch (JSONException e) {


                                    // A body without an int "code" ends up here.
                                    e.printStackTrace();
                                    Toast.makeText(getContext(), R.string.result_invalid, Toast.LENGTH_LONG).show();
                                    btnLogin.setBackgroundResource(R.drawable.text_bg);
                                    btnLogin.setEnabled(true);


                                }
                            }
                            prgrsbar.setVisibility(View.INVISIBLE);
                        } else {
                            // Every status other than 200 gets the same mismatch message as a code
                            // other than 0, and makes the button usable again.
                            Toast.makeText(getContext(), "اطلاعات وارد شده با بیمه نامه مطابقت ندارد", Toast.LENGTH_LONG).show();
                            prgrsbar.setVisibility(View.INVISIBLE);
                            btnLogin.setBackgroundResource(R.drawable.text_bg);
                            btnLogin.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        System.out.println("Error : " + t.getMessage());
                        // The failure is printed before the context check, so it is logged even
                        // when the form is gone.
                        if (getContext() == null) {
                            return;
                        }
                        Toast.makeText(getContext(), "ارتباط با سرور امکان پذیر نیست", Toast.LENGTH_LONG).show();
                        prgrsbar.setVisibility(View.INVISIBLE);
                        btnLogin.setBackgroundResource(R.drawable.text_bg);
                        btnLogin.setEnabled(true);
                    }
                });
    }

}
