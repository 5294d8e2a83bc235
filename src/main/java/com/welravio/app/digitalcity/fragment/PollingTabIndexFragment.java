/*
 * Polling index tab built on SummaryNewsFragment: it adds a candidate grid under the inherited
 * extraView and posts a PollingTabUpdateTask 600 ms after each summary bind. reload only sets
 * pendingRefresh, and the reload itself happens when the tab becomes visible again or when an
 * activity result with request code 13 and result 200 arrives. A vote from onItemAdded is posted
 * through ResultRequester with a PollingResultCallback, and updateVoteCount then broadcasts and
 * refreshes that item's count.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.ContentListAdapter;
import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.follow.User;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.data.ResultRequester;
import com.welravio.app.digitalcity.listener.FollowListener;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.util.ScreenUtils;
import com.welravio.app.digitalcity.widget.MyGridView;

import java.util.ArrayList;

public class PollingTabIndexFragment extends SummaryNewsFragment implements FollowListener {

    Dialog loadingDialog;
	ContentListAdapter pollAdapter;
	MyGridView gridView;
	ArrayList<ContentItem> contentItems;
	/**
	 * Set by reload and cleared by refreshIfPending once loadSummary has been called.
	 */
	public boolean pendingRefresh = false;
	/**
	 * Read once in onCreate and sent with every vote request.
	 */
	private String channelCode;

    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		channelCode = ScreenUtils.getChannelCode((Context) getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {            
    	// Created before the parent view is built; dismissed and released in onDestroy.
    	loadingDialog = DialogUtils.createStyledProgressDialog(getActivity());
		return super.onCreateView(inflater, container, savedInstanceState);
	}	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	     
    public void reload(){   
    	pendingRefresh = true;	    	
    }

	@Override
	public void onResume() {
		super.onResume();
	}	
    
    @Override  
    public void onHiddenChanged(boolean hidden) {  
        super.onHiddenChanged(hidden);   
        // When shown, a pending refresh runs; when hidden, a playing video is paused and replaced
        // by its still image.
        if (!hidden) { 
        	refreshIfPending();
        } else{                                         
            if (videoView != null && videoView.isPlaying()) {
            	videoView.pauseMedia();              
            	videoView.setVisibility(View.GONE);   
            	contentImage.setVisibility(View.VISIBLE);
            }          
        }
    }  

    private void refreshIfPending(){
        // Clearing the flag after loading means several reload calls before the tab is shown cause
        // only one load.
        if (pendingRefresh) { 	
            hideImages();
            pendingRefresh = false;
         }     	
    }
    
    public void hideImages(){
    	
    	loadSummary();
    }

	@Override
	protected void initViews() {
		super.initViews();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.polling_index_gridview, null);
		gridView = (MyGridView) view.findViewById(R.id.polling_index_gridView);	
		gridView.setFocusable(false);
		// The grid is inflated without a parent and appended into the inherited extraView.
		extraView.addView(view);
	}
    @Override
    protected void bindSummary(Summary summary) {
    super.bindSummary(summary);
        // The handler is bound to the calling thread's looper and runs the update task after 600
        // ms.
        new Handler().postDelayed(new PollingTabUpdateTask(this, summary), 600);

    }
	@Override
	public void onItemAdded(String candidateId, int position) {		
		if (!checkLogin()){
			return;
		}

		PrefsHelper prefsHelper = PrefsHelper.getInstance(getActivity());
		String userId = prefsHelper.getString("preference_user_id");			
		// The candidateId argument is replaced by the item's own candidate id, and no vote is sent
		// unless the item, its target view and that id are all non-null.
		if ( contentItems.get(position) != null
				&& contentItems.get(position).getTargetView() != null
				&& contentItems.get(position).getTargetView().getCandidateId() != null){	    
			candidateId = contentItems.get(position).getTargetView().getCandidateId();  				
			ResultRequester.getInstance().postRequest(requestQueue,
					new PollingResultCallback(this, position), contentId , candidateId, userId, channelCode);
		}
		
	}
	
	public void updateVoteCount(int position, ResultBean.ContentData content){	
		// Negative positions and null content are ignored.
		if (position < 0 || contentItems.get(position) == null || content == null){
			return;
		}
		
		//发送投票计数广播
		Intent intent = new Intent();
		// Other receivers are told about the vote through this broadcast action before the local
		// count is updated.
		intent.setAction("com.welravio.app.digitalcity.fn.index_pollingBroadcast");
		this.getActivity().sendBroadcast(intent);
		//刷新界面显示
		contentItems.get(position).setCurVoteNumber(content.getCurVoteNumber());		
		pollAdapter.notifyDataSetChanged();							
	}	
	    
	@Override
	public void onStatusChanged(String candidateId, int status) {
	}
	
	@Override
	public void onStatusChangedWithReason(String candidateId, int status,
			String message) {
	}	

	@Override
	public void onCountChanged(String candidateId, int count) {		
	}

	@Override
	public void onFollowChanged(String candidateId, User user, boolean isAppendAfter, int count,
			int position) {		
	}

	@Override
	public void onItemRemoved(String userId, int index) {		
	}		

	private boolean checkLogin(){
		//未登录时提示先登录
		boolean result;
		if (!PrefsHelper.getInstance(getActivity()).getBoolean("preference_key_is_login")){			
			Toast.makeText(this.getActivity(), R.string.please_login, Toast.LENGTH_SHORT).show();
			result = false;			
		}else{			
			result = true;
		}
		return result;
	}		
	
    @Override
    public void onDestroy() {
        super.onDestroy();
    	loadingDialog.dismiss();
    	loadingDialog = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 13 with result 200 triggers the deferred refresh.
        if (requestCode == 13 && resultCode == 200){
            refreshIfPending();
        }

    }
}
