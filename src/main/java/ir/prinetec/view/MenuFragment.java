/*
 * Shows one contract's summary (code, owner, formatted reserve amount) from the fragment arguments
 * and wires three buttons that either open a detail fragment or toggle an inline panel. The
 * insurance button always opens ContractHistoryFragment with the installment values. The loan
 * button opens LoanHistoryFragment only when the loan count is positive, and otherwise toggles the
 * loan panel. The savings button toggles the savings panel. The two panels share visibility flags
 * so that at most one is open. Each time the view is built, two local broadcasts tell the host
 * activity how to configure itself.
 */
package ir.prinetec.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ir.prinetec.R;
import ir.prinetec.util.YekanTextView;

import java.text.DecimalFormat;

public class MenuFragment extends Fragment {
    private YekanTextView status_message;
    private YekanTextView contract_code;
    private YekanTextView owner_name;
    private YekanTextView total_count;
    private YekanTextView last_instlmnt;
    private TextView txtReserve4;
    private LinearLayout svngLayout;
    private LinearLayout loanLayout;
    private ImageButton btnInsurnc;
    private ImageButton btnLoan;
    private ImageButton btnSaving;
    /**
     * Track whether svngLayout and loanLayout are shown; both start false to match the GONE state
     * set in onCreateView, and each toggle clears the other panel's flag when opening its own.
     */
    private boolean isLayoutVisible = false;
    private boolean isLoanVisible = false;

    /**
     * Argument values are copied into fields so the click listeners read them later; these
     * defaults apply when the fragment has no arguments at all.
     */
    private String str_id = "";
    private String str_code = "";
    private String str_owner = "";
    private String totalInstallmentCount = "0";
    private String lastInstallmentDueDate = "0";
    private String lastInstallmentDate = "0";
    /**
     * Parsed as an int in the loan button handler, so it must stay an integer string; the default
     * "0" sends that button to the panel toggle.
     */
    private String totalLoanCount = "0";
    private String lastLoanDueDate = "0";
    private String lastLoanDate = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        svngLayout = view.findViewById(R.id.svngLayout);
        loanLayout = view.findViewById(R.id.loanLayout);

        // Both panels start hidden, which keeps them consistent with the false initial values of
        // the two visibility flags.
        svngLayout.setVisibility(View.GONE);
        loanLayout.setVisibility(View.GONE);

        status_message = view.findViewById(R.id.status_message);
        contract_code = view.findViewById(R.id.contract_code);
        owner_name = view.findViewById(R.id.owner_name);
        total_count = view.findViewById(R.id.total_count);
        last_instlmnt = view.findViewById(R.id.last_instlmnt);
        txtReserve4 = view.findViewById(R.id.txtReserve4);

        // Retrieve arguments passed to the fragment
        Bundle args = getArguments();
        if (args != null) {
            // A missing "id" key yields "0" here, whereas a fragment with no arguments keeps the
            // empty-string field default.
            str_id = args.getString("id", "0");
            Log.e("str_id...", "" + str_id);
            str_code = args.getString("code", "");
            str_owner = args.getString("owner", "");

            contract_code.setText(str_code);
            owner_name.setText(str_owner);
            // reserveAmount must be a number string, or Double.valueOf throws while the view is
            // being built. Example: "1234567" is shown as "1,234,567" followed by the fixed suffix.
            String str = formatNumber(Double.valueOf(args.getString("reserveAmount", "0"))) + " ریال بوده است ";
            txtReserve4.setText(str);

            // Loan and installment details
            totalInstallmentCount = args.getString("totalInstallmentCount", "0");
            lastInstallmentDueDate = args.getString("installmentDueDate", "0");
            lastInstallmentDate = args.getString("lastInstallmentDate", "0");
            totalLoanCount = args.getString("totalLoanCount", "0");
            lastLoanDueDate = args.getString("lastLoanDueDate", "0");
            lastLoanDate = args.getString("lastLoanDate", "0");

            Log.e("------1------", "--------------");
            Log.e("CODE:", "" + str_code);
            Log.e("OWNER:", "" + str_owner);
            Log.e("LOANCOUNT:", "" + totalLoanCount);
            Log.e("LOANDUE:", "" + lastLoanDueDate);
            Log.e("LASTLOAN:", "" + lastLoanDate);
            Log.e("INSTLMNTCOUNT:", "" + totalInstallmentCount);
        }

        // Setting up buttons
        btnInsurnc = view.findViewById(R.id.btnInsurnc);
        // Forwards id, code, owner and the three installment values under the same keys this
        // fragment read them from. The replace is added to the back stack, so Back returns to this
        // menu.
        btnInsurnc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Assumes the button's context is the hosting AppCompatActivity; the cast throws
                // otherwise.
                AppCompatActivity activity = (AppCompatActivity) view.getContext();
                Fragment myFragment = new ContractHistoryFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id", str_id);
                bundle.putString("code", str_code);
                bundle.putString("owner", str_owner);
                bundle.putString("totalInstallmentCount", totalInstallmentCount);
                bundle.putString("installmentDueDate", lastInstallmentDueDate);
                bundle.putString("lastInstallmentDate", lastInstallmentDate);
                myFragment.setArguments(bundle);
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, myFragment)
                        .addToBackStack(null)
                        .commit();
            }
        });

        btnLoan = view.findViewById(R.id.btnLoan);
        btnLoan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("-------2-----", "--------------");
                Log.e("CODE:", "" + str_code);
                Log.e("OWNER:", "" + str_owner);
                Log.e("LOANCOUNT:", "" + totalLoanCount);
                Log.e("LOANDUE:", "" + lastLoanDueDate);
                Log.e("LASTLOAN:", "" + lastLoanDate);
                // Integer.parseInt throws NumberFormatException for a non-integer string. Example:
                // "3" opens the loan history, while "0" or any negative count falls through to the
                // panel toggle.
                if (Integer.parseInt(totalLoanCount) > 0) {
                    AppCompatActivity activity = (AppCompatActivity) view.getContext();
                    Fragment myFragment = new LoanHistoryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", str_id);
                    bundle.putString("code", str_code);
                    bundle.putString("owner", str_owner);
                    bundle.putString("totalLoanCount", totalLoanCount);
                    bundle.putString("lastLoanDueDate", lastLoanDueDate);
                    bundle.putString("lastLoanDate", lastLoanDate);
                    myFragment.setArguments(bundle);
                    activity.getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, myFragment)
                            .addToBackStack(null)
                            .commit();
                } else {
                    // The first press hides savings and shows the loan panel, and a second press
                    // hides it again. Savings is not reopened, so at most one panel stays visible.
                    if (!isLoanVisible) {
                        svngLayout.setVisibility(View.GONE);
                        isLayoutVisible = false;
                        loanLayout.setVisibility(View.VISIBLE);
                        isLoanVisible = true;
                    } else {
                        loanLayout.setVisibility(View.GONE);
                        isLoanVisible = false;
                    }
                }
            }
        });

        btnSaving = view.findViewById(R.id.btnSaving);
        btnSaving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the loan toggle: opening savings closes the loan panel and clears its
                // flag.
                if (!isLayoutVisible) {
                    loanLayout.setVisibility(View.GONE);
                    isLoanVisible = false;
                    svngLayout.setVisibility(View.VISIBLE);
                    isLayoutVisible = true;
                } else {
                    svngLayout.setVisibility(View.GONE);
                    isLayoutVisible = false;
                }
            }
        });

        // Send messages to main activity
        sendMessageToMain("showBackButn");
        sendMessageToMain("noExitTime");

        return view;
    }


    // Helper method to format numbers with grouping separators
    private String formatNumber(double number) {
        // "#,###" groups by thousands and shows no fraction digits. Fractions are rounded
        // half-even, so 1234.5 becomes "1,234" and 1235.5 becomes "1,236". The grouping character
        // comes from the default locale's symbols.
        DecimalFormat formatter = new DecimalFormat("#,###");
        return formatter.format(number);
    }

    // Method to send message to main activity
    private void sendMessageToMain(String action) {
        // The action string is used both as the intent action, which receivers register for, and
        // as the "action" extra, so a receiver can read it from either.
        Intent intent = new Intent(action);
        intent.putExtra("action", action);
        // Needs an attached fragment, since getContext() supplies the LocalBroadcastManager
        // instance; here it is only called from onCreateView.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }
}
