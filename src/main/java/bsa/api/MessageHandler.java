package bsa.api;

import bsa.base.BaseCmd;
import bsa.base.BaseResp;

/**
 * implements: client app
 * callback result
 */
public interface MessageHandler {
    /**
     * callback request
     *
     * @param req reqData
     */
    void onRequest(BaseCmd req);

    /**
     * callback response
     *
     * @param resp response
     */
    void onResponse(BaseResp resp);

}
