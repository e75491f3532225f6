/*
 * Shows the seller's "me" screen: it finds the header, order and menu views, maps taps to web
 * pages or to the customer-side activity, and posts one "profile" request to the user server. When
 * the parsed response has a result, the callback stores its inner profile in mResultBean. It then
 * calls initSetting, which sets the avatar, nickname and phone. onCreateView runs initView,
 * initListener and initNetWork in that order, because the later steps use the fields that initView
 * fills.
 */
package com.fenrebex.zhonglianyigou.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrebex.zhonglianyigou.BaseApplication;
import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.activity.CustomerMainActivity;
import com.fenrebex.zhonglianyigou.bean.MyTokenBean;
import com.fenrebex.zhonglianyigou.bean.MyUserBean;
import com.fenrebex.zhonglianyigou.utils.FastJsonUtil;
import com.fenrebex.zhonglianyigou.utils.FrescoUtil;
import com.fenrebex.zhonglianyigou.utils.GotoWebUtil;
import com.fenrebex.zhonglianyigou.utils.IntentUtil;
import com.fenrebex.zhonglianyigou.utils.LogUtil;
import com.fenrebex.zhonglianyigou.utils.OkHttpUtil;
import com.fenrebex.zhonglianyigou.utils.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家端我的
 */

public class SellerMainMeFragment extends BaseFragment implements View.OnClickListener{
    private FrameLayout fl_top_change_layout;//切换界面布局
    private TextView tv_left_layout;
    private TextView tv_right_layout;
    private SimpleDraweeView sdv_photo;//头像
    private TextView tv_name;//用户名
    private TextView tv_user_phone;//用户手机号
    private ImageView iv_user_detail;//查看用户详细信息
    private LinearLayout ll_delivery_waiting;//等待发货
    private LinearLayout ll_delivery_already;//已经发货
    private LinearLayout ll_order_complete;//已完成订单
    private LinearLayout ll_order_service;//退款退货订单
    private LinearLayout ll_my_message;//消息
    private LinearLayout ll_coupon_layout;//优惠券
    private LinearLayout ll_my_rebate_layout;//我要返利
    private LinearLayout ll_my_balance_layout;//我要充值
    private RelativeLayout rl_seller_account;//商家账号
    private RelativeLayout rl_share_layout;//分享的我
    private RelativeLayout rl_help_layout;//帮助
    private RelativeLayout rl_setting_layout;//设置

    /**
     * Assigned only from the profile response. It may be set to null when the response's inner
     * result is absent, and initSetting then skips all updates.
     */
    private MyUserBean.ResultBeanX.ResultBean mResultBean;//我的资料

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, like the home page. The returned view becomes this fragment's
        // root as is.
        View view=View.inflate(getActivity(), R.layout.fragment_seller_main_me,null);
        initView(view);
        initListener();
        // The header shows the layout's placeholder content until the profile response has been
        // applied.
        initNetWork();
        return view;
    }

    /**
     * 初始化View
     * @param view
     */
    private void initView(View view){
        fl_top_change_layout=(FrameLayout)view.findViewById(R.id.fl_top_change_layout);
        tv_left_layout=(TextView)view.findViewById(R.id.tv_left_layout);
        tv_right_layout=(TextView)view.findViewById(R.id.tv_right_layout);
        sdv_photo=(SimpleDraweeView)view.findViewById(R.id.sdv_photo);
        tv_name=(TextView)view.findViewById(R.id.tv_name);
        tv_user_phone=(TextView) view.findViewById(R.id.tv_user_phone);
        iv_user_detail=(ImageView) view.findViewById(R.id.iv_user_detail);
        ll_delivery_waiting=(LinearLayout)view.findViewById(R.id.ll_delivery_waiting);
        ll_delivery_already=(LinearLayout)view.findViewById(R.id.ll_delivery_already);
        ll_order_complete=(LinearLayout)view.findViewById(R.id.ll_order_complete);
        ll_order_service=(LinearLayout)view.findViewById(R.id.ll_order_service);
        ll_my_message=(LinearLayout)view.findViewById(R.id.ll_my_message);
        ll_coupon_layout=(LinearLayout)view.findViewById(R.id.ll_coupon_layout);
        ll_my_rebate_layout=(LinearLayout)view.findViewById(R.id.ll_my_rebate_layout);
        ll_my_balance_layout=(LinearLayout)view.findViewById(R.id.ll_my_balance_layout);
        rl_seller_account=(RelativeLayout)view.findViewById(R.id.rl_seller_account);
        rl_share_layout=(RelativeLayout)view.findViewById(R.id.rl_share_layout);
        rl_help_layout=(RelativeLayout)view.findViewById(R.id.rl_help_layout);
        rl_setting_layout=(RelativeLayout)view.findViewById(R.id.rl_setting_layout);
    }

    /**
     * 初始化监听
     */
    private void initListener(){
        // Only these fourteen views get the click listener. Any other view inflated here does not
        // route through onClick.
        tv_left_layout.setOnClickListener(this);
        iv_user_detail.setOnClickListener(this);
        ll_delivery_waiting.setOnClickListener(this);
        ll_delivery_already.setOnClickListener(this);
        ll_order_complete.setOnClickListener(this);
        ll_order_service.setOnClickListener(this);
        ll_my_message.setOnClickListener(this);
        ll_coupon_layout.setOnClickListener(this);
        ll_my_balance_layout.setOnClickListener(this);
        ll_my_rebate_layout.setOnClickListener(this);
        rl_seller_account.setOnClickListener(this);
        rl_share_layout.setOnClickListener(this);
        rl_help_layout.setOnClickListener(this);
        rl_setting_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Switches to the customer side. The current activity is finished after the new one
            // starts, so Back does not return to the seller screens.
            case R.id.tv_left_layout://切换界面
                IntentUtil.startActivity(getActivity(), CustomerMainActivity.class);
                getActivity().finish();
                break;
            // Each menu entry passes a fixed page key. Messages, "share my" and settings use the
            // user-side helper, help uses its own helper, and the rest use the seller-side helper.
            case R.id.iv_user_detail://查看用户详细信息
                GotoWebUtil.gotoSellerWebActivity(getActivity(),"profile");
                break;
            case R.id.ll_my_message://消息
                GotoWebUtil.gotoUserWebActivity(getActivity(),"message");
                break;
            case R.id.ll_coupon_layout://优惠券
                GotoWebUtil.gotoSellerWebActivity(getActivity(),"coupon");
                break;
            case R.id.ll_my_balance_layout://我要充值
                GotoWebUtil.gotoSellerWebActivity(getActivity(),"recharge");
                break;
            case R.id.rl_share_layout://分享的我
                GotoWebUtil.gotoUserWebActivity(getActivity(),"share_my");
                break;
            case R.id.rl_help_layout://帮助
                GotoWebUtil.gotoHelpInfoWebActivity(getActivity());
                break;
            case R.id.rl_setting_layout://设置
                GotoWebUtil.gotoUserWebActivity(getActivity(),"settings");
                break;
            // The four order tiles open the same seller order page and differ only in the last
            // path segment (dfh, yfh, ywc, tk). That segment selects the tab shown.
            case R.id.ll_delivery_waiting://等待发货
                GotoWebUtil.gotoSellerWebActivity(getActivity(),"order/tagID/dfh");
                break;
            case R.id.ll_delivery_already://已经发货
                GotoWebUtil.gotoSellerWebActivity(getActivity(),"order/tagID/yfh");
                break;
            case R.id.ll_order_complete://已完成订单
                GotoWebUtil.gotoSellerWebActivity(getActivity(),"order/tagID/ywc");
                break;
            case R.id.ll_order_service://退款退货订单
                GotoWebUtil.gotoSellerWebActivity(getActivity(),"order/tagID/tk");
                break;
            case R.id.ll_my_rebate_layout://我要返利
                GotoWebUtil.gotoSellerWebActivity(getActivity(),"rebate");
                break;
            case R.id.rl_seller_account://商家账号
                GotoWebUtil.gotoSellerWebActivity(getActivity(),"shop_user");
                break;
        }
    }

    /**
     * 网络请求
     */
    private void initNetWork(){
        Map<String,Object> map=new HashMap<>();
        // Same token pair as the home request, but the action is "profile" and the request goes to
        // the user server URL instead of the shop URL.
        map.put("action","profile");
        map.put("access_token",MyTokenBean.getInstance().getAccess_token());
        map.put("user_token",BaseApplication.getAuser().getToken());
        // Only success is handled. A failed request leaves the header as inflated.
        OkHttpUtil.getInstance().postFormData(UrlUtil.getUserServerUrl(null), map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if(data!=null){
                    LogUtil.v("haha","我的资料的源数据="+data);
                    // errcode is not read; a body that is not JSON or has no result leaves the
                    // header as it is.
                    MyUserBean userBean=FastJsonUtil.parseObject(data,MyUserBean.class);
                    // Here initSetting runs only when the outer result exists, unlike the home
                    // page, which calls it for any body.
                    if(userBean!=null&&userBean.getResult()!=null){
                        mResultBean=userBean.getResult().getResult();
                        initSetting();
                    }
                }
            }
        });
    }

    /**
     * 界面设置
     */
    private void initSetting(){
        if(mResultBean!=null){
            // An avatar path containing "http" anywhere is treated as a full URL and loaded as is.
            // Any other path is appended to the fixed mall host. For example, "/Uploads/a.jpg"
            // becomes host plus "/Uploads/a.jpg". An empty value keeps the placeholder.
            if(!TextUtils.isEmpty(mResultBean.getHead_pic())){
                if(mResultBean.getHead_pic().contains("http")){
                    FrescoUtil.setFaceHttpImageUrl(sdv_photo,mResultBean.getHead_pic());
                }else{
                    FrescoUtil.setFaceHttpImageUrl(sdv_photo,"http://www.mall.example"+mResultBean.getHead_pic());
                }
            }
            // An empty nickname or phone leaves the current text, so a partial profile updates
            // only the fields it carries.
            if(!TextUtils.isEmpty(mResultBean.getNickname())){
                tv_name.setText(mResultBean.getNickname());
            }
            if(!TextUtils.isEmpty(mResultBean.getMobile())){
                tv_user_phone.setText(mResultBean.getMobile());
            }
        }
    }
}
