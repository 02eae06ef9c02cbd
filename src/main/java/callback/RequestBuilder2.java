/*
 * Builds an OkHttp RequestBody from fields added by chained addParam calls.
 */
package callback;

import okhttp3.RequestBody;

public interface RequestBuilder2 {

    RequestBody build();
    RequestBuilder2 addParam(String field, Object value);

}
