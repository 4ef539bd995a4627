/*
 * Carries a username and password that Gson serializes under those keys for the authenticate call;
 * it has setters only.
 */
package ir.prinetec.model;

import com.google.gson.annotations.SerializedName;

public class Auth {

	@SerializedName("username")
	private String username;

	@SerializedName("password")
	private String password;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
