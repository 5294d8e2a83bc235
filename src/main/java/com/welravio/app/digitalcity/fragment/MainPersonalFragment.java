/*
 * Shows the personal center: a user header and a menu list fetched from a configured feed URL.
 * onCreate makes the request queue, and onCreateView binds the views. onActivityCreated attaches
 * the header and list click listeners, then posts the menu request with a callback that holds this
 * fragment. showMenu fills the list from the menu's personal items, handleTarget opens the screen
 * named by a chosen item's target, and onStart refreshes the header from the stored login state
 * each time the fragment starts.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.zxing.client.android.CaptureActivity;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.ContactUsActivity;
import com.welravio.app.digitalcity.activity.DownloadContentActivity;
import com.welravio.app.digitalcity.activity.MyOrderFormActivity;
import com.welravio.app.digitalcity.activity.SettingActivity;
import com.welravio.app.digitalcity.activity.SlideContentActivity;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.bean.menu.Menu;
import com.welravio.app.digitalcity.bean.menu.MenuItem;
import com.welravio.app.digitalcity.bean.menu.MenuTargetView;
import com.welravio.app.digitalcity.net.JsonRequester;
import com.welravio.app.digitalcity.ui.PersonalMenuItemView;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.util.ShareHelper;
import com.welravio.app.digitalcity.widget.CircleNetworkImageView;
import com.welravio.app.digitalcity.widget.LoadingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class MainPersonalFragment extends BaseFragment {
    private RequestQueue requestQueue;
    protected GenericListAdapter<MenuItem> menuAdapter;
    protected ArrayList<MenuItem> menuItems;
    private String menuId;

    @Bind(R.id.fragment_personal_list)
    ListView listViewMenu;
    @Bind(R.id.loading_view)
    LoadingView loadingView;

    @Bind(R.id.iv_personnal_head)
    CircleNetworkImageView ivUserHead;
    @Bind(R.id.tv_personnal_name)
    TextView tvUserName;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestQueue = Volley.newRequestQueue(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_personal, container, false);
        ButterKnife.bind(this,v);
        // Default avatar shown while no image URL is set.
        ivUserHead.setDefaultImageResId(R.drawable.icon_personnal_head_defaut);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //绑定监听器
        ivUserHead.setOnClickListener(new PersonalCenterClickListener(this));
        listViewMenu.setOnItemClickListener(new MainPersonalMenuItemClickListener(this));
        loadMenu();
    }
    private void loadMenu() {
        JsonRequester<Menu> requester=new JsonRequester<>();
        requester.setListener(new MainPersonalMenuCallback(this));

        String url=ConfigManager.getInstance().getConfigUrl("th.jx.feed.menu");
        String data = ImageUrlBuilder.getCommonParams();
        // The common params are posted as the single json field of the form body.
        Map<String, String> params = JsonRequester.buildParams("json", data);
        requester.post(requestQueue,url,params,Menu.class);
    }
    /**
     * Null content and a missing or empty personal item array both give the empty status, so
     * setMenuItems is reached from here only with at least one item.
     */
    protected void showMenu(Menu menu) {
        if (menu.getContent()==null){
            loadingView.setStatus(LoadingView.STATUS_EMPTY);
            return;
        }
        if(menu.getContent().getPersonalItems()==null || menu.getContent().getPersonalItems().length==0){
            loadingView.setStatus(LoadingView.STATUS_EMPTY);
            return;
        }
        setMenuItems(menu.getContent().getPersonalItems());
        loadingView.setStatus(LoadingView.STATUS_DONE);
    }
    /**
     * Copies the array into a new list on each call, so a repeated call replaces the rows rather
     * than adding to them; a new adapter is set each time.
     */
    public void setMenuItems(MenuItem[] menuItems) {
        this.menuItems = new ArrayList<>();
        this.menuItems.addAll(Arrays.asList(menuItems));

        // the first item is not shown in the list
        this.menuItems.remove(0);
        menuAdapter = new GenericListAdapter<>(getActivity(), PersonalMenuItemView.class, this.menuItems);
        listViewMenu.setAdapter(menuAdapter);
        menuAdapter.notifyDataSetChanged();
    }
    /**
     * Records the target's params id as menuId even when the type is missing, then, for native
     * targets, opens the screen matched by the flavor; unknown flavors and non-native types do
     * nothing.
     */
    void handleTarget(MenuTargetView targetView) {
        String targetType=targetView.getType();
        if(targetView.getParams()!=null){
            menuId = targetView.getParams().getId();
        }
        if(targetType==null){
            return;
        }
        // Request codes differ per screen: 0 for category, content and settings, 10 for the
        // scanner and 1 for downloads; the contact and order form screens are started without
        // expecting a result.
        if(targetType.equals("native")){
            String flavor = targetView.getFlavor();
            if(flavor==null){
                return;
            }
            if(flavor.equals("category")
                    ||flavor.equals("content")){ // category or content screen
                Intent intent = new Intent(getActivity(), SlideContentActivity.class);
                intent.putExtra("INTENT_KEY_MENU_TARGETVIEW", targetView);
                // Only the category and content flavors forward menuId to the opened screen.
                intent.putExtra("INTENT_KEY_MENU_ID", menuId);
                startActivityForResult(intent, 0);
            }else if(flavor.equals("barcode")){//扫描二维码
                startActivityForResult(
                        new Intent(getActivity(), CaptureActivity.class), 10);
            }else if(flavor.equals("setting")){
                startActivityForResult(
                        new Intent(getActivity(), SettingActivity.class), 0);
            }else if(flavor.equals("share")){
                ShareHelper.getInstance().shareDownloadLink(getActivity());
            }else if(flavor.equals("download")){
                Intent intent = new Intent(getActivity(), DownloadContentActivity.class);
                intent.putExtra("INTENT_KEY_MENU_TARGETVIEW", targetView);
                startActivityForResult(intent, 1);
            }else if(flavor.equals("contact")) {
                Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                if(targetView.getParams()!=null){
                    intent.putExtra("contactUsUrl", targetView.getParams().getLinkUrl());
                }
                startActivity(intent);
            }else if(flavor.equals("orderform")){
                Intent intent = new Intent(getActivity(), MyOrderFormActivity.class);
                if(targetView.getParams()!=null){
                    intent.putExtra("linkUrl", targetView.getParams().getLinkUrl());
                    intent.putExtra("menuTitle", targetView.getTitle());
                }
                startActivity(intent);
            }
        }
    }
    @Override
    public void onStart() {
        // Runs on every start, so returning from a login or settings screen updates the header.
        // Logged-in users see the stored name and their face image; otherwise the image URL is
        // cleared and a tap-to-log-in prompt is shown.
        super.onStart();
        PrefsHelper prefs = PrefsHelper.getInstance(getActivity());
        boolean isLogined = prefs.getBoolean("preference_key_is_login");
        if (isLogined) {
            String userName = prefs.getString("preference_user_name");
            tvUserName.setText(userName);
            loadUserHead();
        } else {
            ivUserHead.setImageUrl(null,null);
            ivUserHead.setErrorImageResId(R.drawable.icon_personnal_head_defaut);
            tvUserName.setText("点击头像登录/注册");
        }
    }
    private void loadUserHead() {
        // Checks the login flag again with false as the fallback, so nothing is loaded when no
        // flag is stored.
        if (PrefsHelper.getInstance(getActivity()).getBooleanOrDefault("preference_key_is_login", false)) {
            ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
            String launchImagePath = ConfigManager.getInstance()
                    .getConfigUrl("th.jx.feed.launcher.images");
            String faceUrl = PrefsHelper.getInstance(getActivity())
                    .getString("preference_users_face_url");
            // The face path from preferences is combined with the configured launcher image base
            // to form the full image URL.
            String url = ImageUrlBuilder.buildUrl(launchImagePath, faceUrl);
            ivUserHead.setErrorImageResId(R.drawable.icon_personnal_head_defaut);
            ivUserHead.setImageUrl(url, imageLoader);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Every request matches the predicate, so all pending menu requests are cancelled
            // before the queue stops.
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }
    }
}
