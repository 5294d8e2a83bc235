/*
 * Polling rank tab built on SummaryNewsFragment: it adds a fixed list with a header row under
 * extraView and loads its summary through SummaryHandleLoader with a RankSummaryCallback. As on
 * the index tab, reload only sets a flag, and the load runs when the tab is shown again; each
 * summary bind posts a RankCandidatesUpdater after 600 ms.
 */
package com.welravio.app.digitalcity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.data.SummaryHandleLoader;
import com.welravio.app.digitalcity.widget.MyFixedListView;

import java.util.ArrayList;

public class PollingTabRankFragment extends SummaryNewsFragment {		
	
	ArrayList<ContentItem> rankItems;
    GenericListAdapter<ContentItem> rankAdapter;	
	/**
	 * Set by reload and cleared once refreshIfPending has called loadSummary.
	 */
	private boolean pendingRefresh = false;

	MyFixedListView rankListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
        if (!hidden) { 
        	refreshIfPending();
        } else{                                         
            // While hidden, a playing video is paused and swapped back to its still image.
            if (videoView != null && videoView.isPlaying()) {
            	videoView.pauseMedia();              
            	videoView.setVisibility(View.GONE);   
            	contentImage.setVisibility(View.VISIBLE);
            }          
        }
    }  

    private void refreshIfPending(){
    	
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
		//栏目列表
		View view = inflater.inflate(R.layout.polling_rank_list_view, null);
		rankListView = (MyFixedListView) view.findViewById(R.id.polling_rank_listView);
		//栏目列表标题
		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.polling_rank_head_view, null);
		// The header is added as the list's first row, above the candidates.
		rankListView.addHeaderView(headView);   

		rankListView.setFocusable(false);
		extraView.addView(view);
	}
	
	@Override
	protected void loadSummary() {
		// The inherited contentId is wrapped in a ContentTargetView as the load target.
		ContentTargetView targetView = new ContentTargetView();
		targetView.setId(contentId);
		SummaryHandleLoader.getInstance().loadSummary(requestQueue, new RankSummaryCallback(this), targetView);
	}

    @Override
    protected void bindSummary(Summary summary) {
    super.bindSummary(summary);
        // The candidate update runs 600 ms after the base class binds the summary.
        new Handler().postDelayed(new RankCandidatesUpdater(this, summary), 600);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
