/*
 * Shares images, web pages and mini-program cards to WeChat through the OpenSDK, and sends several
 * images at once through an Android send intent. initialize must run first: it stores the
 * application context, the app id and a thumbnail width that later calls read from static fields,
 * and getWxApi returns null until it has run. Each single-item share builds its request in an
 * AsyncTask's background step, using ImageCache for images and thumbnails, then sends it from
 * onPostExecute. The caller immediately gets back the transaction tag, or null when the SDK is
 * unavailable. shareMultipleImages instead saves each image to the gallery and hands the resulting
 * URIs to WeChat's activity.
 */
package app.share2;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.file.FileUris;
import app.file.ImageGallerySaver;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class WeChatShare {
    /**
     * The byte cap for thumbnail JPEG data is 32 KiB for image and webpage messages and four times
     * that for mini-program cards.
     */
    private static final int THUMB_MAX_BYTES = 32768;
    private static Context appContext;
    private static String appId;
    /**
     * This is the default thumbnail width until initialize replaces it with a sixth of the shorter
     * screen side.
     */
    private static int thumbSize = 200;

    public static Context getContext() {
        return appContext;
    }

    public static int getThumbSize() {
        return thumbSize;
    }

    public static WXMediaMessage createImageMessage(Context context, String source) {
        return buildImageMessage(context, source);
    }

    // Builds a unique transaction id from the prefix and the current time.
    private static String makeTag(String prefix) {
        if (prefix == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return prefix + System.currentTimeMillis();
    }

    private static WXMediaMessage buildImageMessage(Context context, String source) {
        WXMediaMessage wXMediaMessage = new WXMediaMessage();
        // Missing input yields an empty message, while failure to cache or decode the image yields
        // null.
        if (source == null || source.length() == 0 || context == null) {
            return wXMediaMessage;
        }
        File shareFile = ImageCache.getShareFile(context.getApplicationContext(), source);
        if (shareFile == null) {
            return null;
        }
        Bitmap decodeFile = BitmapFactory.decodeFile(shareFile.getAbsolutePath());
        if (decodeFile == null) {
            return null;
        }
        // Large images are passed by path instead of embedding the bitmap data.
        if (decodeFile.getByteCount() > 460800) {
            // getByteCount measures decoded pixel memory, not file size, so the choice depends on
            // dimensions and pixel format. On Android R and later the path is the FileUris URI
            // string rather than a raw file path.
            WXImageObject wXImageObject = new WXImageObject();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                wXImageObject.setImagePath(FileUris.fromFile(context, shareFile).toString());
            } else {
                wXImageObject.setImagePath(shareFile.getAbsolutePath());
            }
            wXMediaMessage.mediaObject = wXImageObject;
        } else {
            wXMediaMessage.mediaObject = new WXImageObject(decodeFile);
        }
        // The thumbnail comes from the bitmap already decoded above, so no second decode is
        // needed. It is thumbSize wide and capped at THUMB_MAX_BYTES unless even quality 10 is
        // larger.
        wXMediaMessage.thumbData = ImageCache.scaleAndCompress(decodeFile, thumbSize, THUMB_MAX_BYTES);
        return wXMediaMessage;
    }

    private static IWXAPI getWxApi() {
        Context context = appContext;
        // No context or app id means initialize has not run. Each call creates a fresh IWXAPI.
        if (context == null || appId == null || appId.length() == 0) {
            return null;
        }
        IWXAPI createWXAPI = WXAPIFactory.createWXAPI(context, appId);
        // An installed WeChat below this SDK support level is treated the same as a missing one.
        if (createWXAPI.getWXAppSupportAPI() < 553779201) {
            return null;
        }
        return createWXAPI;
    }

    public static void initialize(Context context, String wxAppId) {
        appContext = context.getApplicationContext();
        // For example, a 1080x2340 display gives a minimum of 1080, which divided by 6 gives a
        // thumbSize of 180 pixels.
        thumbSize = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels) / 6;
        appId = wxAppId;
    }

    public static boolean isSupported() {
        IWXAPI wxApi = getWxApi();
        if (wxApi == null) {
            return false;
        }
        // Unlike getWxApi, this also requires WeChat to be installed.
        return wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= 553779201;
    }

    private static String sendImageMessage(String path, final int scene) {
        final IWXAPI wxApi = getWxApi();
        if (wxApi == null) {
            return null;
        }
        final String makeTag = makeTag("image");
        // doInBackground fetches and decodes the image off the main thread, and onPostExecute
        // sends the request on the main thread, so the returned tag exists before the request goes
        // out.
        new AsyncTask<Void, Void, BaseReq>() {
            @Override
            public void onPostExecute(BaseReq baseReq) {
                wxApi.sendReq(baseReq);
            }

            @Override
            public BaseReq doInBackground(Void... voidArr) {
                WXMediaMessage createImageMessage = WeChatShare.createImageMessage(WeChatShare.getContext(), path);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = makeTag;
                req.message = createImageMessage;
                req.scene = scene;
                return req;
            }
        }.execute(new Void[0]);
        return makeTag;
    }

    public static String shareImageToChat(String path) {
        // This class sends scene 0 for chat shares; shareImageToTimeline passes 1, and the value
        // goes unchanged into the request.
        return sendImageMessage(path, 0);
    }

    public static String shareImageToTimeline(String path) {
        return sendImageMessage(path, 1);
    }

    public static void shareMultipleImages(final ArrayList<String> paths) {
        new AsyncTask<Void, Void, ArrayList<Uri>>() {
            @Override
            public ArrayList<Uri> doInBackground(Void... voidArr) {
                ArrayList<Uri> arrayList = new ArrayList<>();
                // Each source is first cached by ImageCache and then saved to the gallery under
                // Share. Sources that fail are dropped, so the list may be shorter than paths or
                // empty.
                Iterator<String> iterator = paths.iterator();
                while (iterator.hasNext()) {
                    File shareFile = ImageCache.getShareFile(WeChatShare.getContext(), iterator.next());
                    Uri saveImageFromFile = ImageGallerySaver.saveImageFromFile(WeChatShare.getContext(), "Share", null, shareFile);
                    if (saveImageFromFile != null) {
                        arrayList.add(saveImageFromFile);
                    }
                }
                return arrayList;
            }

            @Override
            public void onPostExecute(ArrayList<Uri> arrayList) {
                WeChatShare.sendUrisToWeChat(arrayList);
            }
        }.execute(new Void[0]);
    }

    public static void sendUrisToWeChat(ArrayList<Uri> list) {
        Intent intent = new Intent();
        // For the listed brands, the intent names WeChat's timeline share activity explicitly.
        // Otherwise only the package is fixed and the system picks the matching activity.
        if ("meizu".equalsIgnoreCase(Build.BRAND) || "22c4185e".equalsIgnoreCase(Build.BRAND)) {
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        } else {
            intent.setPackage("com.tencent.mm");
        }
        intent.setAction("android.intent.action.SEND_MULTIPLE");
        intent.putParcelableArrayListExtra("android.intent.extra.STREAM", list);
        intent.setType("image/*");
        // NEW_TASK is required because the activity is started from the application context rather
        // than an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            appContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return;
        }
    }

    private static String sendWebpageMessage(final int scene, final String webpageUrl, final String title, final String description, final String thumbPath) {
        final IWXAPI wxApi = getWxApi();
        if (wxApi == null) {
            return null;
        }
        final String makeTag = makeTag("webpage");
        new AsyncTask<Void, Void, BaseReq>() {
            @Override
            public void onPostExecute(BaseReq baseReq) {
                wxApi.sendReq(baseReq);
            }

            @Override
            public BaseReq doInBackground(Void... voidArr) {
                WXWebpageObject wXWebpageObject = new WXWebpageObject();
                wXWebpageObject.webpageUrl = webpageUrl;
                WXMediaMessage wXMediaMessage = new WXMediaMessage(wXWebpageObject);
                wXMediaMessage.title = title;
                wXMediaMessage.description = description;
                // The thumbnail bytes come from the shared memory cache when the same thumbPath
                // was loaded before. A null result leaves the message without a thumbnail.
                wXMediaMessage.thumbData = ImageCache.loadThumbnail(WeChatShare.getContext(), thumbPath, WeChatShare.getThumbSize(), WeChatShare.THUMB_MAX_BYTES);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = makeTag;
                req.message = wXMediaMessage;
                req.scene = scene;
                return req;
            }
        }.execute(new Void[0]);
        return makeTag;
    }

    public static String shareWebpageToChat(String webpageUrl, String title, String description, String thumbPath) {
        return sendWebpageMessage(0, webpageUrl, title, description, thumbPath);
    }

    public static String shareWebpageToTimeline(String webpageUrl, String title, String description, String thumbPath) {
        return sendWebpageMessage(1, webpageUrl, title, description, thumbPath);
    }

    public static String shareMiniProgram(final String webpageUrl, final String path, final String title, final String description, final String thumbPath, final String userName) {
        final IWXAPI wxApi = getWxApi();
        if (wxApi == null) {
            return null;
        }
        final String makeTag = makeTag("miniProgram");
        new AsyncTask<Void, Void, BaseReq>() {
            @Override
            public void onPostExecute(BaseReq baseReq) {
                wxApi.sendReq(baseReq);
            }

            @Override
            public BaseReq doInBackground(Void... voidArr) {
                WXMiniProgramObject wXMiniProgramObject = new WXMiniProgramObject();
                wXMiniProgramObject.webpageUrl = webpageUrl;
                wXMiniProgramObject.miniprogramType = 0;
                wXMiniProgramObject.userName = userName;
                wXMiniProgramObject.path = path;
                WXMediaMessage wXMediaMessage = new WXMediaMessage(wXMiniProgramObject);
                wXMediaMessage.title = title;
                wXMediaMessage.description = description;
                // Mini-program cards get a thumbnail four times wider with four times the byte
                // cap: with a thumbSize of 180, that is 720 pixels and 131072 bytes.
                wXMediaMessage.thumbData = ImageCache.loadThumbnail(WeChatShare.getContext(), thumbPath, WeChatShare.getThumbSize() * 4, WeChatShare.THUMB_MAX_BYTES * 4);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = makeTag;
                req.message = wXMediaMessage;
                // Mini-program cards are always sent with scene 0, whoever calls.
                req.scene = 0;
                return req;
            }
        }.execute(new Void[0]);
        return makeTag;
    }
}
