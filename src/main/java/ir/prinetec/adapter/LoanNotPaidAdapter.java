/*
 * Lists unpaid installments as cards from not_paid_loan_list, showing number, due date, amount,
 * bill id and payment id. Fields are copied straight from each Installment. Only the amount is
 * converted: it is parsed to an int and formatted by Utils.putCommaToNumber with a rial suffix.
 * addItem inserts into the caller's list and notifies RecyclerView of that single position.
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
import ir.prinetec.model.Installment;
import ir.prinetec.util.Utils;

import java.util.List;

public class LoanNotPaidAdapter extends RecyclerView.Adapter<LoanNotPaidAdapter.MyViewHolder> {
    private Context mContext;
    private List<Installment> installmentList;


    public LoanNotPaidAdapter(Context mContext, List<Installment> installmentList) {
        this.mContext = mContext;
        this.installmentList = installmentList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.not_paid_loan_list, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {


        if (installmentList != null) {
            Installment installment = installmentList.get(position);

            holder.order.setText(String.valueOf(installment.getInstallmentNo()));
            // The due date is shown as the model's own string, with no DateService conversion.
            holder.dueDate.setText(installment.getDueDate());
            // Integer.parseInt accepts only an optional sign and digits up to 2147483647. A value
            // such as 3000000000, or one containing separators, throws NumberFormatException
            // during binding.
            holder.amount.setText(Utils.putCommaToNumber(Integer.parseInt(installment.getAmount()), " ریال"));
            holder.billId.setText(installment.getBillId());
            holder.paymentId.setText(installment.getPaymentId());

        }

    }

    @Override
    public int getItemCount() {

        return installmentList != null ? installmentList.size() : 0;
    }

    /**
     * position must be between 0 and the list size inclusive, or List.add throws before any
     * notification.
     */
    public void addItem(Installment installment, int position) {
        installmentList.add(position, installment);
        notifyItemInserted(position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView order, dueDate, amount, billId, paymentId;
        CardView cv;

        MyViewHolder(View view) {
            super(view);
            // This layout reuses the history card ids, so it must define contract_history_cv and
            // each history_card_ id, or findViewById returns null for it.
            cv = view.findViewById(R.id.contract_history_cv);
            order = view.findViewById(R.id.history_card_order);
            dueDate = view.findViewById(R.id.history_card_due_date);
            amount = view.findViewById(R.id.history_card_amount);
            billId = view.findViewById(R.id.history_card_billid);
            paymentId = view.findViewById(R.id.history_card_paymentid);
        }
    }
}
