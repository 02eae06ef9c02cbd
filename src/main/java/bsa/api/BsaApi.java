package bsa.api;

import android.content.Intent;

import bsa.base.BaseCmd;
import bsa.base.BaseResp;

/**
 * implements by sdk
 */
public interface BsaApi {

    /**
     *
     * @param intent 
     * intent
     * @param handler
     * result
     */
    boolean handleIntent(Intent intent, MessageHandler handler);

    /**
     *
     * @param appId appID
     * @param contentType content type
     * @return registre result
     */
    boolean registerApp(String appId, long contentType);

    /**
     * uninrgister app
     */
    void unregisterApp();

    /**
     * register app
     */
    boolean registerApp(String appId);


    /**
     * is Support?
     *
     * @return is support?
     */
    boolean isSupported();

    /**
     * sdk use send reqData to ssf
     *
     * @param req reqData
     * @return send result
     */
    boolean sendRequest(BaseCmd req);

    /**
     * sdk use send a response to ssf
     *
     * @param resp response
     * @return send result
     */
    boolean sendResponse(BaseResp resp);


}
