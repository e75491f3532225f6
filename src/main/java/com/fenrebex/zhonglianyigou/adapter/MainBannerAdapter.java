/*
 * Feeds a ViewPager with one full-size SimpleDraweeView per banner, built on demand in
 * instantiateItem and removed in destroyItem. Relative image paths get a fixed host prefix before
 * FrescoUtil loads them. A tap on a page calls the optional OnViewListener with that page's bean
 * and view. The list is kept by reference, so any change to it needs notifyDataSetChanged on this
 * adapter.
 */
package com.fenrebex.zhonglianyigou.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrebex.zhonglianyigou.bean.MainTopBannerBean;
import com.fenrebex.zhonglianyigou.utils.FrescoUtil;

import java.util.List;

/**
 * 首页轮播图适配器，每页一张图片
 */
public class MainBannerAdapter extends PagerAdapter {
    private Context context;
    private List<MainTopBannerBean> bannerBeanList;

    /**
     * May stay null; taps are then ignored.
     */
    private OnViewListener onViewListener;

    public interface OnViewListener {
        void toLookPic(MainTopBannerBean bean, View view);
    }

    public void setOnViewListener(OnViewListener onViewListener) {
        this.onViewListener = onViewListener;
    }

    public MainBannerAdapter(Context context, List<MainTopBannerBean> bannerBeanList) {
        this.context = context;
        this.bannerBeanList = bannerBeanList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages rather than throwing.
        return bannerBeanList == null ? 0 : bannerBeanList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final MainTopBannerBean bannerBean = bannerBeanList.get(position);
        SimpleDraweeView sdv_banner = new SimpleDraweeView(context);
        sdv_banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Same rule as the other adapters: a path without "http" gets the host prefix.
        String image = bannerBean.getImage();
        if (image != null && !image.contains("http")) {
            image = "http://www.shop.example" + image;
        }
        FrescoUtil.setBannerHttpImageUrl(sdv_banner, image);
        sdv_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewListener != null) {
                    onViewListener.toLookPic(bannerBean, v);
                }
            }
        });
        // The view must be attached to the container before it is returned as the page key.
        container.addView(sdv_banner);
        return sdv_banner;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the view; if the page comes back, a new drawee is built.
        container.removeView((View) object);
    }
}
