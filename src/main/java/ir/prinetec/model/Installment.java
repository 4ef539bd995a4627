package ir.prinetec.model;

import com.google.gson.annotations.SerializedName;

/**
 * An unpaid loan installment. The amount is a decimal string and the due date is shown as given.
 */
public class Installment {

	@SerializedName("installmentNo")
	private int installmentNo;

	@SerializedName("dueDate")
	private String dueDate;

	@SerializedName("amount")
	private String amount;

	@SerializedName("billId")
	private String billId;

	@SerializedName("paymentId")
	private String paymentId;

	public int getInstallmentNo() {
		return installmentNo;
	}

	public String getDueDate() {
		return dueDate;
	}

	public String getAmount() {
		return amount;
	}

	public String getBillId() {
		return billId;
	}

	public String getPaymentId() {
		return paymentId;
	}
}
