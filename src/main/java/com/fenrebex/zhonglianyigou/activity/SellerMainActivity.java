/*
 * Runs the seller's main screen: three bottom tabs that each show one fragment in contentLayout.
 * Each fragment is created on the first tap of its tab and then kept. Switching hides the current
 * fragment and shows or adds the new one, so each tab keeps its own views. After a recreation the
 * restored fragments are removed, and the tabs start again from Home. Back sends the task to the
 * background instead of closing the screen.
 */
package com.fenrebex.zhonglianyigou.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.fragment.SellerMainHomeFragment;
import com.fenrebex.zhonglianyigou.fragment.SellerMainMeFragment;
import com.fenrebex.zhonglianyigou.fragment.SellerMainMoneyFragment;
import com.fenrebex.zhonglianyigou.view.customView.IconTextLayout;

/**
 * Description：商家主页面
 */
public class SellerMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The one container that all three tab fragments are added to, by id.
     */
    private FrameLayout contentLayout;
    // 三个导航组件
    private IconTextLayout tabHome;
    private IconTextLayout tabMoney;
    private IconTextLayout tabMe;
    // 当前显示的Fragment
    private Fragment mContent;
    /**
     * Created on first use in switchContent and reused afterwards, so a tab's fragment is added to
     * the manager only once.
     */
    private SellerMainHomeFragment mSellerMainHomeFragment;
    private SellerMainMoneyFragment mSellerMainMoneyFragment;
    private SellerMainMeFragment mSellerMainMeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_main);
        initView();
        initListener();
        // After a recreation the manager has put the old tab fragments back: they are removed, and
        // the tabs add new ones as on a first start.
        if (savedInstanceState != null) {
            Fragment restored;
            while ((restored = getSupportFragmentManager().findFragmentById(R.id.contentLayout)) != null) {
                getSupportFragmentManager().beginTransaction().remove(restored).commitNow();
            }
        }
        // Must run after the cleanup above, so that the Home tap adds a new fragment into an empty
        // container.
        initContent();
    }

    private void initView() {
        this.contentLayout = (FrameLayout) findViewById(R.id.contentLayout);
        this.tabHome = (IconTextLayout) findViewById(R.id.tabHome);
        this.tabMoney = (IconTextLayout) findViewById(R.id.tabMoney);
        this.tabMe = (IconTextLayout) findViewById(R.id.tabMe);
    }

    private void initListener() {
        tabHome.setOnClickListener(this);
        tabMoney.setOnClickListener(this);
        tabMe.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tabHome:
                switchContent(tabHome, tabHome.getTextView());
                break;
            case R.id.tabMe:
                switchContent(tabMe, tabMe.getTextView());
                break;
            case R.id.tabMoney:
                switchContent(tabMoney, tabMoney.getTextView());
                break;
            default:
                break;
        }
    }

    private void initContent() {
        // performClick goes through onClick to switchContent, so the first start shows Home and
        // styles it as selected, just as a real tap would.
        tabHome.performClick();
    }

    public void switchContent(View v, TextView textView) {
        Fragment to = null;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (v == tabHome) {
            if (mSellerMainHomeFragment == null) {
                mSellerMainHomeFragment = new SellerMainHomeFragment();
            }
            to = mSellerMainHomeFragment;
        } else if (v == tabMoney) {
            if (mSellerMainMoneyFragment == null) {
                mSellerMainMoneyFragment = new SellerMainMoneyFragment();
            }
            to = mSellerMainMoneyFragment;
        } else if (v == tabMe) {
            if (mSellerMainMeFragment == null) {
                mSellerMainMeFragment = new SellerMainMeFragment();
            }
            to = mSellerMainMeFragment;
        } else {
            return;
        }
        // On the first call there is nothing to hide, so the target is added and recorded. The
        // next check then finds mContent equal to the target and does nothing.
        if (mContent == null) {
            if (!to.isAdded()) {
                transaction.add(contentLayout.getId(), to).commit();
            } else {
                transaction.show(mSellerMainHomeFragment).commit();
            }
            mContent = to;
        }
        // Example: with Home showing, a first tap on Money hides Home and adds Money. A tap on
        // Home after that hides Money and shows the existing Home. Tapping the tab already showing
        // starts no transaction and only restyles the tabs.
        if (mContent != to) {
            if (!to.isAdded()) {
                transaction.hide(mContent).add(contentLayout.getId(), to)
                        .commitAllowingStateLoss();
            } else {
                transaction.hide(mContent).show(to).commitAllowingStateLoss();
            }
            mContent = to;
        }
        // 重置状态
        tabHome.setSelected(false);
        tabHome.getTextView().setTextColor(
                getResources().getColor(R.color.greyTextColor));
        tabMoney.setSelected(false);
        tabMoney.getTextView().setTextColor(
                getResources().getColor(R.color.greyTextColor));
        tabMe.setSelected(false);
        tabMe.getTextView().setTextColor(
                getResources().getColor(R.color.greyTextColor));
        // All three tabs were reset to grey first, so only the tapped tab ends up selected in the
        // base colour.
        v.setSelected(true);
        textView.setTextColor(getResources().getColor(R.color.baseColor));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With false, moveTaskToBack moves the task only when this activity is its root. The back
        // key is consumed either way, so the activity is not finished.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 返回键时退到后台而不是关闭
                SellerMainActivity.this.moveTaskToBack(false);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
