package com.cocos.vs.core.utils.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.c.b.i;
import com.bumptech.glide.c.d.c.c;
import com.bumptech.glide.c_2;
import com.bumptech.glide.f.e;
import com.cocos.vs.base.log.Logger;
import com.cocos.vs.core.R;
import com.cocos.vs.core.transform.BlurTransformation;
import com.cocos.vs.core.transform.CircleCropTransformation;
import com.cocos.vs.core.transform.RoundedCornersTransformation;
import com.cocos.vs.core.utils.DisplayUtils;

/**
 * Static helpers that start image loads into an ImageView. Every method except loadRankingImg
 * first passes its context through checkContext or the same Activity checks written inline.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";

    public ImageLoader() {
    }


    public static void loadVagueImg(Context mContext, ImageView targets, int url) {
        if (!checkContext(mContext)) {
            return;
        }

        c_2.b(mContext).a(Integer.valueOf(url)).a(c.c()).a(e.a(new BlurTransformation(mContext, 25, 1)).b(i.a)).a(targets);
    }

    public static void loadVagueImg(Context mContext, ImageView targets, String url) {
        if (!checkContext(mContext)) {
            return;
        }

        c_2.b(mContext).a(url).a(c.c()).a(e.a(new BlurTransformation(mContext, 25, 1)).b(i.a)).a(targets);
    }

    /**
     * No context check runs here, so callers must pass a live, non-null context.
     */
    public static void loadRankingImg(Context mContext, ImageView targets, String url) {

        c_2.b(mContext).a(url).a(c.c()).a(e.a(new BlurTransformation(mContext, 6, 4)).b(i.a)).a(targets);
    }

    public static void loadUserHeadImg(Context mContext, ImageView targets, String url) {
        if (!checkContext(mContext)) {
            return;
        }

        // The border width is 1 dp passed through DisplayUtils.dp2px and drawn in opaque white
        // around the centre-cropped circle.
        c_2.b(mContext).a(url).a(c.c()).a(e.a(new CropBorderTransformation(mContext, DisplayUtils.dp2px(mContext, 1.0F), Color.parseColor("#ffffffff"))).a(R.drawable.vs_default_head2).b(R.drawable.vs_default_head2).b(i.a)).a(targets);
    }

    public static void loadHeadImg(Context mContext, ImageView targets, String url) {
        if (!checkContext(mContext)) {
            return;
        }

        // The default head drawable is resolved from mContext's resources on every call, before
        // the load starts.
        c_2.b(mContext).a(url).a(c.c()).a(e.a(new CircleCropTransformation(mContext)).a(mContext.getResources().getDrawable(R.drawable.vs_default_head2)).b(mContext.getResources().getDrawable(R.drawable.vs_default_head2)).b(i.a).g()).a(targets);
    }

    public static void loadmeHeadImg(Context mContext, ImageView targets, String url) {
        if (!checkContext(mContext)) {
            return;
        }

        // Unlike loadHeadImg, no crop transformation is applied, so the image is shown as
        // delivered.
        c_2.b(mContext).a(url).a((new e()).a(mContext.getResources().getDrawable(R.drawable.vs_default_head2)).b(mContext.getResources().getDrawable(R.drawable.vs_default_head2)).b(i.a).g()).a(targets);
    }

    public static void loadImage(Activity activity, ImageView targets, String url) {
        // Same guard as checkContext, written inline because this overload takes an Activity.
        if (null != activity && !activity.isDestroyed() && !activity.isFinishing()) {
            c_2.a(activity).a(url).a(c.c()).a(e.a(new CircleCropTransformation(activity)).a(activity.getResources().getDrawable(R.drawable.vs_default_head2)).b(activity.getResources().getDrawable(R.drawable.vs_default_head2)).b(i.a)).a(targets);
        }
    }

    public static void loadUserHeadImg(Context mContext, ImageView targets, int url) {
        if (!checkContext(mContext)) {
            return;
        }

        // A border width of 0 still draws a one-pixel hairline ring in #d4d5d9, because Paint
        // treats a stroke width of 0 as a hairline.
        c_2.b(mContext).a(Integer.valueOf(url)).a(c.c()).a(e.a(new CropBorderTransformation(mContext, 0.0F, Color.parseColor("#d4d5d9"))).b(i.a).b(false).a(mContext.getResources().getDrawable(R.drawable.vs_default_head2)).b(mContext.getResources().getDrawable(R.drawable.vs_default_head2))).a(targets);
    }

    public static void loadBorderImg(Context mContext, ImageView targets, String url, float  radius, int color) {
        if (!checkContext(mContext)) {
            return;
        }

        // radius is passed as the border stroke width in pixels, not as a corner radius.
        c_2.b(mContext).a(url).a(c.c()).a(e.a(new CropBorderTransformation(mContext, radius, color)).b(i.a).b(false)).a(targets);
    }

    public static void loadBannerImg(Context mContext, ImageView targets, String url) {
        if (!checkContext(mContext)) {
            return;
        }

        c_2.b(mContext).a(url).a(c.c()).a(e.a(new RoundedCornersTransformation(mContext, 20, 0, RoundedCornersTransformation.CornerType.ALL)).b(i.a).b(false)).a(targets);
    }

    public static void loadFifthKindsImg(Context mContext, ImageView targets, int url) {
        if (!checkContext(mContext)) {
            return;
        }

        // The 6 is in dp; CropCircleTransformation2 turns it into a pixel corner radius.
        c_2.b(mContext).a(Integer.valueOf(url)).a(c.c()).a(e.a(new CropCircleTransformation2(mContext, 6)).b(i.a).b(false)).a(targets);
    }

    public static void loadFifthKindsImg(Context mContext, ImageView targets, String url) {
        if (!checkContext(mContext)) {
            return;
        }

        c_2.b(mContext).a(url).a(c.c()).a(e.a(new CropCircleTransformation2(mContext, 6)).b(i.a).b(false)).a(targets);
    }

    public static void loadFilletImg(Context mContext, ImageView targets, String url) {
        if (!checkContext(mContext)) {
            return;
        }

        c_2.b(mContext).a(url).a(c.c()).a(e.a(new RoundedCornersTransformation(mContext, 25, 0, RoundedCornersTransformation.CornerType.ALL)).b(i.a).b(false)).a(targets);
    }

    public static void loadImg(Context mContext, ImageView targets, String url, int defaultDrawableResId) {
        if (!checkContext(mContext)) {
            return;
        }

        // defaultDrawableResId is resolved with getDrawable before the load starts, so an unknown
        // id throws Resources.NotFoundException here.
        c_2.b(mContext).a(url).a(c.c()).a((new e()).b(i.a).b(false).a(mContext.getResources().getDrawable(defaultDrawableResId))).a(targets);
    }

    public static void loadImg(Context mContext, ImageView targets, String url) {
        if (!checkContext(mContext)) {
            return;
        }

        c_2.b(mContext).a(url).a(c.c()).a((new e()).b(i.a).b(false)).a(targets);
    }

    public static void loadImg(Context mContext, ImageView targets, int url) {
        if (!checkContext(mContext)) {
            return;
        }

        c_2.b(mContext).a(Integer.valueOf(url)).a(c.c()).a((new e()).b(i.a).b(false)).a(targets);
    }

    public static void loadImage(Activity activity, ImageView targets, String url, int thumbSizeMultiplier) {
        if (null != activity && !activity.isDestroyed() && !activity.isFinishing()) {
            c_2.a(activity).a(url).a(com.bumptech.glide.b_2.a(thumbSizeMultiplier)).a((new e()).b(i.a).b(false)).a(targets);
        }
    }

    public static void loadImage(Activity activity, ImageView targets, int url, int thumbSizeMultiplier) {
        if (null != activity && !activity.isDestroyed() && !activity.isFinishing()) {
            c_2.a(activity).a(Integer.valueOf(url)).a(com.bumptech.glide.b_2.a(thumbSizeMultiplier)).a((new e()).b(i.a).b(false)).a(targets);
        }
    }

    public static void loadNoticeImg(Context mContext, ImageView targets, String url) {
        if (!checkContext(mContext)) {
            return;
        }

        c_2.b(mContext).a(url).a(c.c()).a(e.a(new RoundedCornersTransformation(mContext, 25, 0, RoundedCornersTransformation.CornerType.TOP)).b(i.a).b(false)).a(targets);
    }

    /**
     * Rejects a null context, and an Activity that is destroyed or finishing, logging the reason.
     * Any other Context, including an application context, always passes. Activity.isDestroyed
     * needs API 17 or later.
     */
    private static boolean checkContext(Context context) {
        if (context == null) {
            Logger.tag(TAG);
            Logger.log("context is null");
            return false;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;


            if (activity.isDestroyed() || activity.isFinishing()) {
                Logger.tag(TAG);
                Logger.log("activity is finishing");
                return false;
            }
        }

        return true;
    }


    /**
     * 播放动态图像
     */
    public static void loadGifImage(Context context, ImageView targets, String url) {
        // These log lines run before the context check, so they appear even when the load is
        // skipped.
        Log.i("glideloaderGif","4x");
        if (!checkContext(context)) {
            return;
        }

        c_2.b(context).g().a(url).a(targets);
        Log.i("glideloaderGif","4x_end");
    }

    /**
     * 使用glide 加载顶部圆角的动态图片
     */
    public static void loadTopRornerGifImage(Context context, ImageView targets, String url) {
        Log.i("glideloaderGif","4x");
        if (!checkContext(context)) {
            return;
        }

        c_2.b(context).g().a(url).a(e.a(new RoundedCornersTransformation(context, 20, 0, RoundedCornersTransformation.CornerType.TOP)).b(i.a).b(false)).a(targets);
        Log.i("glideloaderGif","4x_end");
    }


    public static void loadTopRornerImg(Context mContext, ImageView targets, String url) {
        if (!checkContext(mContext)) {
            return;
        }

        c_2.b(mContext).a(url).a(c.c()).a(e.a(new RoundedCornersTransformation(mContext, 20, 0, RoundedCornersTransformation.CornerType.TOP)).b(i.a).b(false)).a(targets);
    }

}
