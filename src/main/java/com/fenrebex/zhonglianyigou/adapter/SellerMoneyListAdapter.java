/*
 * Lists today's income entries for a seller in a plain RecyclerView, one row per entry in the list
 * handed to the constructor. For each entry it fills the nickname, money, ratio, deduction and net
 * income, adding a sign or label prefix to each. A field that is null or empty is skipped rather
 * than cleared.
 */
package com.fenrebex.zhonglianyigou.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.bean.SellerIncomeBean;

import java.util.List;

public class SellerMoneyListAdapter extends RecyclerView.Adapter {
    private Context mContext;

    /**
     * Kept by reference, so the list passed in is read on every bind and count.
     */
    private List<SellerIncomeBean.ResultBeanX.ResultBean.TadayListsBean> mList;

    public interface OnRecyclerViewListener {
        void toChangeStatusClick();
    }

    private OnRecyclerViewListener onRecyclerViewListener;

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    /**
     * Stores the context used to inflate rows and the list the rows come from.
     */
    public SellerMoneyListAdapter(Context context, List<SellerIncomeBean.ResultBeanX.ResultBean.TadayListsBean> list) {
        this.mContext = context;
        this.mList = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder type, whatever the view type.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_money_list_item, parent, false);
        return new MoneyListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MoneyListHolder.
        MoneyListHolder moneyListHolder = (MoneyListHolder) holder;
        SellerIncomeBean.ResultBeanX.ResultBean.TadayListsBean listBean = mList.get(position);
        // A null entry leaves the row's views as they were.
        if (listBean != null) {
            // Each field is set only when non-empty, so a recycled row can keep text from an
            // earlier entry for that field.
            if (!TextUtils.isEmpty(listBean.getNickname())){
                moneyListHolder.tv_user_phone.setText(listBean.getNickname());
            }
            if (!TextUtils.isEmpty(listBean.getMoney())) {
                // Sign and label prefixes are added here: money "12.5" shows as "+12.5", and ratio
                // "10" shows as the label followed by "10%".
                moneyListHolder.tv_income_text.setText("+" + listBean.getMoney());
            }
            if (!TextUtils.isEmpty(listBean.getRatio())) {
                moneyListHolder.tv_income_discount_bili.setText("让利比: " + listBean.getRatio() + "%");
            }
            if (!TextUtils.isEmpty(listBean.getNone())) {
                moneyListHolder.tv_income_discount_num.setText("-" + listBean.getNone());
            }
            if (!TextUtils.isEmpty(listBean.getIncome())) {
                moneyListHolder.tv_income_last.setText("+" + listBean.getIncome());
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count equals the list size, so an empty list gives no rows.
        return mList.size() > 0 ? mList.size() : 0;
    }

    /**
     * Plain lookup by position into the stored list.
     */
    private SellerIncomeBean.ResultBeanX.ResultBean.TadayListsBean getItem(int position) {
        return mList.get(position);
    }

    /**
     * Inner class, so it can reach the adapter's listener and list.
     */
    private class MoneyListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_user_phone,tv_user_name;
        private TextView tv_income_text;
        private TextView tv_income_discount_bili;
        private TextView tv_income_discount_num;
        private TextView tv_income_last;

        private MoneyListHolder(View itemView) {
            super(itemView);
            tv_user_phone = (TextView) itemView.findViewById(R.id.tv_user_phone);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_income_text = (TextView) itemView.findViewById(R.id.tv_income_text);
            tv_income_discount_bili = (TextView) itemView.findViewById(R.id.tv_income_discount_bili);
            tv_income_discount_num = (TextView) itemView.findViewById(R.id.tv_income_discount_num);
            tv_income_last = (TextView) itemView.findViewById(R.id.tv_income_last);
        }

        @Override
        public void onClick(View v) {
            if (onRecyclerViewListener != null) {
                getItem(getAdapterPosition());
            }
        }
    }
}
