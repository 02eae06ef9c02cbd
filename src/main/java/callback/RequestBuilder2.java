package callback;

import g.b0;

/**
 * Collects parameters through addParam, then build produces the request.
 */
public interface RequestBuilder2 {

    b0 build();
    RequestBuilder2 addParam(String field, Object value);

}
