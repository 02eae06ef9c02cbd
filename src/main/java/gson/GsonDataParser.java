/*
 * Implements DataParser on top of Gson and exposes a single instance through a holder class.
 * parseToResult classifies a JSON string into a numbered kind and a value. parseObject and
 * parseList convert JSON elements, readers, or any other object (serialized first with toJson)
 * into target types. toJsonField and findElement search nested objects and arrays depth-first for
 * a key. Every conversion goes through getGson, which prefers a Gson set by setGson over the
 * default, which skips anything annotated SkipParse. Most parsing failures are printed and become
 * empty or null results instead of being thrown.
 */
package gson;

import android.text.TextUtils;

import com.google.gson.stream.JsonReader;
import com.drametro.api.dataparser.SkipParse;

import app.dataparser.DataParser;
import app.dataparser.ParseResult;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GsonDataParser implements DataParser {

    /**
     * JVM class initialization creates INSTANCE exactly once, when the holder is first accessed.
     */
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
     * Drops every field and class annotated with SkipParse, and also treats null attributes as
     * skipped.
     */
    private final Gson defaultGson = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f == null || f.getAnnotation(SkipParse.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return clazz == null || clazz.getAnnotation(SkipParse.class) != null;
                }
            })
            .create();

    /**
     * Null until setGson is called. When non-null, it replaces defaultGson for every conversion in
     * this class.
     */
    private Gson customGson;

    /**
     * Kinds follow the numbered comment below. For example, "true" gives kind 2 with Boolean true,
     * "42" gives kind 3 with the parsed number, and an object text gives kind 5 with a JSONObject
     * re-parsed from the same string.
     */
    @Override
    public ParseResult parseToResult(String json) {
        // 结果类型：0 未知，1 空，2 布尔，3 数字，4 字符串，5 JSONObject，6 JSONArray
        int primary = 0;
        Object secondary = null;
        JsonElement jsonElement = parseObject(json, JsonElement.class);
        // A null element means either empty input (kind 1) or text that parsing rejected, which is
        // returned unchanged as a string (kind 4).
        if (jsonElement == null) {
            if (TextUtils.isEmpty(json)) {
                primary = 1;
            } else {
                primary = 4;
                secondary = json;
            }
        } else if (jsonElement.isJsonPrimitive()) {
            JsonPrimitive jsonPrimitive = jsonElement.getAsJsonPrimitive();
            if (jsonPrimitive.isBoolean()) {
                primary = 2;
                secondary = jsonPrimitive.getAsBoolean();
            } else if (jsonPrimitive.isNumber()) {
                primary = 3;
                secondary = jsonPrimitive.getAsNumber();
            } else if (jsonPrimitive.isString()) {
                primary = 4;
                secondary = jsonPrimitive.getAsString();
            }
        } else if (jsonElement.isJsonObject()) {
            primary = 5;
            try {
                // The value is rebuilt with org.json. If org.json rejects text that Gson accepted,
                // the kind drops back to 0 with a null value.
                secondary = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
                primary = 0;
            }
        } else if (jsonElement.isJsonArray()) {
            primary = 6;
            try {
                secondary = new JSONArray(json);
            } catch (JSONException e) {
                e.printStackTrace();
                primary = 0;
            }
        } else if (jsonElement.isJsonNull()) {
            // JSON null input is reported as kind 1, the same as empty input.
            primary = 1;
        }
        return new ParseResult(primary, secondary);
    }

    /**
     * 解析数组
     */
    @Override
    public <T> List<T> parseList(Object objData, Type clazz) {
        List<T> list = new ArrayList<>();
        try {
            if (objData != null) {
                JsonElement jsonElement;
                if (objData instanceof JsonElement) {
                    jsonElement = (JsonElement) objData;
                } else if (objData instanceof Reader) {
                    jsonElement = JsonParser.parseReader((Reader) objData);
                } else if (objData instanceof JsonReader) {
                    jsonElement = JsonParser.parseReader((JsonReader) objData);
                } else {
                    // Other inputs are serialized with toJson and then re-parsed. Because toJson
                    // returns a String unchanged, a String input is parsed as JSON text.
                    jsonElement = JsonParser.parseString(toJson(objData));
                }
                if (jsonElement != null && !jsonElement.isJsonNull()) {
                    if (jsonElement.isJsonArray()) {
                        // 本身是数组
                        for (JsonElement j : jsonElement.getAsJsonArray()) {
                            Object entity = null;
                            if (j != null && !j.isJsonNull()) {
                                if (j.isJsonArray()) {
                                    entity = parseList(j, clazz);
                                } else if (j.isJsonObject() || j.isJsonPrimitive()) {
                                    entity = getGson().fromJson(j, clazz);
                                }
                                // Elements that Gson converts to null are dropped rather than
                                // added.
                                if (entity != null) {
                                    list.add((T) entity);
                                }
                            }
                        }
                    } else if (jsonElement.isJsonObject() || jsonElement.isJsonPrimitive()) {
                        Object entity = getGson().fromJson(jsonElement, clazz);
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
        String json = "";
        try {
            if (obj != null) {
                if (obj instanceof String || obj instanceof JSONObject || obj instanceof JSONArray) {
                    json = obj.toString();
                } else if (obj instanceof JsonElement) {
                    if (!((JsonElement) obj).isJsonNull()) {
                        if (((JsonElement) obj).isJsonPrimitive()) {
                            json = ((JsonElement) obj).getAsJsonPrimitive().getAsString();
                        } else {
                            json = getGson().toJson((JsonElement) obj);
                        }
                    }
                } else {
                    json = getGson().toJson(obj);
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
        JsonElement jsonElement;
        if (json instanceof JsonElement) {
            jsonElement = (JsonElement) json;
        } else {
            // Input that is not already an element goes through parseObject, so a String is parsed
            // as JSON text.
            jsonElement = parseObject(json, JsonElement.class);
        }
        if (jsonElement == null) {
            return "";
        }
        if (jsonElement.isJsonObject()) {
            JsonObject data = jsonElement.getAsJsonObject();
            //先查找自身
            JsonElement element = data.get(key);
            if (element == null) {
                //再遍历子级
                Set<Map.Entry<String, JsonElement>> set = data.entrySet();
                for (Map.Entry<String, JsonElement> entry : set) {
                    value = toJsonField(entry.getValue(), key);
                    if (!TextUtils.isEmpty(value)) {
                        return value;
                    }
                }
            } else {
                value = toJson(element);
            }
        } else if (jsonElement.isJsonArray()) {
            for (JsonElement element : jsonElement.getAsJsonArray()) {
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
                if (objData.getClass() == clazz) {
                    target = (T) objData;
                } else if (objData instanceof JsonElement) {
                    target = getGson().fromJson((JsonElement) objData, clazz);
                } else if (objData instanceof Reader) {
                    target = getGson().fromJson((Reader) objData, clazz);
                } else if (objData instanceof JsonReader) {
                    target = getGson().fromJson((JsonReader) objData, clazz);
                } else if (clazz == String.class) {
                    target = (T) toJson(objData);
                } else {
                    target = getGson().fromJson(toJson(objData), clazz);
                }
            }
            return target;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Every conversion in this class uses this choice, so setGson changes all later parsing.
     */
    public Gson getGson() {
        return customGson == null ? defaultGson : customGson;
    }

    /**
     * Follows the same search order as toJsonField but returns the element itself. It returns
     * JsonNull.INSTANCE when the key is absent or json is null, and returns a directly matched
     * JSON null as is.
     */
    public JsonElement findElement(JsonElement json, String key) {
        JsonElement value = JsonNull.INSTANCE;
        if (json != null) {
            if (json.isJsonObject()) {
                JsonObject data = json.getAsJsonObject();
                //先查找自身
                JsonElement element = data.get(key);
                if (element == null) {
                    //再遍历子级
                    Set<Map.Entry<String, JsonElement>> set = data.entrySet();
                    for (Map.Entry<String, JsonElement> entry : set) {
                        value = findElement(entry.getValue(), key);
                        if (value != null && !value.isJsonNull()) {
                            return value;
                        }
                    }
                } else {
                    value = element;
                }
            } else if (json.isJsonArray()) {
                for (JsonElement element : json.getAsJsonArray()) {
                    value = findElement(element, key);
                    if (value != null && !value.isJsonNull()) {
                        return value;
                    }
                }
            }
        }

        return value;
    }

    /**
     * Passing null restores defaultGson.
     */
    public void setGson(Gson customGson) {
        this.customGson = customGson;
    }

    /**
     * Private, so the holder's INSTANCE is the only instance.
     */
    private GsonDataParser() {
    }

}
