/*
 * Shows the next unpaid installment of a loan contract and sends the user to a browser to pay it.
 * onCreateView reads the contract id, code and owner from the arguments and binds the views. It
 * then starts fetchFirstToPay, which asks the server for the first installment to pay. That
 * callback turns the JSON "content" object into a ContractHistory through makeFromJson and shows
 * it with setValues. The pay button depends on the order text that this callback fills: while the
 * text is empty, a click does nothing. Cancel pops the top back stack entry.
 */
package ir.prinetec.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;

import ir.prinetec.MainActivity;
import ir.prinetec.R;
import ir.prinetec.api.ApiClient;
import ir.prinetec.api.ApiService;
import ir.prinetec.api.Setting;
import ir.prinetec.model.ContractHistory;
import ir.prinetec.util.DateService;
import ir.prinetec.util.SecurePreferences;
import ir.prinetec.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoanPaymentFragment extends Fragment {

    /**
     * Parsed from the "id" argument string. It stays null when there is no arguments bundle, and
     * becomes 0 when the bundle lacks "id".
     */
    private Long contractId;
    private String contractCode;
    private String ownerName;

    /**
     * The text of this view also serves as state. Empty means there is no installment to pay, and
     * the pay click puts the same text into the payment URL.
     */
    private TextView order;
    private TextView amount;
    private TextView dueDate;
    private TextView message;

    private Button btnCancel;
    private Button btnPay;

    private List<ContractHistory> histories = new ArrayList<>();

    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loan_payment, container, false);
        progressBar = view.findViewById(R.id.progressBar);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Long.parseLong throws NumberFormatException if "id" holds anything but digits.
            contractId = Long.parseLong(bundle.getString("id", "0"));
            contractCode = bundle.getString("code", "");
            ownerName = bundle.getString("owner", "");

            TextView codeView = view.findViewById(R.id.payment_code);
            codeView.setText(contractCode);

            TextView ownerView = view.findViewById(R.id.payment_owner);
            ownerView.setText(ownerName);
        }

        order = view.findViewById(R.id.payment_order);
        amount = view.findViewById(R.id.payment_amount);
        dueDate = view.findViewById(R.id.payment_date);
        message = view.findViewById(R.id.payment_message);

        // The request is asynchronous, so it is started only after order, amount, dueDate, message
        // and progressBar are bound, because its callback writes to them.
        fetchFirstToPay();

        btnPay = view.findViewById(R.id.btnPay);
        // Shrinks the button to 90% while pressed and restores it on release or cancel. Returning
        // false leaves the event unconsumed, so the click listener still fires.
        btnPay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setScaleX(0.9f);
                        view.setScaleY(0.9f);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        view.setScaleX(1.0f);
                        view.setScaleY(1.0f);
                        break;
                }
                return false;
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing to pay until the first unpaid installment has arrived.
                if (Utils.isEmpty(order.getText().toString())) {
                    return;
                }
                String token = "";
                try {
                    token = SecurePreferences.get(getContext(), "REGISTER_AUTH_TOKEN");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The payment itself happens in the browser
                String address = Setting.SERVER_ADDRESS + "payment/loan/" + contractId + "/" + order.getText() + "?authToken=" + token;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
                startActivityForResult(browserIntent, 1);
                // The pay button is hidden once the browser is launched, and nothing in this class
                // shows it again.
                view.setVisibility(View.GONE);
            }
        });

        btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setScaleX(0.9f);
                        view.setScaleY(0.9f);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        view.setScaleX(1.0f);
                        view.setScaleY(1.0f);
                        break;
                }
                return false;
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getFragmentManager();
                // Pops the topmost back stack entry inclusively. It expects at least one entry on
                // the back stack.
                fm.popBackStack(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * A message is shown only when msg is non-empty, and later calls never hide it again. A null
     * history clears all three fields, which also makes the pay click do nothing.
     */
    private void setValues(ContractHistory history, String msg) {
        if (!Utils.isEmpty(msg)) {
            message.setText(msg);
            message.setVisibility(View.VISIBLE);
        }
        if (history != null) {
            order.setText(String.valueOf(history.getOrder()));
            // The amount is formatted by Utils.putCommaToNumber with the rial suffix passed along.
            amount.setText(Utils.putCommaToNumber(history.getAmount(), " ریال"));
            DateService dateService = new DateService(history.getDueDate());
            dueDate.setText(dateService.getJDateStr());
        } else {
            order.setText("");
            amount.setText("");
            dueDate.setText("");
        }
    }

    private void fetchFirstToPay() {
        progressBar.setVisibility(View.VISIBLE);
        String token = "";
        try {
            // The "Bearer " prefix is added for the request header. If reading the preference
            // throws, the token stays an empty string with no prefix.
            token = "Bearer "+ SecurePreferences.get(getContext(), "REGISTER_AUTH_TOKEN");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("code...",""+contractId);

        ApiService service = ApiClient.getInstance(getActivity()).getService(ApiService.class);
        Call<JsonObject> call = service.firstToPayLoan(token, contractId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A screen that was left meanwhile drops the answer.
                if (getContext() == null) {
                    return;
                }
                try {
                    // Only HTTP 200 is parsed. Any other code shows a failure popup but writes no
                    // inline message and leaves the fields as they were.
                    if (response.code() ==200) {
                        JSONObject jResp = new JSONObject(response.body().toString());
                        Log.e("contracts1...", "data " + jResp);
                        JSONObject jContent = jResp.getJSONObject("content");
                        // An empty content object means nothing is left to pay. In that case the
                        // fields are cleared and the message is shown both inline and as a popup.
                        if (jContent.length() != 0) {
                            ContractHistory history = makeFromJson(jContent);
                            setValues(history, null);
                        } else {
                            setValues(null, getContext().getString(R.string.result_first_pay_empty));
                            MainActivity.showMessage(getContext(), getContext().getString(R.string.result_first_pay_empty), true);
                        }

                    } else {
                        MainActivity.showMessage(getContext(), getContext().getString(R.string.result_failed), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setValues(null, getContext().getString(R.string.result_failed));
                    MainActivity.showMessage(getContext(), getContext().getString(R.string.result_failed), true);
                }
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Unlike onResponse, this does not check getContext() and shows no message; it
                // only hides the spinner.
                progressBar.setVisibility(View.INVISIBLE);
                Log.e("ERROR",t.toString());
            }

        });
    }

    /**
     * Each of the four keys is required, and a missing one throws JSONException, which the
     * response callback catches. The dueDate value is read as milliseconds since the epoch, as the
     * Date(long) constructor expects.
     */
    private static ContractHistory makeFromJson(JSONObject jObject) throws JSONException {
        ContractHistory contractHistory = new ContractHistory();
        contractHistory.setAmount(jObject.getInt("amount"));
        contractHistory.setDueDate(new Date(jObject.getLong("dueDate")));
        contractHistory.setOrder(jObject.getInt("order"));
        contractHistory.setState(jObject.getString("state"));
        return contractHistory;
    }
}
