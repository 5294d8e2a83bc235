/*
 * Searches bus lines by name in the current city and lists the matches. onClick checks the typed
 * name, shows a progress dialog and starts an asynchronous line search with this fragment as
 * listener. onBusLineSearched closes the dialog, checks the result and passes the lines to
 * showLines. The lines list is created once in onCreate and refilled on each search, and the
 * dialog is created lazily by showProgress and then reused.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.api.LocationHelper;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.ui.ContentItemBusLines;
import com.welravio.app.digitalcity.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交线路查询
 */
public class BusLinesFragment extends BaseFragment implements BusLineSearch.OnBusLineSearchListener {

    @Bind(R.id.ed_bus_line)
    EditText mEdBusLine;
    @Bind(R.id.bt_bus_line)
    Button mBtBusLine;
    @Bind(R.id.list_view_bus_line)
    ListView mListViewBusLine;
    /**
     * Holds the latest query so that onBusLineSearched can recognise its own result by equals.
     */
    private BusLineQuery busLineQuery;// 公交线路查询条件
    private BusLineSearch busLineSearch;// 公交线路查询
    private ProgressDialog progressDialog = null;// 查询显示框
    private GenericListAdapter<BusLineItem> adapter;
    List<BusLineItem> lines;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lines = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bus_lines, container, false);
        // Binding must happen before the item listener is set, since binding is what assigns
        // mListViewBusLine.
        ButterKnife.bind(this, view);
        mListViewBusLine.setOnItemClickListener(new BusLineItemClickListener(this));
        return view;
    }

    @OnClick(R.id.bt_bus_line)
    public void onClick() {
        String busLine = mEdBusLine.getText().toString();
        if (TextUtils.isEmpty(busLine)) {
            Toast.makeText(getActivity(), "请输入线路名称", Toast.LENGTH_SHORT).show();
        } else {
            showProgress();
            // The city is read from the location helper at the moment of the click, so it follows
            // the last known location.
            busLineQuery = new BusLineQuery(busLine, BusLineQuery.SearchType.BY_LINE_NAME, LocationHelper.getInstance(getActivity().getApplicationContext()).getCity());// 第一个参数表示公交线路名字，第二个参数表示公交线路查询，第三个参数表示所在城市名或者城市区号
            busLineQuery.setPageSize(20);// 设置每页返回多少条数据
            busLineQuery.setPageNumber(0);// 设置查询第几页，第一页从0开始算起
            // Each click makes a new search object and registers this fragment as its listener
            // before starting it.
            busLineSearch = new BusLineSearch(getActivity(), busLineQuery);
            busLineSearch.setOnBusLineSearchListener(this);// 设置数据返回的监听器
            busLineSearch.searchBusLineAsyn();// 开始搜索
            DialogUtils.hideKeyboard(getActivity());
        }
    }

    @Override
    public void onBusLineSearched(BusLineResult busLineResult, int rCode) {
        // The dialog is closed first, so every branch below ends it, failures included.
        dismissProgress();// 隐藏对话框
        // Only rCode 1000 counts as success.
        if (rCode == 1000) {
            // A result whose query does not equal the latest busLineQuery falls through to the
            // no-data toast below. A matching result of another category is dropped without a
            // message.
            if (busLineResult != null && busLineResult.getQuery() != null
                    && busLineResult.getQuery().equals(busLineQuery)) {
                if (busLineResult.getQuery().getCategory() == BusLineQuery.SearchType.BY_LINE_NAME) {
                    if (busLineResult.getPageCount() > 0
                            && busLineResult.getBusLines() != null
                            && busLineResult.getBusLines().size() > 0) {
                        showLines(busLineResult.getBusLines());
                    } else {
                        Toast.makeText(getActivity(), "对不起，没有搜索到相关数据！", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(getActivity(), "对不起，没有搜索到相关数据！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "查询失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void showLines(List<BusLineItem> lineItems) {
        lines.clear();
        lines.addAll(lineItems);
        // If the callback arrives after onDestroyView, the list field is null; lines is still
        // refreshed, but no adapter is made.
        if (mListViewBusLine == null) {
            return;
        }
        adapter = new GenericListAdapter<>(getActivity(), ContentItemBusLines.class, lines);
        mListViewBusLine.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void showProgress() {
        // The dialog is created on first use and reused after that, and its style and message are
        // set again on every call.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog
                .setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("正在搜索....");
        progressDialog.show();
    }
    private void dismissProgress() {
        // Does nothing when no search has created the dialog yet, which is the case when onDestroy
        // runs before any search.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, while lines stays until the fragment is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgress();
    }
}
