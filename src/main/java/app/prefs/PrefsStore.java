/*
 * Wraps one SharedPreferences file as a Store keyed by text. Every write goes through the static
 * put, which does four things: it picks a typed setter for Boolean, Integer, Long, Float and
 * CharSequence, removes the key on null, and turns any other value into JSON text. Object reads
 * return the stored value as it is when it already has the asked class, and otherwise parse its
 * text as JSON. putValue, remove and clear each apply at once, while edit() batches puts on one
 * editor until commit.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.callback.Store;
import app.callback.StoreEditor;
import app.context.ModuleHub;
import gson.GsonDataParser;

/**
 * One SharedPreferences file as a keyed store: numbers, booleans and text are kept as they are,
 * other objects as JSON.
 */
public class PrefsStore implements Store<String> {

    private final SharedPreferences prefs;

    public PrefsStore(String name) {
        // Opens the named file in private mode through the context that ModuleHub supplies.
        this(ModuleHub.getContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public PrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Writes what apply() still holds to disk.
     */
    public void sync() {
        prefs.edit().commit();
    }

    public boolean getBoolean(@NonNull String key) {
        // The typed getters return false or zero when the key is absent, and SharedPreferences
        // throws ClassCastException when the key holds another type.
        return prefs.getBoolean(key, false);
    }

    public float getFloat(@NonNull String key) {
        return prefs.getFloat(key, 0f);
    }

    public int getInt(@NonNull String key) {
        return prefs.getInt(key, 0);
    }

    public long getLong(@NonNull String key) {
        return prefs.getLong(key, 0L);
    }

    public String getString(@NonNull String key) {
        // Reading through getAll accepts any stored type, so a key holding the Integer 5 comes
        // back as the text "5".
        Object value = prefs.getAll().get(key);
        return value == null ? null : value.toString();
    }

    public <T> T getObject(@NonNull String key, @NonNull Class<T> clazz) {
        Object value = prefs.getAll().get(key);
        // A missing key yields null through the cast. A value that already has the asked class,
        // such as a stored Boolean read as Boolean, is returned without parsing.
        if (value == null || clazz.isInstance(value)) {
            return clazz.cast(value);
        }
        // JSON text written by put for other types is parsed back into clazz here.
        return GsonDataParser.getInstance().parseObject(value.toString(), clazz);
    }

    @SuppressWarnings("unchecked")
    public <T> T getObjectOrDefault(@NonNull String key, @NonNull T def) {
        // The default's runtime class becomes the target type, so the stored text is parsed into
        // that exact class.
        T value = getObject(key, (Class<T>) def.getClass());
        return value == null ? def : value;
    }

    public void putValue(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        put(editor, key, value);
        editor.apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    @Override
    public void clear() {
        prefs.edit().clear().apply();
    }

    @Override
    public StoreEditor<String> edit() {
        SharedPreferences.Editor editor = prefs.edit();
        return new StoreEditor<String>() {
            @Override
            public boolean commit() {
                return editor.commit();
            }

            @Override
            public StoreEditor put(String key, Object value) {
                // Uses the same conversion rules as putValue, but nothing is written until commit,
                // which returns whether the write succeeded.
                PrefsStore.put(editor, key, value);
                return this;
            }
        };
    }

    @Override
    public <T> T get(String key, @NonNull Class<T> cls) {
        return getObject(key, cls);
    }

    @Override
    public <T> T getOrDefault(String key, @NonNull T t) {
        return getObjectOrDefault(key, t);
    }

    @Override
    public Store<String> put(String key, Object obj) {
        putValue(key, obj);
        return this;
    }

    private static void put(SharedPreferences.Editor editor, String key, Object value) {
        // Null erases the key instead of storing a value.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof CharSequence) {
            editor.putString(key, value.toString());
        } else {
            // Types without a typed setter, such as Double or a bean, are kept as JSON text, and
            // getObject parses them back.
            editor.putString(key, GsonDataParser.getInstance().toJson(value));
        }
    }
}
