/*
 * Shows a list of stores as one section of a vlayout DelegateAdapter. How the section is arranged
 * depends on the LayoutHelper given to the constructor. Each row shows a store's photo, name,
 * district, title and distance, and tapping the row passes that store's bean to the registered
 * OnRecyclerViewListener. A row tap calls the listener directly, so it has to be set through
 * setOnRecyclerViewListener before any row is tapped.
 */
package com.fenrebex.zhonglianyigou.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.bean.MainStoreListBean;
import com.fenrebex.zhonglianyigou.utils.FrescoUtil;

import java.util.List;

public class StoreListLayoutAdapter extends DelegateAdapter.Adapter<StoreListLayoutAdapter.BannerLayoutHolder> {

    private OnRecyclerViewListener onRecyclerViewListener;
    /**
     * The list is stored by reference; getItemCount and onBindViewHolder read its current
     * contents.
     */
    private List<MainStoreListBean.ResultBeanX.ResultBean> mRowsBeanList;

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    private Context context;
    private LayoutHelper layoutHelper;
    private RecyclerView.LayoutParams layoutParams;

    public StoreListLayoutAdapter(Context context, LayoutHelper layoutHelper, List<MainStoreListBean.ResultBeanX.ResultBean> mRowsBeanList) {
        // By default rows get full width and wrap their content in height.
        this(context, layoutHelper, new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), mRowsBeanList);
    }

    public StoreListLayoutAdapter(final Context context, LayoutHelper layoutHelper, @NonNull RecyclerView.LayoutParams layoutParams, List<MainStoreListBean.ResultBeanX.ResultBean> mRowsBeanList) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.layoutParams = layoutParams;
        this.mRowsBeanList = mRowsBeanList;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // vlayout calls this to get the layout of this section; the same instance is returned
        // every time.
        return layoutHelper;
    }

    @Override
    public BannerLayoutHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_store_list_item, parent, false);
        return new BannerLayoutHolder(view);
    }

    @Override
    public void onBindViewHolder(BannerLayoutHolder holder, int position) {

        // getPhoto() must not be null, because contains is called on it next.
        final MainStoreListBean.ResultBeanX.ResultBean rowsBean = mRowsBeanList.get(position);

        // 相对路径时补全服务器地址
        if (rowsBean.getPhoto().contains("http")) {
            // A photo that already contains "http" is loaded as is. Otherwise a fixed server
            // prefix is prepended, so "/upload/a.jpg" becomes that prefix followed by
            // "/upload/a.jpg".
            FrescoUtil.setDefaultHttpImageUrl(holder.sdv_photo, rowsBean.getPhoto());
        } else {
            FrescoUtil.setDefaultHttpImageUrl(holder.sdv_photo, "http://www.shop-host.example" + rowsBean.getPhoto());
        }

        holder.tv_store_name.setText(rowsBean.getName());

        holder.tv_store_address.setText(rowsBean.getDistrict());

        holder.tv_store_type.setText(rowsBean.getTitle());

        holder.tv_location.setText(rowsBean.getDistance());

        holder.rl_all_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rowsBean is final and captured per bind, so each tap reports the store currently
                // bound to that row.
                onRecyclerViewListener.toChangeClick(rowsBean);
            }
        });

    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows; the list itself must not be null.
        return mRowsBeanList.size() > 0 ? mRowsBeanList.size() : 0;
    }

    /**
     * Looks up the views of one store row once, when the holder is created, so binding only sets
     * values on them.
     */
    static class BannerLayoutHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_all_layout;
        private SimpleDraweeView sdv_photo;
        private TextView tv_store_name;
        private TextView tv_store_address;
        private TextView tv_store_type;
        private TextView tv_location;

        public BannerLayoutHolder(View itemView) {
            super(itemView);
            rl_all_layout = itemView.findViewById(R.id.rl_all_layout);
            sdv_photo = itemView.findViewById(R.id.sdv_photo);
            tv_store_name = itemView.findViewById(R.id.tv_store_name);
            tv_store_address = itemView.findViewById(R.id.tv_store_address);
            tv_store_type = itemView.findViewById(R.id.tv_store_type);
            tv_location = itemView.findViewById(R.id.tv_location);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }

    }

    /**
     * Gets the bean of the tapped store row.
     */
    public interface OnRecyclerViewListener {
        void toChangeClick(MainStoreListBean.ResultBeanX.ResultBean rowsBean);
    }

}
