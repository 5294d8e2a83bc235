/*
 * Loads the home page's operator-configured content for one category target and renders it as
 * stacked card groups inside a pull-to-refresh scroll view. onAttach reads the target and menu id
 * from the arguments, onCreate builds a Volley queue, and onActivityCreated binds the views and
 * issues the first, non-forced request through CategoryRequester. Once a Content result reaches
 * handleContent, addHomeViews splits its items into groups of at most three and assigns each item
 * a display type. addItemViews then builds one white vertical layout per group, with separators
 * between them. Tapping an item opens an activity chosen by its target type. The shouldLoad and
 * viewDestroyed flags decide whether a load may run as the view is created and destroyed.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.PaikerActivity;
import com.welravio.app.digitalcity.activity.PostActivity;
import com.welravio.app.digitalcity.activity.SummaryCommodityActivity;
import com.welravio.app.digitalcity.activity.SummaryImageActivity;
import com.welravio.app.digitalcity.activity.SummaryNewsActivity;
import com.welravio.app.digitalcity.activity.SummaryVideoActivity;
import com.welravio.app.digitalcity.activity.SummaryVideoActivity2;
import com.welravio.app.digitalcity.activity.WebViewActivity;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.data.CategoryRequester;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView10;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView11;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView2_bp_player;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView3;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView4;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView5;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView9;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextViewRight;
import com.welravio.app.digitalcity.ui.ContentItemImageView;
import com.welravio.app.digitalcity.ui.ContentItemImageView2;
import com.welravio.app.digitalcity.ui.ContentItemImageView3;
import com.welravio.app.digitalcity.ui.ContentItemImageView4;
import com.welravio.app.digitalcity.ui.ContentItemMultiImageView;
import com.welravio.app.digitalcity.ui.ContentItemMultiImageView2;
import com.welravio.app.digitalcity.ui.ContentItemPostView;
import com.welravio.app.digitalcity.ui.ContentItemTextView;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.ScreenUtils;
import com.welravio.app.digitalcity.widget.LoadingView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页内容列表容器布局对应的Fragment，包含下拉刷新和布局之间的间隙插件
 */
public class HomeContentFragment_Lyg extends BaseFragment implements View.OnClickListener {
    
    private View moreView;
    PullToRefreshScrollView refreshScrollView;
    LoadingView loadingView;
    /**
     * Rows built by addHomeViews and read by addItemViews; each inner list holds consecutive items
     * with the same group value, at most three of them.
     */
    ArrayList<ArrayList<ContentItem>> groups;
    /**
     * Set only when the host activity implements HomeListener; cleared in onDetach.
     */
    HomeContentFragment.HomeListener listener;
    private CategoryTargetView categoryTarget;
    /**
     * Pixel size of content_list_divide_height, resolved in onAttach once resources are reachable.
     */
    private int divideHeight;
    private String menuId;
    private RequestQueue requestQueue;
    
    /**
     * True once arguments are present. onActivityCreated loads only when it is set, and
     * handleContent clears it after views are built. onDestroyView resets it, so a recreated view
     * loads again.
     */
    private boolean shouldLoad = false;
    private LinearLayout container;
    /**
     * Starts true, becomes false when onCreateView inflates the layout and true again in
     * onDestroyView. requestData is a no-op while it is true.
     */
    private boolean viewDestroyed = true;
    private View bottomView;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Both argument keys match the extras openTarget writes, so an activity can forward
            // them into this fragment. Without arguments, categoryTarget stays null and shouldLoad
            // stays false.
            categoryTarget = (CategoryTargetView) arguments.getParcelable("INTENT_KEY_PARAM");
            menuId = arguments.getString("INTENT_KEY_MENU_ID");
            LogUtils.logDebug("onAttach  1111111 "+menuId);
            shouldLoad = true;
        }
        if (activity instanceof HomeContentFragment.HomeListener) {
            listener = (HomeContentFragment.HomeListener) activity;
        }
        divideHeight = getResources().getDimensionPixelSize(R.dimen.content_list_divide_height);
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The queue lives from here until onDetach, which stops and nulls it. onDestroyView always
        // runs before onDetach and sets viewDestroyed, so requestData cannot reach the nulled
        // queue through its guard.
        requestQueue = Volley.newRequestQueue(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
        View view = paramLayoutInflater.inflate(R.layout.content_fragment_home_lyg, null);
        // Clearing the flag here is what lets requestData run for this view instance.
        viewDestroyed = false;
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        View mainView = getView();
        
        // Views are looked up here because getView only returns the inflated layout after
        // onCreateView.
        loadingView = (LoadingView) mainView.findViewById(R.id.id_content_loading_view);
        bottomView = mainView.findViewById(R.id.id_home_buttom);
        container = (LinearLayout) mainView.findViewById(R.id.id_home_container);
        moreView = mainView.findViewById(R.id.id_home_container_more);
        moreView.setOnClickListener(new HomeContentLygMoreClickListener(this));
        refreshScrollView = (PullToRefreshScrollView) mainView.findViewById(R.id.id_home_container_scrollview);
        refreshScrollView.setOnRefreshListener(new HomeContentLygRefreshListener(this));
        
        if (shouldLoad) {
            // A non-forced request lets the requester serve cached content; the pull-to-refresh
            // listener is the path that can ask for a forced one.
            requestData(false);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        moreView = null;
        refreshScrollView = null;
        loadingView = null;
        viewDestroyed = true;
        // Recomputed from the arguments so that returning from the back stack reloads only when
        // there is a target to load.
        shouldLoad = getArguments() != null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.logDebug("onDetach  11-11-11 "+menuId);
        shouldLoad = true;
        // The predicate accepts every request, so all pending calls are cancelled before the queue
        // stops and no response arrives after detach.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        requestQueue=null;
        listener = null;
        menuId=null;
    }
    
    /**
     * fetch data from server
     * @param force 是否强制刷新，false如果本地有缓存，则取缓存
     */
    public void requestData(boolean force) {
        if (!viewDestroyed) {
	        // Skipped while no view exists, because the result is drawn into container and
	        // loadingView.
	        fetchContent(force);
        }
    }
    
    /**
     * 取运营端内容
     * @param forceFetch 是否强制取，true则本地有缓存也重新取
     */
    private void fetchContent(boolean forceFetch) {
        // Passes this fragment's categoryTarget and forceFetch through to the requester along with
        // the queue and a callback object bound to this fragment.
        CategoryRequester.getInstance().loadPageWithOptions(requestQueue,
            new HomeContentLygLoadCallback(this), categoryTarget, 0, forceFetch);
    }
    
    /**
     * 处理取运营端内容的回调
     * @param content 
     */
    void handleContent(Content content) {
        // A null Content changes nothing on screen. A Content with no inner payload, or with a
        // null or empty item array, switches the loading view to its empty state. Only a non-empty
        // array builds views and clears shouldLoad.
        if (content != null) {
            if (content.getContent()== null) {
                loadingView.setStatus(LoadingView.STATUS_EMPTY);
            } else {
            	ContentItem[] items = content.getContent().getItems();
                if (items == null || items.length == 0) {
                    loadingView.setStatus(LoadingView.STATUS_EMPTY);
                } else {
                    addHomeViews(items);
                    shouldLoad = false;
                }
                
            }
        }
    }
    
    /**
     * 添加自定布局
     * @param items 
     */
    private void addHomeViews(ContentItem[] items) {
        // Clearing first means a refresh replaces the old groups instead of appending to them.
        container.removeAllViews();  
        groups=new ArrayList<ArrayList<ContentItem>>();
        String group="";
        ArrayList< ContentItem> list = null;
        int a = 0;
        for(ContentItem item:items){
        	// A new list starts when the group value changes or the current list already holds
        	// three items. With groups [A,A,A,A,B,A], the lists are [A,A,A], [A], [B] and [A].
        	// Only the previous item is compared, so a group value that reappears later starts a
        	// new list.
        	if(a==3||!group.equals(item.getGroup())){
        		group=item.getGroup();
        		list=new ArrayList<ContentItem>();
        		groups.add(list);
        		a=0;
        	}
        	a++;
        	list.add(item);
        }
        // Each list is non-empty, because it is created only alongside its first item.
        for(List<ContentItem> l:groups){
        	// template1 and template2 give the first item a full image view, image_3 when its
        	// target is a player. Later player items become imageAndText_2. Other later items
        	// become imageAndText in template1 and imageAndText_right in template2. template3 uses
        	// image and then multiImage_2. Any other group keeps the type sent by the server.
        	String gr=l.get(0).getGroup();
        	if (gr.equals("template1")){
        		for(int i=0;i<l.size();i++){
        			if("player".equals(l.get(i).getTargetView().getType())){
        				if(i==0){
                			l.get(i).setType("image_3");
                		}
                		else{
                			l.get(i).setType("imageAndText_2");
                		}
        			}else{
        				if(i==0){
                			l.get(i).setType("image");
                		}
                		else{
                			l.get(i).setType("imageAndText");
                		}
        			}
        		}
        	}
        	else if(gr.equals("template2")){
        		for(int i=0;i<l.size();i++){
        			if("player".equals(l.get(i).getTargetView().getType())){
        				if(i==0){
                			l.get(i).setType("image_3");
                		}
                		else{
                			l.get(i).setType("imageAndText_2");
                		}
        			}else{
        				if(i==0){
                			l.get(i).setType("image");
                		}
                		else{
                			l.get(i).setType("imageAndText_right");
                		}
        			}
        		}
        	}
        	else if(gr.equals("template3")){
        		for(int i=0;i<l.size();i++){
        			if(i==0){
            			l.get(i).setType("image");
            		}
            		else{
            			l.get(i).setType("multiImage_2");
            		}
        		}
        	}
        }
        // Type assignment must finish before this call, because createItemView picks the view
        // class from the type.
        addItemViews();
    }
    
    /**
     * 添加新闻条目view
     */
	public void addItemViews () {
		// Each group becomes its own vertical layout, followed by a full-width strip.
		for(int i=0;i<groups.size();i++){
			List<ContentItem> l=groups.get(i);
			LinearLayout ll=createGroupLayout();
			for(int j=0;j<l.size();j++){
				View item = createItemView(l.get(j));
				// Items with no matching view class, or whose construction failed, are dropped. j
				// still counts them, so if the first item is dropped, the next item does not take
				// its tall slot.
				if (item == null) continue;
				item.setBackgroundResource(R.drawable.content_list_selector);
				// The fragment handles every item click; onClick relies on each view here being a
				// BaseViewGroup, which createItemView guarantees.
				item.setOnClickListener(this);
				if(j==0){
					// On a screen 1080 px wide, the first item's height is 1080*9/16 = 607 px
					// after integer division. The width is left at wrap content.
					LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					// first item of a group is shown at 16:9 of the screen width
					p.height=ScreenUtils.getScreenWidth(getActivity())*9/16;
					item.setLayoutParams(p);
					ll.addView(item,p);
				}
				else{
					ll.addView(item);
				}
				// A separator follows every item except the last in its group: a 3 px strip with
				// negative side margins so it extends past the item edges.
				if(l.size()>j+1){
					int dp=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
					TextView grayLine=createGrayLine();
					LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,3);
					p.setMargins(-10, 0, -10, 0);
					ll.addView(grayLine,p);
				}
			}
			container.addView(ll);
			// Groups are spaced by a strip whose height is the content_list_divide_height2
			// dimension.
			LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,getResources().getDimensionPixelSize(R.dimen.content_list_divide_height2));
			container.addView(createBlueLine(),p);
		}
		// The bottom view is revealed only after at least one successful render.
		bottomView.setVisibility(View.VISIBLE);
    }
	/**
	 * Builds a white vertical layout padded 15dp on the left, top and right, with no bottom
	 * padding. At a density of 2, that is 30 px on those three sides.
	 */
	private LinearLayout createGroupLayout(){
		int dp=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
		int dp1=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		LinearLayout ll=new LinearLayout(getActivity());
		ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(Color.parseColor("#ffffff"));
		ll.setPadding(dp, dp, dp, 0);
		return ll;
	}
    
    @Override
    public void onClick(View paramView) {
        // The clicked view carries the ContentItem it was built from, via setParam in
        // createItemView.
        openTarget(((BaseViewGroup<ContentItem>) paramView).getParam());
    }
	
	/**
	 * Matches the item type case-insensitively against a fixed table, so "imageAndText" set by
	 * addHomeViews hits the "imageAndtext" entry. It then instantiates the class by reflection
	 * through its public single-Context constructor. An empty or unknown type, or a null item,
	 * returns null.
	 */
	private View createItemView(ContentItem paramElement) {
        Class<?> viewClass = null;
        View view = null;
        BaseViewGroup<ContentItem> parent = null;
        if (paramElement != null) {
            String type = paramElement.getType();
            if (!TextUtils.isEmpty(type)) {
                if (type.equalsIgnoreCase("imageAndtext")) {
                    viewClass = ContentItemImageAndTextView.class;
                } else if (type.equalsIgnoreCase("text")) {
                    viewClass = ContentItemTextView.class;
                } else if (type.equalsIgnoreCase("image")) {
                    viewClass = ContentItemImageView.class;
                } else if (type.equalsIgnoreCase("image_2")) {
                    viewClass = ContentItemImageView2.class;
                } else if (type.equalsIgnoreCase("image_3")) {
                    viewClass = ContentItemImageView3.class;
                } else if (type.equalsIgnoreCase("image_4")) {
                    viewClass = ContentItemImageView4.class;
                } else if (type.equalsIgnoreCase("multiImage")) {
                    viewClass = ContentItemMultiImageView.class;
                } else if (type.equalsIgnoreCase("imageAndText_2")) {
                    viewClass = ContentItemImageAndTextView2_bp_player.class;
                } else if (type.equalsIgnoreCase("imageAndText_3")) {
                    viewClass = ContentItemImageAndTextView3.class;
                } else if (type.equalsIgnoreCase("imageAndText_4")) {
                    viewClass = ContentItemImageAndTextView4.class;
                } else if (type.equalsIgnoreCase("imageAndText_5")) {
                    viewClass = ContentItemImageAndTextView5.class;
                } else if (type.equalsIgnoreCase("post")) {
                    viewClass = ContentItemPostView.class;
                }
                else if (type.equalsIgnoreCase("imageAndText_9")) {
                    viewClass = ContentItemImageAndTextView9.class;
                }
                else if (type.equalsIgnoreCase("imageAndText_10")) {
                    viewClass = ContentItemImageAndTextView10.class;
                }
                else if (type.equalsIgnoreCase("imageAndText_11")) {
                    viewClass = ContentItemImageAndTextView11.class;
                }else if (type.equalsIgnoreCase("imageAndText_right")) {
                    viewClass = ContentItemImageAndTextViewRight.class;
                }else if (type.equalsIgnoreCase("multiImage_2")) {
                    viewClass = ContentItemMultiImageView2.class;
                }
            }
            if (viewClass != null) {
                try {
                    // Any reflective failure is only printed, leaving view null.
                    view = (View) viewClass.getConstructor(Context.class).newInstance(
                        getActivity());
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                
                // Casting a null view gives a null parent, so a failed construction is logged and
                // null is returned.
                parent = (BaseViewGroup<ContentItem>) view;
                if (parent == null) {
                    LogUtils.logDebug("MyListAdatper view = null  !!!!!!");
                } else {
                    // The item must be attached before updateView, which draws from it.
                    parent.setParam(paramElement);
                    parent.updateView();
                }
            }
        }
        return parent;
    }
	
	/**
	 * Chooses the activity from the target type and passes the target id as the main parameter by
	 * default. A webView target passes the item's link URL instead. An ad opens the news activity.
	 * A null or unrecognised type starts nothing.
	 */
	private void openTarget(ContentItem item) {
		ContentTargetView targetView = item.getTargetView();
        Class<?> viewClass;
        Intent intent = new Intent();
        String param = null;
        param = targetView.getId();
        String type = targetView.getType();
        if (type != null) {
        	viewClass = null;
            if (type.equalsIgnoreCase("news")) {
                viewClass = SummaryNewsActivity.class;
            } else if (type.equalsIgnoreCase("photo")) {
                viewClass = SummaryImageActivity.class;
            } else if (type.equalsIgnoreCase("player")) {
            	// The video activity depends on AppConstants.appType: 3 or 5 selects
            	// SummaryVideoActivity2, any other value selects SummaryVideoActivity.
            	if(AppConstants.appType==3||AppConstants.appType==5)
            		viewClass = SummaryVideoActivity2.class;
            	else
            		viewClass = SummaryVideoActivity.class;
            } else if (type.equalsIgnoreCase("commodity")) {
    	            viewClass=SummaryCommodityActivity.class;
            } else if (type.equalsIgnoreCase("ad")) {
                viewClass = SummaryNewsActivity.class;
            } else if (type.equalsIgnoreCase("webView")) {
                viewClass = WebViewActivity.class;
                param = item.getLinkUrl();
            } else if (type.equalsIgnoreCase("paiker")) {
                viewClass = PaikerActivity.class;
                // Paiker and post screens receive the whole item, not just its id.
                intent.putExtra("item", item);
            }
            else if (type.equalsIgnoreCase("post")) {
                viewClass = PostActivity.class;
                // The item is marked as a post before it is handed to PostActivity.
                item.setType("post");
                intent.putExtra("item", item);
            }
            if (viewClass != null) {
            	// The video URL extra is added only for appType 3, not for 5.
            	if(AppConstants.appType==3&&type.equalsIgnoreCase("player"))
            		intent.putExtra("INTENT_KEY_VIDEO_URL",item.getVideoUrl());
            	// Every launched activity gets the description, the chosen parameter and the
            	// target's menu id, under the same keys this fragment reads in onAttach.
            	intent.putExtra("INTENT_KEY_DESCRIPTION",item.getDescription());
            	intent.putExtra("INTENT_KEY_PARAM",param);
            	intent.putExtra("INTENT_KEY_MENU_ID",targetView.getMenuId());
                intent.setClass(getActivity(), viewClass);
                getActivity().startActivity(intent); 
            }
        }
	}
	/**
	 * A plain TextView serves as a coloured strip whose size comes entirely from the layout params
	 * supplied by the caller.
	 */
	private TextView createGrayLine(){
		TextView line=new TextView(getActivity());
		line.setBackgroundColor(Color.parseColor("#d7d7d7"));
		return line;
	}
	/**
	 * Builds the strip placed between groups; like the gray line, it has no intrinsic size.
	 */
	private TextView createBlueLine(){
		TextView line=new TextView(getActivity());
		line.setBackgroundColor(Color.parseColor("#e8e8e8"));
		return line;
	}


}
