/*
 * Resizes a drawee view to the shape of the image it loads: the listener returned by getListener
 * sets the view's aspect ratio from each intermediate and each final image.
 */
package com.fenrebex.zhonglianyigou.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * 按图片宽高比显示的SimpleDraweeView
 */
public class WrapContentDraweeView extends SimpleDraweeView {

    private final ControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
            updateViewSize(imageInfo);
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            updateViewSize(imageInfo);
        }
    };

    public WrapContentDraweeView(Context context) {
        super(context);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view's own code never attaches this listener, so the caller must set it on the drawee
     * controller for resizing to happen.
     */
    public ControllerListener<ImageInfo> getListener() {
        return listener;
    }

    private void updateViewSize(ImageInfo imageInfo) {
        // A missing image or a zero height is skipped, which avoids dividing by zero; a 400 by 200
        // image gives a ratio of 2.0.
        if (imageInfo != null && imageInfo.getHeight() > 0) {
            setAspectRatio(imageInfo.getWidth() / (float) imageInfo.getHeight());
        }
    }
}
