// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn:unicorn), which is not served: only the members the app calls.
package com.qiyukf.unicorn.api;

import android.widget.ImageView;

public interface UnicornGifImageLoader {
    void loadGifImage(String url, ImageView imageView, String imgName);
}
