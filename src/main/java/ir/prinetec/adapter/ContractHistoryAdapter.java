/*
 * Shows a contract's payment history as cards from history_item_list and colours each card by
 * payment state and timing. onBindViewHolder picks one of four colour schemes and writes the due
 * and payment dates through DateService. It formats the amount with Utils.putCommaToNumber and a
 * rial suffix. addItem inserts into the list passed to the constructor, which the adapter reads
 * directly.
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
import ir.prinetec.model.ContractHistory;
import ir.prinetec.util.DateService;
import ir.prinetec.util.Utils;

import java.util.Date;
import java.util.List;

public class ContractHistoryAdapter extends RecyclerView.Adapter<ContractHistoryAdapter.MyViewHolder> {
    private Context mContext;
    private List<ContractHistory> historyList;


    /**
     * The list is kept by reference, and a null list makes getItemCount report zero.
     */
    public ContractHistoryAdapter(Context mContext, List<ContractHistory> historyList) {
        this.mContext = mContext;
        this.historyList = historyList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item_list, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {


        if (historyList != null) {
            ContractHistory history = historyList.get(position);

            holder.order.setText(String.valueOf(history.getOrder()));

            // The state is tested with equals on the returned value, so a null state throws
            // NullPointerException. Every branch sets the order background, its text colour and
            // the card colour, which a recycled holder needs so no colour from a previous row
            // remains.
            if (history.getState().equals("PAYED")) {
                holder.order.setTextColor(mContext.getResources().getColor(R.color.dark_title_text));
                // Only a payment strictly later than the due date counts as delayed; an equal
                // timestamp or a null payment date takes the in-time colour. Example: due on day
                // 10 at 00:00 and paid on day 10 at 09:00 is after, so the row shows the delay
                // colour.
                if (history.getPaymentDate() != null && history.getPaymentDate().after(history.getDueDate())) {
                    holder.order.setBackgroundResource(R.color.delay);
                    int color = holder.cv.getContext().getResources().getColor(R.color.delay);
                    holder.cv.setCardBackgroundColor(color);
                } else {
                    holder.order.setBackgroundResource(R.color.intime);
                    int color = holder.cv.getContext().getResources().getColor(R.color.intime);
                    holder.cv.setCardBackgroundColor(color);
                }
            } else {
                // Unpaid rows compare the current clock with the due date. Once the due date has
                // passed they get the delayed scheme with window_background text; otherwise they
                // get the normal scheme.
                if (new Date().after(history.getDueDate())) {
                    int color = holder.cv.getContext().getResources().getColor(R.color.delayed);
                    holder.cv.setCardBackgroundColor(color);
                    holder.order.setBackgroundResource(R.color.delayed);
                    holder.order.setTextColor(mContext.getResources().getColor(R.color.window_background));
                } else {
                    holder.order.setBackgroundResource(R.color.normal);
                    holder.order.setTextColor(mContext.getResources().getColor(R.color.dark_title_text));
                    int color = holder.cv.getContext().getResources().getColor(R.color.normal);
                    holder.cv.setCardBackgroundColor(color);
                }
            }

            // getDueDate must not be null, since Date.after above throws NullPointerException on a
            // null argument.
            holder.dueDate.setText(new DateService(history.getDueDate()).getJDateStr());


            // Unpaid rows show an empty payment date instead of a formatted one.
            holder.realDate.setText(history.getPaymentDate() == null ? "" : new DateService(history.getPaymentDate()).getJDateStr());

            holder.amount.setText(Utils.putCommaToNumber(history.getAmount(), " ریال"));

        }

    }

    @Override
    public int getItemCount() {

        return historyList != null ? historyList.size() : 0;
    }

    /**
     * position must be between 0 and the current size inclusive. Only that one position is
     * announced to RecyclerView.
     */
    public void addItem(ContractHistory history, int position) {
        historyList.add(position, history);
        notifyItemInserted(position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView order, dueDate, realDate, amount;
        CardView cv;

        MyViewHolder(View view) {
            super(view);
            cv = view.findViewById(R.id.contract_history_cv);
            order = view.findViewById(R.id.history_card_order);
            dueDate = view.findViewById(R.id.history_card_due_date);
            realDate = view.findViewById(R.id.history_card_real_date);
            amount = view.findViewById(R.id.history_card_amount);
        }
    }
}
