/*
 * Shows a shopping cart as one RecyclerView list with two sections: all items of jdListBeanList
 * first, then all items of cartListBeanList. getItemViewType splits positions at the size of the
 * first list, onCreateViewHolder inflates the row layout for that type, and onBindViewHolder turns
 * the position back into an index within its own list. The first row of each section shows a title
 * bar and every later row hides it. The constructor stores both lists without copying, so the
 * count and the split follow whatever the lists hold when the RecyclerView lays out. The choose,
 * minus and plus buttons of every row each show a toast.
 */
package com.fenrebex.zhonglianyigou.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.bean.MainCartListBean;
import com.fenrebex.zhonglianyigou.utils.FrescoUtil;
import com.fenrebex.zhonglianyigou.utils.ToastUtil;

import java.util.List;

public class ShopCarAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Rows of the first section; their list index equals the adapter position.
     */
    private List<MainCartListBean.ResultBean.JdListBean> jdListBeanList;
    /**
     * Rows of the second section; their list index is the adapter position minus the size of
     * jdListBeanList.
     */
    private List<MainCartListBean.ResultBean.CartListBean.ListBean> cartListBeanList;

    /**
     * View type values returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int TYPE_JD = 1;
    private static final int TYPE_ZL = 2;

    public ShopCarAdapter(Context mContext, List<MainCartListBean.ResultBean.JdListBean> jdListBeanList, List<MainCartListBean.ResultBean.CartListBean.ListBean> cartListBeanList) {
        this.mContext = mContext;
        this.jdListBeanList = jdListBeanList;
        this.cartListBeanList = cartListBeanList;

    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount() minus the cart list size equals jdListBeanList.size(), so that is the
        // first position of the second section. Example: 3 JD items and 2 cart items give a count
        // of 5 and a boundary of 3, so positions 0 to 2 are TYPE_JD and 3 to 4 are TYPE_ZL.
        return position < getItemCount() - cartListBeanList.size() ? TYPE_JD : TYPE_ZL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns TYPE_JD or TYPE_ZL, so one of the two cases below always
        // sets holder.
        RecyclerView.ViewHolder holder = null;
        View view = null;

        switch (viewType) {
            case TYPE_JD:
                // Passing parent with attachToRoot false lets the layout take its params from the
                // RecyclerView while leaving it to the RecyclerView to add the view.
                view = LayoutInflater.from(mContext).inflate(R.layout.jd_shop_car_item, parent, false);
                holder = new JDShopCarHolder(view);
                break;
            case TYPE_ZL:
                view = LayoutInflater.from(mContext).inflate(R.layout.zl_shop_car_item, parent, false);
                holder = new ZLShopCarHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class was chosen by view type in onCreateViewHolder, so exactly one of the
        // two branches below runs for a given row.
        if (holder instanceof JDShopCarHolder) {

            JDShopCarHolder jdShopCarHolder = (JDShopCarHolder) holder;
            // JD rows start at position 0, so the position indexes jdListBeanList directly.
            final MainCartListBean.ResultBean.JdListBean jdListBean = jdListBeanList.get(position);

            // 购物车标题
            if (position == 0) {
                // Position 0 is the first JD row and the only one with the title. Rows are
                // recycled, so the else branch must hide the title again, or a reused first row
                // would keep showing it lower in the list.
                jdShopCarHolder.rl_item_title_layout.setVisibility(View.VISIBLE);
                jdShopCarHolder.line_title.setVisibility(View.VISIBLE);
            } else {
                jdShopCarHolder.rl_item_title_layout.setVisibility(View.GONE);
                jdShopCarHolder.line_title.setVisibility(View.GONE);
            }


            // 商品选中
            if (!TextUtils.isEmpty(jdListBean.getSelected())) {
                // Only "0" and "1" change the icon; any other non-empty value leaves the selected
                // state the recycled view already had.
                switch (jdListBean.getSelected()) {
                    case "0":
                        // 未选中
                        jdShopCarHolder.iv_good_choose.setSelected(false);
                        break;
                    case "1":
                        // 选中
                        jdShopCarHolder.iv_good_choose.setSelected(true);
                        break;
                }
            }

            // 商品图片
            if (!TextUtils.isEmpty(jdListBean.getImagepath())) {
                // With an empty path no load is started, and the view keeps whatever image it
                // showed before.
                FrescoUtil.setDefaultHttpImageUrl(jdShopCarHolder.iv_good_img, jdListBean.getImagepath());
            }

            // 商品名字
            if (!TextUtils.isEmpty(jdListBean.getName())) {
                jdShopCarHolder.tv_goods_name.setText(jdListBean.getName());
            }

            // 商品价格
            if (jdListBean.getStore_count() == 0 && !TextUtils.isEmpty(jdListBean.getSale_info())) {
                // 无货
                jdShopCarHolder.tv_goods_price.setText("¥ " + jdListBean.getPrice() + "元" + " (无货)");
            } else {
                // 价格
                jdShopCarHolder.tv_goods_price.setText("¥ " + jdListBean.getPrice() + "元");
            }

            // 商品数量
            jdShopCarHolder.tvGoodNum.setText("" + jdListBean.getGoods_num());

            // 选中按钮事件
            jdShopCarHolder.iv_good_choose.setOnClickListener(new View.OnClickListener() {
                // A click only shows a toast; neither the bean's selected value nor the icon state
                // changes here.
                @Override
                public void onClick(View v) {
                    ToastUtil.showToast(mContext, "京东商品选中按钮");
                }
            });

            // 减少按钮事件
            jdShopCarHolder.ivGoodsSubtract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The quantity is not changed by this click.
                    ToastUtil.showToast(mContext, "京东商品减号按钮");
                }
            });
            // 增加按钮事件
            jdShopCarHolder.ivGoodsAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The quantity is not changed by this click.
                    ToastUtil.showToast(mContext, "京东商品加号按钮");
                }
            });

        }

        if (holder instanceof ZLShopCarHolder) {
            ZLShopCarHolder zlShopCarHolder = (ZLShopCarHolder) holder;
            // Subtracting the JD count maps the position into the cart list. With 3 JD items,
            // position 3 reads index 0 and position 4 reads index 1.
            final MainCartListBean.ResultBean.CartListBean.ListBean cartListBean = cartListBeanList.get(position - jdListBeanList.size());

            // This boundary equals jdListBeanList.size(), so only the first cart row shows the
            // title; 3 in the example above.
            if (position == getItemCount() - cartListBeanList.size()) {
                zlShopCarHolder.rl_item_title_layout.setVisibility(View.VISIBLE);
                zlShopCarHolder.line_title.setVisibility(View.VISIBLE);
            } else {
                zlShopCarHolder.rl_item_title_layout.setVisibility(View.GONE);
                zlShopCarHolder.line_title.setVisibility(View.GONE);
            }

            // 商品选中
            if (!TextUtils.isEmpty(cartListBean.getSelected())) {
                // Same rule as the JD row: values other than "0" and "1" leave the icon state
                // unchanged.
                switch (cartListBean.getSelected()) {
                    case "0":
                        // 未选中
                        zlShopCarHolder.iv_good_choose.setSelected(false);
                        break;
                    case "1":
                        // 选中
                        zlShopCarHolder.iv_good_choose.setSelected(true);
                        break;
                }
            }

            if (!TextUtils.isEmpty(cartListBean.getImagepath())) {
                FrescoUtil.setDefaultHttpImageUrl(zlShopCarHolder.iv_good_img, cartListBean.getImagepath());
            }

            // 商品名字
            if (!TextUtils.isEmpty(cartListBean.getGoods_name())) {
                zlShopCarHolder.tv_goods_name.setText(cartListBean.getGoods_name());
            }

            // 商品模式
            if (!TextUtils.isEmpty(cartListBean.getMode())) {
                // The mode picks the price text. "0" shows the plain price, "1" the member price
                // plus a coupon amount, and "2" the coupon amount alone. For mode "1", a member
                // price of "99" and a coupon of "10" give "¥ 99元 + 10益购券". If the mode is another
                // value or a needed field is empty, the text is not set.
                switch (cartListBean.getMode()) {
                    case "0":
                        // 购买
                        if (!TextUtils.isEmpty(cartListBean.getGoods_price())) {
                            zlShopCarHolder.tv_goods_price.setText("¥ " + cartListBean.getGoods_price() + "元");
                        }
                        break;
                    case "1":
                        // 益购
                        if (!TextUtils.isEmpty(cartListBean.getMember_goods_price()) && !TextUtils.isEmpty(cartListBean.getCoupon())) {
                            zlShopCarHolder.tv_goods_price.setText("¥ " + cartListBean.getMember_goods_price() + "元" + " + " + cartListBean.getCoupon() + "益购券");
                        }
                        break;
                    case "2":
                        // 兑换
                        if (!TextUtils.isEmpty(cartListBean.getCoupon())) {
                            zlShopCarHolder.tv_goods_price.setText(cartListBean.getCoupon() + "兑换券");
                        }
                        break;
                }
            }

            // Here goods_num is already a string and is set only when non-empty. The JD row
            // instead turns its number into text by concatenating it with "".
            if (!TextUtils.isEmpty(cartListBean.getGoods_num())) {
                zlShopCarHolder.tvGoodNum.setText(cartListBean.getGoods_num());
            }

            // 选中按钮事件
            zlShopCarHolder.iv_good_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showToast(mContext, "众联商品选中按钮");
                }
            });

            // 减少按钮事件
            zlShopCarHolder.ivGoodsSubtract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showToast(mContext, "众联商品减号按钮");
                }
            });
            // 增加按钮事件
            zlShopCarHolder.ivGoodsAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showToast(mContext, "众联商品加号按钮");
                }
            });
        }

    }


    /**
     * A host can register this callback through setOnRecyclerViewListener.
     */
    public interface OnRecyclerViewListener {
        void toLookProduct();
    }

    private OnRecyclerViewListener onRecyclerViewListener;

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    @Override
    public int getItemCount() {
        // The sum of both lists. getItemViewType and onBindViewHolder rely on it to locate the
        // boundary between the two sections.
        return jdListBeanList.size() + cartListBeanList.size();
    }

    /**
     * Looks up every view of a JD row once, when the holder is created, so binding only sets
     * values on them.
     */
    private class JDShopCarHolder extends RecyclerView.ViewHolder {
        private View line_title;
        private RelativeLayout rl_item_title_layout;
        private ImageView iv_checkbox;
        private SimpleDraweeView iv_good_img;
        private TextView tv_goods_name;
        private TextView tv_goods_price;
        private ImageView iv_good_choose;

        private ImageView ivGoodsSubtract;
        private TextView tvGoodNum;
        private ImageView ivGoodsAdd;

        private JDShopCarHolder(View itemView) {
            super(itemView);
            // Kept as a plain View because binding only toggles its visibility.
            line_title = itemView.findViewById(R.id.line_title);
            rl_item_title_layout = (RelativeLayout) itemView.findViewById(R.id.rl_item_title_layout);
            iv_checkbox = (ImageView) itemView.findViewById(R.id.iv_checkbox);
            iv_good_choose = (ImageView) itemView.findViewById(R.id.iv_good_choose);
            iv_good_img = (SimpleDraweeView) itemView.findViewById(R.id.iv_good_img);
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_goods_price = (TextView) itemView.findViewById(R.id.tv_goods_price);
            ivGoodsSubtract = (ImageView) itemView.findViewById(R.id.ivGoodsSubtract);
            tvGoodNum = (TextView) itemView.findViewById(R.id.tvGoodNum);
            ivGoodsAdd = (ImageView) itemView.findViewById(R.id.ivGoodsAdd);
        }
    }


    /**
     * Same view ids as JDShopCarHolder, looked up in the zl_shop_car_item layout; that layout must
     * define all of them.
     */
    private class ZLShopCarHolder extends RecyclerView.ViewHolder {
        private View line_title;
        private RelativeLayout rl_item_title_layout;
        private ImageView iv_checkbox;
        private SimpleDraweeView iv_good_img;
        private TextView tv_goods_name;
        private TextView tv_goods_price;
        private ImageView iv_good_choose;

        private ImageView ivGoodsSubtract;
        private TextView tvGoodNum;
        private ImageView ivGoodsAdd;

        private ZLShopCarHolder(View itemView) {
            super(itemView);
            line_title = itemView.findViewById(R.id.line_title);
            rl_item_title_layout = (RelativeLayout) itemView.findViewById(R.id.rl_item_title_layout);
            iv_checkbox = (ImageView) itemView.findViewById(R.id.iv_checkbox);
            iv_good_choose = (ImageView) itemView.findViewById(R.id.iv_good_choose);
            iv_good_img = (SimpleDraweeView) itemView.findViewById(R.id.iv_good_img);
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_goods_price = (TextView) itemView.findViewById(R.id.tv_goods_price);
            ivGoodsSubtract = (ImageView) itemView.findViewById(R.id.ivGoodsSubtract);
            tvGoodNum = (TextView) itemView.findViewById(R.id.tvGoodNum);
            ivGoodsAdd = (ImageView) itemView.findViewById(R.id.ivGoodsAdd);
        }
    }
}
