/*
 * Shows a heading row, repeated as many times as the count given at construction, inside a vlayout
 * section. Every row shows the same title string. The title and count are fixed when the adapter
 * is built, and nothing here changes them afterwards.
 */
package com.fenrebex.zhonglianyigou.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.fenrebex.zhonglianyigou.R;

public class MainGoodsTitleLayoutAdapter extends DelegateAdapter.Adapter<MainGoodsTitleLayoutAdapter.SecialTitleLayoutHolder> {
    private Context context;
    private LayoutHelper layoutHelper;
    private RecyclerView.LayoutParams layoutParams;
    /**
     * Number of heading rows reported to the layout; 0 hides the section and 1 gives a single
     * heading.
     */
    private int count = 0;
    /**
     * Shared by every row; there is no per-position text.
     */
    private String title;

    private OnRecyclerViewListener onRecyclerViewListener;

    public interface OnRecyclerViewListener {
        void toChangeClick(int position, ImageView imageView);
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public MainGoodsTitleLayoutAdapter(Context context, LayoutHelper layoutHelper, int count, String title) {
        // Convenience form that fills in full-width, wrap-content layout params.
        this(context, layoutHelper, count, title, new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public MainGoodsTitleLayoutAdapter(Context context, LayoutHelper layoutHelper, int count, String title, @NonNull RecyclerView.LayoutParams layoutParams) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.count = count;
        this.layoutParams = layoutParams;
        this.title = title;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the helper given at construction, so vlayout places the heading with it.
        return layoutHelper;
    }

    @Override
    public SecialTitleLayoutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_main_found_goods_title, parent, false);
        return new SecialTitleLayoutHolder(view);
    }

    @Override
    public void onBindViewHolder(SecialTitleLayoutHolder holder, final int position) {
        // A null or empty title leaves the text untouched, so the row keeps whatever the inflated
        // layout or an earlier bind put there.
        if (!TextUtils.isEmpty(title)){
            holder.tv_secial_title.setText(title);
        }
    }

    @Override
    public int getItemCount() {
        // Comes straight from the constructor; with count 2, two identical headings are drawn.
        return count;
    }

    /**
     * Holds the single title view, looked up once at inflation.
     */
    static class SecialTitleLayoutHolder extends RecyclerView.ViewHolder {
        private TextView tv_secial_title;

        public SecialTitleLayoutHolder(View itemView) {
            super(itemView);
            tv_secial_title = (TextView) itemView.findViewById(R.id.tv_secial_title);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
