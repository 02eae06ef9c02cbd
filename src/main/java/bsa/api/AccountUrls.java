/*
 * Holds the account service host and the login URL derived from it.
 */
package bsa.api;

public class AccountUrls {

    public static String baseUrl;

    private static final String PROD_HOST = "https://account.example";
    private static final String TEST_HOST = "http://testaccount.example";

    static {
        baseUrl = PROD_HOST;
    }

    /**
     * Computed once, after the static block sets baseUrl, so later baseUrl changes never reach it.
     */
    public static final String LOGIN_URL = baseUrl + "/account/sdk/login";

}
