/*
 * Supplies a vlayout section of goods rows, one per GoodsListBean.RowsBean in the list, each
 * showing the product image, name, category, points value and shop price. Binding takes the bean
 * at the row's position, resolves its image address and fills the text fields. It then attaches a
 * click handler that passes only the bean to the listener set through setOnRecyclerViewListener.
 * The listener is read only when a row is tapped, so setting it any time before the first tap is
 * enough.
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
import com.fenrebex.zhonglianyigou.bean.GoodsListBean;
import com.fenrebex.zhonglianyigou.utils.FrescoUtil;

import java.util.List;

public class GoodsListFirstLayoutAdapter extends DelegateAdapter.Adapter<GoodsListFirstLayoutAdapter.BannerLayoutHolder> {
    private Context context;
    private LayoutHelper layoutHelper;
    private RecyclerView.LayoutParams layoutParams;
    private List<GoodsListBean.RowsBean> mRowsBeanList;

    private OnRecyclerViewListener onRecyclerViewListener;

    public interface OnRecyclerViewListener {
        void toLookClick(GoodsListBean.RowsBean rowsBean);
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public GoodsListFirstLayoutAdapter(Context context, LayoutHelper layoutHelper, List<GoodsListBean.RowsBean> mRowsBeanList) {
        this(context, layoutHelper, new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                , mRowsBeanList);
    }

    public GoodsListFirstLayoutAdapter(Context context, LayoutHelper layoutHelper,
                                       @NonNull RecyclerView.LayoutParams layoutParams, List<GoodsListBean.RowsBean> mRowsBeanList) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.layoutParams = layoutParams;
        this.mRowsBeanList = mRowsBeanList;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public BannerLayoutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_good_list_first_item, parent, false);
        return new BannerLayoutHolder(view);
    }

    @Override
    public void onBindViewHolder(BannerLayoutHolder holder, int position) {
        // Position indexes mRowsBeanList directly. The final bean is what the click handler later
        // reports.
        final GoodsListBean.RowsBean rowsBean = mRowsBeanList.get(position);
        // Values containing http anywhere are used unchanged. Any other value is treated as a path
        // under the fixed host, so a stored /img/a.jpg becomes the host followed by /img/a.jpg.
        if (rowsBean.getOriginal_img().contains("http")) {
            FrescoUtil.setDefaultHttpImageUrl(holder.sdv_photo, rowsBean.getOriginal_img());
        } else {
            FrescoUtil.setDefaultHttpImageUrl(holder.sdv_photo, "http://www.shop.example" + rowsBean.getOriginal_img());
        }
        holder.tv_goods_name.setText(rowsBean.getGoods_name());
        holder.tv_goods_category.setText(rowsBean.getCat_name());
        // tv_price holds the bean's point value. tv_price_type next to it always shows the same
        // fixed label rather than a value from the bean.
        holder.tv_price.setText(rowsBean.getPoint());
        holder.tv_price_type.setText("兑换券");
        // The shop price follows a fixed label and a ¥ sign, so a shop price of 99.00 displays as
        // that label followed by ¥99.00.
        holder.tv_sale_price.setText("价格: ¥" + rowsBean.getShop_price());
        holder.rl_all_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the grid adapters, only the bean is passed, not the clicked view.
                onRecyclerViewListener.toLookClick(rowsBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty list gives an empty section.
        return mRowsBeanList.size() > 0 ? mRowsBeanList.size() : 0;
    }

    static class BannerLayoutHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_all_layout;
        private SimpleDraweeView sdv_photo;
        private TextView tv_goods_name;
        private TextView tv_goods_category;
        private TextView tv_price;
        private TextView tv_price_type;
        private TextView tv_sale_price;

        public BannerLayoutHolder(View itemView) {
            super(itemView);
            rl_all_layout = (RelativeLayout) itemView.findViewById(R.id.rl_all_layout);
            sdv_photo = (SimpleDraweeView) itemView.findViewById(R.id.sdv_photo);
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_goods_category = (TextView) itemView.findViewById(R.id.tv_goods_category);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_price_type = (TextView) itemView.findViewById(R.id.tv_price_type);
            tv_sale_price = (TextView) itemView.findViewById(R.id.tv_sale_price);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
