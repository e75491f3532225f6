/*
 * Shows a seller income screen with two labels that switch between two statistics pages inside one
 * frame. onCreateView finds the views, attaches this fragment as the click listener for both
 * labels, and then simulates a click on the left label so the first page opens by default.
 * switchContent creates each page the first time it is needed and remembers the visible one in
 * mContent. It hides the old page and adds or shows the new one, then restyles the labels so only
 * the chosen one looks selected.
 */
package com.fenrebex.zhonglianyigou.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenrebex.zhonglianyigou.R;

/**
 * 卖家收入统计界面
 */

public class SellerMainMoneyFragment extends BaseFragment implements View.OnClickListener{
    private FrameLayout fl_contentLayout;//内容容器
    private TextView tv_left_layout,tv_right_layout;
    private SellerMainMoneyFirstFragment firstFragment;//日统计
    private SellerMainMoneySecondFragment secondFragment;//总统计
    /**
     * The page now on screen; null until the first switchContent call and afterwards always
     * firstFragment or secondFragment.
     */
    private Fragment mContent;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_main_seller_money, null);
        initView(view);
        initListener();
        // Must run after initListener, because the default page is opened by a simulated click
        // that does nothing until the listener is attached.
        initContent();
        return view;
    }

    private void initView(View view) {
        tv_left_layout = (TextView) view.findViewById(R.id.tv_left_layout);
        tv_right_layout = (TextView) view.findViewById(R.id.tv_right_layout);
        fl_contentLayout = (FrameLayout) view.findViewById(R.id.fl_contentLayout);
    }

    private void initListener() {
        tv_left_layout.setOnClickListener(this);
        tv_right_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_left_layout:
                switchContent(tv_left_layout);
                break;
            case R.id.tv_right_layout:
                switchContent(tv_right_layout);
                break;
            default:
                break;
        }
    }
    public void switchContent(TextView textView) {
        // A label other than the two known ones returns early, so no transaction is begun and no
        // colors change.
        Fragment to = null;
        if (textView == tv_left_layout) {
            if (firstFragment == null) {
                firstFragment = new SellerMainMoneyFirstFragment();
            }
            to = firstFragment;
        }else if (textView == tv_right_layout) {
            if (secondFragment == null) {
                secondFragment = new SellerMainMoneySecondFragment();
            }
            to = secondFragment;
        } else{
            return;
        }
        // Uses the child manager, so both pages belong to this fragment and follow its view.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Example of a first call with the left label: mContent is null and the first page is not
        // yet added, so it is added and committed, and mContent becomes that page.
        if (mContent == null) {
            if (!to.isAdded()) {
                transaction.add(fl_contentLayout.getId(), to).commit();
            }else{
                transaction.show(firstFragment).commit();
            }
            mContent = to;
        }
        // On that same first call mContent already equals to, so this block is skipped and nothing
        // is committed twice; a click on the label already shown also commits nothing but still
        // restyles the labels.
        if (mContent != to) {
            if (!to.isAdded()) {
                transaction.hide(mContent).add(fl_contentLayout.getId(), to).commitAllowingStateLoss();
            }else{
                transaction.hide(mContent).show(to).commitAllowingStateLoss();
            }
            mContent = to;
        }
        // Both labels are reset to the unselected look before the chosen one is highlighted, so
        // exactly one appears selected.
        tv_left_layout.setTextColor(getResources().getColor(R.color.white));
        tv_left_layout.setBackgroundResource(R.drawable.textview_bg);
        tv_right_layout.setTextColor(getResources().getColor(R.color.white));
        tv_right_layout.setBackgroundResource(R.drawable.textview_bg);
        textView.setTextColor(getResources().getColor(R.color.baseColor));
        textView.setBackgroundResource(R.drawable.textview_white_bg);
    }
    private void initContent() {
        tv_left_layout.performClick();//默认点击一级
    }
}
