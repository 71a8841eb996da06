package com.weltatra.yizhiliao.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.base.MyApplication;

import java.math.BigDecimal;

/**
 * Image loading helpers. The url-based ones pass the url through ApiUrls.ossResizeUrl, except
 * loadRawUrl* which load it unchanged. Only the *IfNotEmpty variants and loadScaled skip a null or
 * empty url; the rest issue the request anyway.
 */
public class GlideUtils {

    public static void loadWithThumbnail(String url, ImageView image) {
        com.bumptech.glide.p.f_2 options = new com.bumptech.glide.p.f_2()
                .a(com.bumptech.glide.load.o.j.a_4)
                .a(true)
                .b();
        // thumb and thumbnailRequest are built from the same resized url. Options are applied only
        // to thumbnailRequest, after thumb is attached.
        com.bumptech.glide.i<Drawable> thumb = com.bumptech.glide.b
                .d(MyApplication.getInstance().getApplicationContext()).a(ApiUrls.ossResizeUrl(url));

        com.bumptech.glide.i<Drawable> thumbnailRequest = com.bumptech.glide.b
                .d(MyApplication.getInstance().getApplicationContext()).a(ApiUrls.ossResizeUrl(url));
        thumbnailRequest.a(thumb);

        thumbnailRequest
                .a(options)
                .a(image);
    }

    /**
     * The resource id is boxed to an Integer before it is passed on.
     */
    public static void loadResource(ImageView image, int resource) {
        com.bumptech.glide.b
                .d(MyApplication.getInstance().getApplicationContext()).a(Integer.valueOf(resource))
                .a(image);
    }

    public static void loadRawUrlIfNotEmpty(String url, ImageView image) {
        if (!TextUtils.isEmpty(url)) {
            com.bumptech.glide.p.f_2 options = new com.bumptech.glide.p.f_2()
                    .a(com.bumptech.glide.load.o.j.a_4)
                    .a(true)
                    .b();
            com.bumptech.glide.b
                    .d(MyApplication.getInstance().getApplicationContext()).a(url)
                    .a(options)
                    .a(image);
        }
    }

    public static void loadRawUrlIfNotEmptyWithPlaceholder(String url, ImageView image, int placeholder) {
        if (!TextUtils.isEmpty(url)) {
            // The same placeholder id is passed to both calls, as in every placeholder helper
            // here.
            com.bumptech.glide.p.f_2 options = new com.bumptech.glide.p.f_2()
                    .a(com.bumptech.glide.load.o.j.a_4)
                    .a(true)
                    .b()
                    .b(placeholder)
                    .a(placeholder);
            com.bumptech.glide.b
                    .d(MyApplication.getInstance().getApplicationContext()).a(url)
                    .a(options)
                    .a(image);
        }
    }

    public static void loadIfNotEmpty(String url, ImageView image) {
        if (!TextUtils.isEmpty(url)) {
            com.bumptech.glide.p.f_2 options = new com.bumptech.glide.p.f_2()
                    .a(com.bumptech.glide.load.o.j.a_4)
                    .a(true)
                    .b();
            com.bumptech.glide.b
                    .d(MyApplication.getInstance()).a(ApiUrls.ossResizeUrl(url))
                    .a(options)
                    .a(image);
        }
    }

    public static void loadIfNotEmptyWithPlaceholder(String url, ImageView image, int placeholder) {
        if (!TextUtils.isEmpty(url)) {
            com.bumptech.glide.p.f_2 options = new com.bumptech.glide.p.f_2()
                    .a(com.bumptech.glide.load.o.j.a_4)
                    .a(true)
                    .b()
                    .b(placeholder)
                    .a(placeholder);
            com.bumptech.glide.b
                    .d(MyApplication.getInstance().getApplicationContext()).a(ApiUrls.ossResizeUrl(url))
                    .a(options)
                    .a(image);
        }
    }

    /**
     * radius goes straight to BlurTransformation. loadBlurred(url, image) uses 10.
     */
    public static void loadBlurred(String url, ImageView image, int radius) {
        com.bumptech.glide.p.f_2 options = new com.bumptech.glide.p.f_2()
                .a(com.bumptech.glide.load.o.j.a_4)
                .a(true)
                .b()
                .a(new BlurTransformation(MyApplication.getInstance().getApplicationContext(), radius));
        com.bumptech.glide.b
                .d(MyApplication.getInstance().getApplicationContext()).a(ApiUrls.ossResizeUrl(url))
                .a(options)
                .a(image);
    }

    public static void loadBlurredWithPlaceholder(String url, ImageView image, int placeholder) {
        // The blur radius is fixed at 10.0F here rather than taken from a parameter.
        com.bumptech.glide.p.f_2 options = new com.bumptech.glide.p.f_2()
                .a(com.bumptech.glide.load.o.j.a_4)
                .a(true)
                .b()
                .b(placeholder)
                .a(placeholder)
                .a(new BlurTransformation(MyApplication.getInstance().getApplicationContext(), 10.0F));
        com.bumptech.glide.b
                .d(MyApplication.getInstance().getApplicationContext()).a(ApiUrls.ossResizeUrl(url))
                .a(options)
                .a(image);
    }

    public static void loadBlurred(String url, ImageView image) {
        loadBlurred(url, image, 10);
    }

    public static void loadRawUrl(String url, ImageView image, int placeholder) {
        com.bumptech.glide.p.f_2 options = new com.bumptech.glide.p.f_2()
                .a(com.bumptech.glide.load.o.j.a_4)
                .a(true)
                .b()
                .b(placeholder)
                .a(placeholder);
        // loadRawUrl has no empty check, unlike loadRawUrlIfNotEmptyWithPlaceholder.
        com.bumptech.glide.b
                .d(MyApplication.getInstance().getApplicationContext()).a(url)
                .a(options)
                .a(image);

    }

    public static void loadWithPlaceholder(String url, ImageView image) {
        com.bumptech.glide.p.f_2 options = new com.bumptech.glide.p.f_2()
                .a(com.bumptech.glide.load.o.j.a_4)
                .a(true)
                .b();

        // craft is built from a static call and uses R.mipmap.point_org in both slots, so this
        // helper takes no caller placeholder.
        com.bumptech.glide.p.f_2 craft = com.bumptech.glide.p.f_2
                .b(new com.bumptech.glide.load.q.d.k())
                .a(R.mipmap.point_org)
                .b(R.mipmap.point_org);
        com.bumptech.glide.b
                .d(MyApplication.getInstance().getApplicationContext()).a(ApiUrls.ossResizeUrl(url))
                .a(craft)
                .a(image);

    }

    public static void loadRounded(String url, int dp, ImageView image, int placeholder) {
        // dp goes unchanged to RoundedCornerTransformation.
        com.bumptech.glide.p.f_2 craft = new com.bumptech.glide.p.f_2()
                .a(com.bumptech.glide.load.o.j.a_4)
                .a(true)
                .b()
                .b(placeholder)
                .a(placeholder).a(new RoundedCornerTransformation(MyApplication.getInstance().getApplicationContext(), dp));
        com.bumptech.glide.b
                .d(MyApplication.getInstance().getApplicationContext()).a(ApiUrls.ossResizeUrl(url))
                .a(craft)
                .a(image);
    }

    public static void loadScaled(String url, ImageView image) {
        // The target size is 80% of the screen. Dimensions go in as strings with "0.8" for decimal
        // multiplication, and intValue drops any fraction. A 1080 x 1920 screen gives 864 x 1536.
        BigDecimal mWidth = MoneyUtil.multiplyScaled(String.valueOf(AppInfo.getInstance().screenWidth), "0.8");
        BigDecimal mHeigth = MoneyUtil.multiplyScaled(String.valueOf(AppInfo.getInstance().screenHeight), "0.8");


        // The size is computed before the empty check, so it is worked out even when nothing is
        // loaded.
        if (!TextUtils.isEmpty(url)) {
            com.bumptech.glide.p.f_2 options = new com.bumptech.glide.p.f_2()
                    .a(com.bumptech.glide.load.o.j.a_4)
                    .a(true)
                    .b();
            com.bumptech.glide.b
                    .d(MyApplication.getInstance()).a(ApiUrls.ossResizeUrl(url))
                    .a(options)
                    .a(mWidth.intValue(), mHeigth.intValue()).a(image);
        }
    }
}
