package gson;

import android.text.TextUtils;

import com.google.gson.stream.JsonReader;
import com.drametro.api.dataparser.SkipParse;

import app.dataparser.DataParser;
import app.dataparser.ParseResult;

import e.e.c.b;
import e.e.c.c_2;
import e.e.c.e_2;
import e.e.c.f_2;
import e.e.c.k;
import e.e.c.l;
import e.e.c.m;
import e.e.c.n;
import e.e.c.o;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DataParser through a single instance. getGson picks the custom instance when one is
 * set, otherwise the default.
 */
public class GsonDataParser implements DataParser {

    public static class InstanceHolder {
        private static final GsonDataParser INSTANCE = new GsonDataParser();

        private InstanceHolder() {
        }

        public static GsonDataParser getInstance() {
            return INSTANCE;
        }
    }

    public static GsonDataParser getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The default instance excludes any field or class annotated with SkipParse. A null field or
     * class is excluded as well.
     */
    private final e_2 defaultGson = new f_2()
            .b(new b() {
                @Override
                public boolean a(c_2 f) {
                    return f == null || f.b(SkipParse.class) != null;
                }

                @Override
                public boolean b(Class<?> clazz) {
                    return clazz == null || clazz.getAnnotation(SkipParse.class) != null;
                }
            })
            .d();

    private e_2 customGson;

    @Override
    public ParseResult parseToResult(String json) {
        // 结果类型：0 未知，1 空，2 布尔，3 数字，4 字符串，5 JSONObject，6 JSONArray
        int primary = 0;
        Object secondary = null;
        // If the input can't be parsed as an element, this returns null. Such input is then typed
        // as empty (1) when the text is empty, otherwise as a raw string (4).
        k jsonElement = parseObject(json, k.class);
        if (jsonElement == null) {
            if (TextUtils.isEmpty(json)) {
                primary = 1;
            } else {
                primary = 4;
                secondary = json;
            }
        } else if (jsonElement.u()) {
            o jsonPrimitive = jsonElement.m();
            // A primitive that is neither boolean, number nor string leaves primary at 0 (unknown)
            // and secondary at null.
            if (jsonPrimitive.w()) {
                primary = 2;
                secondary = jsonPrimitive.d();
            } else if (jsonPrimitive.y()) {
                primary = 3;
                secondary = jsonPrimitive.o();
            } else if (jsonPrimitive.z()) {
                primary = 4;
                secondary = jsonPrimitive.q();
            }
        } else if (jsonElement.t()) {
            primary = 5;
            try {
                // The text is parsed a second time with org.json. If that fails, primary falls
                // back to 0 so callers never get type 5 or 6 with a null payload.
                secondary = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
                primary = 0;
            }
        } else if (jsonElement.r()) {
            primary = 6;
            try {
                secondary = new JSONArray(json);
            } catch (JSONException e) {
                e.printStackTrace();
                primary = 0;
            }
        } else if (jsonElement.s()) {
            primary = 1;
        }
        return new ParseResult(primary, secondary);
    }

    /**
     * 解析数组
     */
    @Override
    public <T> List<T> parseList(Object objData, Type clazz) {
        // Never returns null. Null input, JSON null, a parse failure or an exception all yield an
        // empty list.
        List<T> list = new ArrayList<>();
        try {
            if (objData != null) {
                k jsonElement;
                if (objData instanceof k) {
                    jsonElement = (k) objData;
                } else if (objData instanceof Reader) {
                    jsonElement = n.e((Reader) objData);
                } else if (objData instanceof JsonReader) {
                    jsonElement = n.d((JsonReader) objData);
                } else {
                    // Any other input is serialized first and then parsed again, so a String is
                    // read as JSON text.
                    jsonElement = n.f(toJson(objData));
                }
                if (jsonElement != null && !jsonElement.s()) {
                    if (jsonElement.r()) {
                        // 本身是数组
                        for (k j : jsonElement.j()) {
                            Object entity = null;
                            // Null and JSON-null items are skipped, so the list can be shorter
                            // than the array. A nested array becomes a nested List rather than a
                            // T.
                            if (j != null && !j.s()) {
                                if (j.r()) {
                                    entity = parseList(j, clazz);
                                } else if (j.t() || j.u()) {
                                    entity = getGson().j(j, clazz);
                                }
                                if (entity != null) {
                                    list.add((T) entity);
                                }
                            }
                        }
                    } else if (jsonElement.t() || jsonElement.u()) {
                        Object entity = getGson().j(jsonElement, clazz);
                        if (entity != null) {
                            list.add((T) entity);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public String toJson(Object obj) {
        // Returns "" for null input, JSON null and any serialization failure, never null.
        String json = "";
        try {
            if (obj != null) {
                // These types already hold JSON or text, so toString is used as is. A String is
                // returned unchanged, not quoted.
                if (obj instanceof String || obj instanceof JSONObject || obj instanceof JSONArray) {
                    json = obj.toString();
                } else if (obj instanceof k) {
                    if (!((k) obj).s()) {
                        if (((k) obj).u()) {
                            // A primitive yields its bare string value, without quotes: for
                            // example, "abc" becomes abc, not "abc".
                            json = ((k) obj).m().q();
                        } else {
                            json = getGson().y((k) obj);
                        }
                    }
                } else {
                    json = getGson().z(obj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public String toJsonField(Object json, String key) {
        String value = "";
        if (json == null) {
            return "";
        }
        k jsonElement;
        if (json instanceof k) {
            jsonElement = (k) json;
        } else {
            jsonElement = parseObject(json, k.class);
        }
        if (jsonElement == null) {
            return "";
        }
        if (jsonElement.t()) {
            m data = jsonElement.l();
            //先查找自身
            k element = data.C(key);
            if (element == null) {
                //再遍历子级
                Set<Map.Entry<String, k>> set = data.B();
                for (Map.Entry<String, k> entry : set) {
                    value = toJsonField(entry.getValue(), key);
                    // A key whose value serializes to "" (JSON null, or an empty string primitive)
                    // counts as not found, and the search goes on.
                    if (!TextUtils.isEmpty(value)) {
                        return value;
                    }
                }
            } else {
                value = toJson(element);
            }
        } else if (jsonElement.r()) {
            for (k element : jsonElement.j()) {
                value = toJsonField(element, key);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        }

        return value;
    }

    /**
     * 解析实体
     */
    @Override
    public <T> T parseObject(Object objData, Type clazz) {
        try {
            T target = null;
            if (objData != null) {
                // This is an exact class match only; a subclass or generic Type falls through to a
                // conversion.
                if (objData.getClass() == clazz) {
                    target = (T) objData;
                } else if (objData instanceof k) {
                    target = getGson().j((k) objData, clazz);
                } else if (objData instanceof Reader) {
                    target = getGson().m((Reader) objData, clazz);
                } else if (objData instanceof JsonReader) {
                    target = getGson().k((JsonReader) objData, clazz);
                } else if (clazz == String.class) {
                    // Asking for String returns the JSON text itself rather than decoding a JSON
                    // string.
                    target = (T) toJson(objData);
                } else {
                    target = getGson().o(toJson(objData), clazz);
                }
            }
            return target;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public e_2 getGson() {
        return customGson == null ? defaultGson : customGson;
    }

    public k findElement(k json, String key) {
        // Starts from the JSON null instance, so a miss returns JSON null rather than Java null. A
        // key found with a null value also counts as a miss for children.
        k value = l.a;
        if (json != null) {
            if (json.t()) {
                m data = json.l();
                //先查找自身
                k element = data.C(key);
                if (element == null) {
                    //再遍历子级
                    Set<Map.Entry<String, k>> set = data.B();
                    for (Map.Entry<String, k> entry : set) {
                        value = findElement(entry.getValue(), key);
                        if (value != null && !value.s()) {
                            return value;
                        }
                    }
                } else {
                    value = element;
                }
            } else if (json.r()) {
                for (k element : json.j()) {
                    value = findElement(element, key);
                    if (value != null && !value.s()) {
                        return value;
                    }
                }
            }
        }

        return value;
    }

    public void setGson(e_2 customGson) {
        this.customGson = customGson;
    }

    private GsonDataParser() {
    }

}
