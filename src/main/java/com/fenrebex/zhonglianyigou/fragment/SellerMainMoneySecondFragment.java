/*
 * Builds a seller income summary page: a total amount at the top and three tabs (online, scan,
 * cash), each backed by a SellerMoneyHistoryListFragment that is told its kind through arguments.
 * onCreateView finds the views, builds the tabs and the pager, and then posts one income request.
 * Only total_money is taken from that reply and written into the amount text. The request asks for
 * single_type 0 and page 1 and, unlike SellerMoneyListFragment, sends no date.
 */
package com.fenrebex.zhonglianyigou.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrebex.zhonglianyigou.BaseApplication;
import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.bean.MyTokenBean;
import com.fenrebex.zhonglianyigou.bean.SellerIncomeBean;
import com.fenrebex.zhonglianyigou.utils.FastJsonUtil;
import com.fenrebex.zhonglianyigou.utils.LogUtil;
import com.fenrebex.zhonglianyigou.utils.OkHttpUtil;
import com.fenrebex.zhonglianyigou.utils.UrlUtil;
import com.fenrebex.zhonglianyigou.view.customView.HLJTabLayout;
import com.fenrebex.zhonglianyigou.view.customView.RecordViewPager;
import com.fenrebex.zhonglianyigou.view.customView.TagFragmentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卖家各种类型的收入统计---扫码+线上+现金
 */

public class SellerMainMoneySecondFragment extends BaseFragment{
    private HLJTabLayout tabLayout;
    private TextView tv_income_text;//总的金额数
    private RecordViewPager viewPager;
    /**
     * titleList and fragmentList are parallel: the title at index i labels the page at index i, so
     * both must be filled in the same order.
     */
    private List<String> titleList=new ArrayList<>();
    private List<Fragment> fragmentList=new ArrayList<>();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_main_money_second, null);
        initView(view);
        initData();
        initNetWork();
        return view;
    }

    private void initView(View view) {
        tv_income_text = (TextView) view.findViewById(R.id.tv_income_text);
        tabLayout = (HLJTabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (RecordViewPager) view.findViewById(R.id.viewPager);
    }

    private void initData() {
        // Both lists are cleared first, so a repeated onCreateView on the same fragment instance
        // does not double the titles and pages.
        titleList.clear();
        fragmentList.clear();
        titleList.add("线上金额");
        titleList.add("扫码金额");
        titleList.add("现金金额");
        fragmentList.add(getFragment(SellerMoneyHistoryListFragment.TYPE_ON_LINE));
        fragmentList.add(getFragment(SellerMoneyHistoryListFragment.TYPE_SCAN));
        fragmentList.add(getFragment(SellerMoneyHistoryListFragment.TYPE_CASH));
        for (int i=0;i<titleList.size();i++){
            tabLayout.addTab(tabLayout.newTab().setText(titleList.get(i)));
        }
        // The child manager makes the three pages belong to this fragment rather than to the
        // activity.
        TagFragmentAdapter fragmentAdapter = new TagFragmentAdapter(getChildFragmentManager(), titleList, fragmentList);
        viewPager.setAdapter(fragmentAdapter);
        // With the limit equal to the page count (3), all three pages are kept alive, so each one
        // loads its data once when created and does not rebuild when the user swipes away and
        // back.
        viewPager.setOffscreenPageLimit(titleList.size());
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(fragmentAdapter);
        viewPager.setCurrentItem(0);
        tabLayout.setTabWidth(titleList.size(),80);
    }
    /**
     * Each call makes a new page whose only argument is the type string under MONEY_TYPE; the page
     * reads it in initData to pick the single_type it requests.
     */
    private SellerMoneyHistoryListFragment getFragment(String type) {
        SellerMoneyHistoryListFragment fragment=new SellerMoneyHistoryListFragment();
        Bundle bundle=new Bundle();
        bundle.putString(SellerMoneyHistoryListFragment.MONEY_TYPE ,type);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * 统计界面
     */
    private SellerIncomeBean.ResultBeanX.ResultBean  mResultBean;
    private void initNetWork() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("action", "income");
        map.put("access_token", MyTokenBean.getInstance().getAccess_token());
        map.put("user_token", BaseApplication.getAuser().getToken());
        map.put("single_type", 0);//0：线上营业额 1：扫码营业额 2：现金营业额
        map.put("p", 1);
        OkHttpUtil.getInstance().postFormData(UrlUtil.getShopServerUrl(null), map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    LogUtil.v("haha","今日收入的源数据"+data);
                    SellerIncomeBean sellerIncomeBean = FastJsonUtil.parseObject(data, SellerIncomeBean.class);
                    if (sellerIncomeBean.getErrcode() == 0 && sellerIncomeBean.getResult() != null) {
                        if (sellerIncomeBean.getErrcode() == 0 && sellerIncomeBean.getResult() != null) {
                            mResultBean = sellerIncomeBean.getResult().getResult();
                        }
                    }
                    // Runs for every non-null reply, even a failed one; initSetting only writes
                    // the text when there is a non-empty total_money, otherwise the text keeps
                    // whatever it showed before.
                    initSetting();
                }
            }
        });
    }
    private void initSetting() {
        if (mResultBean!=null&&mResultBean.getData()!=null&&!TextUtils.isEmpty(mResultBean.getData().getTotal_money())){
            tv_income_text.setText(mResultBean.getData().getTotal_money());
        }
    }
}
