/*
 * Holds the settings that ApiFactory validates and reads to build an API, filled through a fluent
 * Builder.
 */
package bsa.base;

import android.content.Context;

import com.mivarex.bsaccount.oauthsdk.web.AuthWebActivity;
import com.mivarex.bsaccount.oauthsdk.web.AuthWebActivityBase;

public class AuthConfig {
    public boolean enableLog;

    public String appId;
    /**
     * Must be non-null, and appId non-empty, or ApiFactory.create throws IllegalArgumentException.
     */
    public Context context;
    public boolean forceWeb;
    public boolean useSandbox;
    public AuthInfo extraInfo;

    private final Class<? extends AuthWebActivityBase> defaultActivityClass = AuthWebActivity.class;
    /**
     * Web activity class used for authorization; it stays AuthWebActivity unless the builder
     * replaces it.
     */
    public Class<? extends AuthWebActivityBase> authActivityClass = AuthWebActivity.class;

    /**
     * Setters write straight into one AuthConfig and build returns that same instance, so setters
     * called after build still change it; unset booleans stay false.
     */
    public static class Builder {
        private AuthConfig config = new AuthConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setUseSandbox(boolean x) {
            this.config.useSandbox = x;
            return this;
        }

        public Builder setContext(Context x) {
            this.config.context = x;
            return this;
        }

        public Builder setAuthActivityClass(Class<? extends AuthWebActivityBase> x) {
            this.config.authActivityClass = x;
            return this;
        }

        public Builder setForceWeb(boolean x) {
            this.config.forceWeb = x;
            return this;
        }

        public Builder setEnableLog(boolean x) {
            this.config.enableLog = x;
            return this;
        }

        public AuthConfig build() {
            return config;
        }

        public Builder setExtraInfo(AuthInfo x) {
            config.extraInfo = x;
            return this;
        }
    }

}
