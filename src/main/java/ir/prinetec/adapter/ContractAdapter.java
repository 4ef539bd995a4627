/*
 * Binds a list of Contract objects into cards inflated from contract_item_list and opens a
 * MenuFragment for the tapped contract. onBindViewHolder copies the contract's text values into
 * the holder and turns four epoch-millisecond date strings into text through DateService. It then
 * attaches a click listener that packs the shown values and those dates into the fragment's
 * argument Bundle. The adapter keeps the list reference it was given, so the caller and addItem
 * share one list with getItemCount and the binder.
 */
package ir.prinetec.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ir.prinetec.R;
import ir.prinetec.model.Contract;
import ir.prinetec.util.DateService;
import ir.prinetec.view.MenuFragment;

import java.util.Date;
import java.util.List;

public class ContractAdapter extends RecyclerView.Adapter<ContractAdapter.MyViewHolder> {
    private Context mContext;
    private List<Contract> contracts;
    /**
     * These hold values from the most recent bind only. Every onBindViewHolder call overwrites
     * them whatever the position, so they never describe one particular row.
     */
    private String totalInstallmentCount = "0";
    private String totalLoanCount = "0";
    private String lastInstallmentDueDate;
    private String lastLoanDueDate;
    private String lastInstallmentDate;
    private String lastLoanDate;

    /**
     * The list is stored as given, not copied, so later changes by the caller or by addItem are
     * what getItemCount and onBindViewHolder see. A null list yields zero items.
     */
    public ContractAdapter(Context mContext, List<Contract> contracts) {
        this.mContext = mContext;
        this.contracts = contracts;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed so the layout params from the XML still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contract_item_list, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {


        // With a null list getItemCount reports zero, so RecyclerView requests no positions; this
        // check keeps a direct call from failing on the null list.
        if (contracts != null) {
            Contract contract = contracts.get(position);
            holder.contractId.setText(String.valueOf(contract.getId()));
            holder.contractCode.setText(contract.getCode());
            holder.ownerName.setText(contract.getOwner());
            holder.statusMessage.setText(contract.getStatusMessage());
            holder.reserveAmount.setText(contract.getReserveAmount());
            holder.instlmntCount.setText(contract.getTotalInstallmentCount());
            holder.loanCount.setText(contract.getTotalLoanCount());

            totalInstallmentCount = contract.getTotalInstallmentCount();
            // Each date string is read as milliseconds since the epoch, so it must hold a plain
            // long such as 1600000000000. A null or non-numeric value makes Long.parseLong throw
            // NumberFormatException, and the bind stops before the listener is set.
            Date installmentDueDate = new Date(Long.parseLong(contract.getInstallmentDueDate()));
            DateService service = new DateService(installmentDueDate);
            lastInstallmentDueDate = service.getJDateStr();

            Date nextInstallmentDate = new Date(Long.parseLong(contract.getLastInstallmentDate()));
            service = new DateService(nextInstallmentDate);
            lastInstallmentDate = service.getJDateStr();

            totalLoanCount = contract.getTotalLoanCount();
            Date loanDueDate = new Date(Long.parseLong(contract.getLastLoanDueDate()));
            service = new DateService(loanDueDate);
            lastLoanDueDate = service.getJDateStr();

            Date nextLoanDate = new Date(Long.parseLong(contract.getLastLoanDate()));
            service = new DateService(nextLoanDate);
            lastLoanDate = service.getJDateStr();

            // Keep this item's dates; the fields are overwritten by every later bind
            final String boundInstallmentDueDate = lastInstallmentDueDate;
            final String boundLoanDueDate = lastLoanDueDate;
            final String boundInstallmentDate = lastInstallmentDate;
            final String boundLoanDate = lastLoanDate;

            // A new listener replaces the earlier one each time a recycled holder is bound, so a
            // tap always acts on the row currently shown.
            holder.cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The cast needs the card's context to be an AppCompatActivity; any other
                    // context throws ClassCastException.
                    AppCompatActivity activity = (AppCompatActivity) v.getContext();
                    Fragment menu = new MenuFragment();

                    Bundle arg = new Bundle();
                    // Text values are read from the holder's views at tap time; they match this
                    // row because the listener is reset on every bind. The dates come from the
                    // captured copies instead.
                    arg.putString("id", holder.contractId.getText().toString());
                    arg.putString("code", holder.contractCode.getText().toString());
                    arg.putString("owner", holder.ownerName.getText().toString());
                    arg.putString("reserveAmount", holder.reserveAmount.getText().toString());
                    arg.putString("totalInstallmentCount", holder.instlmntCount.getText().toString());
                    arg.putString("totalLoanCount", holder.loanCount.getText().toString());
                    arg.putString("installmentDueDate", boundInstallmentDueDate);
                    arg.putString("lastLoanDueDate", boundLoanDueDate);
                    arg.putString("lastInstallmentDate", boundInstallmentDate);
                    arg.putString("lastLoanDate", boundLoanDate);
                    menu.setArguments(arg);
                    // Replacing the container and adding the transaction to the back stack lets
                    // the back button return to the contract list.
                    activity.getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, menu)
                            .addToBackStack(null)
                            .commit();


                }
            });
        }

    }

    @Override
    public int getItemCount() {

        return contracts != null ? contracts.size() : 0;
    }

    /**
     * position must lie between 0 and the current size inclusive, or List.add throws.
     * notifyItemInserted then shifts the later rows instead of redrawing the whole list.
     */
    public void addItem(Contract contract, int position) {
        contracts.add(position, contract);
        notifyItemInserted(position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView contractId, contractCode, ownerName, statusMessage, reserveAmount, instlmntCount, loanCount;
        CardView cv;

        /**
         * Each view is looked up once per inflated item, so later binds reuse these references
         * instead of searching the hierarchy again.
         */
        MyViewHolder(View view) {
            super(view);
            cv = view.findViewById(R.id.contract_cv);
            contractId = view.findViewById(R.id.contract_Id);
            contractCode = view.findViewById(R.id.contract_code);
            ownerName = view.findViewById(R.id.owner_name);
            statusMessage = view.findViewById(R.id.status_message);
            reserveAmount = view.findViewById(R.id.reserve_amount);
            instlmntCount = view.findViewById(R.id.instlmnt_count);
            loanCount = view.findViewById(R.id.loan_count);
        }
    }
}
