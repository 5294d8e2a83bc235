/*
 * Shows a question list fetched as a JSON array, with no paging. loadData sets the loading status
 * and queues a JsonArrayRequest for getListUrl, with success and error listeners built with this
 * fragment. parseItems turns the array into QuestionItem objects, and showItems picks the row view
 * from the first item's type and installs a new adapter. Pull is disabled, hasMore returns false
 * and refreshData does nothing. A row tap opens the question detail by id, and onDetach cancels
 * and drops the queue and the held references.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.activity.HfSummaryQuestionActivity;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.base.BaseListContentFragment;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.hangfeng.QuestionItem;
import com.welravio.app.digitalcity.ui.HfQuestionItemTextView;
import com.welravio.app.digitalcity.widget.LoadingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HfQuestionContentFragment extends BaseListContentFragment<QuestionItem> {
	
	protected RequestQueue requestQueue;
	
	private GenericListAdapter<QuestionItem> adapter5;

	
	private Class<? extends BaseViewGroup<QuestionItem>> viewClass;

	protected int totalPage = -1;
	protected int currentPage = -1;
	
	protected String title;

	protected CategoryTargetView categoryTarget = null;
	protected boolean loading = false;
	
	private List<QuestionItem> questions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue is set to null in onDetach, so loadData must not run after that point.
		requestQueue = Volley.newRequestQueue(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Pull is turned off because hasMore is false and refreshData does nothing.
		setPullEnabled(false);
		
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cancels every pending request before stopping, so no listener fires after detach.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
        requestQueue = null;
		questions = null;
		title = null;
		adapter5 = null;
		viewClass = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void loadData(boolean flag) {
        // The URL comes from getListUrl so subclasses can change it; HfSearchContentFragment
        // adds a keyword.
        com.android.volley.toolbox.JsonArrayRequest jsonrequest = new com.android.volley.toolbox.JsonArrayRequest(
        		getListUrl(),
                new HfQuestionSuccessListener(this),
                new HfQuestionErrorListener(this));

        setLoadingStatus(LoadingView.STATUS_LOADING);
        requestQueue.add(jsonrequest);
	}
	
    public String getListUrl() {
		return ConfigManager.getInstance().getHotlineUrl("http://portal.example/json/js_list.asp");
	}

	public void parseItems(JSONArray jsonarray) {
		// A null or empty array shows the empty status and leaves the gallery setting unchanged.
		if (jsonarray!=null&& jsonarray.length()!=0) {
			setGalleryVisible(false);

            int k = jsonarray.length();

            // The array is sized for every entry, and n counts only the ones that parsed. For
            // example, with 5 entries where one fails, n ends at 4, and copyOf trims the array to
            // those 4.
            QuestionItem[] gcontents = new QuestionItem[jsonarray.length()];
            int n = 0;
            
            for (int i = 0; i < k; i++) {
				try {
					// An entry that fails to parse is left out of the array.
					QuestionItem item = new QuestionItem(jsonarray.getJSONObject(i));
					// Every parsed item gets this type, which viewClassFor maps to the text row
					// view.
					item.setType("questionItem");
					gcontents[n++] = item;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
            
            showItems(Arrays.copyOf(gcontents, n));
            notifyAdaptersChanged();
		}else {
			setLoadingStatus(LoadingView.STATUS_EMPTY);
		}
	    
	}
    
    private void showItems(QuestionItem[] items1) {

		// Only the first item's type picks the view class. If viewClassFor returns null, nothing
		// is shown and the loading status is left unchanged.
		if (items1 != null && items1.length > 0) {
			String type = items1[0].getType();
			viewClass = viewClassFor(type);
			if (viewClass != null) {
				questions = new ArrayList<QuestionItem>();
				questions.addAll(Arrays.asList(items1));

				adapter5 = new GenericListAdapter<QuestionItem>(getActivity(),
						viewClass, questions);
				setAdapter(adapter5);
				onItemTypeChanged(type);
			}
		} else {
			setLoadingStatus(LoadingView.STATUS_EMPTY);
		}
    }
    
    /**
     * Hook called after a new adapter is installed; it does nothing here.
     */
    public void onItemTypeChanged(String type) {

    }
    
    @Override
	public boolean hasMore() {
		return false;
	}
    
    @Override
	public void onGalleryPageChanged(int position) {
		// Positions index questions directly, and questions is null until showItems has installed
		// a list.
		QuestionItem item = questions.get(position);
		Intent intent = new Intent(getActivity(), HfSummaryQuestionActivity.class);
		intent.putExtra("quesId", item.getId());
		startActivity(intent);
	}
	
    /**
     * Matching is case-insensitive; any other type yields null.
     */
    public Class<? extends BaseViewGroup<QuestionItem>> viewClassFor(String type) {
		if (type.equalsIgnoreCase("questionItem")) {
			return HfQuestionItemTextView.class;
		}
		return null;
	}

	@Override
	protected void refreshData() {
		
	}

}
