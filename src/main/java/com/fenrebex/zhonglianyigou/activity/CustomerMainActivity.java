/*
 * Hosts the customer's five bottom tabs and swaps one fragment into contentLayout for each. A
 * click on any tab goes through onClick into switchContent. switchContent creates that tab's
 * fragment on first use, hides the one in mContent, and adds or shows the new one. It then greys
 * all five tabs and highlights the chosen one. mContent is the only record of which fragment is
 * visible, so a page change made outside switchContent would leave it out of step. onCreate must
 * wire the views and listeners before initContent, because the first page appears through a
 * simulated click on the home tab.
 */
package com.fenrebex.zhonglianyigou.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.fragment.CustomerMainExChangeFragment;
import com.fenrebex.zhonglianyigou.fragment.CustomerMainHomeFragment;
import com.fenrebex.zhonglianyigou.fragment.CustomerMainMeFragment;
import com.fenrebex.zhonglianyigou.fragment.CustomerMainShopCarFragment;
import com.fenrebex.zhonglianyigou.fragment.CustomerMainStoreFragment;
import com.fenrebex.zhonglianyigou.view.customView.IconTextLayout;
import com.vondear.rxtools.activity.ActivityBase;

/**
 * 用户主页面
 */

public class CustomerMainActivity extends ActivityBase implements View.OnClickListener {
    private FrameLayout contentLayout;
    private IconTextLayout tabHome,//首页
            tabStore,//商城
            tabExchange,//转换
            tabShopCar,//购物车
            tabMe;//我的

    /**
     * Each tab's fragment is built on its first selection and then kept, so a page keeps its state
     * while hidden; null means the tab has not been opened since this activity was created.
     */
    private CustomerMainHomeFragment mCustomerMainHomeFragment;
    private CustomerMainStoreFragment mCustomerMainStoreFragment;
    private CustomerMainExChangeFragment mCustomerMainExChangeFragment;
    private CustomerMainShopCarFragment mCustomerMainShopCarFragment;
    private CustomerMainMeFragment mCustomerMainMeFragment;
    /**
     * Fragment currently shown in contentLayout; null only until the first switchContent call.
     */
    private Fragment mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initView();
        initListener();
        // After a recreation the manager has put the old tab fragments back: they are removed, and
        // the tabs add new ones as on a first start.
        if (savedInstanceState != null) {
            Fragment restored;
            // commitNow applies each removal at once, so the next findFragmentById sees the
            // following restored fragment or null; with a plain commit the same fragment would be
            // found again and the loop would not end.
            while ((restored = getSupportFragmentManager().findFragmentById(R.id.contentLayout)) != null) {
                getSupportFragmentManager().beginTransaction().remove(restored).commitNow();
            }
        }
        initContent();
    }

    private void initView() {
        contentLayout = (FrameLayout) findViewById(R.id.contentLayout);
        tabHome = (IconTextLayout) findViewById(R.id.tabHome);
        tabStore = (IconTextLayout) findViewById(R.id.tabStore);
        tabExchange = (IconTextLayout) findViewById(R.id.tabExchange);
        tabShopCar = (IconTextLayout) findViewById(R.id.tabShopCar);
        tabMe = (IconTextLayout) findViewById(R.id.tabMe);
    }

    private void initListener() {
        tabHome.setOnClickListener(this);
        tabStore.setOnClickListener(this);
        tabExchange.setOnClickListener(this);
        tabShopCar.setOnClickListener(this);
        tabMe.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tabHome:
                switchContent(tabHome, tabHome.getTextView());
                break;
            case R.id.tabStore:
                switchContent(tabStore, tabStore.getTextView());
                break;
            case R.id.tabExchange:
                switchContent(tabExchange, tabExchange.getTextView());
                break;
            case R.id.tabShopCar:
                switchContent(tabShopCar, tabShopCar.getTextView());
                break;
            case R.id.tabMe:
                switchContent(tabMe, tabMe.getTextView());
                break;
        }
    }

    private void initContent() {
        // performClick runs onClick with tabHome, so the start page comes up through the same path
        // as a user tap.
        tabHome.performClick();
    }

    /**
     * Example: on a first start mContent is null and the home fragment is not added, so it is
     * added and becomes mContent. A later tap on the store tab hides home and adds store. Going
     * back to home then only hides store and shows home again, since fragments are never removed
     * here.
     */
    public void switchContent(View view, TextView textView) {
        Fragment to;//下一个要显示的fragment
        if (view == tabHome) {
            if (mCustomerMainHomeFragment == null) {
                mCustomerMainHomeFragment = new CustomerMainHomeFragment();
            }
            to = mCustomerMainHomeFragment;
        } else if (view == tabStore) {
            if (mCustomerMainStoreFragment == null) {
                mCustomerMainStoreFragment = new CustomerMainStoreFragment();
            }
            to = mCustomerMainStoreFragment;
        } else if (view == tabExchange) {
            if (mCustomerMainExChangeFragment == null) {
                mCustomerMainExChangeFragment = new CustomerMainExChangeFragment();
            }
            to = mCustomerMainExChangeFragment;
        } else if (view == tabShopCar) {
            if (mCustomerMainShopCarFragment == null) {
                mCustomerMainShopCarFragment = new CustomerMainShopCarFragment();
            }
            to = mCustomerMainShopCarFragment;
        } else if (view == tabMe) {
            if (mCustomerMainMeFragment == null) {
                mCustomerMainMeFragment = new CustomerMainMeFragment();
            }
            to = mCustomerMainMeFragment;
        } else {
            // A view that is not one of the five tabs changes neither the page nor the highlight.
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        //如果没有设置当前显示的fragment
        if (mContent == null) {
            //如果没有add过，就加进来
            if (!to.isAdded()) {
                transaction.add(contentLayout.getId(), to).commit();
            } else {
                transaction.show(mCustomerMainHomeFragment).commit();
            }
            mContent = to;
        }
        // Skipped when the tapped tab is already showing, including right after the first-show
        // branch above, so a repeated tap only refreshes the highlight. commitAllowingStateLoss
        // does not throw if the switch comes after the activity state was saved.
        if (mContent != to) {
            //如果没有add过，就加进来
            if (!to.isAdded()) {
                transaction.hide(mContent).add(contentLayout.getId(), to).commitAllowingStateLoss();
            } else {
                transaction.hide(mContent).show(to).commitAllowingStateLoss();
            }

            mContent = to;
        }
        // All five tabs are reset first so exactly one ends up selected, whichever was highlighted
        // before.
        tabHome.setSelected(false);
        tabHome.getTextView().setTextColor(getResources().getColor(R.color.greyTextColor));
        tabStore.setSelected(false);
        tabStore.getTextView().setTextColor(getResources().getColor(R.color.greyTextColor));
        tabExchange.setSelected(false);
        tabExchange.getTextView().setTextColor(getResources().getColor(R.color.greyTextColor));
        tabShopCar.setSelected(false);
        tabShopCar.getTextView().setTextColor(getResources().getColor(R.color.greyTextColor));
        tabMe.setSelected(false);
        tabMe.getTextView().setTextColor(getResources().getColor(R.color.greyTextColor));

        view.setSelected(true);
        textView.setTextColor(getResources().getColor(R.color.baseColor));
    }
}
