/*
 * Thin wrappers over Glide that load an image from a URL or Drawable into an ImageView, optionally
 * with a placeholder. They can also set the image on a TextView as its top compound drawable, or
 * load it as a circle-transformed bitmap. Each call starts an asynchronous request tied to the
 * given context and returns at once.
 */
package com.alviren.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class GlideImageUtils {

    public static void glideImage(ImageView imageView,Context context,int loadingImg,String url){
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(loadingImg))
                .into(imageView);
    }

    public static void glideImage(ImageView imageView,Context context,String url){
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    public static void glideImage(ImageView imageView,Context context,int loadingImg,Drawable drawable){
        Glide.with(context)
                .load(drawable)
                .apply(new RequestOptions().placeholder(loadingImg))
                .into(imageView);
    }


    /**
     * 将获取的地址图片转换成Drawable
     * @param context
     * @param tv
     * @param drawableUrlForward
     */
    public static void loadDrawable(final Context context, final TextView tv, final String drawableUrlForward) {
        // A custom target is used because a TextView has no image slot; the loaded Drawable is
        // handed over in onResourceReady.
        Glide.with(context).load(drawableUrlForward).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                resource.setBounds(0, 0, resource.getMinimumWidth(), resource.getMinimumHeight()); //必须设置图片大小，否则不显示
                // Only the top position is set; the null arguments clear any left, right or bottom
                // drawable the view had.
                tv.setCompoundDrawables(null, resource, null, null);//setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom)

            }

            // Nothing is removed when the request is cleared, so the last drawable stays on the
            // view.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }



    /**
     * 圆形图片
     *
     * @param context   上下文对象
     * @param iv        需要设置图片的对象
     * @param path      地址
     * @param defualtIco 默认的资源ID
     */
    public static void glideRoundImg(Context context, ImageView iv, String path, int defualtIco) {
        // A null path returns before Glide is called, so the view keeps what it showed and the
        // placeholder is not applied; other paths have surrounding spaces trimmed.
        if (path == null) return;
        try {
            Glide.with(context)
                    .asBitmap()
                    .load(path.trim())
                    .transform(new GlideCircleTransform(context))
                    .placeholder(defualtIco)
                    .into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
