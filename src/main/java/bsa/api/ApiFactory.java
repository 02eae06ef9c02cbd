/*
 * Validates an AuthConfig and returns a BsaApi, either a web-based one or one that talks to an
 * installed account app. Before choosing, it stores the config's extra info in the SdkManager
 * singleton.
 */
package bsa.api;

import android.text.TextUtils;

import bsa.base.AuthConfig;
import bsa.util.BsaInstallChecker;
import bsa.util.SdkManager;

import java.util.Objects;

/**
 * 用于生成具体的api实例
 */
public class ApiFactory {
    private static final String TAG = "BSA.Sdk.ApiFactory";

    private ApiFactory() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    /**
     * Rejects a null config, a null context or an empty appId, so both constructors below get them
     * set.
     */
    private static void validateConfig(AuthConfig config) {
        Objects.requireNonNull(config, "config can not be null");
        if (config.context == null) {
            throw new IllegalArgumentException("context can not be null");
        }

        if (TextUtils.isEmpty(config.appId)) {
            throw new IllegalArgumentException("appId can not be null");
        }
    }

    public static BsaApi create(AuthConfig config) {
        validateConfig(config);
        SdkManager.getInstance().setExtraInfo(config.extraInfo);
        // Uses the message API only when web is not forced and either account app is installed;
        // e.g. forceWeb=false with neither installed gives WebApiImpl.
        boolean useMessageApi = !config.forceWeb && (BsaInstallChecker.isBsAccountInstalled(config.context)
                || BsaInstallChecker.isBssfInstalled(config.context));
        if (!useMessageApi) {
            return new WebApiImpl(config);
        } else {
            return new ApiImplV1(config.context, config.appId, config.useSandbox);
        }
    }

}
