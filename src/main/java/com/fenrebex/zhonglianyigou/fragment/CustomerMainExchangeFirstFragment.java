/*
 * Shows a pull-to-refresh screen built from three stacked sections: a banner, a sticky sort bar
 * and a paged goods list. All three are joined in one DelegateAdapter on a VirtualLayoutManager.
 * onCreateView sets up the views, builds the adapters over the fragment's own banner and goods
 * lists, then sends one banner request and one goods request. Each reply edits those shared lists
 * in place and calls notifyDataSetChanged so the adapters redraw. The fields type and page hold
 * the current sort and page: the sort bar and pull-down go back to page 1, and pull-up asks for
 * the next page.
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
import com.fenrebex.zhonglianyigou.adapter.GoodsListFirstLayoutAdapter;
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
 * 兑换
 */
public class CustomerMainExchangeFirstFragment extends BaseFragment {
    //PULLTOREFRESHVIEW
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;

    //RECYCLERVIEW
    private RecyclerView mRecyclerView;

    /**
     * Stacks the delegate adapter's sections vertically; created in initRecyclerViewSetting
     * together with the pool and the delegate adapter.
     */
    private VirtualLayoutManager mLayoutManager;
    private RecyclerView.RecycledViewPool mViewPool;
    private DelegateAdapter mDelegateAdapter;

    //轮播图父容器适配器
    private BannerLayoutAdapter mBannerLayoutAdapter;
    //商品列表分类固定标题适配器
    private MainStoreListTitleLayoutAdapter mMainStoreListTitleLayoutAdapter;
    //商品列表父容器适配器
    private GoodsListFirstLayoutAdapter mGoodsListFirstLayoutAdapter;

    //轮播图集合
    private List<MainTopBannerBean> mBannerBeanList = new ArrayList<>();
    //商品集合
    private List<GoodsListBean.RowsBean> mRowsBeanList = new ArrayList<>();

    //判断是否需要添加轮播图父容器适配器
    private static final boolean BANNER_LAYOUT = true;

    //判断是否需要添加商品列表父容器适配器
    private static final boolean GOODS_LIST_LAYOUT = true;

    //判断是否需要添加商品列表固定标题父容器适配器
    private static final boolean GOODS_LIST_STICKY_LAYOUT = true;

    //分页请求
    private int page = 1;

    //请求类型
    private String type = "hot";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters. initView sets mRecyclerView, which initRecyclerViewSetting needs.
        // initRecyclerViewData needs the delegate adapter made there. The requests come last, so
        // the adapters exist before any reply calls notifyDataSetChanged.
        View view = View.inflate(getActivity(), R.layout.fragment_main_exchange_first, null);

        //初始化View
        initView(view);
        //初始化监听器
        initListener();

        //初始化RecyclerView的设置
        initRecyclerViewSetting();
        //初始化RecyclerView的数据
        initRecyclerViewData();

        //初始化首页轮播图网络请求
        initMainTopBannerNetWork();
        //初始化商品列表网络请求
        initGoodsListNetWork(type, page);

        return view;
    }

    private void initView(View view) {
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.mPullToRefreshRecyclerView);
        // BOTH turns on pulling from the top, which fires onPullDownToRefresh, and from the
        // bottom, which fires onPullUpToRefresh.
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The work runs 100 ms later on this Handler's thread. The indicator is stopped as
                // soon as initGoodsListNetWork returns, without waiting for the reply callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads the first page of the current sort; the reply then clears the
                        // list before adding rows.
                        page = 1;
                        initGoodsListNetWork(type, page);
                        mPullToRefreshRecyclerView.onRefreshComplete();//停止刷新动画
                    }
                }, 100);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is incremented before the response is known; an empty page takes it
                        // back, a failed load still moves it forward, and a pull-down resets it to 1.
                        page++;
                        initGoodsListNetWork(type, page);
                        mPullToRefreshRecyclerView.onRefreshComplete();//停止刷新动画
                    }
                }, 100);
            }
        });

        // The refreshable view is the inner RecyclerView, which gets the layout manager and the
        // adapter below.
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        //RecyclerView大小不随item变化
        mRecyclerView.setHasFixedSize(true);
        //设置recyclerView的item动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initListener() {

    }

    /**
     * 初始化RecyclerView的布局设置
     */
    private void initRecyclerViewSetting() {
        //VirtualLayoutManager用法 类似于LinearLayoutManager或GridLayoutManager
        mLayoutManager = new VirtualLayoutManager(getActivity());
        //设置recyclerView的布局模式
        mRecyclerView.setLayoutManager(mLayoutManager);

        //默认回收池(RecycledViewPool)是用于同类型的RecyclerView之间复用缓存View
        //若想在不同的类型的RecyclerView之间复用item,可以实现共享的回收池
        mViewPool = new RecyclerView.RecycledViewPool();
        // With a pool set explicitly, the limit below applies to this pool.
        mRecyclerView.setRecycledViewPool(mViewPool);
        // Keeps up to 15 recycled views of view type 0; other types keep the pool's default limit.
        mViewPool.setMaxRecycledViews(0, 15);

        //委托者
        mDelegateAdapter = new DelegateAdapter(mLayoutManager);
    }

    /**
     * 初始化RecyclerView的数据
     */
    private void initRecyclerViewData() {
        //清空数据
        mDelegateAdapter.clear();

        //轮播图父容器适配器
        if (BANNER_LAYOUT) {
            // The adapter is handed the same list object that the banner request later fills, so
            // that list must be edited in place, never reassigned.
            mBannerLayoutAdapter = new BannerLayoutAdapter(getActivity(), new LinearLayoutHelper(), 1, mBannerBeanList);
            mDelegateAdapter.addAdapter(mBannerLayoutAdapter);
        }

        //商品列表分类固定标题父容器固定标题适配器
        if (GOODS_LIST_STICKY_LAYOUT) {
            StickyLayoutHelper helper = new StickyLayoutHelper();
            // Pins the sort bar to the top edge once scrolling brings it there.
            helper.setStickyStart(true);
            mMainStoreListTitleLayoutAdapter = new MainStoreListTitleLayoutAdapter(getActivity(), helper, 1);
            mMainStoreListTitleLayoutAdapter.setOnRecyclerViewListener(new MainStoreListTitleLayoutAdapter.OnRecyclerViewListener() {
                // Each sort choice stores the new type and resets page to 1, so the reply replaces
                // the list. Replies still pending for the old type are dropped when they arrive.
                @Override
                public void toHotClick() {
                    //热门
                    type = "hot";
                    page = 1;
                    initGoodsListNetWork(type, page);
                }

                @Override
                public void toNewClick() {
                    //新品
                    type = "new";
                    page = 1;
                    initGoodsListNetWork(type, page);
                }

                // The boolean from the bar picks price_desc when true and price_asc when false;
                // both start again from page 1.
                @Override
                public void toPriceClick(boolean isPriceDesc) {
                    //价格区间
                    if (isPriceDesc) {
                        //降序
                        type = "price_desc";
                        page = 1;
                        initGoodsListNetWork(type, page);
                    } else {
                        //升序
                        type = "price_asc";
                        page = 1;
                        initGoodsListNetWork(type, page);
                    }
                }

                // Only shows a toast; the list layout is not changed here.
                @Override
                public void toChangeClick() {
                    //改变样式
                    ToastUtil.showToast(getActivity(), "改变");

                }
            });
            mDelegateAdapter.addAdapter(mMainStoreListTitleLayoutAdapter);
        }

        //商品列表父容器适配器
        if (GOODS_LIST_LAYOUT) {
            mGoodsListFirstLayoutAdapter = new GoodsListFirstLayoutAdapter(getActivity(), new LinearLayoutHelper(), mRowsBeanList);
            mGoodsListFirstLayoutAdapter.setOnRecyclerViewListener(new GoodsListFirstLayoutAdapter.OnRecyclerViewListener() {
                // Rows with an empty or null goods id are ignored, so the detail screen opens only
                // for a row that has an id.
                @Override
                public void toLookClick(GoodsListBean.RowsBean rowsBean) {
                    //查看详情
                    if (!TextUtils.isEmpty(rowsBean.getGoods_id())){
                        gotoGoodsInfoWebActivity(rowsBean.getGoods_id());
                    }
                }
            });
            mDelegateAdapter.addAdapter(mGoodsListFirstLayoutAdapter);
        }

        //设置RecyclerView
        mRecyclerView.setAdapter(mDelegateAdapter);
    }

    /**
     * 初始化首页轮播图网络请求
     */
    private void initMainTopBannerNetWork() {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "common_banner");
        map.put("ads_name", "兑换区广告");
        // The server address comes from UrlUtil; the reply arrives through the onSuccess callback.
        OkHttpUtil.getInstance().postFormData(UrlUtil.getSystemServerUrl(null), map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // A null reply or a nonzero errcode leaves the banners untouched and skips the
                // refresh.
                if (data != null) {
                    LogUtil.v("haha", "首页轮播banner的源数据是=" + data);
                    MallResponseListBean mallResponseListBean = FastJsonUtil.parseObject(data, MallResponseListBean.class);

                    if (mallResponseListBean.getErrcode() == 0) {
                        //更新状态UI
                        if (!mallResponseListBean.getResult().isEmpty()) {
                            mBannerBeanList.clear();
                            for (int i = 0; i < mallResponseListBean.getResult().size(); i++) {
                                // Each result element is parsed a second time into a
                                // MainTopBannerBean.
                                MainTopBannerBean topBannerBean = FastJsonUtil.parseObject(mallResponseListBean.getResult().get(i), MainTopBannerBean.class);
                                LogUtil.v("haha", "首页轮播banner的转化数据是=" + topBannerBean);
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
     * 初始化商品列表网络请求
     */
    private void initGoodsListNetWork(final String type, final int page) {
        // Sends the sort type, the page number as p and a fixed page size of 10.
        Map<String, Object> map = new HashMap<>();
        map.put("action", "get_flash_list");
        map.put("type", type);
        map.put("p", page);
        map.put("pageSize", 10);
        // type and page are final parameters, so the callback sees the values this request was
        // sent with, not the fields as they stand when the reply comes back.
        OkHttpUtil.getInstance().postFormData(UrlUtil.getSystemServerUrl(null), map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // A reply for a sort type that is no longer chosen is dropped.
                if (data != null && type.equals(CustomerMainExchangeFirstFragment.this.type)) {
                    LogUtil.v("haha", "商品列表的的源数据是=" + data);
                    // From here on, the page parameter, not the field, decides whether to clear
                    // the list and whether to step back.
                    GoodsListBean goodsListBean = FastJsonUtil.parseObject(data, GoodsListBean.class);

                    //加载第一页的时候清空商品列表 (also when it comes back empty)
                    if (page == 1) {
                        // Switching sort, for example from hot to new, drops the old rows even if
                        // the new first page has none.
                        mRowsBeanList.clear();
                    }

                    //更新状态UI
                    if (!goodsListBean.getRows().isEmpty()) {
                        //更新列表内容
                        mRowsBeanList.addAll(goodsListBean.getRows());
                    } else {
                        // An empty later page takes the page number back, so the next pull-up
                        // asks for that page again.
                        if (page > 1) {
                            // For example, pull-up moves the field from 3 to 4; an empty reply for
                            // page 4 sets it back to 3.
                            CustomerMainExchangeFirstFragment.this.page = page - 1;
                        }
                        ToastUtil.showToast(getActivity(), "暂无更多内容");
                    }
                    // Refreshes both the banner and goods adapters, though only the goods list
                    // changed.
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 跳转商品详情的WebView
     */
    private void gotoGoodsInfoWebActivity(String id) {
        // The goods id is added to a fixed detail address, which goes to the web view screen under
        // the key url.
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://shop.example/Mobile/Goods/goodsInfo/mode/2.html?id=" + id);
        IntentUtil.startActivity(getActivity(), PublicWebViewActivity.class, bundle);
    }

    /**
     * 刷新数据
     */
    private void notifyDataSetChanged() {
        // The null checks cover a section whose flag is off. The sticky title adapter is not
        // refreshed, since it takes no data list in its constructor.
        if (mBannerLayoutAdapter != null) {
            mBannerLayoutAdapter.notifyDataSetChanged();
        }

        if (mGoodsListFirstLayoutAdapter != null) {
            mGoodsListFirstLayoutAdapter.notifyDataSetChanged();
        }
    }
}
