/*
 * Hosts two child fragments in one frame and swaps between them when either of the two tab-like
 * text views is tapped. onCreateView inflates the layout, wires both views to onClick, then
 * simulates a tap on the left view so the first child appears at start. switchContent creates each
 * child only once, tracks the visible one in mContent, and hides or shows children through the
 * child fragment manager rather than replacing them, so a hidden child keeps its views and data.
 * It then restyles both views so the tapped one looks selected.
 */
package com.fenrebex.zhonglianyigou.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenrebex.zhonglianyigou.R;

/**
 * 兑换区
 */
public class CustomerMainExChangeFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_left_layout;
    private TextView tv_right_layout;

    private FrameLayout fl_contentLayout;

    //当前显示的子fragment
    private Fragment mContent;
    /**
     * Null until its tab is first chosen, then reused on every later switch.
     */
    private CustomerMainExchangeFirstFragment firstFragment;
    private CustomerMainExchangeSecondFragment secondFragment;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_main_exchange, null);

        //初始化View
        initView(view);
        //初始化监听器
        initListener();

        //默认显示左边的碎片
        initContent();

        return view;
    }

    private void initView(View view){
        tv_left_layout = (TextView) view.findViewById(R.id.tv_left_layout);
        tv_right_layout = (TextView) view.findViewById(R.id.tv_right_layout);

        fl_contentLayout = (FrameLayout) view.findViewById(R.id.fl_contentLayout);
    }

    private void initListener(){
        tv_left_layout.setOnClickListener(this);
        tv_right_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.tv_left_layout:
                //初始化左边item
                switchContent(tv_left_layout);
                break;
            case R.id.tv_right_layout:
                //初始化右边item
                switchContent(tv_right_layout);
                break;
            default:
                break;
        }
    }

    /**
     * 中间的frameLayout碎片切换显示
     */
    public void switchContent(TextView item) {
        //1.定义一个变量to,保存需要替换的子碎片
        Fragment to = null;

        //2.初始化要跳转的子fragment
        if (item == tv_left_layout) {
            if (firstFragment == null) {
                firstFragment = new CustomerMainExchangeFirstFragment();
            }
            to = firstFragment;
        } else if (item == tv_right_layout) {
            if (secondFragment == null) {
                secondFragment = new CustomerMainExchangeSecondFragment();
            }
            to = secondFragment;
        } else {
            // Any view other than the two tabs returns before a transaction is begun.
            return;
        }
        //3.使用Fragment的管理者,以规范的形式,切换fragment
        FragmentManager supportFragmentManager = getChildFragmentManager();
        // One transaction per call, and at most one of the commits below runs on it: the first
        // block sets mContent to to, so the second block then sees them equal and is skipped.
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        //4.判断这个fragment是否添加过
        if (mContent == null) {
            //判断指定id的碎片是否添加
            if (!to.isAdded()) {
                //添加碎片
                transaction.add(fl_contentLayout.getId(), to).commit();
            } else {
                transaction.show(firstFragment).commit();
            }
            //修改mContent的状态
            mContent = to;
        }
        //5.判断当前fragment和保存点to是否一致
        if (mContent != to) {
            // A child is added only the first time it is chosen; later switches just hide and
            // show. For example, left, right, left gives: add first, then hide first plus add
            // second, then hide second plus show first.
            if (!to.isAdded()) {
                //之前显示的子fragment隐藏,之后再添加子fragment(即相当于先隐藏再添加,替换)
                transaction.hide(mContent).add(fl_contentLayout.getId(), to).commitAllowingStateLoss();
            } else {
                //隐藏当前显示的子fragment,再显示保存点to的fragment
                transaction.hide(mContent).show(to).commitAllowingStateLoss();
            }
            //修改mContent的状态
            mContent = to;
        }

        //6.初始化textView颜色
        tv_left_layout.setTextColor(getResources().getColor(R.color.white));
        // Both views are reset to the unselected look before the tapped one gets the highlight
        // colors, so only one appears selected.
        tv_left_layout.setBackgroundResource(R.drawable.textview_bg);
        tv_right_layout.setTextColor(getResources().getColor(R.color.white));
        tv_right_layout.setBackgroundResource(R.drawable.textview_bg);
        item.setTextColor(getResources().getColor(R.color.baseColor));
        item.setBackgroundResource(R.drawable.textview_white_bg);
    }

    /**
     * 默认显示左边的碎片
     */
    private void initContent() {
        // performClick runs onClick at once, which calls switchContent with the left view;
        // initView and initListener must already have run.
        tv_left_layout.performClick();
    }
}
