/*
 * Fills a container with an ImageView showing an ad's first image URL, loaded through Universal
 * Image Loader. The constructors fix bounds adjustment and corner radius, and setImageStyle picks
 * the scale type. Calling render clears the container, inserts the view and starts the load. When
 * the load succeeds, onImageLoaded sets the bitmap; subclasses can override it to handle the
 * bitmap differently.
 */
package com.telmeno.core.adcore.ad.view.banner_render;

import android.graphics.Bitmap;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.annotation.IntDef;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import unnamed.AdContent;

/**
 * 广告大图：把广告的第一张图片放进容器
 */
public class AdvancedBannerRender {

    /**
     * 图片的缩放：0 铺满裁剪，1 完整居中，2 拉伸铺满
     */
    @IntDef({0, 1, 2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageStyle {
    }

    private final ViewGroup container;
    private final boolean adjustViewBounds;
    private final int cornerRadius;
    /**
     * Defaults to 0, which gives CENTER_CROP.
     */
    private int imageStyle;

    public AdvancedBannerRender(ViewGroup container) {
        this(container, false, 0);
    }

    /**
     * @param adjustViewBounds 按图片的比例调整高度
     */
    public AdvancedBannerRender(ViewGroup container, boolean adjustViewBounds) {
        this(container, adjustViewBounds, 0);
    }

    public AdvancedBannerRender(ViewGroup container, int cornerRadius) {
        this(container, false, cornerRadius);
    }

    /**
     * All public constructors delegate here. A radius of 0 means no rounding.
     */
    private AdvancedBannerRender(ViewGroup container, boolean adjustViewBounds, int cornerRadius) {
        this.container = container;
        this.adjustViewBounds = adjustViewBounds;
        this.cornerRadius = cornerRadius;
    }

    public void setImageStyle(@ImageStyle int imageStyle) {
        this.imageStyle = imageStyle;
    }

    public void render(AdContent<?> adContent) {
        List<String> images = adContent.getImageUrlList();
        // With no container or no images, render returns before touching the container, so the
        // previous content stays.
        if (container == null || images == null || images.isEmpty()) {
            return;
        }
        ImageView imageView = new ImageView(container.getContext());
        imageView.setAdjustViewBounds(adjustViewBounds);
        // 1 gives FIT_CENTER, 2 gives FIT_XY, and any other value, not only 0, gives CENTER_CROP.
        imageView.setScaleType(imageStyle == 1 ? ImageView.ScaleType.FIT_CENTER
                : imageStyle == 2 ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
        if (cornerRadius > 0) {
            imageView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Uses the view's current size each time, so the rounded corners follow layout
                    // changes.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                }
            });
            imageView.setClipToOutline(true);
        }
        // Old children are removed first, so repeated renders replace the image instead of
        // stacking views.
        container.removeAllViews();
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only the first URL is used. Only the success callback is overridden, so onImageLoaded
        // never runs when a load fails.
        ImageLoader.getInstance().displayImage(images.get(0), imageView, ImageOptionUtils.getDefaultOption(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                onImageLoaded(loadedImage, imageView);
            }
        });
    }

    /**
     * 图片加载完成
     */
    protected void onImageLoaded(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
    }
}
