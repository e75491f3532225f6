/*
 * Shows the seller's cashier page: a "today's income" total above three tabs, one for each money
 * kind (online, scan and cash). initData builds matching lists of titles and pages, adds a tab for
 * each title and binds the tab strip to the pager through TagFragmentAdapter. initNetWork posts an
 * "income" request for today's date and page 1. Its callback stores the result and calls
 * initSetting, which shows the total amount.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家端收银、
 */

public class SellerMainMoneyFirstFragment extends BaseFragment{
    private TextView tv_income_text;//今日收入
    private HLJTabLayout tabLayout;
    private RecordViewPager viewPager;

    private SellerIncomeBean.ResultBeanX.ResultBean mResultBean;

    /**
     * Kept index-aligned with fragmentList: title i labels page i. Adding a money kind means
     * adding to both lists in the same position.
     */
    private List<String> titleList = new ArrayList<>();//标题数据
    private List<Fragment> fragmentList = new ArrayList<>();//页卡

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=View.inflate(getActivity(), R.layout.fragment_main_money_first,null);
        initView(view);
        // Must follow initView, because it uses tabLayout and viewPager. The tabs are built before
        // the income request is sent.
        initData();
        initNetWork();
        return view;
    }

    private void initView(View view){
        tv_income_text=(TextView) view.findViewById(R.id.tv_income_text);
        tabLayout = (HLJTabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (RecordViewPager) view.findViewById(R.id.viewPager);
    }

    /**
     * 数据源
     */
    private void initData(){
        // The lists are cleared first, so calling this again on the same instance does not
        // duplicate titles or pages.
        titleList.clear();
        fragmentList.clear();
        titleList.add("线上金额");//总共三个款项
        titleList.add("扫码金额");
        titleList.add("现金金额");
        fragmentList.add(getFragment(SellerMoneyListFragment.TYPE_ON_LINE));
        fragmentList.add(getFragment(SellerMoneyListFragment.TYPE_SCAN));
        fragmentList.add(getFragment(SellerMoneyListFragment.TYPE_CASH));
        //tab的初始化事项
        for (int i = 0; i < titleList.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titleList.get(i)));
        }
        //添加适配器对象,管理viewPager与tabLayout
        TagFragmentAdapter fragmentAdapter = new TagFragmentAdapter(getChildFragmentManager(), titleList, fragmentList);
        viewPager.setAdapter(fragmentAdapter);
        // A limit of 3 keeps all three pages alive, since each neighbour is within range.
        // Switching tabs therefore does not rebuild them.
        viewPager.setOffscreenPageLimit(3);//设置ViewPage的缓存界面数
        tabLayout.setupWithViewPager(viewPager);//绑定tablayout和viewpager
        tabLayout.setTabsFromPagerAdapter(fragmentAdapter);
        // Page 0 is the online-amount list, matching the first title.
        viewPager.setCurrentItem(0);//默认选中第一页
        tabLayout.setTabWidth(titleList.size(),80);
    }


    /**
     * Each page gets its money kind through the MONEY_TYPE argument, so it survives fragment
     * recreation.
     */
    private SellerMoneyListFragment getFragment(String type){
        SellerMoneyListFragment sellerMoneyListFragment=new SellerMoneyListFragment();
        Bundle bundle=new Bundle();
        bundle.putString(SellerMoneyListFragment.MONEY_TYPE,type);
        sellerMoneyListFragment.setArguments(bundle);
        return sellerMoneyListFragment;
    }

    /**
     * 获取当前时间
     * @return
     */
    private String getCurrentTime(){
        // The date is formatted as zero-padded year-month-day using the device's default time zone
        // and locale. This string is the request's date field.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
        return sdf.format(curDate);
    }

    /**
     * 网络请求
     */
    private void initNetWork(){
        Map<String,Object> map=new HashMap<>();
        map.put("action","income");
        map.put("access_token",MyTokenBean.getInstance().getAccess_token());
        map.put("user_token",BaseApplication.getAuser().getToken());
        map.put("date",getCurrentTime());
        // single_type 0 and p 1 are sent as Integer values in the Object map.
        map.put("single_type",0);
        map.put("p",1);
        OkHttpUtil.getInstance().postFormData(UrlUtil.getShopServerUrl(null), map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if(data!=null){
                    LogUtil.v("haha","今日收入的源数据"+data);
                    SellerIncomeBean sellerIncomeBean=FastJsonUtil.parseObject(data,SellerIncomeBean.class);
                    // When errcode is non-zero or the result is missing, mResultBean keeps its
                    // previous value. initSetting still runs below for any non-null body.
                    if(sellerIncomeBean.getErrcode()==0&&sellerIncomeBean.getResult()!=null){
                        if(sellerIncomeBean.getErrcode()==0&&sellerIncomeBean.getResult()!=null){
                            mResultBean=sellerIncomeBean.getResult().getResult();
                        }
                    }
                    initSetting();
                }
            }
        });

    }

    /**
     * 界面设置
     */
    private void initSetting(){
        // The total is read from the data block of the result. If that block is missing or the
        // amount is empty, the layout's text stays.
        if(mResultBean!=null&&mResultBean.getData()!=null){
            if(!TextUtils.isEmpty(mResultBean.getData().getTotal_money())){
                tv_income_text.setText(mResultBean.getData().getTotal_money());
            }
        }
    }

}
