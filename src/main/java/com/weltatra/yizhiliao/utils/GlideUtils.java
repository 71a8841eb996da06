/*
 * Static helpers that load images into ImageViews with Glide, always through the application
 * object, so requests are not bound to an Activity or Fragment lifecycle. Most methods share one
 * option set: DiskCacheStrategy.ALL, bypassing the memory cache, and dontAnimate. Methods named
 * Raw load the URL exactly as given, and the other URL methods first pass it through
 * ApiUrls.ossResizeUrl. The IfNotEmpty variants start no request for a null or empty URL, so the
 * view keeps its current image. Methods taking a placeholder show it both while loading and on
 * error.
 */
package com.weltatra.yizhiliao.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.base.MyApplication;

import java.math.BigDecimal;

public class GlideUtils {

    /**
     * Both requests load the same resized URL; the plain one becomes the thumbnail and only the
     * main one gets the shared options, so the thumbnail uses Glide's default caching, memory
     * cache included.
     */
    public static void loadWithThumbnail(String url, ImageView image) {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .dontAnimate();
        com.bumptech.glide.RequestBuilder<Drawable> thumb = com.bumptech.glide.Glide
                .with(MyApplication.getInstance().getApplicationContext()).load(ApiUrls.ossResizeUrl(url));

        com.bumptech.glide.RequestBuilder<Drawable> thumbnailRequest = com.bumptech.glide.Glide
                .with(MyApplication.getInstance().getApplicationContext()).load(ApiUrls.ossResizeUrl(url));
        thumbnailRequest.thumbnail(thumb);

        thumbnailRequest
                .apply(options)
                .into(image);
    }

    /**
     * No options are applied, so this load uses Glide's default settings, memory cache included.
     */
    public static void loadResource(ImageView image, int resource) {
        com.bumptech.glide.Glide
                .with(MyApplication.getInstance().getApplicationContext()).load(Integer.valueOf(resource))
                .into(image);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so neither starts a request.
     */
    public static void loadRawUrlIfNotEmpty(String url, ImageView image) {
        if (!TextUtils.isEmpty(url)) {
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .dontAnimate();
            com.bumptech.glide.Glide
                    .with(MyApplication.getInstance().getApplicationContext()).load(url)
                    .apply(options)
                    .into(image);
        }
    }

    /**
     * Same as loadRawUrlIfNotEmpty, plus a placeholder shown while loading and when the load
     * fails.
     */
    public static void loadRawUrlIfNotEmptyWithPlaceholder(String url, ImageView image, int placeholder) {
        if (!TextUtils.isEmpty(url)) {
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .placeholder(placeholder)
                    .error(placeholder);
            com.bumptech.glide.Glide
                    .with(MyApplication.getInstance().getApplicationContext()).load(url)
                    .apply(options)
                    .into(image);
        }
    }

    /**
     * Same guard as loadRawUrlIfNotEmpty, but the URL is rewritten through ossResizeUrl first.
     */
    public static void loadIfNotEmpty(String url, ImageView image) {
        if (!TextUtils.isEmpty(url)) {
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .dontAnimate();
            com.bumptech.glide.Glide
                    .with(MyApplication.getInstance()).load(ApiUrls.ossResizeUrl(url))
                    .apply(options)
                    .into(image);
        }
    }

    public static void loadIfNotEmptyWithPlaceholder(String url, ImageView image, int placeholder) {
        if (!TextUtils.isEmpty(url)) {
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .placeholder(placeholder)
                    .error(placeholder);
            com.bumptech.glide.Glide
                    .with(MyApplication.getInstance().getApplicationContext()).load(ApiUrls.ossResizeUrl(url))
                    .apply(options)
                    .into(image);
        }
    }

    /**
     * radius is passed with the application context to BlurTransformation; the two-argument
     * overload passes 10.
     */
    public static void loadBlurred(String url, ImageView image, int radius) {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .dontAnimate()
                .transform(new BlurTransformation(MyApplication.getInstance().getApplicationContext(), radius));
        com.bumptech.glide.Glide
                .with(MyApplication.getInstance().getApplicationContext()).load(ApiUrls.ossResizeUrl(url))
                .apply(options)
                .into(image);
    }

    /**
     * The radius is fixed at 10 and a placeholder covers loading and failure; there is no
     * empty-URL check, so a null or empty URL still goes to ossResizeUrl.
     */
    public static void loadBlurredWithPlaceholder(String url, ImageView image, int placeholder) {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .dontAnimate()
                .placeholder(placeholder)
                .error(placeholder)
                .transform(new BlurTransformation(MyApplication.getInstance().getApplicationContext(), 10.0F));
        com.bumptech.glide.Glide
                .with(MyApplication.getInstance().getApplicationContext()).load(ApiUrls.ossResizeUrl(url))
                .apply(options)
                .into(image);
    }

    public static void loadBlurred(String url, ImageView image) {
        loadBlurred(url, image, 10);
    }

    /**
     * Loads the URL unchanged and without an empty check, using placeholder as both the loading
     * and the error image.
     */
    public static void loadRawUrl(String url, ImageView image, int placeholder) {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .dontAnimate()
                .placeholder(placeholder)
                .error(placeholder);
        com.bumptech.glide.Glide
                .with(MyApplication.getInstance().getApplicationContext()).load(url)
                .apply(options)
                .into(image);

    }

    /**
     * The request applies craft: a circular crop with point_org as placeholder and error image,
     * under Glide's default cache settings.
     */
    public static void loadWithPlaceholder(String url, ImageView image) {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .dontAnimate();

        com.bumptech.glide.request.RequestOptions craft = com.bumptech.glide.request.RequestOptions
                .bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                .error(R.mipmap.point_org)
                .placeholder(R.mipmap.point_org);
        com.bumptech.glide.Glide
                .with(MyApplication.getInstance().getApplicationContext()).load(ApiUrls.ossResizeUrl(url))
                .apply(craft)
                .into(image);

    }

    /**
     * dp is passed unchanged to RoundedCornerTransformation as its corner value.
     */
    public static void loadRounded(String url, int dp, ImageView image, int placeholder) {
        com.bumptech.glide.request.RequestOptions craft = new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .dontAnimate()
                .placeholder(placeholder)
                .error(placeholder).transform(new RoundedCornerTransformation(MyApplication.getInstance().getApplicationContext(), dp));
        com.bumptech.glide.Glide
                .with(MyApplication.getInstance().getApplicationContext()).load(ApiUrls.ossResizeUrl(url))
                .apply(craft)
                .into(image);
    }

    public static void loadScaled(String url, ImageView image) {
        // Screen width and height are each scaled by 0.8 through MoneyUtil.multiplyScaled.
        // intValue drops any fraction, so a product of 864.0 for a 1080-pixel width gives an
        // override width of 864.
        BigDecimal mWidth = MoneyUtil.multiplyScaled(String.valueOf(AppInfo.getInstance().screenWidth), "0.8");
        BigDecimal mHeigth = MoneyUtil.multiplyScaled(String.valueOf(AppInfo.getInstance().screenHeight), "0.8");


        // The sizes are computed first, even when the URL is empty and no request follows.
        if (!TextUtils.isEmpty(url)) {
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .dontAnimate();
            // override sets these pixel dimensions as Glide's target size in place of the view's
            // measured size.
            com.bumptech.glide.Glide
                    .with(MyApplication.getInstance()).load(ApiUrls.ossResizeUrl(url))
                    .apply(options)
                    .override(mWidth.intValue(), mHeigth.intValue()).into(image);
        }
    }
}
