/*
 * Supplies a vlayout section whose items each show an auto-scrolling banner built from a list of
 * MainTopBannerBean. The item count comes from the constructor, not from the list. Every bind
 * hands the whole list to setBanner, whatever the position. setBanner wraps the list in a
 * MainBannerAdapter for the AutoScrollViewPager, draws one indicator dot per entry in llPoint, and
 * installs a page listener that moves the highlight to the selected page's dot. getBannerHeight
 * returns a height that keeps the banner at a 375 by 200 ratio of the screen width.
 */
package com.fenrebex.zhonglianyigou.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.bean.MainTopBannerBean;
import com.fenrebex.zhonglianyigou.utils.DisplayUtil;

import java.util.List;

public class BannerLayoutAdapter extends DelegateAdapter.Adapter<BannerLayoutAdapter.BannerLayoutHolder> {
    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * Value returned by getItemCount. With zero the section shows nothing; otherwise each item
     * gets an identical banner.
     */
    private int count = 0;
    private RecyclerView.LayoutParams layoutParams;
    private List<MainTopBannerBean> bannerBeanList;

    public BannerLayoutAdapter(Context context, LayoutHelper layoutHelper, int count, @NonNull RecyclerView.LayoutParams layoutParams, List<MainTopBannerBean> bannerBeanList) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.count = count;
        this.layoutParams = layoutParams;
        this.bannerBeanList = bannerBeanList;
    }

    public BannerLayoutAdapter(Context context, LayoutHelper layoutHelper, int count, List<MainTopBannerBean> bannerBeanList) {
        this(context, layoutHelper, count, new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                , bannerBeanList);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public BannerLayoutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_health_house_banner, parent, false);
        return new BannerLayoutHolder(view);
    }

    @Override
    public void onBindViewHolder(final BannerLayoutHolder holder, int position) {
        // The position is not used, so every one of the count items binds the same full list.
        setBanner(holder, bannerBeanList);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    static class BannerLayoutHolder extends RecyclerView.ViewHolder {
        private AutoScrollViewPager mAutoScrollViewPager;
        private LinearLayout llPoint;

        public BannerLayoutHolder(View itemView) {
            super(itemView);
            mAutoScrollViewPager = (AutoScrollViewPager) itemView.findViewById(R.id.mAutoScrollViewPager);
            llPoint = (LinearLayout) itemView.findViewById(R.id.llPoint);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }


    private void setBanner(final BannerLayoutHolder holder, List<MainTopBannerBean> bannerBeanList) {
        // With a null or empty list the holder is left untouched, so a recycled holder keeps
        // whatever banner and dots it already had.
        if (bannerBeanList != null && !bannerBeanList.isEmpty()) {
            final MainBannerAdapter homeBannerAdapter = new MainBannerAdapter(context, bannerBeanList);
            homeBannerAdapter.setOnViewListener(new MainBannerAdapter.OnViewListener() {
                @Override
                public void toLookPic(MainTopBannerBean bannerBean, View view) {
                }
            });
            // The pager gets a fresh MainBannerAdapter on every bind, then scrolls on its own with
            // 4000 ms between page turns.
            holder.mAutoScrollViewPager.setAdapter(homeBannerAdapter);
            holder.mAutoScrollViewPager.startAutoScroll();
            holder.mAutoScrollViewPager.setInterval(4000);
            // Dots from an earlier bind are cleared, so a rebound holder ends up with one dot per
            // banner entry instead of an accumulating row.
            holder.llPoint.removeAllViews();
            for (int i = 0; i < bannerBeanList.size(); i++) {
                View pointView = new View(context);
                int width = DisplayUtil.dip2px(context, 8);
                int height = DisplayUtil.dip2px(context, 8);
                int leftMargin = DisplayUtil.dip2px(context, 8);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                layoutParams.leftMargin = leftMargin;
                pointView.setLayoutParams(layoutParams);
                // At bind time only the first dot gets the c8 background and the rest get c5.
                // onPageSelected swaps these as pages change.
                if (i == 0) {
                    pointView.setBackgroundResource(R.drawable.c8_oval_solid_background);
                } else {
                    pointView.setBackgroundResource(R.drawable.c5_oval_solid_background);
                }
                holder.llPoint.addView(pointView);
            }
            // The listener of an earlier bind is removed first, so a rebound holder runs one
            // listener for each page change.
            holder.mAutoScrollViewPager.clearOnPageChangeListeners();
            holder.mAutoScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Every dot is reset to c5 before the selected one gets c8, so one dot stays
                    // highlighted. The page position is used directly as a dot index, which
                    // matches only while there is one dot per page.
                    for (int i = 0; i < holder.llPoint.getChildCount(); i++) {
                        holder.llPoint.getChildAt(i).setBackgroundResource(R.drawable.c5_oval_solid_background);
                    }
                    holder.llPoint.getChildAt(position).setBackgroundResource(R.drawable.c8_oval_solid_background);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * 根据图片尺寸(375,200)设置banner高度
     */
    public int getBannerHeight() {
        // Divides by 375F in float so the fraction is kept, then truncates. For a width of 1080
        // this gives 1080 / 375 = 2.88, and 2.88 × 200 = 576.
        return (int) ((DisplayUtil.getScreenWidth(context) / 375F) * 200);
    }

}
