/*
 * Loads images into SimpleDraweeView widgets through the Fresco pipeline from HTTP URLs, local
 * files or drawable resources. The setXxxHttpImageUrl helpers choose a placeholder drawable and
 * call setHttpImageUrl. That method calls setConfig to install the placeholder, reused as the
 * failure image, and crop scaling. It then turns the string into a Uri and hands it to
 * setImageURI, which builds the request and controller. The resized variants follow the same path
 * but decode at 160x120. A null view or null Uri skips loading entirely, leaving the view's
 * current controller in place.
 */
package com.fenrebex.zhonglianyigou.utils;

import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.view.WrapContentDraweeView;

import java.io.File;

/** fresco 加载图片的设置 */
public class FrescoUtil {

  /** 设置人脸图片 */
  public static void setFaceHttpImageUrl(SimpleDraweeView mSimpleDraweeView, String httpImageUrl) {
    // Like most wrappers below, this only picks a placeholder; the banner variant alone uses a
    // different drawable.
    setHttpImageUrl(mSimpleDraweeView, httpImageUrl, R.drawable.default_image);
  }

  /** 设置群组图片 */
  public static void setGroupHttpImageUrl(SimpleDraweeView mSimpleDraweeView, String httpImageUrl) {
    setHttpImageUrl(mSimpleDraweeView, httpImageUrl, R.drawable.default_image);
  }

  // 设置机构图片
  public static void setOrganizationHttpImageUrl(SimpleDraweeView mSimpleDraweeView,
      String httpImageUrl) {
    setHttpImageUrl(mSimpleDraweeView, httpImageUrl, R.drawable.default_image);
  }

  // 设置合作伙伴图片
  public static void setPartnerHttpImageUrl(SimpleDraweeView mSimpleDraweeView, String httpImageUrl) {
    // Reuses the hierarchy's existing rounding params if any, so other rounding settings survive
    // and only the border width becomes 0.
    GenericDraweeHierarchy hierarchy = mSimpleDraweeView.getHierarchy();
    RoundingParams roundingParams = hierarchy.getRoundingParams();
    if (roundingParams == null) {
      roundingParams = new RoundingParams();
    }
    roundingParams.setBorderWidth(0);
    hierarchy.setRoundingParams(roundingParams);
    setHttpImageUrl(mSimpleDraweeView, httpImageUrl, R.drawable.default_image);
  }

  // 设置供应商人脸图片
  public static void setVendorFaceHttpImageUrl(SimpleDraweeView mSimpleDraweeView,
      String httpImageUrl) {
    setHttpImageUrl(mSimpleDraweeView, httpImageUrl, R.drawable.default_image);
  }

  // 设置首页Banner图片
  public static void setBannerHttpImageUrl(SimpleDraweeView mSimpleDraweeView, String httpImageUrl) {
    setHttpImageUrl(mSimpleDraweeView, httpImageUrl, R.drawable.home_banner_default);
  }

  // 设置默认图片
  public static void setDefaultHttpImageUrl(SimpleDraweeView mSimpleDraweeView, String httpImageUrl) {
    setHttpImageUrl(mSimpleDraweeView, httpImageUrl, R.drawable.default_image);
  }

  /** 设置网络图片 */
  public static void setHttpImageUrl(SimpleDraweeView mSimpleDraweeView, String httpImageUrl) {
    // Passing -1 skips setConfig, and an empty URL then yields a null Uri, so nothing is loaded.
    setHttpImageUrl(mSimpleDraweeView, httpImageUrl, -1);
  }

  public static void setHttpImageUrl(SimpleDraweeView mSimpleDraweeView, String httpImageUrl,
      @DrawableRes int mPlaceholderImageResId) {
    // The same drawable serves as both placeholder and failure image; ids of 0 or less leave the
    // hierarchy as it was.
    if (mPlaceholderImageResId > 0) {
      setConfig(mSimpleDraweeView, mPlaceholderImageResId, mPlaceholderImageResId);
    }

    Uri uri;
    if (!TextUtils.isEmpty(httpImageUrl)) {
      uri = Uri.parse(httpImageUrl);
    } else {
      // 如果网络地址为空的话，则显示资源的图片 (none without a placeholder: nothing is loaded)
      uri = mPlaceholderImageResId > 0 ? Uri.parse("res://" + "com.waihoo.hlj" + "/" + mPlaceholderImageResId) : null;
    }

    setImageURI(mSimpleDraweeView, uri);
  }

  /** 设置默认文件图片路径* */
  public static void setDefaultFileImageUrl(SimpleDraweeView mSimpleDraweeView,
      String httpImageUrl) {
    setConfig(mSimpleDraweeView, R.drawable.default_image, R.drawable.default_image);
    setFileImageUrl(mSimpleDraweeView, httpImageUrl);
  }

  /** 设置文件图片路径 */
  public static void setFileImageUrl(SimpleDraweeView mSimpleDraweeView, String fileImageUrl) {
    Uri uri = null;
    // A path to a missing file gives a null Uri, so setImageURI returns without changing the view.
    if (!TextUtils.isEmpty(fileImageUrl) && new File(fileImageUrl).exists()) {
      uri = Uri.fromFile(new File(fileImageUrl));
    }

    setImageURI(mSimpleDraweeView, uri);
  }

  /**
   * 设置res资源文件图片路径
   *
   * @param resId 具体路径如：R.drawable.logo
   */
  public static void setResImageUrl(SimpleDraweeView mSimpleDraweeView, int resId) {
    Uri uri = Uri.parse("res://" + "com.waihoo.hlj" + "/" + resId);
    setImageURI(mSimpleDraweeView, uri);
  }

  /** 初始图片路径的位置，添加大图加载失败图片和默认图片 */
  private static void setConfig(SimpleDraweeView mSimpleDraweeView,
      @DrawableRes int mPlaceholderImageResId, int failureImageResId) {
    GenericDraweeHierarchy hierarchy = mSimpleDraweeView.getHierarchy();
    // Every image layer is center-cropped, so the image fills the view and may be trimmed.
    hierarchy.setPlaceholderImage(mPlaceholderImageResId, ScalingUtils.ScaleType.CENTER_CROP);
    hierarchy.setFailureImage(failureImageResId, ScalingUtils.ScaleType.CENTER_CROP);
    // 设置为centerCrop后每个图片的尺寸会变化
    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
  }

  /** 提底加载图片 */
  public static void setImageURI(SimpleDraweeView mSimpleDraweeView, Uri uri) {
    // A null view or Uri returns early and leaves the view's current image and controller
    // untouched.
    if (mSimpleDraweeView == null || uri == null) {
      return;
    }

    // 解码设置
    ImageDecodeOptions decodeOptions =
        ImageDecodeOptions.newBuilder().setDecodePreviewFrame(true).build();

    // Auto-rotate lets Fresco apply JPEG orientation metadata when decoding.
    ImageRequest request =
        ImageRequestBuilder.newBuilderWithSource(uri).setAutoRotateEnabled(true)
            .setImageDecodeOptions(decodeOptions).build();

    PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
    // A WrapContentDraweeView supplies its own listener; other views get none. setOldController
    // lets Fresco reuse the view's existing controller, and animated images start playing once
    // loaded.
    DraweeController draweeController =
        builder.setControllerListener(
            mSimpleDraweeView instanceof WrapContentDraweeView ? ((WrapContentDraweeView) mSimpleDraweeView)
                .getListener() : null).setCallerContext(null).setAutoPlayAnimations(true)
            .setImageRequest(request).setOldController(mSimpleDraweeView.getController()).build();


    // 执行加载网络图片
    mSimpleDraweeView.setController(draweeController);
  }

  /** 设置网络图片 */
  public static void setDefaultResizedHttpImageUrl(SimpleDraweeView mSimpleDraweeView, String httpImageUrl) {
    setResizedHttpImageUrl(mSimpleDraweeView, httpImageUrl, R.drawable.default_image);
  }

  /** 设置网络图片，按缩小尺寸解码 */
  public static void setResizedHttpImageUrl(SimpleDraweeView mSimpleDraweeView, String httpImageUrl,
                                     @DrawableRes int mPlaceholderImageResId) {
    // Unlike setHttpImageUrl, an empty URL here always builds a res Uri, even when the id is not
    // positive.
    if (mPlaceholderImageResId > 0) {
      setConfig(mSimpleDraweeView, mPlaceholderImageResId, mPlaceholderImageResId);
    }

    Uri uri;
    if (!TextUtils.isEmpty(httpImageUrl)) {
      uri = Uri.parse(httpImageUrl);
    } else {
      // 如果网络地址为空的话，则显示资源的图片
      uri = Uri.parse("res://" + "com.waihoo.hlj" + "/" + mPlaceholderImageResId);
    }

    setResizedImageURI(mSimpleDraweeView, uri);
  }

  /** 提底加载图片，解码尺寸为160x120 */
  public static void setResizedImageURI(SimpleDraweeView mSimpleDraweeView, Uri uri) {
    if (mSimpleDraweeView == null || uri == null) {
      return;
    }

    // 解码设置
    ImageDecodeOptions decodeOptions =
        ImageDecodeOptions.newBuilder().setDecodePreviewFrame(true).build();

    // ResizeOptions(160, 120) asks the decoder for a downsampled bitmap near 160x120 instead of
    // the full-size image.
    ImageRequest request =
        ImageRequestBuilder.newBuilderWithSource(uri).setAutoRotateEnabled(true).setResizeOptions(new ResizeOptions(160, 120))
            .setImageDecodeOptions(decodeOptions).build();

    PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
    DraweeController draweeController =
        builder.setControllerListener(
                mSimpleDraweeView instanceof WrapContentDraweeView ? ((WrapContentDraweeView) mSimpleDraweeView)
                        .getListener() : null).setCallerContext(null).setAutoPlayAnimations(true)
            .setImageRequest(request).setOldController(mSimpleDraweeView.getController()).build();


    // 执行加载网络图片
    mSimpleDraweeView.setController(draweeController);
  }
}
