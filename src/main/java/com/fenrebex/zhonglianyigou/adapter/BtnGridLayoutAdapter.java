/*
 * Supplies a vlayout grid section with one cell per MainIcon in the list, each showing the icon
 * image and name. Binding looks up the bean at the cell's position and loads its image through
 * FrescoUtil after prefixing a fixed host to the stored path. It also attaches a click handler
 * that forwards the bean and the clicked view to the listener set through
 * setOnRecyclerViewListener. That listener is read at click time, so it only needs to be set
 * before the first tap.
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
import com.fenrebex.zhonglianyigou.bean.MainIcon;
import com.fenrebex.zhonglianyigou.utils.FrescoUtil;

import java.util.List;

public class BtnGridLayoutAdapter extends DelegateAdapter.Adapter<BtnGridLayoutAdapter.GridLayoutHolder> {
    private Context context;
    private LayoutHelper layoutHelper;
    private RecyclerView.LayoutParams layoutParams;
    private List<MainIcon> iconBeanList;

    private OnRecyclerViewListener onRecyclerViewListener;

    public interface OnRecyclerViewListener {
        void toLookClick(MainIcon iconBean, View view);
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public BtnGridLayoutAdapter(Context context, LayoutHelper layoutHelper, List<MainIcon> iconBeanList) {
        this(context, layoutHelper, new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                , iconBeanList);
    }

    public BtnGridLayoutAdapter(Context context, LayoutHelper layoutHelper,
                                @NonNull RecyclerView.LayoutParams layoutParams, List<MainIcon> iconBeanList) {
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
        // Position indexes iconBeanList directly. The bean is captured final so the click handler
        // reports the entry this cell was last bound to.
        final MainIcon iconBean = iconBeanList.get(position);
        holder.ll_root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecyclerViewListener.toLookClick(iconBean, v);
            }
        });
        // The image path is always prefixed with the fixed host, so this adapter expects paths
        // relative to it. BtnStoreGridLayoutAdapter instead passes through values that contain
        // http.
        FrescoUtil.setDefaultHttpImageUrl(holder.sdv_photo, "http://www.shop.example" + iconBean.getImage());
        // An aspect ratio of 1 makes the image's height follow its width, giving square icons
        // whatever the column width.
        holder.sdv_photo.setAspectRatio(1f);
        holder.tv_title.setText(iconBean.getName());
    }

    @Override
    public int getItemCount() {
        // The cell count equals the list size, so an empty list yields no cells. The list itself
        // must be non-null.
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
