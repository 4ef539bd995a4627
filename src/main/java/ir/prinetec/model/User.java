/*
 * Carries the registration fields that Gson serializes under the listed keys for the login call.
 * Stub.register fills only the national code, phone and contract code, and the other fields stay
 * null. The class has setters only.
 */
package ir.prinetec.model;

import com.google.gson.annotations.SerializedName;

public class User {

	@SerializedName("nationalCode")
	private String nationalCode;

	@SerializedName("serial")
	private String serial;

	@SerializedName("birthYear")
	private String birthYear;

	@SerializedName("phone")
	private String phone;

	@SerializedName("contractCode")
	private String contractCode;

	@SerializedName("ac")
	private String ac;

	public void setNationalCode(String nationalCode) {
		this.nationalCode = nationalCode;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public void setBirthYear(String birthYear) {
		this.birthYear = birthYear;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setContractCode(String contractCode) {
		this.contractCode = contractCode;
	}

	public void setAc(String ac) {
		this.ac = ac;
	}
}
