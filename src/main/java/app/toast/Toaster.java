/*
 * Static entry point for showing toast messages. Text goes to the custom ToastView while it
 * reports itself showing; otherwise it goes to a default one that is built lazily. The default is
 * held through a SoftReference, so it can be reclaimed under memory pressure and is rebuilt on
 * next use.
 */
package app.toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context.ModuleHub;
import com.drametro.tool.toast.DefToaster;

import java.lang.ref.SoftReference;

public class Toaster {

    /**
     * 构建默认弹出框
     */
    private static SoftReference<DefToaster> defaultToaster;

    /**
     * 自定义弹出框
     */
    private static ToastView customToaster;

    /**
     * 获取默认Toast
     */
    @NonNull
    public static ToastView getDefault(){
        if (defaultToaster == null || defaultToaster.get() == null){
            defaultToaster = new SoftReference<>(new DefToaster(ModuleHub.getContext()));
        }
        return defaultToaster.get();
    }

    /**
     * 获取当前显示的消息Toast
     */
    public static ToastView getCurrent(){
        // A custom toast that is not showing is skipped rather than cleared, so it is used again
        // once it reports showing.
        if (customToaster != null && customToaster.isShowing()){
            return customToaster;
        }
        return getDefault();
    }

    /**
     * 设置自定义Toast
     */
    public static void setCustom(@Nullable ToastView custom){
        customToaster = custom;
    }

    public static void showResource(int stringId){
        showText(ModuleHub.getContext().getString(stringId));
    }

    public static void showText(CharSequence text){
        try {
            // Any exception from enqueue is printed and swallowed, so showing a toast never throws
            // to the caller.
            getCurrent().enqueue(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
