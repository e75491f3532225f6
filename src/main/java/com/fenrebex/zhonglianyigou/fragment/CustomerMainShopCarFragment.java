/*
 * Shows the customer's shopping cart as a pull-to-refresh list. When the view is created it binds
 * the widgets, wires the click handlers, then posts a CartList request with the stored access and
 * user tokens. The reply is parsed into a bean, and its two item groups are copied into the two
 * lists the adapter was built with. Refilling those same list objects and calling
 * notifyDataSetChanged is how new data reaches the screen. The refresh gestures only end the
 * spinner, and the buttons only show a toast.
 */
package com.fenrebex.zhonglianyigou.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrebex.zhonglianyigou.BaseApplication;
import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.adapter.ShopCarAdapter;
import com.fenrebex.zhonglianyigou.bean.MainCartListBean;
import com.fenrebex.zhonglianyigou.bean.MyTokenBean;
import com.fenrebex.zhonglianyigou.utils.FastJsonUtil;
import com.fenrebex.zhonglianyigou.utils.LogUtil;
import com.fenrebex.zhonglianyigou.utils.OkHttpUtil;
import com.fenrebex.zhonglianyigou.utils.ToastUtil;
import com.fenrebex.zhonglianyigou.utils.UrlUtil;
import com.fenrebex.zhonglianyigou.view.com.pulltorefresh.library.PullToRefreshBase;
import com.fenrebex.zhonglianyigou.view.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功  能:客户端-首页-购物车Fragment
 */

public class CustomerMainShopCarFragment extends BaseFragment implements View.OnClickListener{
    private TextView tv_editor;//编辑按钮
    private ImageView iv_all_choose;//全选按钮
    private TextView tv_duihuan_sum;//兑换总数量
    private TextView tv_yigou_sum;//益购总数量
    private TextView tv_goods_sum;//商品总数量
    private TextView tv_goods_money_sum;//商品总价格
    private TextView tv_checkout_btn;//去结算按钮

    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;

    private ShopCarAdapter mAdapter;

    private MainCartListBean mMainCartListBean;

    /**
     * The adapter keeps references to these two list instances, so they are cleared and refilled
     * in place; assigning new lists here would leave the adapter showing the old ones.
     */
    private List<MainCartListBean.ResultBean.JdListBean> mJdListBeanList=new ArrayList<>();
    private List<MainCartListBean.ResultBean.CartListBean.ListBean> mCartListBeanList=new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root's layout_* attributes are not
        // resolved against the container.
        View view=View.inflate(getActivity(), R.layout.fragment_main_shop_car,null);
        // Order matters: initView finds the widgets that initListener attaches to and creates the
        // adapter that the network reply later notifies.
        initView(view);
        initListener();
        initNetWork();
        return view;
    }
    private void initView(View view) {
        tv_editor = (TextView) view.findViewById(R.id.tv_editor);
        iv_all_choose = (ImageView) view.findViewById(R.id.iv_all_choose);
        tv_duihuan_sum = (TextView) view.findViewById(R.id.tv_duihuan_sum);
        tv_yigou_sum = (TextView) view.findViewById(R.id.tv_yigou_sum);
        tv_goods_sum = (TextView) view.findViewById(R.id.tv_goods_sum);
        tv_goods_money_sum = (TextView) view.findViewById(R.id.tv_goods_money_sum);
        tv_checkout_btn = (TextView) view.findViewById(R.id.tv_checkout_btn);

        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.mPullToRefreshRecyclerView);
        // BOTH enables pull-down and pull-up. Each handler below only calls onRefreshComplete to
        // hide the indicator, so neither gesture reloads the cart.
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {


                mPullToRefreshRecyclerView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {


                mPullToRefreshRecyclerView.onRefreshComplete();
            }
        });
        // Both lists are still empty here; they are filled later by the CartList reply.
        mAdapter=new ShopCarAdapter(getActivity(),mJdListBeanList,mCartListBeanList);
        RecyclerView mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        // This tells the RecyclerView that its own size does not change when the adapter's
        // contents change, which lets it skip relayout on updates.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
    }
    private void initListener() {
        tv_editor.setOnClickListener(this);
        iv_all_choose.setOnClickListener(this);
        tv_checkout_btn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; each known id shows a toast naming its button, and
        // any other id does nothing.
        switch (v.getId()){
            case R.id.tv_editor://编辑按钮
                ToastUtil.showToast(getActivity(), "编辑按钮");
                break;
            case R.id.tv_checkout_btn://去结算按钮
                ToastUtil.showToast(getActivity(), "去结算按钮");
                break;
            case R.id.iv_all_choose://全选按钮
                ToastUtil.showToast(getActivity(), "全选按钮");
                break;
        }
    }
    private void initNetWork() {
        Map<String, Object> map = new HashMap<>();
        //公共参数
        map.put("access_token", MyTokenBean.getInstance().getAccess_token());
        map.put("user_token", BaseApplication.getAuser().getToken());
        //特殊参数
        map.put("action", "CartList");

        // Only onSuccess is overridden, so a failed request leaves the lists and the screen
        // unchanged.
        OkHttpUtil.getInstance().postFormData(UrlUtil.getCartServerUrl(null), map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    LogUtil.v("haha", "购物车列表的源数据是" + data);
                    mMainCartListBean = FastJsonUtil.parseObject(data, MainCartListBean.class);
                    if(mMainCartListBean.getResult()!=null){
                        // A reply with a result replaces the old items, so a null or empty list
                        // empties that part of the cart.
                        mJdListBeanList.clear();
                        mCartListBeanList.clear();
                        // The JD group is copied only when it is present and non-empty; otherwise
                        // it stays empty after the clear above.
                        if(mMainCartListBean.getResult().getJd_list()!=null&&
                                !mMainCartListBean.getResult().getJd_list().isEmpty()){
                            mJdListBeanList.addAll(mMainCartListBean.getResult().getJd_list());
                        }
                        // Only the first cart_list group is read, and it must be non-null with a
                        // non-empty list.
                        if(mMainCartListBean.getResult().getCart_list()!=null&&
                                !mMainCartListBean.getResult().getCart_list().isEmpty()&&
                                mMainCartListBean.getResult().getCart_list().get(0)!=null&&
                                !mMainCartListBean.getResult().getCart_list().get(0).getList().isEmpty()){
                            // For example, with three cart_list groups holding 2, 4 and 1 items,
                            // only the 2 items of the first group are shown.
                            mCartListBeanList.addAll(mMainCartListBean.getResult().getCart_list().get(0).getList());
                        }
                    }
                    // This runs even when result is null, in which case the lists keep their
                    // previous contents and the adapter simply redraws them.
                    notifyDataSetChanged();
                }
            }
        });
    }
    private void notifyDataSetChanged(){
        // Skips the refresh when no adapter has been created.
        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
    }
}
