/*
 * Shows the seller home screen: it finds the views in the inflated layout, routes taps on the
 * message icon and the five shortcut tiles to web pages, and posts one "index" request to the shop
 * server. The request's callback stores the nested result in mResultBean and then calls
 * initSetting. initSetting fills the voucher and coin counters and the rebate lines. The order in
 * onCreateView matters: initView fills the view fields before initListener and the network
 * callback read them.
 */
package com.fenrebex.zhonglianyigou.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrebex.zhonglianyigou.BaseApplication;
import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.activity.PublicWebViewActivity;
import com.fenrebex.zhonglianyigou.bean.MyTokenBean;
import com.fenrebex.zhonglianyigou.bean.SellerMainBean;
import com.fenrebex.zhonglianyigou.utils.FastJsonUtil;
import com.fenrebex.zhonglianyigou.utils.GotoWebUtil;
import com.fenrebex.zhonglianyigou.utils.IntentUtil;
import com.fenrebex.zhonglianyigou.utils.LogUtil;
import com.fenrebex.zhonglianyigou.utils.OkHttpUtil;
import com.fenrebex.zhonglianyigou.utils.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家端主页
 */

public class SellerMainHomeFragment extends BaseFragment implements View.OnClickListener{
    private ImageView iv_message;//消息
    private LinearLayout ll_cash_list;//现金明细
    private LinearLayout ll_code_gathering;//扫码收款
    private LinearLayout ll_member_manager;//会员管理
    private LinearLayout ll_store_manager;//门店管理
    private LinearLayout ll_goods_manager;//商品管理
    private TextView tv_duihuan_num;//兑换券数
    private TextView tv_duihuan_new_num;//新增兑换券数
    private TextView tv_duihuan_cost_num;//消耗兑换券数
    private TextView tv_yigou_num;//易购币数
    private TextView tv_yigou_new_num;//新增
    private TextView tv_yigou_cost_num;//消耗
    private TextView tv_today_rebate_num;//今日返利
    private TextView tv_wait_rebate_num;//待返利

    /**
     * Set only in the network callback, and only when both errcode and status are 0. Otherwise it
     * stays null, and initSetting then changes nothing.
     */
    private SellerMainBean.ResultBeanX.ResultBean mResultBean;//数据

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root's XML layout params are not resolved
        // against container. The view is returned as built.
        View view=View.inflate(getActivity(), R.layout.fragment_seller_main_home,null);
        // Must run first: initListener and initSetting dereference the fields that initView
        // assigns.
        initView(view);
        initListener();
        // Starts the request while the view is being created, so the counters keep their layout
        // defaults until the response arrives.
        initNetWork();
        return view;
    }

    /**
     * 初始化View
     * @param view
     */
    private void initView(View view){
        iv_message=(ImageView)view.findViewById(R.id.iv_message);
        ll_cash_list=(LinearLayout)view.findViewById(R.id.ll_cash_list);
        ll_code_gathering=(LinearLayout)view.findViewById(R.id.ll_code_gathering);
        ll_member_manager=(LinearLayout)view.findViewById(R.id.ll_member_manager);
        ll_store_manager=(LinearLayout)view.findViewById(R.id.ll_store_manager);
        ll_goods_manager=(LinearLayout)view.findViewById(R.id.ll_goods_manager);
        tv_duihuan_num=(TextView)view.findViewById(R.id.tv_duihuan_num);
        tv_duihuan_new_num=(TextView) view.findViewById(R.id.tv_duihuan_new_num);
        tv_duihuan_cost_num=(TextView)view.findViewById(R.id.tv_duihuan_cost_num);
        tv_yigou_num=(TextView) view.findViewById(R.id.tv_yigou_num);
        tv_yigou_new_num=(TextView) view.findViewById(R.id.tv_yigou_new_num);
        tv_yigou_cost_num=(TextView)view.findViewById(R.id.tv_yigou_cost_num);
        tv_today_rebate_num=(TextView)view.findViewById(R.id.tv_today_rebate_num);
        tv_wait_rebate_num=(TextView)view.findViewById(R.id.tv_wait_rebate_num);
    }

    /**
     * 初始化监听
     */
    private void initListener(){
        iv_message.setOnClickListener(this);
        ll_cash_list.setOnClickListener(this);
        ll_code_gathering.setOnClickListener(this);
        ll_member_manager.setOnClickListener(this);
        ll_store_manager.setOnClickListener(this);
        ll_goods_manager.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tile sends a fixed page key to GotoWebUtil. The message icon uses the user-side
        // helper and the other tiles use the seller-side helper. An id with no case is ignored.
        switch (v.getId()){
            case R.id.iv_message://消息
                GotoWebUtil.gotoUserWebActivity(getActivity(),"message");
                break;
            case R.id.ll_cash_list://现金明细
                GotoWebUtil.gotoSellerWebActivity(getActivity(),"cash_list");
                break;
            case R.id.ll_code_gathering://扫码收款
                GotoWebUtil.gotoSellerWebActivity(getActivity(),"paymeny_code");
                break;
            case R.id.ll_member_manager://会员管理
                GotoWebUtil.gotoSellerWebActivity(getActivity(),"vip_query");
                break;
            case R.id.ll_store_manager://门店管理
                GotoWebUtil.gotoSellerWebActivity(getActivity(),"shop_setting");
                break;
            case R.id.ll_goods_manager://商品管理
                GotoWebUtil.gotoSellerWebActivity(getActivity(),"manage");
                break;
        }
    }

    /**
     * 网络请求
     */
    private void initNetWork(){
        Map<String,Object> map=new HashMap<>();
        // The form carries the action name plus the app access token and the logged-in user's
        // token. Both tokens are read at call time.
        map.put("action","index");
        map.put("access_token", MyTokenBean.getInstance().getAccess_token());
        map.put("user_token",BaseApplication.getAuser().getToken());
        // Only onSuccess is overridden, so this fragment does nothing on a failed request.
        OkHttpUtil.getInstance().postFormData(UrlUtil.getShopServerUrl(null), map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if(data!=null){
                    LogUtil.v("haha","商家端首页源数据="+data);
                    SellerMainBean sellerMainBean= FastJsonUtil.parseObject(data,SellerMainBean.class);
                    // Two levels of checks: the outer errcode must be 0, then the inner status
                    // must be 0 with a non-null inner result.
                    if(sellerMainBean.getErrcode()==0&&sellerMainBean.getResult()!=null){
                        if(sellerMainBean.getResult().getStatus()==0&&sellerMainBean.getResult().getResult()!=null){
                            mResultBean=sellerMainBean.getResult().getResult();
                        }
                    }
                    // Runs for any non-null body, even when the checks above fail. In that case it
                    // works with whatever mResultBean already holds.
                    initSetting();
                }
            }
        });
    }

    /**
     * 界面设置
     */
    private void initSetting(){
        if(mResultBean!=null){
            // Total balances come from the cached user in BaseApplication, not from this response.
            // They are shown only when both parts are non-empty.
            if(!TextUtils.isEmpty(BaseApplication.getAuser().getVoucher())&&!TextUtils.isEmpty(BaseApplication.getAuser().getVoucher_gift())){
                // The two strings are parsed and added as doubles. For example, "10" and "2.5"
                // give 12.5, shown as "12.5". "10" and "5" give "15.0", because
                // String.valueOf(Double) keeps one decimal. A non-numeric string makes
                // Double.valueOf throw NumberFormatException.
                Double sum = Double.valueOf(BaseApplication.getAuser().getVoucher()) + Double.valueOf(BaseApplication.getAuser().getVoucher_gift());
                tv_duihuan_num.setText(String.valueOf(sum));
            }
            // The new and consumed figures are shown exactly as the server sent them. An empty
            // value leaves the layout's text unchanged.
            if(!TextUtils.isEmpty(mResultBean.getVoucher())){
                tv_duihuan_new_num.setText(mResultBean.getVoucher());
            }
            if(!TextUtils.isEmpty(mResultBean.getConsume_voucher())){
                tv_duihuan_cost_num.setText(mResultBean.getConsume_voucher());
            }
            if(!TextUtils.isEmpty(BaseApplication.getAuser().getVolume())&&!TextUtils.isEmpty(BaseApplication.getAuser().getVolume_gift())){
                Double sum = Double.valueOf(BaseApplication.getAuser().getVolume()) + Double.valueOf(BaseApplication.getAuser().getVolume_gift());
                tv_yigou_num.setText(String.valueOf(sum));
            }
            if(!TextUtils.isEmpty(mResultBean.getVolume())){
                tv_yigou_new_num.setText(mResultBean.getVolume());
            }
            if(!TextUtils.isEmpty(mResultBean.getConsume_volume())){
                tv_yigou_cost_num.setText(mResultBean.getConsume_volume());
            }
            if(!TextUtils.isEmpty(mResultBean.getToday_money())){
                // The label is prepended here, so the server value must be the bare amount.
                tv_today_rebate_num.setText("今日返利: "+mResultBean.getToday_money());//今日返利
            }
            if(!TextUtils.isEmpty(mResultBean.getTotal_boom())){
                tv_wait_rebate_num.setText("待返利: "+mResultBean.getTotal_boom());//待返利
            }
        }
    }

    /**
     * 门店信息
     * @param keyword
     */
    private void gotoStoreInfoWebActivity(String keyword){
        // Builds the page address by inserting keyword between a fixed shop path and ".html". For
        // example, "abc" gives ".../Mobile/Shop/abc.html". That address is passed as the "url"
        // extra to PublicWebViewActivity.
        Bundle bundle=new Bundle();
        bundle.putString("url","http://mall.example/Mobile/Shop/"+keyword+".html");
        IntentUtil.startActivity(getActivity(), PublicWebViewActivity.class,bundle);
    }

}
