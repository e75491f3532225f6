/*
 * Shows a sort bar with four tappable areas inside a vlayout section, and reports each tap to a
 * listener. The third area toggles a descending flag on each tap, so the listener can switch the
 * price order. The flag lives on the adapter, not on the row. The listener must be set before any
 * tap, since each click calls it directly.
 */
package com.fenrebex.zhonglianyigou.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.fenrebex.zhonglianyigou.R;

public class MainStoreListTitleLayoutAdapter extends DelegateAdapter.Adapter<MainStoreListTitleLayoutAdapter.SecialTitleLayoutHolder> {
    private Context context;
    private LayoutHelper layoutHelper;
    private RecyclerView.LayoutParams layoutParams;
    /**
     * Starts true, so the first price tap reports descending order.
     */
    private boolean isPriceDesc = true;
    /**
     * Number of sort bars reported; with count above one all bars share the same isPriceDesc state.
     */
    private int count = 0;

    /**
     * One callback per tappable area; only the price callback carries state.
     */
    public interface OnRecyclerViewListener {
        void toHotClick();

        void toNewClick();

        void toPriceClick(boolean isPriceDesc);

        void toChangeClick();
    }

    private OnRecyclerViewListener onRecyclerViewListener;

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public MainStoreListTitleLayoutAdapter(Context context, LayoutHelper layoutHelper, int count) {
        // Convenience form that fills in full-width, wrap-content layout params.
        this(context, layoutHelper, count, new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public MainStoreListTitleLayoutAdapter(Context context, LayoutHelper layoutHelper, int count, @NonNull RecyclerView.LayoutParams layoutParams) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.count = count;
        this.layoutParams = layoutParams;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the helper given at construction, so vlayout places the bar with it.
        return layoutHelper;
    }

    @Override
    public SecialTitleLayoutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_main_store_list_title, parent, false);
        return new SecialTitleLayoutHolder(view);
    }

    @Override
    public void onBindViewHolder(SecialTitleLayoutHolder holder, final int position) {
        // Listeners are set again on each bind because holders are recycled; each one only
        // forwards to the current listener.
        holder.ll_first_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecyclerViewListener.toHotClick();
            }
        });
        holder.ll_second_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecyclerViewListener.toNewClick();
            }
        });
        holder.ll_third_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the current value before it is flipped: taps report true,
                // false, true in turn.
                onRecyclerViewListener.toPriceClick(isPriceDesc);
                isPriceDesc = !isPriceDesc;
            }
        });
        holder.ll_exchange_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecyclerViewListener.toChangeClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Comes straight from the constructor; 0 hides the bar.
        return count;
    }

    /**
     * Looks each of the four tappable areas up once, at inflation.
     */
    static class SecialTitleLayoutHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_first_layout;
        private LinearLayout ll_second_layout;
        private LinearLayout ll_third_layout;
        private LinearLayout ll_exchange_layout;

        public SecialTitleLayoutHolder(View itemView) {
            super(itemView);
            ll_first_layout = (LinearLayout) itemView.findViewById(R.id.ll_first_layout);
            ll_second_layout = (LinearLayout) itemView.findViewById(R.id.ll_second_layout);
            ll_third_layout = (LinearLayout) itemView.findViewById(R.id.ll_third_layout);
            ll_exchange_layout = (LinearLayout) itemView.findViewById(R.id.ll_exchange_layout);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
