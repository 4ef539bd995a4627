package ir.prinetec.model;

import com.google.gson.annotations.SerializedName;

/**
 * A settled loan installment. The amount is a decimal string and the dates are shown as given.
 */
public class Loan {

	@SerializedName("installmentNo")
	private int installmentNo;

	@SerializedName("dueDate")
	private String dueDate;

	@SerializedName("settleDate")
	private String settleDate;

	@SerializedName("amount")
	private String amount;

	public int getInstallmentNo() {
		return installmentNo;
	}

	public String getDueDate() {
		return dueDate;
	}

	public String getSettleDate() {
		return settleDate;
	}

	public String getAmount() {
		return amount;
	}
}
