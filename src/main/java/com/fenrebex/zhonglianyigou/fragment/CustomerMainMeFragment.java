/*
 * Shows the customer's profile tab: a header with avatar, nickname and phone, a set of order and
 * account entries, and share, help and settings rows. onCreateView binds the views, attaches this
 * fragment as their click listener and then posts one profile request. The reply fills
 * mResultBean, and initSetting applies it to the header. The user's role decides whether the top
 * switch bar is shown. Most taps open a user web page through GotoWebUtil by a fixed key, but help
 * uses its own method and the right-hand top item moves to SellerMainActivity.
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
import com.fenrebex.zhonglianyigou.activity.SellerMainActivity;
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

public class CustomerMainMeFragment extends BaseFragment implements View.OnClickListener {

    //二级顶部布局
    private FrameLayout fl_top_change_layout;
    private TextView tv_left_layout;
    private TextView tv_right_layout;

    private SimpleDraweeView sdv_photo;
    private TextView tv_name;
    private TextView tv_user_phone;
    private ImageView iv_user_detail;


    private LinearLayout ll_jd_order_layout;//京东订单
    private LinearLayout ll_zl_order_layout;//订单
    private LinearLayout ll_seller_order_layout;//商家订单
    private LinearLayout ll_my_message;//我的消息
    private LinearLayout ll_coupon_layout;//优惠券
    private LinearLayout ll_my_balance_layout;//我的余额
    private LinearLayout ll_my_collection_layout;//我的收藏

    private RelativeLayout rl_share_layout;//分享
    private RelativeLayout rl_help_layout;//帮助
    private RelativeLayout rl_setting_layout;//设置


    //数据
    private MyUserBean.ResultBeanX.ResultBean mResultBean;//我的头像内容

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = View.inflate(getActivity(), R.layout.fragment_main_me, null);
        // initView must run before initListener, because the listeners are set on the fields it
        // fills; the request is posted last, so its reply finds the views already bound.
        initView(view);
        initListener();
        //获取个人资料内容
        initNetWork();
        return view;
    }

    /*********************************初始化界面*****************************************************/
    private void initView(View view) {
        fl_top_change_layout = (FrameLayout) view.findViewById(R.id.fl_top_change_layout);
        tv_left_layout = (TextView) view.findViewById(R.id.tv_left_layout);
        tv_right_layout = (TextView) view.findViewById(R.id.tv_right_layout);

        sdv_photo = (SimpleDraweeView) view.findViewById(R.id.sdv_photo);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_user_phone = (TextView) view.findViewById(R.id.tv_user_phone);
        iv_user_detail = (ImageView) view.findViewById(R.id.iv_user_detail);

        ll_jd_order_layout = (LinearLayout) view.findViewById(R.id.ll_jd_order_layout);
        ll_zl_order_layout = (LinearLayout) view.findViewById(R.id.ll_zl_order_layout);
        ll_seller_order_layout = (LinearLayout) view.findViewById(R.id.ll_seller_order_layout);
        ll_my_message = (LinearLayout) view.findViewById(R.id.ll_my_message);
        ll_coupon_layout = (LinearLayout) view.findViewById(R.id.ll_coupon_layout);
        ll_my_balance_layout = (LinearLayout) view.findViewById(R.id.ll_my_balance_layout);
        ll_my_collection_layout = (LinearLayout) view.findViewById(R.id.ll_my_collection_layout);

        rl_share_layout = (RelativeLayout) view.findViewById(R.id.rl_share_layout);
        rl_help_layout = (RelativeLayout) view.findViewById(R.id.rl_help_layout);
        rl_setting_layout = (RelativeLayout) view.findViewById(R.id.rl_setting_layout);
    }

    private void initListener() {
        // tv_left_layout gets no listener, so in the top bar only the right-hand item reacts to
        // taps.
        tv_right_layout.setOnClickListener(this);

        iv_user_detail.setOnClickListener(this);
        ll_jd_order_layout.setOnClickListener(this);
        ll_zl_order_layout.setOnClickListener(this);
        ll_seller_order_layout.setOnClickListener(this);
        ll_my_message.setOnClickListener(this);
        ll_coupon_layout.setOnClickListener(this);
        ll_my_balance_layout.setOnClickListener(this);
        ll_my_collection_layout.setOnClickListener(this);

        rl_share_layout.setOnClickListener(this);
        rl_help_layout.setOnClickListener(this);
        rl_setting_layout.setOnClickListener(this);
    }

    /**************************网络请求******************************************************************/
    private void initNetWork() {

        //获取我的资料
        Map<String, Object> map = new HashMap<>();
        map.put("action", "profile");
        // Both tokens are read once, when the view is created: the access token comes from the
        // MyTokenBean singleton and the user token from the application's current user.
        map.put("access_token", MyTokenBean.getInstance().getAccess_token());
        map.put("user_token", BaseApplication.getAuser().getToken());

        // Posted to the user server address; the callback does nothing with a null body.
        OkHttpUtil.getInstance().postFormData(UrlUtil.getUserServerUrl(null), map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    LogUtil.v("haha", "我的资料的源数据=" + data);
                    MyUserBean userBean = FastJsonUtil.parseObject(data, MyUserBean.class);
                    // This reads the nested result.result object; mResultBean can end up null,
                    // which initSetting checks before using it. A body that is not JSON or has no
                    // outer result leaves the header as it is.
                    if (userBean != null && userBean.getResult() != null) {
                        mResultBean = userBean.getResult().getResult();
                        // initSetting is only called from here, once a reply with an outer result
                        // has arrived.
                        initSetting();
                    }
                }
            }
        });
    }

    //更新界面
    private void initSetting() {
        // Each field below is applied only when it is non-empty, so a missing value leaves the
        // layout's own text or image in place.
        if (mResultBean != null) {
            //首先是布局的切换
            //商家&&用户
            if (!TextUtils.isEmpty(mResultBean.getRole())) {
                // Role "1" hides the top switch bar and "2" shows it; any other value, or no role,
                // keeps the visibility set in the layout.
                switch (mResultBean.getRole()) {
                    case "1":
                        fl_top_change_layout.setVisibility(View.GONE);
                        break;
                    case "2":
                        fl_top_change_layout.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

            //头像
            if (!TextUtils.isEmpty(mResultBean.getHead_pic())) {
                // A value containing http is used as a full image address; any other value is
                // taken as a site-relative path and gets the site root prepended before loading.
                if (mResultBean.getHead_pic().contains("http")) {
                    FrescoUtil.setFaceHttpImageUrl(sdv_photo, mResultBean.getHead_pic());
                } else {
                    FrescoUtil.setFaceHttpImageUrl(sdv_photo, "http://www.mall.example" + mResultBean.getHead_pic());
                }
            }
            //昵称
            if (!TextUtils.isEmpty(mResultBean.getNickname())) {
                tv_name.setText(mResultBean.getNickname());
            }
            //手机号码
            if (!TextUtils.isEmpty(mResultBean.getMobile())) {
                tv_user_phone.setText(mResultBean.getMobile());
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Starts the seller home and finishes the host activity, so pressing back does not
            // return to this customer screen.
            case R.id.tv_right_layout://回到商家主页
                IntentUtil.startActivity(getActivity(), SellerMainActivity.class);
                getActivity().finish();
                break;
            case R.id.iv_user_detail://我的资料
                // The remaining entries differ only in the key passed to GotoWebUtil, which picks
                // the user page to open; help uses its own method and takes no key.
                GotoWebUtil.gotoUserWebActivity(getActivity(), "profile");
                break;
            case R.id.ll_jd_order_layout://我的京东订单
                GotoWebUtil.gotoUserWebActivity(getActivity(), "jd_order_list");
                break;
            case R.id.ll_zl_order_layout://我的订单
                GotoWebUtil.gotoUserWebActivity(getActivity(), "order_list");
                break;
            case R.id.ll_seller_order_layout://我的商家订单
                GotoWebUtil.gotoUserWebActivity(getActivity(), "shop_order");
                break;
            case R.id.ll_my_message://我的消息
                GotoWebUtil.gotoUserWebActivity(getActivity(), "message");
                break;
            case R.id.ll_coupon_layout://我的优惠券
                GotoWebUtil.gotoUserWebActivity(getActivity(), "coupon");
                break;
            case R.id.ll_my_balance_layout://账户余额
                GotoWebUtil.gotoUserWebActivity(getActivity(), "recharge");
                break;
            case R.id.ll_my_collection_layout://我的收藏
                GotoWebUtil.gotoUserWebActivity(getActivity(), "collect");
                break;
            case R.id.rl_share_layout://分享
                GotoWebUtil.gotoUserWebActivity(getActivity(), "share_my");
                break;
            case R.id.rl_help_layout://帮助
                GotoWebUtil.gotoHelpInfoWebActivity(getActivity());
                break;
            case R.id.rl_setting_layout://设置
                GotoWebUtil.gotoUserWebActivity(getActivity(), "settings");
                break;
            default:
                break;
        }
    }
}
