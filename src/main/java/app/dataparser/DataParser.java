/*
 * Contract for turning strings or objects into typed objects, lists or a coded ParseResult, and
 * objects back into JSON text.
 */
package app.dataparser;

import java.lang.reflect.Type;
import java.util.List;

public interface DataParser{

    ParseResult parseToResult(String src);

    <T> List<T> parseList(Object src, Type classOfTs);

    <T> T parseObject(Object src, Type classOfT);

    String toJson(Object src);

    String toJsonField(Object src, String extraField);

}
