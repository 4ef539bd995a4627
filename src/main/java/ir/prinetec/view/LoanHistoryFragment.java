/*
 * Shows the repayment schedule of one loan contract. onCreateView fills the header from the
 * arguments and starts loadLoanHistory, which fetches a JSON content array, maps each element with
 * makeFromJson and sorts the rows by due date before a ContractHistoryAdapter displays them. Both
 * summary dates come from the sorted rows, while the count comes from the "totalLoanCount"
 * argument. The payment button opens LoanPaymentFragment on the back stack with the same id, code
 * and owner keys.
 */
package ir.prinetec.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import ir.prinetec.MainActivity;
import ir.prinetec.R;
import ir.prinetec.adapter.ContractHistoryAdapter;
import ir.prinetec.api.ApiClient;
import ir.prinetec.api.ApiService;
import ir.prinetec.model.ContractHistory;
import ir.prinetec.util.DateService;
import ir.prinetec.util.SecurePreferences;
import ir.prinetec.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoanHistoryFragment extends Fragment {
    /**
     * Parsed from the "id" argument string. It stays null without arguments, and a non-numeric
     * value makes Long.parseLong throw in onCreateView.
     */
    private Long contractId;
    private String contractCode;
    private String ownerName;
    /**
     * Replaced by a new list for each response, so rows from different loads never mix.
     */
    private List<ContractHistory> histories = new ArrayList<>();
    private ContractHistoryAdapter historyAdapter;
    private TextView history_count;
    private TextView history_first;
    private TextView history_last;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private Button btnPayment;

    /**
     * Shown as the loan count exactly as passed in, with "0" as the default. It is not derived
     * from the loaded rows.
     */
    private String totalLoanCount = "0";
    private String lastLoanDate;
    private String lastLoanDueDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loan_history, container, false);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // The id is stored as a string in the bundle, and "0" is used when the key is missing.
            this.contractId = Long.parseLong(bundle.getString("id", "0"));
            this.contractCode = bundle.getString("code", "");
            this.ownerName = bundle.getString("owner", "");
            ((TextView) view.findViewById(R.id.history_contract_code)).setText(this.contractCode);
            ((TextView) view.findViewById(R.id.history_owner)).setText(this.ownerName);
            this.totalLoanCount = bundle.getString("totalLoanCount", "0");
            this.lastLoanDueDate = bundle.getString("lastLoanDueDate");
            this.lastLoanDate = bundle.getString("lastLoanDate");
        }

        // Bound before loadLoanHistory, because that method shows progressBar immediately and its
        // callback fills these views and the RecyclerView.
        this.history_count = view.findViewById(R.id.history_count);
        this.history_first = view.findViewById(R.id.history_first);
        this.history_last = view.findViewById(R.id.history_last);
        this.progressBar = view.findViewById(R.id.progressBar);

        // Setting the layout manager first lets the list render as soon as the callback attaches
        // an adapter.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        this.recyclerView = view.findViewById(R.id.contract_history_rv);
        this.recyclerView.setLayoutManager(layoutManager);

        this.loadLoanHistory();

        this.btnPayment = view.findViewById(R.id.btnPayment);

        // press effect: shrink on touch down, restore on release or cancel
        this.btnPayment.setOnTouchListener(new View.OnTouchListener(){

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
                // Returning false leaves the event unconsumed, so the click listener still fires
                // after the press effect.
                return false;
            }
        });

        this.btnPayment .setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // goto other fragment
                AppCompatActivity appCompatActivity = (AppCompatActivity)view.getContext();

                // The new screen receives only id, code and owner. The count and dates stay on
                // this screen.
                LoanPaymentFragment fragment = new LoanPaymentFragment();

                Bundle arguments = new Bundle();
                // contractId is read at click time and converted back to a string for the "id"
                // key.
                arguments.putString("id",String.valueOf(contractId));
                arguments.putString("code", contractCode);
                arguments.putString("owner", ownerName);
                fragment.setArguments(arguments);

                // Adding the replacement to the back stack lets the back key return to this loan
                // history screen.
                appCompatActivity.getSupportFragmentManager().beginTransaction().replace(
                        R.id.fragment_container,
                        fragment).addToBackStack(null).commit();
            }
        });

        return view;
    }

    private void loadLoanHistory() {

        // The bar is shown before the request and hidden in both callbacks, unless the fragment is
        // detached when the response arrives.
        this.progressBar.setVisibility(View.VISIBLE);

        String authToken = "";
        // A failed token read leaves the header empty, without the Bearer prefix, and the request
        // is still made.
        try {
            authToken = "Bearer " + SecurePreferences.get(this.getContext(), "REGISTER_AUTH_TOKEN");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Retrofit's enqueue delivers onResponse and onFailure on the Android main thread, so the
        // callbacks update views directly.
        Call<JsonObject> call = ApiClient
                .getInstance(getActivity())
                .getService(ApiService.class)
                .fetchLoanHistory(authToken, this.contractId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A screen that was left meanwhile drops the answer.
                if (getContext() == null) {
                    return;
                }
                progressBar.setVisibility(View.INVISIBLE);

                // Only HTTP 200 is parsed. Every other status shows result_failed without
                // attaching an adapter.
                if(response.code() == 200){
                    // Stays null when the body holds no content array, which shows result_failed.
                    JSONArray data = null;
                    try {
                        // The Gson body is reparsed from its text with org.json so that the array
                        // can be read as a JSONArray.
                        JSONObject objects = new JSONObject(response.body().toString());
                        Log.e("contracts1...", "data " + objects );

                        data = objects.getJSONArray("content");
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    if(data != null){
                        try {
                            histories = new ArrayList<>();
                            // One element lacking a field read by makeFromJson throws
                            // JSONException and abandons the whole list.
                            for (int i = 0; i < data.length() ; i++)
                            {
                                ContractHistory contractHistory = makeFromJson(data.getJSONObject(i));
                                histories.add(contractHistory);
                            }
                            // oldest due date first
                            Collections.sort(histories, new Comparator<ContractHistory>() {
                                @Override
                                public int compare(ContractHistory o1, ContractHistory o2) {
                                    // Dates are compared after Utils.removeTimeFromDateObject.
                                    // Equal results, or any exception in the comparison, count as
                                    // equal. The stable Collections.sort then keeps those rows in
                                    // their array order.
                                    try {
                                        Date dt1 = Utils.removeTimeFromDateObject(o1.getDueDate());
                                        Date dt2 = Utils.removeTimeFromDateObject(o2.getDueDate());

                                        // A later dt1 returns 1, so o1 sorts after o2 and the list
                                        // runs from earliest to latest due date.
                                        if(dt1.after(dt2)) {
                                            return 1;
                                        } else if(dt1.before(dt2)){
                                            return -1;
                                        }
                                    }catch (Exception e) {

                                    }

                                    return 0;
                                }
                            });

                            // Each response gets its own adapter built from the list just filled.
                            historyAdapter = new ContractHistoryAdapter(getContext(), histories);

                            recyclerView.setAdapter(historyAdapter);

                            // The count comes from the arguments and can differ from the number of
                            // rows listed.
                            history_count.setText(totalLoanCount);
                            // Both dates are set only when rows exist. Example: with rows due on
                            // days 1, 10 and 20 after sorting, the first date shows day 1 and the
                            // last shows day 20. With no rows, both views keep their layout text.
                            if (!histories.isEmpty()) {
                                history_first.setText((new DateService(histories.get(0).getDueDate())).getJDateStr());
                                history_last.setText((new DateService(histories.get(histories.size()-1).getDueDate())).getJDateStr());
                            }

                        } catch (JSONException e) {
                            // The partial list is dropped and the adapter is not touched, so only
                            // the popup reports the failure.
                            histories = new ArrayList<>();

                            MainActivity.showMessage(
                                    getContext(),
                                    getContext().getString(R.string.result_failed),
                                    true);
                        }
                    }else{
                        MainActivity.showMessage(
                                getContext(),
                                getContext().getString(R.string.result_failed),
                                true);
                    }
                }else{
                    MainActivity.showMessage(
                            getContext(),
                            getContext().getString(R.string.result_failed),
                            true);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport or conversion failures hide the bar and log the error without showing
                // a message.
                progressBar.setVisibility(View.INVISIBLE);
                Log.e("ERROR", t.toString());
            }
        });
    }

    /**
     * Maps one array element to a ContractHistory. dueDate and paymentDate are epoch milliseconds
     * converted to Date, and a missing key or wrong type throws JSONException to the caller.
     */
    private static ContractHistory makeFromJson(JSONObject jsonObject) throws JSONException
    {
        ContractHistory history = new ContractHistory();

        history.setAmount(jsonObject.getInt("amount"));
        history.setDueDate(new Date(jsonObject.getLong("dueDate")));
        history.setOrder(jsonObject.getInt("order"));
        // A paymentDate of 0 means the installment is not paid and is stored as null. The key must
        // still be present, because getLong throws when it is absent.
        history.setPaymentDate((jsonObject.getLong("paymentDate") == 0) ? null : new Date(jsonObject.getLong("paymentDate")));
        history.setState(jsonObject.getString("state"));

        return history;
    }
}
