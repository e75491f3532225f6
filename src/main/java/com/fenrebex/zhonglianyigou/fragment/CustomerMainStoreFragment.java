/*
 * Shows a home screen of nearby stores: a banner carousel, a grid of store-category icons, a
 * pinned section title and a paged store list, all stacked in one RecyclerView through vlayout's
 * DelegateAdapter. Three form POSTs to the system server fill three shared lists in place, and
 * each reply ends in notifyDataSetChanged, which refreshes whichever section adapters exist. The
 * store list is paged by the page field, which pull-up raises and pull-down or a new location fix
 * resets to 1. The converted location, kept in mLatitude and mLongitude, goes out with every list
 * request. Search, icon and store taps open PublicWebViewActivity with a page address built from
 * the keyword or id.
 */
package com.fenrebex.zhonglianyigou.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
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
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.activity.PublicWebViewActivity;
import com.fenrebex.zhonglianyigou.adapter.BannerLayoutAdapter;
import com.fenrebex.zhonglianyigou.adapter.BtnStoreGridLayoutAdapter;
import com.fenrebex.zhonglianyigou.adapter.MainGoodsTitleLayoutAdapter;
import com.fenrebex.zhonglianyigou.adapter.StoreListLayoutAdapter;
import com.fenrebex.zhonglianyigou.bean.MainStoreIcon;
import com.fenrebex.zhonglianyigou.bean.MainStoreListBean;
import com.fenrebex.zhonglianyigou.bean.MainTopBannerBean;
import com.fenrebex.zhonglianyigou.bean.MallResponseListBean;
import com.fenrebex.zhonglianyigou.utils.DisplayUtil;
import com.fenrebex.zhonglianyigou.utils.FastJsonUtil;
import com.fenrebex.zhonglianyigou.utils.GpsUtil;
import com.fenrebex.zhonglianyigou.utils.IntentUtil;
import com.fenrebex.zhonglianyigou.utils.JZLocationConverter;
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
 * Location updates begin in onCreate, while the views, adapters and first requests are built in
 * onCreateView, so a location callback can arrive before any adapter exists.
 */
public class CustomerMainStoreFragment extends BaseFragment implements View.OnClickListener {
    private TitleParentLayout titleLayout;
    private EditText et_search;
    private ImageView iv_search;
    private LinearLayout searchLayout;
    private LinearLayout ll_search_layout;
    private ImageView iv_message;
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;

    private VirtualLayoutManager mLayoutManager;
    private DelegateAdapter mDelegateAdapter;
    private RecyclerView.RecycledViewPool mViewPool;

    private BannerLayoutAdapter mBannerLayoutAdapter;
    private BtnStoreGridLayoutAdapter mBtnStoreGridLayoutAdapter;
    private MainGoodsTitleLayoutAdapter mMainGoodsTitleLayoutAdapter;
    private StoreListLayoutAdapter mStoreListLayoutAdapter;

    private LocationManager locationManager;
    private GpsUtil gpsUtil;


    /**
     * Each flag gates one section in initRecyclerViewData; all four are true, so every section is
     * built, in the order the flags are checked.
     */
    private static final boolean BANNER_LAYOUT = true;
    private static final boolean GRID_LAYOUT = true;
    private static final boolean STORE_STICKY_LAYOUT = true;
    private static final boolean STORE_LIST_LAYOUT = true;

    /**
     * The fragment never replaces these three list objects; it only clears and refills them, then
     * calls notifyDataSetChanged so the sections redraw.
     */
    private List<MainTopBannerBean> mBannerBeanList = new ArrayList<>();
    private List<MainStoreIcon> mIconBeanList = new ArrayList<>();
    private List<MainStoreListBean.ResultBeanX.ResultBean> mResultBeanList = new ArrayList<>();

    /**
     * Current store-list page: starts at 1, pull-up adds one, pull-down and each accepted location
     * fix set it back to 1, and an empty later page takes it back down by one.
     */
    private int page = 1;
    /**
     * Both coordinates stay 0.0 until the first accepted location fix, so list requests sent
     * before then carry zeros.
     */
    private double mLatitude;   // 纬度
    private double mLongitude;  // 经度
    private ProgressDialog mProgressDialog;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per fragment instance, not on each view rebuild.
        initLocation();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The location updates started in onCreate end with the fragment.
        gpsUtil.stopLocation();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: initView finds the views the listeners attach to, and
        // initRecyclerViewSetting creates the DelegateAdapter that initRecyclerViewData fills. The
        // three requests start only after the adapters exist, and the list request uses whatever
        // value the page field holds at that moment.
        View view = View.inflate(getActivity(), R.layout.fragment_main_store, null);
        initView(view);
        initListener();
        initRecyclerViewSetting();
        initRecyclerViewData();
        initMainTopBannerNetWork();
        initMainIconNetWork();
        initStoreListNetWork(page);
        return view;
    }

    /**
     * The page parameter shadows the field. Inside the callback, page is the number that was
     * requested, while the field may have moved on in the meantime. Page 1 clears the list and
     * then adds the reply; any later page appends. Example: the field is at 3, pull-up makes it 4
     * and sends p=4; a reply with rows appends them after the first three pages.
     */
    private void initStoreListNetWork(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "shop_list");
        map.put("p", page);
        map.put("pageSize", 10);
        map.put("longitude", mLongitude); // 经度
        map.put("latitude", mLatitude);  // 纬度
        map.put("area_id", 1601);
        map.put("desc", "");
        map.put("q", "");
        map.put("cat_id", "");
        LogUtil.v("haha", "上传的map数据时==" + map.toString());
        // Sent as form data; the reply callback's data is the raw JSON text.
        OkHttpUtil.getInstance().postFormData(UrlUtil.getSystemServerUrl(null), map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    LogUtil.v("haha", "店铺列表的源数据=" + data);
                    MainStoreListBean storeListBean = FastJsonUtil.parseObject(data, MainStoreListBean.class);
                    // Rows are used only when both the outer errcode and the inner status are 0;
                    // any other reply leaves the list as it was and shows a toast, though the
                    // sections are still refreshed.
                    if (storeListBean.getErrcode() == 0 && storeListBean.getResult().getStatus() == 0) {
                        if (page == 1) {
                            mResultBeanList.clear();
                        } else if (storeListBean.getResult().getResult().isEmpty()) {
                            // An empty later page takes the page number back, so the next pull-up
                            // asks for that page again.
                            CustomerMainStoreFragment.this.page = page - 1;
                        }
                        mResultBeanList.addAll(storeListBean.getResult().getResult());
                    } else {
                        ToastUtil.showToast(getActivity(), "暂无更多内容");
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }


    private void initLocation() {
        gpsUtil = new GpsUtil();
        // The listener stays registered until onDestroy, so every accepted fix reloads the list
        // from page 1.
        gpsUtil.initLocation(getActivity(), new LocationListener() {
            @Override
            public void onLocationChanged(Location l) {
                if (l != null) {
                    double longitude;
                    double latitude;
                    latitude = l.getLatitude();//纬度
                    longitude = l.getLongitude();//经度
                    // A fix with either coordinate exactly 0 is ignored, leaving the stored
                    // coordinates and the list as they were.
                    if (latitude != 0 && longitude != 0) {
                        JZLocationConverter.LatLng sourceLatLng = new JZLocationConverter.LatLng(latitude, longitude);
                        // The raw fix goes through JZLocationConverter.wgs84ToBd09, and only the
                        // converted values are stored and sent.
                        JZLocationConverter.LatLng bd09LatLng = JZLocationConverter.wgs84ToBd09(sourceLatLng);
                        mLatitude = bd09LatLng.getLatitude();  // 纬度
                        mLongitude = bd09LatLng.getLongitude(); // 经度
                        page = 1;
                        initStoreListNetWork(page);
                    }
                }
            }


            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        });


    }

    private void initView(View view) {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("请稍候...");
        mProgressDialog.setCanceledOnTouchOutside(true);
        titleLayout = (TitleParentLayout) view.findViewById(R.id.titleLayout);
        et_search = (EditText) view.findViewById(R.id.et_search);
        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        ll_search_layout = (LinearLayout) view.findViewById(R.id.ll_search_layout);
        iv_message = (ImageView) view.findViewById(R.id.iv_message);
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.mPullToRefreshRecyclerView);
        // BOTH turns on pull-down and pull-up together; the refresh listener below handles the two
        // gestures.
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // After a 100 ms delay, page resets to 1 and the first page is requested again.
                // The refresh indicator is closed right after the request is sent, not when the
                // reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        initStoreListNetWork(page);
                        mPullToRefreshRecyclerView.onRefreshComplete();
                    }
                }, 100);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pull-up asks for the next page; if that page comes back empty, the list
                        // callback takes the field back down again.
                        page = page + 1;
                        initStoreListNetWork(page);
                        mPullToRefreshRecyclerView.onRefreshComplete();
                    }
                }, 100);
            }
        });

        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        mRecyclerView.setHasFixedSize(true);
        // The RecyclerView inside the pull-to-refresh wrapper is the one that gets the layout
        // manager and adapter.
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initListener() {
        iv_message.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        // Pressing the keyboard's search action with a blank or all-space query shows a toast and
        // opens nothing.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (et_search.getText().toString().trim().equals("")) {
                        ToastUtil.showToast(getActivity(), "请输入搜索内容");
                    } else {
                        gotoSearchWebActivity(et_search.getText().toString().trim());
                    }
                }
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs after this one.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Unlike the keyboard action, the icon also opens the search page when the field is empty.
        // The message icon only shows a toast.
        switch (v.getId()) {
            case R.id.iv_search:
                // The search icon opens the search page with the typed keyword, if any.
                gotoSearchWebActivity(et_search.getText().toString().trim());
                break;
            case R.id.iv_message:
                ToastUtil.showToast(getActivity(), "查看消息");
                break;
        }
    }

    private void initRecyclerViewSetting() {
        mLayoutManager = new VirtualLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mViewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(mViewPool);
        // View type 0 may keep up to 15 recycled views in this shared pool.
        mViewPool.setMaxRecycledViews(0, 15);
        mDelegateAdapter = new DelegateAdapter(mLayoutManager);
    }

    private void initRecyclerViewData() {
        // Clearing first lets this method be re-run without stacking a second copy of every
        // section.
        mDelegateAdapter.clear();
        if (BANNER_LAYOUT) {
            mBannerLayoutAdapter = new BannerLayoutAdapter(getActivity(), new LinearLayoutHelper(), 1, mBannerBeanList);
            mDelegateAdapter.addAdapter(mBannerLayoutAdapter);
        }
        if (GRID_LAYOUT) {
            // Five columns; auto-expand is off, so a short last row is not stretched to fill the
            // width.
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(5, 10);
            gridLayoutHelper.setPadding(0, 30, 0, 0);
            gridLayoutHelper.setAutoExpand(false);
            gridLayoutHelper.setBgColor(Color.WHITE);
            mBtnStoreGridLayoutAdapter = new BtnStoreGridLayoutAdapter(getActivity(), gridLayoutHelper, mIconBeanList);
            mBtnStoreGridLayoutAdapter.setOnRecyclerViewListener(new BtnStoreGridLayoutAdapter.OnRecyclerViewListener() {
                @Override
                public void toLookClick(MainStoreIcon iconBean, View view) {
                    // An icon with an empty id opens nothing.
                    if (!TextUtils.isEmpty(iconBean.getId())) {
                        gotoWebActivity(iconBean.getId());
                    }
                }
            });
            mDelegateAdapter.addAdapter(mBtnStoreGridLayoutAdapter);
        }
        if (STORE_STICKY_LAYOUT) {
            StickyLayoutHelper stickyLayoutHelper = new StickyLayoutHelper();
            // The title sticks at an offset equal to DisplayUtil's value for 44 plus the status
            // bar height it reports, so it pins below that band rather than at the very top.
            stickyLayoutHelper.setOffset(DisplayUtil.dip2px(getActivity(),44) + DisplayUtil.getStatusBarHeight(getActivity()));
            stickyLayoutHelper.setStickyStart(true);
            // The title text is fixed here, so notifyDataSetChanged never needs to refresh this
            // adapter.
            mMainGoodsTitleLayoutAdapter = new MainGoodsTitleLayoutAdapter(getActivity(), stickyLayoutHelper, 1, "附近人气商铺");
            mMainGoodsTitleLayoutAdapter.setOnRecyclerViewListener(new MainGoodsTitleLayoutAdapter.OnRecyclerViewListener() {
                @Override
                public void toChangeClick(int type, ImageView iv_change_logo) {

                }
            });
            mDelegateAdapter.addAdapter(mMainGoodsTitleLayoutAdapter);
        }
        if (STORE_LIST_LAYOUT) {
            // This adapter is given mResultBeanList, the list that initStoreListNetWork clears and
            // appends to.
            mStoreListLayoutAdapter = new StoreListLayoutAdapter(getActivity(), new LinearLayoutHelper(), mResultBeanList);
            mStoreListLayoutAdapter.setOnRecyclerViewListener(new StoreListLayoutAdapter.OnRecyclerViewListener() {
                @Override
                public void toChangeClick(MainStoreListBean.ResultBeanX.ResultBean rowsBean) {
                    if (!TextUtils.isEmpty(rowsBean.getId())) {
                        gotoStoreInfoWebActivity(rowsBean.getId());
                    }
                }
            });
            mDelegateAdapter.addAdapter(mStoreListLayoutAdapter);
        }
        // The sections appear in the order they were added: banner, icon grid, sticky title, then
        // the store list.
        mRecyclerView.setAdapter(mDelegateAdapter);
    }

    // 首页轮播banner
    private void initMainTopBannerNetWork() {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "common_banner");
        map.put("ads_name", "首页轮播");
        // The banner group is picked by the ads_name value sent in the form.
        OkHttpUtil.getInstance().postFormData(UrlUtil.getSystemServerUrl(null), map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    LogUtil.v("haha", "首页轮播banner的源数据是=" + data);
                    MallResponseListBean mallResponseListBean = FastJsonUtil.parseObject(data, MallResponseListBean.class);
                    if (mallResponseListBean.getErrcode() == 0) {
                        // Each result entry is parsed again as its own JSON object.
                        if (!mallResponseListBean.getResult().isEmpty()) {
                            // A reply with banners replaces them, so a repeat load shows none
                            // twice. The icon load below works the same way.
                            mBannerBeanList.clear();
                            for (int i = 0; i < mallResponseListBean.getResult().size(); i++) {
                                MainTopBannerBean topBannerBean = FastJsonUtil.parseObject(mallResponseListBean.getResult().get(i), MainTopBannerBean.class);
                                LogUtil.v("haha", "首页轮播banner的转化数据是=" + topBannerBean);
                                mBannerBeanList.add(topBannerBean);
                            }
                        }
                        // This runs whenever errcode is 0, even when the result is empty and the
                        // old banners were kept.
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    // 首页店铺分类图标
    private void initMainIconNetWork() {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "shop_category");
        // Only the action is sent; the reply's result entries become the grid's icons.
        OkHttpUtil.getInstance().postFormData(UrlUtil.getSystemServerUrl(null), map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    LogUtil.v("haha", "首页图标的源数据是=" + data);
                    MallResponseListBean mallResponseListBean = FastJsonUtil.parseObject(data, MallResponseListBean.class);
                    if (mallResponseListBean.getErrcode() == 0) {
                        // An empty result keeps the icons already shown.
                        if (!mallResponseListBean.getResult().isEmpty()) {
                            mIconBeanList.clear();
                            for (int i = 0; i < mallResponseListBean.getResult().size(); i++) {
                                MainStoreIcon mainIcon = FastJsonUtil.parseObject(mallResponseListBean.getResult().get(i), MainStoreIcon.class);
                                LogUtil.v("haha", "首页图标的转化数据是=" + mainIcon);
                                mIconBeanList.add(mainIcon);
                            }
                        }
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void gotoSearchWebActivity(String keyword) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(keyword)) {
            // Uri.encode percent-escapes the keyword, so "a b" is sent as "a%20b" and non-ASCII
            // text arrives intact. An empty keyword leaves the parameter bare.
            bundle.putString("url", "http://shop.example/Mobile/Shoper/shoper_search.html?keyword=" + Uri.encode(keyword));
        } else {
            bundle.putString("url", "http://shop.example/Mobile/Shoper/shoper_search.html?keyword=");
        }
        IntentUtil.startActivity(getActivity(), PublicWebViewActivity.class, bundle);
    }

    private void gotoWebActivity(String id) {
        Bundle bundle = new Bundle();
        // The id is placed into the path as is; callers pass only non-empty ids.
        bundle.putString("url", "http://shop.example/Mobile/Shoper/shoper_search" + "/id/" + id + ".html");
        IntentUtil.startActivity(getActivity(), PublicWebViewActivity.class, bundle);
    }

    // 进入店铺页
    private void gotoStoreInfoWebActivity(String id) {
        Bundle bundle = new Bundle();
        // Same address pattern as gotoWebActivity, but for a single store's info page; it is
        // reached only from a store-list row whose id is not empty.
        bundle.putString("url", "http://shop.example/Mobile/Shoper/shop_info" + "/id/" + id + ".html");
        IntentUtil.startActivity(getActivity(), PublicWebViewActivity.class, bundle);
    }

    /**
     * Each check skips an adapter not yet built, since location or network replies can arrive
     * before onCreateView has created it. The sticky title adapter is left out because its text
     * never changes.
     */
    private void notifyDataSetChanged() {
        if (mBannerLayoutAdapter != null) {
            mBannerLayoutAdapter.notifyDataSetChanged();
        }
        if (mBtnStoreGridLayoutAdapter != null) {
            mBtnStoreGridLayoutAdapter.notifyDataSetChanged();
        }
        if (mStoreListLayoutAdapter != null) {
            mStoreListLayoutAdapter.notifyDataSetChanged();
        }
    }
}
