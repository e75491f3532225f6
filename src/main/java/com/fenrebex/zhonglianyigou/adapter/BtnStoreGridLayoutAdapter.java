/*
 * Supplies a vlayout grid section with one cell per MainStoreIcon, showing its image and title and
 * reporting taps to the listener set through setOnRecyclerViewListener. Binding takes the bean at
 * the cell's position, checks whether its image value is already a full URL, loads it through
 * FrescoUtil and forces a square image. The listener is read only when a cell is clicked, so it
 * must be set before the first tap.
 */
package com.fenrebex.zhonglianyigou.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.bean.MainStoreIcon;
import com.fenrebex.zhonglianyigou.utils.FrescoUtil;

import java.util.List;

public class BtnStoreGridLayoutAdapter extends DelegateAdapter.Adapter<BtnStoreGridLayoutAdapter.GridLayoutHolder> {
    private Context context;
    private LayoutHelper layoutHelper;
    private RecyclerView.LayoutParams layoutParams;
    private List<MainStoreIcon> iconBeanList;

    private OnRecyclerViewListener onRecyclerViewListener;

    public interface OnRecyclerViewListener {
        void toLookClick(MainStoreIcon iconBean, View view);
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public BtnStoreGridLayoutAdapter(Context context, LayoutHelper layoutHelper, List<MainStoreIcon> iconBeanList) {
        this(context, layoutHelper, new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                , iconBeanList);
    }

    public BtnStoreGridLayoutAdapter(Context context, LayoutHelper layoutHelper,
                                     @NonNull RecyclerView.LayoutParams layoutParams, List<MainStoreIcon> iconBeanList) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.layoutParams = layoutParams;
        this.iconBeanList = iconBeanList;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public GridLayoutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_main_grid, parent, false);
        return new GridLayoutHolder(view);
    }

    @Override
    public void onBindViewHolder(GridLayoutHolder holder, int position) {
        // Each cell maps one to one to the list entry at its position. The final bean lets the
        // click handler report that entry.
        final MainStoreIcon iconBean = iconBeanList.get(position);
        holder.ll_root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecyclerViewListener.toLookClick(iconBean, v);
            }
        });
        // Any value containing http anywhere is used as is, which also covers https. Otherwise the
        // fixed host is prefixed, so a stored path of /img/a.png becomes that host followed by
        // /img/a.png.
        if (iconBean.getImage().contains("http")) {
            FrescoUtil.setDefaultHttpImageUrl(holder.sdv_photo, iconBean.getImage());
        } else {
            FrescoUtil.setDefaultHttpImageUrl(holder.sdv_photo, "http://www.shop.example" + iconBean.getImage());
        }
        // An aspect ratio of 1 keeps the image square, with its height matching its width.
        holder.sdv_photo.setAspectRatio(1f);
        // This adapter shows getTitle, where BtnGridLayoutAdapter shows its bean's getName.
        holder.tv_title.setText(iconBean.getTitle());
    }

    @Override
    public int getItemCount() {
        // The list size is the cell count, so an empty list gives an empty section.
        return iconBeanList.size() > 0 ? iconBeanList.size() : 0;
    }

    class GridLayoutHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_root_layout;
        private SimpleDraweeView sdv_photo;
        private TextView tv_title;

        public GridLayoutHolder(View itemView) {
            super(itemView);
            ll_root_layout = (LinearLayout) itemView.findViewById(R.id.ll_root_layout);
            sdv_photo = (SimpleDraweeView) itemView.findViewById(R.id.sdv_photo);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
