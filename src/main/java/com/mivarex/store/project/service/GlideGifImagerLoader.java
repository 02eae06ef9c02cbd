/*
 * Plays GIFs for the UnicornGifImageLoader interface by loading the URL through Glide as an
 * animated GIF into the given ImageView, using that view's context.
 */
package com.mivarex.store.project.service;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qiyukf.unicorn.api.UnicornGifImageLoader;

/**
 * 客服 SDK 的动图加载：交给 Glide 播放到 ImageView。
 */
public class GlideGifImagerLoader implements UnicornGifImageLoader {
    @Override
    public void loadGifImage(String url, ImageView imageView, String imgName) {
        Glide.with(imageView.getContext()).asGif().load(url).into(imageView);
    }
}
