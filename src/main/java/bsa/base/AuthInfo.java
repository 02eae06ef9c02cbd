/*
 * Key/value pair that AuthConfig.extraInfo carries and ApiFactory hands to SdkManager.
 */
package bsa.base;

public class AuthInfo {
    public String key;
    public String value;
}
