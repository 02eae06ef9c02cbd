/*
 * Process-wide singleton created eagerly, holding the AuthInfo passed to setExtraInfo.
 */
package bsa.util;

import bsa.base.AuthInfo;

/**
 * SDK 全局信息
 */
public class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();

    private AuthInfo extraInfo;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void setExtraInfo(AuthInfo extraInfo) {
        this.extraInfo = extraInfo;
    }
}
