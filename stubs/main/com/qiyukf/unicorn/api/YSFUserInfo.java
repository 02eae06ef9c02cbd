// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn:unicorn), which is not served: only the members the app calls.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    /** the user's fields as a JSON array of {key, value} */
    public String data;
}
