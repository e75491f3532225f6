/*
 * Shows a list of goods rows inside a vlayout section, one row per entry in the list handed to the
 * constructor. The layout helper passed in decides how the section is placed, and is handed back
 * unchanged when vlayout asks for it. Each row gets its image, name, category, bonus value, a
 * fixed label and a price label. Tapping a row passes that row's bean to the listener, which must
 * be set before the first tap.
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

/**
 * 第二种样式
 */
public class GoodsListSecondLayoutAdapter extends DelegateAdapter.Adapter<GoodsListSecondLayoutAdapter.BannerLayoutHolder> {
    private Context context;
    private LayoutHelper layoutHelper;
    private RecyclerView.LayoutParams layoutParams;
    /**
     * Kept by reference, so the list passed in is the one read on every bind and count.
     */
    private List<GoodsListBean.RowsBean> mRowsBeanList;

    private OnRecyclerViewListener onRecyclerViewListener;

    /**
     * Receives the bean of the tapped row, so the caller gets the whole record rather than a
     * position.
     */
    public interface OnRecyclerViewListener {
        void toLookClick(GoodsListBean.RowsBean rowsBean);
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    /**
     * Convenience form that fills in full-width, wrap-content layout params.
     */
    public GoodsListSecondLayoutAdapter(Context context, LayoutHelper layoutHelper, List<GoodsListBean.RowsBean> data) {
        this(context, layoutHelper, new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), data);
    }

    public GoodsListSecondLayoutAdapter(Context context, LayoutHelper layoutHelper, @NonNull RecyclerView.LayoutParams layoutParams, List<GoodsListBean.RowsBean> data) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.layoutParams = layoutParams;
        this.mRowsBeanList = data;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the helper given at construction; the same instance is used for the life of the
        // adapter.
        return layoutHelper;
    }

    @Override
    public BannerLayoutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_good_list_second_item, parent, false);
        return new BannerLayoutHolder(view);
    }

    @Override
    public void onBindViewHolder(BannerLayoutHolder holder, int position) {
        // Declared final so the click listener created below can capture this row's bean.
        final GoodsListBean.RowsBean rowsBean = mRowsBeanList.get(position);
        // The check matches "http" anywhere in the string; a path without it is treated as
        // relative and gets a fixed host prefix, so "/img/a.jpg" becomes that host followed by
        // "/img/a.jpg".
        if (rowsBean.getOriginal_img().contains("http")) {
            FrescoUtil.setDefaultHttpImageUrl(holder.sdv_photo, rowsBean.getOriginal_img());
        } else {
            FrescoUtil.setDefaultHttpImageUrl(holder.sdv_photo, "http://www.image-host.example" + rowsBean.getOriginal_img());
        }
        holder.tv_goods_name.setText(rowsBean.getGoods_name());
        holder.tv_goods_category.setText(rowsBean.getCat_name());
        // The bonus value goes into the price field, paired with the fixed label set next; the
        // shop price is shown separately with its own label.
        holder.tv_price.setText(rowsBean.getBonus());
        holder.tv_price_type.setText("益购券");
        holder.tv_sale_price.setText("价格: ¥" + rowsBean.getShop_price());
        // A new listener is set on each bind because holders are recycled, so the capture must
        // point at the current row's bean.
        holder.rl_all_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecyclerViewListener.toLookClick(rowsBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count equals the list size, so an empty list gives no rows.
        return mRowsBeanList.size() > 0 ? mRowsBeanList.size() : 0;
    }

    /**
     * Looks each row view up once when the row is inflated, so binding does no further view
     * searches.
     */
    static class BannerLayoutHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView sdv_photo;
        private TextView tv_goods_name;
        private TextView tv_goods_category;
        private TextView tv_price;
        private TextView tv_price_type;
        private TextView tv_sale_price;
        private RelativeLayout rl_all_layout;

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
