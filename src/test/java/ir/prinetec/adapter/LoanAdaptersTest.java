/*
 * Binds rows of the two loan adapters without a RecyclerView and reads their text views, checking
 * item counts, which view each field lands in, and amount formatting for unpaid installments and
 * settled loans.
 */
package ir.prinetec.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import ir.prinetec.R;
import ir.prinetec.model.Installment;
import ir.prinetec.model.Loan;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoanAdaptersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Uses the adapter's public createViewHolder and bindViewHolder with a bare FrameLayout as
     * parent, so no RecyclerView or layout pass is needed; view type 0 is passed for both
     * adapters.
     */
    private <H extends RecyclerView.ViewHolder> View bind(RecyclerView.Adapter<H> adapter, int position) {
        H holder = adapter.createViewHolder(new FrameLayout(context), 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void notPaidAdapterShowsARowPerInstallment() {
        // Gson reads this single-quoted JSON with unquoted names leniently and fills the models
        // through their private fields, which have no setters.
        List<Installment> installments = Arrays.asList(new Gson().fromJson("["
                + "{installmentNo: 1, dueDate: '1403/1/15', amount: '1200000', billId: 'B1', paymentId: 'P1'},"
                + "{installmentNo: 2, dueDate: '1403/2/15', amount: '2500000', billId: 'B2', paymentId: 'P2'}]",
                Installment[].class));
        LoanNotPaidAdapter adapter = new LoanNotPaidAdapter(context, installments);
        assertEquals(2, adapter.getItemCount());
        View row = bind(adapter, 1);
        assertEquals("2", text(row, R.id.history_card_order));
        assertEquals("1403/2/15", text(row, R.id.history_card_due_date));
        // The amount string 2500000 comes back grouped by thousands with the rial suffix, the
        // format Utils.putCommaToNumber produces.
        assertEquals("2,500,000 ریال", text(row, R.id.history_card_amount));
        assertEquals("B2", text(row, R.id.history_card_billid));
        assertEquals("P2", text(row, R.id.history_card_paymentid));
    }

    @Test
    public void paidAdapterShowsARowPerLoan() {
        List<Loan> loans = Arrays.asList(new Gson().fromJson("["
                + "{installmentNo: 1, dueDate: '1402/12/1', settleDate: '1402/12/3', amount: '900'},"
                + "{installmentNo: 2, dueDate: '1403/1/1', settleDate: '1402/12/28', amount: '1200000'}]",
                Loan[].class));
        LoanPaidAdapter adapter = new LoanPaidAdapter(context, loans);
        assertEquals(2, adapter.getItemCount());
        View row = bind(adapter, 0);
        assertEquals("1", text(row, R.id.history_card_order));
        assertEquals("1402/12/1", text(row, R.id.history_card_due_date));
        // The settle date lands in history_card_real_date, a view the unpaid-row test does not
        // read.
        assertEquals("1402/12/3", text(row, R.id.history_card_real_date));
        // Below a thousand no separator appears: 900 gives 900 ریال, while 1200000 in the second
        // row gives 1,200,000 ریال.
        assertEquals("900 ریال", text(row, R.id.history_card_amount));
        assertEquals("1,200,000 ریال", text(bind(adapter, 1), R.id.history_card_amount));
    }
}
