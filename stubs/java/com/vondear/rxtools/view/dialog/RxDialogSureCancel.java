/*
 * Builds the dialog's title, content and two equal-width buttons in code when constructed, and
 * exposes each view through a getter. The cancel button cancels the dialog until a caller replaces
 * its listener. The sure button gets no listener here.
 */
package com.vondear.rxtools.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for RxTools' sure/cancel dialog, written from this app's calls (LoginActivity): a
 * title, a content text and two buttons, built in code. Show and cancel are the Dialog's own.
 */
public class RxDialogSureCancel extends Dialog {

    private TextView mTitleView;
    private TextView mContentView;
    private TextView mSureView;
    private TextView mCancelView;

    public RxDialogSureCancel(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, 0);

        mTitleView = new TextView(context);
        mTitleView.setTextSize(18);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setGravity(Gravity.CENTER);
        root.addView(mTitleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mContentView = new TextView(context);
        mContentView.setTextSize(15);
        mContentView.setTextColor(Color.DKGRAY);
        mContentView.setGravity(Gravity.CENTER);
        mContentView.setPadding(0, pad, 0, pad);
        root.addView(mContentView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // 按钮行：左边确定，右边取消
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mSureView = createButton(context, "确定", pad);
        mCancelView = createButton(context, "取消", pad);
        buttons.addView(mSureView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mCancelView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // 取消默认关闭对话框，调用方可以换掉
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        setContentView(root);
    }

    private static TextView createButton(Context context, String text, int pad) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(Color.BLACK);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, pad, 0, pad);
        button.setClickable(true);
        return button;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getContentView() {
        return mContentView;
    }

    public TextView getSureView() {
        return mSureView;
    }

    public TextView getCancelView() {
        return mCancelView;
    }
}
