/*
 * Declares the Retrofit endpoints of the payment API, each returning a Call whose body Gson parses
 * into a raw JsonObject. authenticate and user/register send model objects as JSON bodies. version
 * takes no arguments. Every other call passes the access token in the Authorization header exactly
 * as given, so any prefix the server expects must already be in the string. Contract endpoints put
 * the contract id in the path, and the payment endpoints add the order number as a second path
 * segment.
 */
package ir.prinetec.api;

import com.google.gson.JsonObject;

import ir.prinetec.model.Auth;
import ir.prinetec.model.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiService {
    /**
     * Paths have no leading slash, so Retrofit resolves them under the base URL's path rather than
     * replacing it.
     */
    @POST("authenticate")
    Call<JsonObject> doAuthenticate(@Body Auth auth);

	@GET("version")
    Call<JsonObject> loadVersion();
	
    @POST("user/register")
    Call<JsonObject> doLogin(@Body User user);

    @GET("renewToken")
    Call<JsonObject> getRenewToken(@Header("Authorization") String accessToken);

    @GET("contract/get")
    Call<JsonObject> fetchContracts(@Header("Authorization") String accessToken);

    @GET("contract/historyInstallment/{contractId}")
    Call<JsonObject> fetchContractHistory(@Header("Authorization") String accessToken, @Path("contractId") Long contractId);

    @GET("contract/historyLoan/{contractId}")
    Call<JsonObject> fetchLoanHistory(@Header("Authorization") String accessToken, @Path("contractId") Long contractId);

    @GET("contract/firstToPayInstallment/{contractId}")
    Call<JsonObject> firstToPayInstallment(@Header("Authorization") String accessToken, @Path("contractId") Long contractId);

    @GET("contract/firstToPayLoan/{contractId}")
    Call<JsonObject> firstToPayLoan(@Header("Authorization") String accessToken, @Path("contractId") Long contractId);

    /**
     * Both path values are sent as decimal text, e.g. contract 15 and order 3 give
     * payment/installment/15/3.
     */
    @GET("payment/installment/{contractId}/{order}")
    Call<JsonObject> payInstallment(@Header("Authorization") String accessToken, @Path("contractId") Long contractId, @Path("order") int order);

    @GET("payment/loan/{contractId}/{order}")
    Call<JsonObject> payLoan(@Header("Authorization") String accessToken, @Path("contractId") Long contractId, @Path("order") int order);
}
