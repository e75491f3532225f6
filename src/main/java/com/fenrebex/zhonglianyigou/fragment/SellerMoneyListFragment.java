/*
 * Shows a paged, pull-to-refresh list of one kind of seller income record for the current day,
 * with the kind chosen by the MONEY_TYPE argument. It works like SellerMoneyHistoryListFragment
 * but uses a different layout and adds a date field set to today to each request. initData maps
 * the argument to single_type 0, 1 or 2 and loads page 1; pulling down reloads page 1 and pulling
 * up asks for the next page. Replies replace or extend mTadayListsBeanList, which the adapter
 * shares, and the adapter is then told to redraw.
 */
package com.fenrebex.zhonglianyigou.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenrebex.zhonglianyigou.BaseApplication;
import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.adapter.SellerMoneyListAdapter;
import com.fenrebex.zhonglianyigou.bean.MyTokenBean;
import com.fenrebex.zhonglianyigou.bean.SellerIncomeBean;
import com.fenrebex.zhonglianyigou.utils.FastJsonUtil;
import com.fenrebex.zhonglianyigou.utils.LogUtil;
import com.fenrebex.zhonglianyigou.utils.OkHttpUtil;
import com.fenrebex.zhonglianyigou.utils.ToastUtil;
import com.fenrebex.zhonglianyigou.utils.UrlUtil;
import com.fenrebex.zhonglianyigou.view.com.pulltorefresh.library.PullToRefreshBase;
import com.fenrebex.zhonglianyigou.view.pulltorefresh.PullToRefreshRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卖家各种交易的明细记录---扫码+线上+现金
 */

public class SellerMoneyListFragment extends BaseFragment {
    /**
     * Argument key whose value must be one of the three TYPE_ constants for a request with a
     * matching single_type to be made.
     */
    public static final String MONEY_TYPE="money_type";
    public static final String TYPE_ON_LINE="type_on_line";
    public static final String TYPE_SCAN="type_scan";
    public static final String TYPE_CASH="type_cash";
    //   下拉布局recyclerView
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private SellerMoneyListAdapter mMoneyListAdapter;
    private LinearLayout mLl_no_data;
    /**
     * The adapter is built over this exact list, so it is only modified in place; a new list
     * object would never reach the adapter.
     */
    private List<SellerIncomeBean.ResultBeanX.ResultBean.TadayListsBean> mTadayListsBeanList=new ArrayList<>();
    /**
     * Last page requested; 1 after initData for a known type, raised by pull-up and lowered after
     * an empty later page.
     */
    private int page;
    /**
     * single_type chosen once in initData and reused by the refresh handlers for every later
     * request.
     */
    private int mType;
    private String  fragmentType;
    private ProgressDialog progressDialog;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("请稍候..");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_money_list, null, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.mPullToRefreshRecyclerView);
        mPullToRefreshRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Going back to page 1 makes the reply clear the list first, so the refreshed
                // items replace the old ones.
                page=1;
                initNetWork(mType,page);
                mPullToRefreshRecyclerView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The page number grows before the request. It goes back when that page comes
                // back empty.
                page=page+1;
                initNetWork(mType,page);
                mPullToRefreshRecyclerView.onRefreshComplete();
            }
        });
        mMoneyListAdapter = new SellerMoneyListAdapter(getActivity(),mTadayListsBeanList);
        RecyclerView mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mMoneyListAdapter);
    }

    private void initData() {
        // Reads the type string placed in the arguments by whoever created this page.
        fragmentType = getArguments().getString(MONEY_TYPE);
        // A missing or empty type sends no request; the list stays empty with page and mType at 0.
        if (fragmentType==null||"".equals(fragmentType)){
            return;
        }
        // An unknown type matches no case, leaving page and mType at 0; the request below still
        // goes out for page 0.
        switch (fragmentType){
            case TYPE_ON_LINE:
                page=1;
                mType=0;
                break;
            case TYPE_SCAN:
                page=1;
                mType=1;
                break;
            case TYPE_CASH:
                page=1;
                mType=2;
                break;
        }
        initNetWork(mType,page);
    }
    /**
     * The final page parameter is read inside the callback and hides the field, so the field is
     * changed through SellerMoneyListFragment.this. Example: the field is 2 after a pull-up, and
     * page 2 comes back empty; the field is set to 1, so the next pull-up asks for page 2 again.
     */
    private void initNetWork(int type,final int page) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("action", "income");
        map.put("access_token", MyTokenBean.getInstance().getAccess_token());
        map.put("user_token", BaseApplication.getAuser().getToken());
        // The date is computed anew for each request, including pull-up pages, so it limits the
        // records to the current day.
        map.put("date", getCurrentTime());
        map.put("single_type", type);//0：线上营业额 1：扫码营业额 2：现金营业额
        map.put("p", page);
        OkHttpUtil.getInstance().postFormData(UrlUtil.getShopServerUrl(null), map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    LogUtil.v("haha","今日收入的源数据"+data);
                    SellerIncomeBean sellerIncomeBean = FastJsonUtil.parseObject(data, SellerIncomeBean.class);
                    // Items are added only when errcode is 0 and taday_lists is non-empty. An
                    // empty page shows a toast.
                    if (sellerIncomeBean.getErrcode() == 0 && sellerIncomeBean.getResult() != null
                    && sellerIncomeBean.getErrcode() == 0 && sellerIncomeBean.getResult() != null
                    &&sellerIncomeBean.getResult().getResult()!=null&&!sellerIncomeBean.getResult().getResult().getTaday_lists().isEmpty()) {
                        // Only page 1 clears the list; later pages append.
                        if (page==1){
                            mTadayListsBeanList.clear();
                        }
                        mTadayListsBeanList.addAll(sellerIncomeBean.getResult().getResult().getTaday_lists());
                    }else {
                        // An empty page 1 empties the list; an empty later page takes the page
                        // number back, so the next pull-up asks for that page again.
                        if (page==1){
                            mTadayListsBeanList.clear();
                        }else {
                            SellerMoneyListFragment.this.page=page-1;
                        }
                        ToastUtil.showToast(getActivity(),"暂无更多内容");
                    }
                    // Runs for every non-null reply, so an emptied list is also redrawn.
                    notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Does nothing when the adapter is still null.
     */
    private void notifyDataSetChanged() {
        if (mMoneyListAdapter!=null){
            mMoneyListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取当前日期
     */
    private String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return sdf.format(curDate);
    }
}
