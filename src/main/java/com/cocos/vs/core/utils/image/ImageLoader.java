/*
 * Static helpers that each start one Glide load into an ImageView. Each picks a source, either a
 * URL string or a resource id, and may add a transformation, placeholder and error drawables, a
 * transition, and DiskCacheStrategy.ALL. Most methods first pass the context to checkContext, so a
 * null context or a finishing or destroyed Activity skips the load. The loadImage overloads run
 * the same Activity check inline. Glide.with ties each request to that context's lifecycle, and
 * the loading runs asynchronously after the call returns.
 */
package com.cocos.vs.core.utils.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cocos.vs.base.log.Logger;
import com.cocos.vs.core.R;
import com.cocos.vs.core.transform.BlurTransformation;
import com.cocos.vs.core.transform.CircleCropTransformation;
import com.cocos.vs.core.transform.RoundedCornersTransformation;
import com.cocos.vs.core.utils.DisplayUtils;

public class ImageLoader {
    /**
     * Set as the Logger tag before each message that checkContext logs.
     */
    private static final String TAG = "ImageLoader";

    public ImageLoader() {
    }


    public static void loadVagueImg(Context mContext, ImageView targets, int url) {
        if (!checkContext(mContext)) {
            return;
        }

        // Boxing to Integer selects Glide's resource-id load. The image passes through
        // BlurTransformation with the two numeric arguments shown, then cross-fades in.
        Glide.with(mContext).load(Integer.valueOf(url)).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new BlurTransformation(mContext, 25, 1)).diskCacheStrategy(DiskCacheStrategy.ALL)).into(targets);
    }

    public static void loadVagueImg(Context mContext, ImageView targets, String url) {
        if (!checkContext(mContext)) {
            return;
        }

        Glide.with(mContext).load(url).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new BlurTransformation(mContext, 25, 1)).diskCacheStrategy(DiskCacheStrategy.ALL)).into(targets);
    }

    public static void loadRankingImg(Context mContext, ImageView targets, String url) {

        // No checkContext call comes first, so the caller must pass a usable context; Glide.with
        // rejects a destroyed Activity.
        Glide.with(mContext).load(url).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new BlurTransformation(mContext, 6, 4)).diskCacheStrategy(DiskCacheStrategy.ALL)).into(targets);
    }

    public static void loadUserHeadImg(Context mContext, ImageView targets, String url) {
        if (!checkContext(mContext)) {
            return;
        }

        // The border is 1 dp converted to pixels, in opaque white; the same default head drawable
        // covers loading and failure.
        Glide.with(mContext).load(url).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new CropBorderTransformation(mContext, DisplayUtils.dp2px(mContext, 1.0F), Color.parseColor("#ffffffff"))).placeholder(R.drawable.vs_default_head2).error(R.drawable.vs_default_head2).diskCacheStrategy(DiskCacheStrategy.ALL)).into(targets);
    }

    public static void loadHeadImg(Context mContext, ImageView targets, String url) {
        if (!checkContext(mContext)) {
            return;
        }

        // dontAnimate asks Glide to decode only a static image, so an animated source shows a
        // single frame.
        Glide.with(mContext).load(url).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new CircleCropTransformation(mContext)).placeholder(mContext.getResources().getDrawable(R.drawable.vs_default_head2)).error(mContext.getResources().getDrawable(R.drawable.vs_default_head2)).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()).into(targets);
    }

    public static void loadmeHeadImg(Context mContext, ImageView targets, String url) {
        if (!checkContext(mContext)) {
            return;
        }

        // No transformation or transition is applied, so the image is shown as decoded, with only
        // the default head placeholder.
        Glide.with(mContext).load(url).apply((new RequestOptions()).placeholder(mContext.getResources().getDrawable(R.drawable.vs_default_head2)).error(mContext.getResources().getDrawable(R.drawable.vs_default_head2)).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()).into(targets);
    }

    public static void loadImage(Activity activity, ImageView targets, String url) {
        // Checked inline because the parameter is already an Activity; unlike checkContext, a
        // skipped load logs nothing.
        if (null != activity && !activity.isDestroyed() && !activity.isFinishing()) {
            Glide.with(activity).load(url).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new CircleCropTransformation(activity)).placeholder(activity.getResources().getDrawable(R.drawable.vs_default_head2)).error(activity.getResources().getDrawable(R.drawable.vs_default_head2)).diskCacheStrategy(DiskCacheStrategy.ALL)).into(targets);
        }
    }

    public static void loadUserHeadImg(Context mContext, ImageView targets, int url) {
        if (!checkContext(mContext)) {
            return;
        }

        // With border width 0 the image circle fills the full radius, and the stroke is drawn as a
        // hairline; skipMemoryCache(false) leaves the memory cache on.
        Glide.with(mContext).load(Integer.valueOf(url)).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new CropBorderTransformation(mContext, 0.0F, Color.parseColor("#d4d5d9"))).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).placeholder(mContext.getResources().getDrawable(R.drawable.vs_default_head2)).error(mContext.getResources().getDrawable(R.drawable.vs_default_head2))).into(targets);
    }

    public static void loadBorderImg(Context mContext, ImageView targets, String url, float  radius, int color) {
        if (!checkContext(mContext)) {
            return;
        }

        // The parameter named radius becomes CropBorderTransformation's border width in pixels,
        // not a corner radius.
        Glide.with(mContext).load(url).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new CropBorderTransformation(mContext, radius, color)).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)).into(targets);
    }

    public static void loadBannerImg(Context mContext, ImageView targets, String url) {
        if (!checkContext(mContext)) {
            return;
        }

        Glide.with(mContext).load(url).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(mContext, 20, 0, RoundedCornersTransformation.CornerType.ALL)).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)).into(targets);
    }

    public static void loadFifthKindsImg(Context mContext, ImageView targets, int url) {
        if (!checkContext(mContext)) {
            return;
        }

        // Corners are rounded by 6 dp times the system density, for example 18 px at density 3.
        Glide.with(mContext).load(Integer.valueOf(url)).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new CropCircleTransformation2(mContext, 6)).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)).into(targets);
    }

    public static void loadFifthKindsImg(Context mContext, ImageView targets, String url) {
        if (!checkContext(mContext)) {
            return;
        }

        Glide.with(mContext).load(url).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new CropCircleTransformation2(mContext, 6)).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)).into(targets);
    }

    public static void loadFilletImg(Context mContext, ImageView targets, String url) {
        if (!checkContext(mContext)) {
            return;
        }

        Glide.with(mContext).load(url).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(mContext, 25, 0, RoundedCornersTransformation.CornerType.ALL)).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)).into(targets);
    }

    public static void loadImg(Context mContext, ImageView targets, String url, int defaultDrawableResId) {
        if (!checkContext(mContext)) {
            return;
        }

        Glide.with(mContext).load(url).transition(DrawableTransitionOptions.withCrossFade()).apply((new RequestOptions()).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).placeholder(mContext.getResources().getDrawable(defaultDrawableResId))).into(targets);
    }

    public static void loadImg(Context mContext, ImageView targets, String url) {
        if (!checkContext(mContext)) {
            return;
        }

        // Same load as the overload above, but with no placeholder while loading.
        Glide.with(mContext).load(url).transition(DrawableTransitionOptions.withCrossFade()).apply((new RequestOptions()).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)).into(targets);
    }

    public static void loadImg(Context mContext, ImageView targets, int url) {
        if (!checkContext(mContext)) {
            return;
        }

        Glide.with(mContext).load(Integer.valueOf(url)).transition(DrawableTransitionOptions.withCrossFade()).apply((new RequestOptions()).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)).into(targets);
    }

    public static void loadImage(Activity activity, ImageView targets, String url, int animationId) {
        if (null != activity && !activity.isDestroyed() && !activity.isFinishing()) {
            // GenericTransitionOptions.with plays the given view animation resource instead of a
            // cross-fade.
            Glide.with(activity).load(url).transition(com.bumptech.glide.GenericTransitionOptions.with(animationId)).apply((new RequestOptions()).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)).into(targets);
        }
    }

    public static void loadImage(Activity activity, ImageView targets, int url, int animationId) {
        if (null != activity && !activity.isDestroyed() && !activity.isFinishing()) {
            Glide.with(activity).load(Integer.valueOf(url)).transition(com.bumptech.glide.GenericTransitionOptions.with(animationId)).apply((new RequestOptions()).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)).into(targets);
        }
    }

    public static void loadNoticeImg(Context mContext, ImageView targets, String url) {
        if (!checkContext(mContext)) {
            return;
        }

        // Only the top corners are rounded; the bottom stays square.
        Glide.with(mContext).load(url).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(mContext, 25, 0, RoundedCornersTransformation.CornerType.TOP)).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)).into(targets);
    }

    /**
     * Returns false for a null context, or for an Activity that is destroyed or finishing. Any
     * other Context, such as the application, passes.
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
        // The log lines mark entry and dispatch only; the load is asynchronous, so the second line
        // does not mean the GIF has arrived.
        Log.i("glideloaderGif","4x");
        if (!checkContext(context)) {
            return;
        }

        // asGif decodes the source as an animated GIF; a source that is not a GIF fails to load.
        Glide.with(context).asGif().load(url).into(targets);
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

        // The top-corner rounding is applied to the GIF's frames; there is no cross-fade here,
        // unlike loadTopRornerImg.
        Glide.with(context).asGif().load(url).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(context, 20, 0, RoundedCornersTransformation.CornerType.TOP)).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)).into(targets);
        Log.i("glideloaderGif","4x_end");
    }


    public static void loadTopRornerImg(Context mContext, ImageView targets, String url) {
        if (!checkContext(mContext)) {
            return;
        }

        // The static counterpart of loadTopRornerGifImage, with a cross-fade added.
        Glide.with(mContext).load(url).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(mContext, 20, 0, RoundedCornersTransformation.CornerType.TOP)).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)).into(targets);
    }

}
