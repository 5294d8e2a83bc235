/*
 * Home screen that fills its top area with up to four items from the "news" category and its
 * bottom area with up to five hotline questions. onCreate builds a Volley queue, onCreateView
 * finds the layouts, and onActivityCreated wires the more button and starts the news load.
 * loadQuestions is a separate request whose JSON array is turned into rows by onQuestionsLoaded.
 * Every row is tagged with its position in the matching item list and shares one click listener
 * per area.
 */
package com.welravio.app.digitalcity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.hangfeng.QuestionItem;
import com.welravio.app.digitalcity.data.CategoryRequester;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView;
import com.welravio.app.digitalcity.ui.ContentItemImageView;
import com.welravio.app.digitalcity.ui.HfQuestionItemTextView;
import com.welravio.app.digitalcity.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HfHomeFragment extends BaseFragment {
	
	/**
	 * Positions in these lists equal the Integer tags set on the row views.
	 */
	List<ContentItem> contentItems = new ArrayList<ContentItem>();
	List<QuestionItem> questionItems = new ArrayList<QuestionItem>();
	protected RequestQueue requestQueue;
	private LinearLayout topLayout;
	private LinearLayout bottomLayout;
	private Button moreButton;
	LoadingView loadingView;
	
	/**
	 * One listener per area is shared by every row and tells rows apart by their tags.
	 */
	private View.OnClickListener contentClickListener = new HfHomeNewsClickListener(HfHomeFragment.this);
	private View.OnClickListener questionClickListener = new HfHomeQuestionItemClickListener(HfHomeFragment.this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestQueue = Volley.newRequestQueue(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hf_content_fragment_home, null);
		topLayout = (LinearLayout)view.findViewById(R.id.linearLayout1);
		bottomLayout = (LinearLayout)view.findViewById(R.id.linearLayout3);
		moreButton = (Button) view.findViewById(R.id.button1);
		loadingView = (LoadingView)view.findViewById(R.id.id_main_laoding_view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		moreButton.setOnClickListener(new HfHomeQuestionClickListener(HfHomeFragment.this));
		// Only the news load starts here; questions are requested through loadQuestions.
		loadContent();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// All pending requests are cancelled before the queue is stopped and released.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		requestQueue = null;
		topLayout = null;
		bottomLayout = null;
		moreButton = null;
		loadingView = null;
		contentItems = null;
		questionItems = null;
	}

	/**
	 * 加载新闻内容
	 */
	public void loadContent() {
		CategoryTargetView targetView = new CategoryTargetView();
		// Fixed category id "1" under menu "news".
		targetView.setId("1");
		targetView.setMenuId("news");
		CategoryRequester.getInstance().loadPageWithOptions(requestQueue, new HfHomeContentCallback(
				HfHomeFragment.this), targetView, 0, true);
	}
	
	public void onContentLoaded(Content data) {
		if (data == null || data.getContent() == null) {
			loadingView.setStatus(LoadingView.STATUS_EMPTY);
			return;
		}
		
		ContentItem[] items = data.getContent().getItems();
		int count = items.length;
		// At most four news items are shown; extra items are ignored.
		if (count > 4) {
			count = 4;
		}
		for (int i = 0; i < count; ++i) {
			contentItems.add(items[i]);
			View v = createContentView(items[i], i);
			// Dividers go only before the third and fourth items; with four items the order is
			// item0, item1, divider, item2, divider, item3.
			if (i > 1) {
				topLayout.addView(createDivider());
			}
			topLayout.addView(v);
		}
	}
	
	/**
	 * 创建新闻View
	 */
	public View createContentView(ContentItem item, int position) {
		BaseViewGroup<ContentItem> itemView = null;
		RelativeLayout.LayoutParams lparams = null;
		// The first item is a full-width image with a fixed height from resources; the others use
		// the image-and-text row.
		if (position == 0) {
			itemView = new ContentItemImageView(getActivity());
			lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
					getResources().getDimensionPixelSize(R.dimen.hf_head_new_height));
			itemView.setLayoutParams(lparams);
		} else {
			itemView = new ContentItemImageAndTextView(getActivity());
		}
		itemView.setParam(item);
		itemView.updateView();
		// The tag is the index into contentItems.
		itemView.setTag(Integer.valueOf(position));
		itemView.setOnClickListener(contentClickListener);
		return itemView;
	}
	
	/**
	 * 加载问题内容
	 */
	public void loadQuestions(boolean append) {
		com.android.volley.toolbox.JsonArrayRequest request = new com.android.volley.toolbox.JsonArrayRequest(
				ConfigManager.getInstance().getHotlineUrl("http://questions.example/json/js_list.asp"),
				new HfHomeArrayResponseListener(HfHomeFragment.this), 
				new HfHomeErrorListener(HfHomeFragment.this));
		requestQueue.add(request);
	}
	
	public void onQuestionsLoaded(JSONArray array) {
		if (array == null || array.length() == 0) {
			loadingView.setStatus(LoadingView.STATUS_EMPTY);
			return;
		}
		
		// Only the item list is cleared; rows already added to bottomLayout remain, so a repeated
		// load adds more rows below them.
		questionItems.clear();
		// At most five questions; an array of 8 gives 5.
		int count = array.length() > 5 ? 5 : array.length();
		for (int i = 0; i < count; ++i) {
			QuestionItem item;
			try {
				// An entry that fails to parse is skipped, so later questions move up and tags
				// follow questionItems, not the array index.
				item = new QuestionItem(array.getJSONObject(i));
				item.setType("questionItem");
				questionItems.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		for (int i = 0; i < questionItems.size(); ++i) {
			View v = createQuestionView(questionItems.get(i), i);
			// Every question row, the first included, is preceded by a divider.
			bottomLayout.addView(createDivider());
			bottomLayout.addView(v);
		}
	}
	
	/**
	 * 创建问题View
	 */
	public View createQuestionView(QuestionItem item, int position) {
		HfQuestionItemTextView itemView = new HfQuestionItemTextView(getActivity());
		itemView.setParam(item);
		itemView.updateView();
		itemView.setTag(Integer.valueOf(position));
		itemView.setOnClickListener(questionClickListener);
		return itemView;
	}
	
	public View createDivider() {
		View divider = new View(getActivity());
		divider.setBackgroundColor(getResources().getColor(R.color.darkgray));
		// A full-width line one pixel high.
		divider.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		return divider;
	}
}
