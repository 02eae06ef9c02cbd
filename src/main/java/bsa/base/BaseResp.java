/*
 * Base for responses serialized into Bundles, holding the command type, an error code from ErrCode
 * and an error string.
 */
package bsa.base;

import android.os.Bundle;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    /**
     * Zero means success; every failure code is negative.
     */
    public interface ErrCode {
        public static final int ERR_COMM = -5;
        public static final int ERR_SENT_FAILED = -4;
        public static final int ERR_AUTH_DENIED = -3;
        public static final int ERR_UNSUPPORT = -2;
        public static final int ERR_USER_CANCEL = -1;
        public static final int ERR_OK = 0;
    }

    /**
     * Missing keys read as 0 and null, so an empty bundle yields ERR_OK.
     */
    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("_bsapi_baseresp_errcode");
        errStr = bundle.getString("_bsapi_baseresp_errstr");
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt("_bsapi_cmd_type", getType());
        bundle.putInt("_bsapi_baseresp_errcode", errCode);
        bundle.putString("_bsapi_baseresp_errstr", errStr);
    }

    public abstract int getType();

    public abstract boolean checkArgs();
}
