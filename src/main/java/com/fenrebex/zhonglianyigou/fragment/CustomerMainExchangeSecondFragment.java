/*
 * Shows the exchange tab as one pull-to-refresh RecyclerView in which a VirtualLayoutManager
 * stacks three sections through a DelegateAdapter: a banner, a sticky sort-title row and a paged
 * goods list. onCreateView wires the views, builds the layout manager and the section adapters,
 * and then starts the banner request and the first goods request. Both requests post form data to
 * the same server URL. On success they refill the lists handed to the adapters in place and call
 * notifyDataSetChanged. The fields type and page are shared by the sort-title clicks, the pull
 * gestures and the goods callback, which reads type to drop stale replies and lowers page after an
 * empty later page.
 */
package com.fenrebex.zhonglianyigou.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.activity.PublicWebViewActivity;
import com.fenrebex.zhonglianyigou.adapter.BannerLayoutAdapter;
import com.fenrebex.zhonglianyigou.adapter.GoodsListSecondLayoutAdapter;
import com.fenrebex.zhonglianyigou.adapter.MainStoreListTitleLayoutAdapter;
import com.fenrebex.zhonglianyigou.bean.GoodsListBean;
import com.fenrebex.zhonglianyigou.bean.MainTopBannerBean;
import com.fenrebex.zhonglianyigou.bean.MallResponseListBean;
import com.fenrebex.zhonglianyigou.utils.FastJsonUtil;
import com.fenrebex.zhonglianyigou.utils.IntentUtil;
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
 * 描 述     此页面是会员界面下面的兑换页面
 * 类的功能   此类可以测试VLayout框架的使用
 */

public class CustomerMainExchangeSecondFragment extends BaseFragment {

    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private RecyclerView.RecycledViewPool mViewPool;
    private VirtualLayoutManager mLayoutManager;
    private DelegateAdapter mDelegateAdapter;

    //第一个布局Banner的控制器和所需要的数据beanList
    private static final boolean BANNER_LAYOUT = true;
    private BannerLayoutAdapter mBannerLayoutAdapter;
    /**
     * This same list object is given to the banner adapter, and the banner request clears and
     * refills it rather than replacing the field.
     */
    private List<MainTopBannerBean> mBannerBeanList = new ArrayList<>();

    //第二个布局商品列表Title的控制器
    private static final boolean GOODS_LIST_STICKY_LAYOUT = true;
    private MainStoreListTitleLayoutAdapter mMainStoreListTitleLayoutAdapter;

    //第三个布局商品展示列表的控制器和所需要的数据beanList
    private static final boolean GOODS_LIST_LAYOUT = true;
    private GoodsListSecondLayoutAdapter mGoodsListSecondLayoutAdapter;
    /**
     * Like the banner list, this list object goes to the goods adapter once and is afterwards only
     * cleared and appended to by the goods request.
     */
    private List<GoodsListBean.RowsBean> mRowsBeanList = new ArrayList<>();

    /**
     * Next goods page to request, starting at 1; pull-down and every sort change reset it to 1,
     * pull-up raises it, and an empty later page lowers it again.
     */
    private int page = 1;
    /**
     * Sort key sent as the type form field; the title clicks set it to hot, new, price_desc or
     * price_asc.
     */
    private String type = "hot";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_main_exchange_second, null);

        // The order matters: initRecyclerViewSetting must create mDelegateAdapter before
        // initRecyclerViewData clears and fills it, and the adapters must exist before the two
        // requests below can answer.
        initView(view);

        initListener();

        initRecyclerViewSetting();

        initRecyclerViewData();

        initMainTopBannerNetWork();

        initGoodsListNetWork(type, page);

        return view;
    }

    private void initView(View view) {
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.mPullToRefreshRecyclerView);
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page.
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<RecyclerView> refreshView) {
                //下拉刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        initGoodsListNetWork(type,page);
                        // onRefreshComplete runs as soon as the request is sent, so the indicator
                        // closes before the reply arrives; the list itself changes later in the
                        // callback.
                        mPullToRefreshRecyclerView.onRefreshComplete();
                    }
                }, 100);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<RecyclerView> refreshView) {
                //上拉加载更多
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: on page 2 a pull-up asks for page 3, and if that page comes
                        // back empty the callback sets page back to 2.
                        page++;
                        initGoodsListNetWork(type,page);
                        mPullToRefreshRecyclerView.onRefreshComplete();
                    }
                }, 100);

            }
        });

        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();

        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initListener() {

    }

    private void initRecyclerViewSetting() {
        /**
         * 第一步：
         *
         * 设置VirtualLayoutManager管理布局
         */
        mLayoutManager = new VirtualLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        /**
         * 第二步：
         *
         * 创建RecycledViewPool对象，用于管理RecycledViews，将view缓存起来，实现复用
         */
        mViewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(mViewPool);
        // Keeps up to 15 recycled views of view type 0 in the pool set on the RecyclerView.
        mViewPool.setMaxRecycledViews(0, 15);

        /**
         * 第三步：
         *
         * 创建DelegateAdapter，内部采用了组合方式管理各个子Adapter
         */
        mDelegateAdapter = new DelegateAdapter(mLayoutManager);
    }

    private void initRecyclerViewData() {
        /**
         * 第四步：
         *
         * 创建各个LayoutAdapter和LayoutHelper
         * 传入数据即可
         *
         * LayoutAdapter数量：此处有三个布局，分别为BANNER_LAYOUT、GOODS_LIST_STICKY_LAYOUT、GOODS_LIST_LAYOUT
         */

        //清除Adapter
        mDelegateAdapter.clear();

        // Sections appear top to bottom in the order their adapters are added: banner, title row,
        // goods list.
        if (BANNER_LAYOUT){
            mBannerLayoutAdapter = new BannerLayoutAdapter(getActivity(),new LinearLayoutHelper(),1,mBannerBeanList);
            mDelegateAdapter.addAdapter(mBannerLayoutAdapter);
        }

        if (GOODS_LIST_STICKY_LAYOUT){
            StickyLayoutHelper stickyLayoutHelper = new StickyLayoutHelper();
            // Pins the title row to the top edge once it is scrolled past, so the sort buttons
            // stay reachable above the goods list.
            stickyLayoutHelper.setStickyStart(true);   //最关键的一句
            mMainStoreListTitleLayoutAdapter = new MainStoreListTitleLayoutAdapter(getActivity(),stickyLayoutHelper,1);
            mMainStoreListTitleLayoutAdapter.setOnRecyclerViewListener(new MainStoreListTitleLayoutAdapter.OnRecyclerViewListener() {
                @Override
                public void toHotClick() {
                    //热卖的点击事件
                    type = "hot";
                    page = 1;
                    initGoodsListNetWork(type,page);
                }

                @Override
                public void toNewClick() {
                    //新品的点击事件
                    type = "new";
                    page = 1;
                    initGoodsListNetWork(type,page);
                }

                @Override
                public void toPriceClick(boolean isPriceDesc) {
                    //价格的点击事件
                    if (isPriceDesc) {
                        type = "price_desc";
                        page = 1;
                        initGoodsListNetWork(type,page);
                    }else {
                        type = "price_asc";
                        page = 1;
                        initGoodsListNetWork(type,page);
                    }
                }

                @Override
                public void toChangeClick() {
                    //切换的点击事件
                    ToastUtil.showToast(getActivity(),"改变");
                }
            });
            mDelegateAdapter.addAdapter(mMainStoreListTitleLayoutAdapter);
        }

        if (GOODS_LIST_LAYOUT){
            mGoodsListSecondLayoutAdapter = new GoodsListSecondLayoutAdapter(getActivity(),new LinearLayoutHelper(),mRowsBeanList);
            mGoodsListSecondLayoutAdapter.setOnRecyclerViewListener(new GoodsListSecondLayoutAdapter.OnRecyclerViewListener() {
                @Override
                public void toLookClick(GoodsListBean.RowsBean rowsBean) {
                    // Rows without a goods id open nothing.
                    if (!TextUtils.isEmpty(rowsBean.getGoods_id())) {
                        //跳转至商品详情
                        gotoGoodsInfoWebActivity(rowsBean.getGoods_id());
                    }
                }
            });
            mDelegateAdapter.addAdapter(mGoodsListSecondLayoutAdapter);
        }

        /**
         * 第五步：
         *
         * 将delegateAdapter加入到整个组件中
         */
        mRecyclerView.setAdapter(mDelegateAdapter);
    }

    /**
     * 顶部Banner的网络请求
     */
    private void initMainTopBannerNetWork() {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "common_banner");
        map.put("ads_name", "益购区广告");
        OkHttpUtil.getInstance().postFormData(UrlUtil.getSystemServerUrl(null), map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // Nothing happens on null data or a non-zero errcode; a success with an empty
                // result keeps the old banners but still notifies the adapters.
                if (data != null) {
                    MallResponseListBean mallResponseListBean = FastJsonUtil.parseObject(data, MallResponseListBean.class);
                    if (mallResponseListBean.getErrcode() == 0) {
                        //请求成功
                        if (!mallResponseListBean.getResult().isEmpty()) {
                            mBannerBeanList.clear();
                            for (int i=0;i<mallResponseListBean.getResult().size();i++){
                                // Each element of the result is parsed on its own into a banner
                                // bean.
                                MainTopBannerBean topBannerBean = FastJsonUtil.parseObject(mallResponseListBean.getResult().get(i),MainTopBannerBean.class);
                                // A response with banners replaces them, emptied above.
                                mBannerBeanList.add(topBannerBean);
                            }
                        }
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 商品展示列表的网络请求
     * @param page
     */
    private void initGoodsListNetWork(final String type,final int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "get_group_list");
        map.put("type", type);
        // p carries the 1-based page number, and pageSize asks for 10 rows per page.
        map.put("p", page);
        map.put("pageSize", 10);
        OkHttpUtil.getInstance().postFormData(UrlUtil.getSystemServerUrl(null), map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // A reply for a sort type that is no longer chosen is dropped.
                if (data != null && type.equals(CustomerMainExchangeSecondFragment.this.type)) {
                    LogUtil.v("haha","商品列表的的源数据是="+data);
                    GoodsListBean goodsListBean = FastJsonUtil.parseObject(data, GoodsListBean.class);
                    // Page 1 replaces the list, also when it comes back empty.
                    if (page == 1) {
                        mRowsBeanList.clear();
                    }
                    // After a page 1 reply the list holds only that page's rows; later pages are
                    // appended after the rows already shown.
                    if (!goodsListBean.getRows().isEmpty()) {
                        //说明有数据
                        mRowsBeanList.addAll(goodsListBean.getRows());
                    }else {
                        // An empty later page takes the page number back, so the next pull-up
                        // asks for that page again.
                        if (page > 1) {
                            CustomerMainExchangeSecondFragment.this.page = page - 1;
                        }
                        // The toast also shows for an empty page 1, in which case the list has
                        // already been cleared.
                        ToastUtil.showToast(getActivity(),"暂无更多内容");
                    }
                    // The banner adapter is notified as well, because this helper refreshes both
                    // data sections together.
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 跳转至商品详情的WebView界面
     * @param id
     */
    private void gotoGoodsInfoWebActivity(String id) {
        Bundle bundle = new Bundle();
        // The goods id is appended as the id query parameter of the detail page address, which
        // PublicWebViewActivity receives under the key url.
        bundle.putString("url", "http://shop.example/Mobile/Goods/goodsInfo/mode/1.html?id=" + id);
        IntentUtil.startActivity(getActivity(), PublicWebViewActivity.class, bundle);
    }

    /**
     * 通知Adapter更新数据
     */
    private void notifyDataSetChanged() {
        // The title adapter is never notified because it is given no data list; the null checks
        // cover any section whose flag leaves its adapter unbuilt.
        if (mBannerLayoutAdapter != null) {
            mBannerLayoutAdapter.notifyDataSetChanged();
        }
        if (mGoodsListSecondLayoutAdapter != null) {
            mGoodsListSecondLayoutAdapter.notifyDataSetChanged();
        }
    }

}
