/*
 * Holds one contract as Gson parses it from the API's JSON, with plain getters and setters over
 * each field. The SerializedName annotations give the JSON names Gson reads. The KEY_ constants
 * are separate strings that do not always match those names. KEY_CODE is code where the JSON uses
 * contractCode, and KEY_OWNER is owner against ownerName. KEY_INSTLMNTDUE and KEY_LOANDUE are
 * installmentDueDate and lastLoanDueDate, where the JSON uses lastPaidInstallmentDueDate and
 * lastPaidLoanDueDate.
 */
package ir.prinetec.model;

import com.google.gson.annotations.SerializedName;

public class Contract {

	public static final String KEY_ID = "id";
	public static final String KEY_CODE = "code";
	public static final String KEY_OWNER = "owner";
	public static final String KEY_INSTLMNTCOUNT = "totalInstallmentCount";
	public static final String KEY_LOANCOUNT = "totalLoanCount";
	public static final String KEY_SAVING = "reserveAmount";
	public static final String KEY_INSTLMNTDUE = "installmentDueDate";
	public static final String KEY_LASTINSTLMNT = "lastInstallmentDate";
	public static final String KEY_LOANDUE = "lastLoanDueDate";
	public static final String KEY_LASTLOAN = "lastLoanDate";
	
	/**
	 * Gson fills fields by reflection using the annotated name, so the capitalised Id only matters
	 * to the accessors.
	 */
	@SerializedName("id")
	private Long Id;
	
	@SerializedName("contractCode")
	private String code;
	
	@SerializedName("ownerName")
	private String owner;
	
	/**
	 * statusMessage is filled from the JSON key message.
	 */
	@SerializedName("message")
	private String statusMessage;
	
	/**
	 * Counts, dates and the reserve amount are all kept as String, so nothing here parses them
	 * into numbers or dates.
	 */
	@SerializedName("totalInstallmentCount")
	private String totalInstallmentCount;
	
	/**
	 * installmentDueDate takes the JSON value lastPaidInstallmentDueDate, just as lastLoanDueDate
	 * below takes lastPaidLoanDueDate.
	 */
	@SerializedName("lastPaidInstallmentDueDate")
	private String installmentDueDate;
	
	@SerializedName("lastInstallmentDate")
	private String lastInstallmentDate;
	
	@SerializedName("totalLoanCount")
	private String totalLoanCount;
	
	@SerializedName("lastPaidLoanDueDate")
	private String lastLoanDueDate;
	
	@SerializedName("lastLoanDate")
	private String lastLoanDate;
	
	@SerializedName("reserveAmount")
	private String reserveAmount;

	public Long getId() {
		return Id;
	}

	public void setId(Long id) {
		Id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	public String getTotalInstallmentCount() {
		return totalInstallmentCount;
	}

	public void setTotalInstallmentCount(String totalInstallmentCount) {
		this.totalInstallmentCount = totalInstallmentCount;
	}

	public String getInstallmentDueDate() {
		return installmentDueDate;
	}

	public void setInstallmentDueDate(String installmentDueDate) {
		this.installmentDueDate = installmentDueDate;
	}

	public String getLastInstallmentDate() {
		return lastInstallmentDate;
	}

	public void setLastInstallmentDate(String lastInstallmentDate) {
		this.lastInstallmentDate = lastInstallmentDate;
	}

	public String getTotalLoanCount() {
		return totalLoanCount;
	}

	public void setTotalLoanCount(String totalLoanCount) {
		this.totalLoanCount = totalLoanCount;
	}

	public String getLastLoanDueDate() {
		return lastLoanDueDate;
	}

	public void setLastLoanDueDate(String lastLoanDueDate) {
		this.lastLoanDueDate = lastLoanDueDate;
	}

	public String getLastLoanDate() {
		return lastLoanDate;
	}

	public void setLastLoanDate(String lastLoanDate) {
		this.lastLoanDate = lastLoanDate;
	}

	public String getReserveAmount() {
		return reserveAmount;
	}

	public void setReserveAmount(String reserveAmount) {
		this.reserveAmount = reserveAmount;
	}
}
