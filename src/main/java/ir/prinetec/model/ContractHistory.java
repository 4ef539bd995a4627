package ir.prinetec.model;

import java.util.Date;

/**
 * One installment or loan row of a contract's history. paymentDate stays null while the row is
 * unpaid; state is "PAYED" once it is paid.
 */
public class ContractHistory {

	private int amount;

	private Date dueDate;

	private int order;

	private Date paymentDate;

	private String state;

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public Date getDueDate() {
		return dueDate;
	}

	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public Date getPaymentDate() {
		return paymentDate;
	}

	public void setPaymentDate(Date paymentDate) {
		this.paymentDate = paymentDate;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
