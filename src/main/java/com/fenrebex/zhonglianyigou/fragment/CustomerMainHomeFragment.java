/*
 * Builds the customer home tab: a search bar with scan and message icons above a pull-to-refresh
 * list. A vlayout DelegateAdapter splits that list into three stacked sections: a top banner, a
 * grid of category icons and a bottom banner strip. onCreateView binds the views, creates the
 * section adapters around three list fields, then posts three form requests. Each request's
 * callback refills its list in place and refreshes the sections. Tapping an icon or a bottom
 * banner, or running a search, opens PublicWebViewActivity with a built page address in its
 * bundle.
 */
package com.fenrebex.zhonglianyigou.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.activity.PublicWebViewActivity;
import com.fenrebex.zhonglianyigou.adapter.BannerLayoutAdapter;
import com.fenrebex.zhonglianyigou.adapter.BtnGridLayoutAdapter;
import com.fenrebex.zhonglianyigou.adapter.FirstTopSpecialLayoutAdapter;
import com.fenrebex.zhonglianyigou.bean.MainBottomBannerBean;
import com.fenrebex.zhonglianyigou.bean.MainIcon;
import com.fenrebex.zhonglianyigou.bean.MainTopBannerBean;
import com.fenrebex.zhonglianyigou.bean.MallResponseListBean;
import com.fenrebex.zhonglianyigou.utils.FastJsonUtil;
import com.fenrebex.zhonglianyigou.utils.IntentUtil;
import com.fenrebex.zhonglianyigou.utils.LogUtil;
import com.fenrebex.zhonglianyigou.utils.OkHttpUtil;
import com.fenrebex.zhonglianyigou.utils.ToastUtil;
import com.fenrebex.zhonglianyigou.utils.UrlUtil;
import com.fenrebex.zhonglianyigou.view.com.pulltorefresh.library.PullToRefreshBase;
import com.fenrebex.zhonglianyigou.view.customView.TitleParentLayout;
import com.fenrebex.zhonglianyigou.view.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own click listener for the header icons, and onClick picks the action by
 * view id.
 */
public class CustomerMainHomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Switches read in initRecyclerViewData: each one decides whether its section's adapter is
     * created and added, and a section switched off leaves its adapter field null.
     */
    private static final boolean THEME_LAYOUT = true;
    private static final boolean BANNER_LAYOUT = true;
    private static final boolean GRID_LAYOUT = true;

    //控件集合
    private ProgressDialog mProgressDialog;//进度条

    //上部分控件
    private TitleParentLayout titleLayout;
    private EditText et_search;
    private ImageView iv_search;
    private ImageView iv_scan_icon;
    private LinearLayout searchLayout;
    private LinearLayout ll_search_layout;
    private ImageView iv_message;

    //首页分类的内容
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;

    /**
     * The one adapter set on the RecyclerView; it chains the section adapters in the order they
     * are added and lets VirtualLayoutManager lay out each one with its own LayoutHelper.
     */
    private DelegateAdapter mDelegateAdapter;
    private RecyclerView.RecycledViewPool mViewPool;
    private VirtualLayoutManager mLayoutManager;
    /**
     * The section adapters are built in initRecyclerViewData, each holding a reference to one of
     * the lists below; the network callbacks clear and refill those lists but never replace the
     * list objects, so an adapter sees new data once notified.
     */
    private BannerLayoutAdapter mBannerLayoutAdapter;//轮播图部分
    private BtnGridLayoutAdapter mBtnGridLayoutAdapter;//部分图标
    private FirstTopSpecialLayoutAdapter mFirstTopSpecialLayoutAdapter;//底部轮播图


    //数据
    //轮播广告
    private List<MainTopBannerBean> mBannerBeanList = new ArrayList<>();
    //图标
    private List<MainIcon> mIconBeanList = new ArrayList<>();
    //底部广告
    private List<MainBottomBannerBean> mBottomBannerBeanList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = View.inflate(getActivity(), R.layout.fragment_main_home, null);

        // Order matters: initView finds mRecyclerView, initRecyclerViewSetting attaches the layout
        // manager and creates mDelegateAdapter, and only then can initRecyclerViewData add
        // sections to it; swapping these steps reaches null fields.
        initView(view);

        initListener();

        initRecyclerViewSetting();//列表的内容

        initRecyclerViewData();//管理器内容

        // The three requests are independent and may finish in any order; each callback refreshes
        // all three sections, so whichever reply arrives last leaves every loaded set on screen.
        initMainTopBannerNetWork();//获取轮播广告内容

        initMainIconNetWork();//获取首页图标数据

        initMainBottomBannerNetWork();//获取底部广告数据


        return view;
    }


    /***********************************初始化界面*****************************************************************/
    private void initView(View view) {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("请稍候...");
        mProgressDialog.setCanceledOnTouchOutside(true);

        titleLayout = (TitleParentLayout) view.findViewById(R.id.titleLayout);
        et_search = (EditText) view.findViewById(R.id.et_search);
        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        iv_scan_icon = (ImageView) view.findViewById(R.id.iv_scan_icon);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        ll_search_layout = (LinearLayout) view.findViewById(R.id.ll_search_layout);
        iv_message = (ImageView) view.findViewById(R.id.iv_message);


        //首页分类
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.mPullToRefreshRecyclerView);
        // Mode BOTH lets the list be pulled from either end; each direction calls
        // onRefreshComplete 100 ms later to hide the indicator, and the list data is left as it
        // is.
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshRecyclerView.onRefreshComplete();
                    }
                }, 100);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshRecyclerView.onRefreshComplete();
                    }
                }, 100);

            }
        });
        // The inner RecyclerView returned here is the one that gets the layout manager, the view
        // pool and the adapter later.
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        // A fixed size tells RecyclerView its own bounds do not depend on the adapter content, so
        // item changes do not trigger a relayout of the RecyclerView itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initListener() {

        //点击事件
        iv_scan_icon.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        iv_search.setOnClickListener(this);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Text that is blank after trimming
                // shows a prompt instead of opening a page, and returning false reports the action
                // as not consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //跳转到搜索结果界面
                    if (et_search.getText().toString().trim().equals("")) {
                        ToastUtil.showToast(getActivity(), "请输入搜索内容");
                    } else {
                        gotoSearchWebActivity();
                    }
                }
                return false;
            }
        });
    }

    /**
     * The scan and message icons only show a toast, while the search icon opens the search page
     * without the blank check that the keyboard action applies.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan_icon:
                ToastUtil.showToast(getActivity(), "扫一扫");
                break;
            case R.id.iv_search:
                gotoSearchWebActivity();
                break;
            case R.id.iv_message:
                ToastUtil.showToast(getActivity(), "查看消息");
                break;
            default:
                break;
        }
    }

    private void initRecyclerViewSetting() {

        // DelegateAdapter is built from this same manager, so each section's LayoutHelper is
        // applied to that section's range of positions.
        mLayoutManager = new VirtualLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mViewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(mViewPool);
        // Keeps up to 15 spare views of view type 0 for reuse; other view types keep the pool's
        // default limit.
        mViewPool.setMaxRecycledViews(0, 15);

        mDelegateAdapter = new DelegateAdapter(mLayoutManager);

    }

    private void initRecyclerViewData() {
        // Clearing first means a repeat call replaces the sections instead of adding a second copy
        // of each.
        mDelegateAdapter.clear();
        //轮播广告图
        if (BANNER_LAYOUT) {
            mBannerLayoutAdapter = new BannerLayoutAdapter(getActivity(), new LinearLayoutHelper(), 1,mBannerBeanList);
            mDelegateAdapter.addAdapter(mBannerLayoutAdapter);
        }

        //图标
        if (GRID_LAYOUT) {
            // Five columns per row. With auto expand off, a short last row keeps items at
            // one-fifth width instead of stretching them, so 12 icons lay out as rows of 5, 5 and
            // 2. The 30 px top padding and the white background apply to the whole grid block.
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(5, 10);
            gridLayoutHelper.setPadding(0, 30, 0, 0);
            gridLayoutHelper.setAutoExpand(false);
            gridLayoutHelper.setBgColor(Color.WHITE);

            mBtnGridLayoutAdapter = new BtnGridLayoutAdapter(getActivity(), gridLayoutHelper, mIconBeanList);
            mBtnGridLayoutAdapter.setOnRecyclerViewListener(new BtnGridLayoutAdapter.OnRecyclerViewListener() {
                @Override
                public void toLookClick(MainIcon iconBean, View view) {
                    // An icon without a catid does nothing on tap; otherwise its catid becomes the
                    // category id in the page address.
                    if(!TextUtils.isEmpty(iconBean.getCatid())){
                        gotoWebActivity(iconBean.getCatid());
                    }
                }
            });
            mDelegateAdapter.addAdapter(mBtnGridLayoutAdapter);
        }

        //底部轮播
        if(THEME_LAYOUT){
            LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
            linearLayoutHelper.setPadding(0,0,0,20);
            mFirstTopSpecialLayoutAdapter = new FirstTopSpecialLayoutAdapter(getActivity(),linearLayoutHelper,3,mBottomBannerBeanList);
            mFirstTopSpecialLayoutAdapter.setOnRecyclerViewListener(new FirstTopSpecialLayoutAdapter.OnRecyclerViewListener() {
                @Override
                public void toLookClick(MainBottomBannerBean mainBottomBannerBean, View v) {
                    // Same rule as the icons, but keyed on the bottom banner's cid.
                    if(!TextUtils.isEmpty(mainBottomBannerBean.getCid())){
                        gotoWebActivity(mainBottomBannerBean.getCid());
                    }
                }
            });
            mDelegateAdapter.addAdapter(mFirstTopSpecialLayoutAdapter);
        }

        // The adapter is set once, after all sections have been added; later data changes go
        // through notifyDataSetChanged and not through a new adapter.
        mRecyclerView.setAdapter(mDelegateAdapter);
    }


    /**********************加载数据的网络请求***********************************************************************/
    private void initMainTopBannerNetWork() {

        //获取活动列表(首页轮播广告)
        Map<String, Object> map = new HashMap<>();
        map.put("action", "common_banner");
        map.put("ads_name","首页轮播");
        OkHttpUtil.getInstance().postFormData(UrlUtil.getSystemServerUrl(null), map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    LogUtil.v("haha", "首页轮播banner的源数据是=" + data);
                    // The reply is parsed in two stages: first the envelope into
                    // MallResponseListBean, then each result entry on its own into
                    // MainTopBannerBean.
                    MallResponseListBean mallResponseListBean = FastJsonUtil.parseObject(data, MallResponseListBean.class);
                    // Only errcode 0 is handled; any other code, or an empty result, leaves the
                    // banner list unchanged and shows no message. A reply with banners replaces
                    // the list, so a repeat load shows no banner twice.
                    if (mallResponseListBean.getErrcode() == 0) {//获取列表成功
                        if (!mallResponseListBean.getResult().isEmpty()) {
                            mBannerBeanList.clear();
                            for (int i = 0;i<mallResponseListBean.getResult().size();i++){//首页轮播广告数据
                                MainTopBannerBean topBannerBean = FastJsonUtil.parseObject(mallResponseListBean.getResult().get(i),MainTopBannerBean.class);
                                LogUtil.v("haha", "首页轮播banner的转化数据是="+topBannerBean);
                                mBannerBeanList.add(topBannerBean);
                            }
                        }
                        // Runs for every errcode-0 reply, with or without entries, and refreshes
                        // all three sections, not only the banner.
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void initMainBottomBannerNetWork() {

        //获取活动列表(首页底部广告)
        Map<String, Object> map = new HashMap<>();
        map.put("action", "index_category_banner");
        OkHttpUtil.getInstance().postFormData(UrlUtil.getSystemServerUrl(null), map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    LogUtil.v("haha", "首页底部banner的源数据是=" + data);
                    MallResponseListBean mallResponseListBean = FastJsonUtil.parseObject(data, MallResponseListBean.class);
                    // Same handling as the top banner: errcode 0 with entries replaces
                    // mBottomBannerBeanList, errcode 0 with none keeps the old entries, and either
                    // way all sections are refreshed.
                    if (mallResponseListBean.getErrcode() == 0) {//获取列表成功
                        if (!mallResponseListBean.getResult().isEmpty()) {
                            mBottomBannerBeanList.clear();
                            for (int i = 0;i<mallResponseListBean.getResult().size();i++){//首页底部广告数据
                                MainBottomBannerBean bottomBannerBean = FastJsonUtil.parseObject(mallResponseListBean.getResult().get(i),MainBottomBannerBean.class);
                                LogUtil.v("haha", "首页底部banner的转化数据是="+bottomBannerBean);
                                // Appended to the list shared with the bottom-banner adapter,
                                // emptied above for a reply with entries.
                                mBottomBannerBeanList.add(bottomBannerBean);
                            }
                        }
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void initMainIconNetWork() {

        //获取活动列表(首页图标)
        Map<String, Object> map = new HashMap<>();
        map.put("action", "index_category");
        OkHttpUtil.getInstance().postFormData(UrlUtil.getSystemServerUrl(null), map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    LogUtil.v("haha", "首页图标的源数据是=" + data);
                    MallResponseListBean mallResponseListBean = FastJsonUtil.parseObject(data, MallResponseListBean.class);
                    // Same rules again for the icon grid, filling mIconBeanList from each result
                    // entry.
                    if (mallResponseListBean.getErrcode() == 0) {//获取列表成功
                        if (!mallResponseListBean.getResult().isEmpty()) {
                            mIconBeanList.clear();
                            for (int i = 0;i<mallResponseListBean.getResult().size();i++){//首页图标数据
                                MainIcon mainIcon = FastJsonUtil.parseObject(mallResponseListBean.getResult().get(i),MainIcon.class);
                                LogUtil.v("haha", "首页图标的转化数据是="+mainIcon);
                                // Appended to the list shared with the icon grid adapter, emptied
                                // above for a reply with entries.
                                mIconBeanList.add(mainIcon);
                            }
                        }
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }


    /****************************************************************************************************/
    private void gotoSearchWebActivity(){
        // Reads the field at call time; for input " tea cup " the keyword becomes tea%20cup after
        // trimming and encoding.
        Bundle bundle = new Bundle();
        // The typed text is sent as the keyword, encoded with Uri.encode as on the store tab.
        bundle.putString("url","http://mall.example/Mobile/Product/index.html?keyword=" + Uri.encode(et_search.getText().toString().trim()));
        IntentUtil.startActivity(getActivity(),PublicWebViewActivity.class,bundle);
    }

    private void gotoWebActivity(String id){
        Bundle bundle = new Bundle();
        // The id is joined into the path without encoding, so id 12 gives a path ending in
        // /cid/12.html.
        bundle.putString("url","http://mall.example/Mobile/Product/index/cid/"+id+".html");
        IntentUtil.startActivity(getActivity(),PublicWebViewActivity.class,bundle);
    }

    /**
     * Each adapter is null when its switch is off, hence the checks; every call re-binds all three
     * sections, whichever list changed.
     */
    private void notifyDataSetChanged(){
        if(mBannerLayoutAdapter != null){
            mBannerLayoutAdapter.notifyDataSetChanged();
        }
        if(mBtnGridLayoutAdapter != null){
            mBtnGridLayoutAdapter.notifyDataSetChanged();
        }
        if(mFirstTopSpecialLayoutAdapter != null){
            mFirstTopSpecialLayoutAdapter.notifyDataSetChanged();
        }
    }


}
