/*
 * Gives process-wide access to preference stores: a default store over the private file
 * DEFAULT_FILE_NAME, plus stores for other files cached by name. Static getters and setters
 * without a store argument all go to the default store. Int-key overloads turn the key into its
 * decimal string, so key 7 and "7" share an entry. The singleton is built on first use of Holder,
 * which reads ModuleHub's context, so that context must be ready before any call.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.context.ModuleHub;

import java.util.concurrent.ConcurrentHashMap;

//描  述：SharedPreferences包装工具
//================ SharedPreferences 包装工具
public class SharedPrefs {
    public final static String DEFAULT_FILE_NAME = "default_sp_file_name";

    private final PrefsStore defaultPrefs;
    private final ConcurrentHashMap<String, PrefsStore> prefsByName = new ConcurrentHashMap<>();

    public static class Holder {
        public final static SharedPrefs INSTANCE = new SharedPrefs();

        private Holder() {
        }
    }

    /**
     * Only the default store is synced; named stores are not.
     */
    public static void sync() {
        Holder.INSTANCE.defaultPrefs.sync();
    }

    /**
     * Drops every cached store, including the default's map entry; getDefault still returns the
     * original default store, while getPrefs(DEFAULT_FILE_NAME) afterwards builds a new one.
     */
    public static void clearCache() {
        Holder.INSTANCE.prefsByName.clear();
    }

    public static PrefsStore getDefault() {
        return Holder.INSTANCE.defaultPrefs;
    }

    public static PrefsStore getPrefs(String name) {
        SharedPrefs inst = Holder.INSTANCE;
        // Stores are created lazily once per name and reused until clearCache.
        PrefsStore store = inst.prefsByName.get(name);
        if (store == null) {
            store = new PrefsStore(name);
            inst.prefsByName.put(name, store);
        }
        return store;
    }

    public static boolean getBoolean(@NonNull String key) {
        return Holder.INSTANCE.defaultPrefs.getBoolean(key);
    }

    public static float getFloat(@NonNull String key) {
        return Holder.INSTANCE.defaultPrefs.getFloat(key);
    }

    public static int getInt(@NonNull String key) {
        return Holder.INSTANCE.defaultPrefs.getInt(key);
    }

    public static long getLong(@NonNull String key) {
        return Holder.INSTANCE.defaultPrefs.getLong(key);
    }

    public static String getString(@NonNull String key) {
        return Holder.INSTANCE.defaultPrefs.getString(key);
    }

    public static <T> T getObject(@NonNull String key, @NonNull Class<T> clazz) {
        return Holder.INSTANCE.defaultPrefs.getObject(key, clazz);
    }

    public static <T> T getObjectOrDefault(@NonNull String key, @NonNull T def) {
        return Holder.INSTANCE.defaultPrefs.getObjectOrDefault(key, def);
    }

    public static void putValue(String key, Object value) {
        Holder.INSTANCE.defaultPrefs.putValue(key, value);
    }

    public static void remove(String key) {
        Holder.INSTANCE.defaultPrefs.remove(key);
    }

    /**
     * The number keys of LogLevel; null removes the entry.
     */
    public static String getString(int key) {
        return getString(String.valueOf(key));
    }

    public static <T> T getObject(int key, @NonNull Class<T> clazz) {
        return getObject(String.valueOf(key), clazz);
    }

    public static void putValue(int key, Object value) {
        putValue(String.valueOf(key), value);
    }

    private SharedPrefs() {
        SharedPreferences sp = ModuleHub.getContext()
                .getSharedPreferences(DEFAULT_FILE_NAME, Context.MODE_PRIVATE);
        this.defaultPrefs = new PrefsStore(sp);
        // Registering the default under its file name makes getPrefs(DEFAULT_FILE_NAME) return the
        // same store as getDefault.
        this.prefsByName.put(DEFAULT_FILE_NAME, this.defaultPrefs);
    }

}
