/*
 * Supplies a vlayout section of image tiles from a list of MainBottomBannerBean. Each tile loads
 * its bean's image and reports taps to the listener set through setOnRecyclerViewListener. The
 * number of tiles comes from the count constructor argument rather than from the list, while each
 * bind indexes the list by position, so count is expected to be at most the list size. A tap
 * passes the tile's bean and the clicked view, and the listener is read only when the tap happens.
 */
package com.fenrebex.zhonglianyigou.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.bean.MainBottomBannerBean;
import com.fenrebex.zhonglianyigou.utils.FrescoUtil;

import java.util.List;

public class FirstTopSpecialLayoutAdapter extends DelegateAdapter.Adapter<FirstTopSpecialLayoutAdapter.BannerLayoutHolder> {
    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * Returned by getItemCount. It sets how many tiles exist, independent of specialBeanList.
     */
    private int count = 0;
    private RecyclerView.LayoutParams layoutParams;
    private List<MainBottomBannerBean> specialBeanList;

    private OnRecyclerViewListener onRecyclerViewListener;

    public interface OnRecyclerViewListener {
        void toLookClick(MainBottomBannerBean specialBean, View view);
    }

    public FirstTopSpecialLayoutAdapter(Context context, LayoutHelper layoutHelper, int count, @NonNull RecyclerView.LayoutParams layoutParams, List<MainBottomBannerBean> specialBeanList) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.count = count;
        this.layoutParams = layoutParams;
        this.specialBeanList = specialBeanList;
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public FirstTopSpecialLayoutAdapter(Context context, LayoutHelper layoutHelper, int count, List<MainBottomBannerBean> specialBeanList) {
        this(context, layoutHelper, count, new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                , specialBeanList);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public BannerLayoutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_mall_main_special_top, parent, false);
        // The inflated view's params are replaced with LinearLayout params that match the parent
        // in both directions, overriding the sizes from the layout file.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerLayoutHolder(view);
    }

    @Override
    public void onBindViewHolder(BannerLayoutHolder holder, final int position) {
        // A null or empty list skips binding entirely, leaving the tile's image and click handler
        // as they were. Otherwise the position picks the bean.
        if (specialBeanList != null && !specialBeanList.isEmpty()) {
            final MainBottomBannerBean specialBean = specialBeanList.get(position);
            // The stored image path is always prefixed with the fixed host, with no check for a
            // full URL here.
            FrescoUtil.setDefaultHttpImageUrl(holder.sdv_image, "http://www.shop.example" + specialBean.getImage());
            holder.rl_root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecyclerViewListener.toLookClick(specialBean, v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count can differ from the list size, and a count of zero hides the section.
        return count;
    }

    static class BannerLayoutHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_root_layout;
        private SimpleDraweeView sdv_image;

        public BannerLayoutHolder(View itemView) {
            super(itemView);
            rl_root_layout = (RelativeLayout) itemView.findViewById(R.id.rl_root_layout);
            sdv_image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
