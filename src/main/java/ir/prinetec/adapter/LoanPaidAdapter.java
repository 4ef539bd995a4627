/*
 * Lists settled loan installments as cards from paid_loan_list, showing number, due date, settle
 * date and amount. Both dates are displayed as the strings the Loan model returns. The amount is
 * parsed to an int and formatted by Utils.putCommaToNumber with a rial suffix. addItem inserts
 * into the same list the adapter reads.
 */
package ir.prinetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ir.prinetec.R;
import ir.prinetec.model.Loan;
import ir.prinetec.util.Utils;

import java.util.List;

public class LoanPaidAdapter extends RecyclerView.Adapter<LoanPaidAdapter.MyViewHolder> {
    private Context mContext;
    private List<Loan> loanList;


    public LoanPaidAdapter(Context mContext, List<Loan> loanList) {
        this.mContext = mContext;
        this.loanList = loanList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.paid_loan_list, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {


        if (loanList != null) {
            Loan loan = loanList.get(position);

            holder.order.setText(String.valueOf(loan.getInstallmentNo()));
            holder.dueDate.setText(loan.getDueDate());
            // The settle date fills the real-date field unchanged, with no date conversion.
            holder.realDate.setText(loan.getSettleDate());
            // The amount must fit an int and hold only digits with an optional sign. For example,
            // 3000000000 exceeds 2147483647 and makes Integer.parseInt throw
            // NumberFormatException.
            holder.amount.setText(Utils.putCommaToNumber(Integer.parseInt(loan.getAmount()), " ریال"));
        }

    }

    @Override
    public int getItemCount() {

        return loanList != null ? loanList.size() : 0;
    }

    public void addItem(Loan loan, int position) {
        loanList.add(position, loan);
        notifyItemInserted(position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView order, dueDate, realDate, amount;
        CardView cv;

        MyViewHolder(View view) {
            super(view);
            // These ids match the history layout, so paid_loan_list must contain each one for the
            // lookups to return views.
            cv = view.findViewById(R.id.contract_history_cv);
            order = view.findViewById(R.id.history_card_order);
            dueDate = view.findViewById(R.id.history_card_due_date);
            realDate = view.findViewById(R.id.history_card_real_date);
            amount = view.findViewById(R.id.history_card_amount);
        }
    }
}
