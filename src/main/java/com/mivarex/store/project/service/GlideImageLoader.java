/*
 * Implements UnicornImageLoader with Glide bitmap loads, either blocking through loadImageSync or
 * with callbacks through loadImage. It keeps only the application context, so requests are not
 * tied to an Activity's lifecycle. Both paths map non-positive sizes through size to Glide's
 * original-size marker.
 */
package com.mivarex.store.project.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * 客服 SDK 的图片加载：交给 Glide，宽高不大于 0 时按原图大小。
 */
public class GlideImageLoader implements UnicornImageLoader {
    private final Context context;

    public GlideImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /** 同步加载，只能在后台线程调用；失败返回 null */
    @Nullable
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        try {
            // submit().get() blocks until Glide finishes; any failure, including interruption,
            // ends in the catch and yields null.
            return Glide.with(context).asBitmap().load(uri).submit(size(width), size(height)).get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void loadImage(String uri, int width, int height, ImageLoaderListener listener) {
        // The listener is checked for null in each callback, so a null listener simply drops the
        // result.
        Glide.with(context).asBitmap().load(uri).into(new CustomTarget<Bitmap>(size(width), size(height)) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.onLoadComplete(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (listener != null) {
                    listener.onLoadFailed(null);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private static int size(int value) {
        // Example: a width of 0 or -1 becomes Target.SIZE_ORIGINAL, while 200 stays 200.
        return value > 0 ? value : Target.SIZE_ORIGINAL;
    }
}
