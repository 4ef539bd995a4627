/*
 * Shows the earliest installment still to be paid for one contract and lets the user pay it or
 * leave. onCreateView fills the header from the id, code and owner arguments, binds the
 * installment views and calls fetchFirstToPay, whose callback fills those views through setValues
 * from the JSON content object. The pay button builds a payment URL from the contract id, the
 * displayed installment order and the stored token, opens it with an ACTION_VIEW intent and then
 * hides itself. The cancel button pops the most recent back stack entry.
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

public class InsurncPaymentFragment extends Fragment {
    private ProgressBar progressBar;

    private TextView message;
    /**
     * Parsed from the "id" argument that the history screens write with String.valueOf. It is used
     * both in the fetch request and in the payment URL.
     */
    private Long contractId;
    private String contractCode;
    private String ownerName;

    /**
     * Holds the installment order as text. It also acts as the state the pay button checks,
     * because setValues clears it whenever no installment is available.
     */
    private TextView order;

    private TextView amount;
    private TextView dueDate;

    private Button btnPay;
    private Button btnCancel;

    private List<ContractHistory> histories = new ArrayList<>();

    public InsurncPaymentFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insurnc_payment, container, false);

        this.progressBar = view.findViewById(R.id.progressBar);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            this.contractId = Long.parseLong(bundle.getString("id", "0"));
            this.contractCode = bundle.getString("code", "");
            this.ownerName = bundle.getString("owner", "");
            ((TextView) view.findViewById(R.id.payment_code)).setText(this.contractCode);
            ((TextView) view.findViewById(R.id.payment_owner)).setText(this.ownerName);
        }

        // These views must be bound before fetchFirstToPay, whose callback writes into them
        // through setValues.
        this.order = view.findViewById(R.id.payment_order);

        this.amount = view.findViewById(R.id.payment_amount);
        this.dueDate = view.findViewById(R.id.payment_date);
        this.message = view.findViewById(R.id.payment_message);

        this.fetchFirstToPay();

        this.btnPay = view.findViewById(R.id.btnPay);

        // press effect: shrink on touch down, restore on release or cancel
        this.btnPay.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.setScaleX(0.9f);
                        v.setScaleY(0.9f);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        v.setScaleX(1.0f);
                        v.setScaleY(1.0f);
                }
                // Returning false keeps the click listener working after the scale effect.
                return false;
            }
        });

        this.btnPay.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Nothing to pay until the first unpaid installment has arrived.
                if (Utils.isEmpty(order.getText().toString())) {
                    return;
                }

                String authToken = "";
                try {
                    // Unlike fetchFirstToPay, the token is taken without the Bearer prefix and
                    // placed in the URL query. If reading it fails, it stays empty.
                    authToken = SecurePreferences.get(getContext(),"REGISTER_AUTH_TOKEN");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example: for contract 42 with displayed order 3, the URL is SERVER_ADDRESS
                // followed by payment/installment/42/3?authToken=<token>. The order is taken from
                // the view text, so it is whatever setValues last wrote.
                final String url = Setting.SERVER_ADDRESS + "payment/installment/" + contractId + "/" + order.getText() + "?authToken=" + authToken;

                    // open the payment page in the browser
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                    startActivityForResult(intent, 1);
                // Hiding the button stops a second payment from this view. It reappears only when
                // the view is created again.
                v.setVisibility(View.GONE);
            }
        });

        this.btnCancel = view.findViewById(R.id.btnCancel);

        this.btnCancel.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.setScaleX(0.9f);
                        v.setScaleY(0.9f);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        v.setScaleX(1.0f);
                        v.setScaleY(1.0f);
                }
                return false;
            }
        });
        this.btnCancel .setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // pop the topmost back stack entry, including itself
                FragmentManager fm = getFragmentManager();
                // The entry at index count - 1 is the most recent transaction, which is the one
                // the history screens add when they open this screen. This step requires at least
                // one back stack entry.
                FragmentManager.BackStackEntry firstEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
                fm.popBackStack(firstEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The message is shown only when one is given and is never hidden again, so an earlier message
     * stays visible after a later load. A non-null history fills order, amount and due date. Null
     * clears all three, and the empty order then blocks the pay button.
     */
    private void setValues(ContractHistory history, String message) {
        if(!(Utils.isEmpty(message))){
            this.message.setText(message);
            this.message.setVisibility(View.VISIBLE);
        }
        if(history != null) {
            this.order.setText(String.valueOf(history.getOrder()));

            // The amount is formatted by Utils.putCommaToNumber with the currency suffix string
            // appended.
            this.amount.setText(Utils.putCommaToNumber(history.getAmount(), " ریال"));

            // The due date is shown through DateService.getJDateStr, the same form the history
            // screens use for their summary dates.
            this.dueDate.setText((new DateService(history.getDueDate())).getJDateStr());
        }else{
            this.order.setText("");

            this.amount.setText("");

            this.dueDate.setText("");
        }
    }

    /**
     * Loads only the first installment to pay, not the whole schedule. As in the history screens,
     * the header value is prefixed with Bearer, and an unreadable token leaves it empty.
     */
    private void fetchFirstToPay() {

        this.progressBar.setVisibility(View.VISIBLE);

        String authToken = "";
        try {
            authToken = "Bearer " + SecurePreferences.get(this.getContext(), "REGISTER_AUTH_TOKEN");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("code...", "" + contractId);

        Call<JsonObject> call = ApiClient
                .getInstance(getActivity())
                .getService(ApiService.class)
                .firstToPayInstallment(authToken, this.contractId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A screen that was left meanwhile drops the answer.
                if (getContext() == null) {
                    return;
                }

                // All response handling sits in one try. A null body, a missing content object or
                // a missing field all land in the catch, which clears the views and shows
                // result_failed.
                try {
                    if(response.code() == 200){
                        JSONObject objects = new JSONObject(response.body().toString());
                        Log.e("contracts1...", "data " + objects );
                        // getJSONObject throws when content is absent or is not an object. An
                        // empty object {} means no installment is left to pay.
                        JSONObject data = objects.getJSONObject("content");

                        if(data != null && data.length() != 0){
                                ContractHistory contractHistory = makeFromJson(data);


                                setValues(contractHistory, null);

                            } else{
                            // The empty case is reported twice, inline in the message view and as
                            // a popup message. The cleared order view also blocks the pay button.
                            setValues(null, getContext().getString(R.string.result_first_pay_empty));
                            MainActivity.showMessage(
                                    getContext(),
                                    getContext().getString(R.string.result_first_pay_empty),
                                    true);
                        }
                    }else{
                        // A non-200 answer only shows the popup message and leaves the installment
                        // views as they were.
                        MainActivity.showMessage(
                                getContext(),
                                getContext().getString(R.string.result_failed),
                                true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setValues(null, getContext().getString(R.string.result_failed));
                    MainActivity.showMessage(
                            getContext(),
                            getContext().getString(R.string.result_failed),
                            true);
                }

                // Reached after every branch above, including the catch. Only the detached case
                // skips it.
                progressBar.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failures hide the bar and log the error. No message is set, and the
                // installment views keep their text.
                progressBar.setVisibility(View.INVISIBLE);
                Log.e("ERROR", t.toString());
            }
        });
    }

        /**
         * Unlike the history screens' version, this one does not read paymentDate. A first-to-pay
         * object needs only amount, dueDate, order and state, and a missing one throws
         * JSONException.
         */
        private static ContractHistory makeFromJson(JSONObject jsonObject) throws JSONException
    {
        ContractHistory history = new ContractHistory();

        history.setAmount(jsonObject.getInt("amount"));
        history.setDueDate(new Date(jsonObject.getLong("dueDate")));
        history.setOrder(jsonObject.getInt("order"));
        history.setState(jsonObject.getString("state"));

        return history;
    }
}
