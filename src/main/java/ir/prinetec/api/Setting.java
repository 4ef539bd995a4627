/*
 * Holds constants shared across the app: the API base URL and the preference key under which
 * AuthService stores the token. It also holds string codes named for server responses and integer
 * values for yes and no flags.
 */
package ir.prinetec.api;

public class Setting {
    /**
     * The server.address system property overrides the default. Retrofit requires a base URL
     * ending in a slash, so an override must keep the trailing slash.
     */
    public static final String SERVER_ADDRESS               = System.getProperty("server.address", "http://payments.example:8028/api/v1/");
    
    public static final String REGISTER_AUTH_TOKEN          = "REGISTER_AUTH_TOKEN";
    public static final String RESPONSE_KEY                 = "BPP_RESPONSE";
    
    public static final String RESPONSE_FAIL                = "FAIL_ERROR";
    public static final String RESPONSE_SUCCESS_SMS         = "SUCCESS_SMS";
    public static final String RESPONSE_FAIL_MOBILE         = "FAIL_MOBILE";
    public static final String RESPONSE_FAIL_INSURANCE      = "FAIL_INSURANCE";

    public static final String RESPONSE_FAIL_IDENTIFY       = "FAIL_IDENTIFY";
    public static final String RESPONSE_FAIL_ACTIVATION_CODE= "FAIL_ACTIVATION_CODE";

    public static final Integer BOOLEAN_YES                 = 1;
    public static final Integer BOOLEAN_NO                  = 0;
}
