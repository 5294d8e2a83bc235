/*
 * Builds a row of filter buttons, one per FilterItem, and a drop-down panel that holds a value
 * list and an optional sub-value list for the tapped button. Tapping a button fills the value list
 * with that item's values and preselects the one flagged as default, or else the first. Picking a
 * value that has no sub values, or picking any sub value, moves the default flags and puts the
 * chosen title on the button. It then rebuilds that item's JSON fragment, notifies the listener
 * and closes the panel. The fields mCurCheckFilterId and mCurCheckValuePos carry the chosen item
 * and value between these calls, and each button's view id equals its item's index in
 * mFilterItems.
 */
package com.welravio.app.digitalcity.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.util.ScreenUtils;
import com.welravio.app.digitalcity.bean.category.FilterItem;
import com.welravio.app.digitalcity.bean.category.FilterValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Filter View
 */
public class FilterView extends RelativeLayout{
    private Context mContext;
    private RadioGroup mFilterRadioGroup;
    private View mFilterValueView; //Open View
    private ListView mVauleListView;
    private ListView mSubValueListView;
    private List<FilterItem> mFilterItems;
    /**
     * This same list object is handed to the value adapter in initView; after that it is only
     * cleared and refilled, then followed by notifyDataSetChanged, and never reassigned.
     */
    List<FilterValue> mValueItems;
    List<FilterValue> mSubValueItems;
    private GenericListAdapter<FilterValue> mValueListAdatper;
    private GenericListAdapter<FilterValue> mSubValueListAdatper;
    
    /**
     * Each entry is keyed by the filter item's index in mFilterItems and holds that item's JSON
     * fragment. getJsonValue reads the entries in ascending key order, so gaps are skipped.
     */
    private SparseArray<String> mFilterJsonValueMap = new SparseArray<String>();
    /**
     * Stays null until a listener is set; onValueChanged checks for null before calling it.
     */
    private OnFilterValueChangedListener mListener;
    
    public interface OnFilterValueChangedListener{
    	/**
    	 * Receives the result of getJsonValue, for example "area":"12","street":"5", with no
    	 * enclosing braces, because neither getJsonValue nor updataFilterJsonValue adds them.
    	 */
    	void onFilterValueChanged(String jsonValue);
    }
    
    
    public FilterView(Context context) {
        super(context);
        
        // The layout must be inflated into this view before initView runs, because initView finds
        // every child by id.
        LayoutInflater.from(context).inflate(R.layout.view_filter, this);

        mContext = context;
        initView();
    }

    public FilterView(Context context,AttributeSet attrs) {
    	super(context, attrs);
    	LayoutInflater.from(context).inflate(R.layout.view_filter, this);

        mContext = context;    		
        initView();
    }
    
    public void setOnFilterValueChangedListener(OnFilterValueChangedListener listener){
    	mListener = listener;
    }

	/**
	 * Wires the listeners and the two adapters; both constructors call it once, after inflation.
	 */
	private void initView(){
	    mFilterRadioGroup = (RadioGroup) findViewById(R.id.id_filter_radioGroup);
	    mFilterRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(cleaning)
                	return;
                
                //set current select filter item id
                mCurCheckFilterId = checkedId;
                // RadioGroup reports -1 when no button is checked, and in that case no list is
                // opened.
                if(checkedId >= 0)
	                showFilterValues(checkedId);
            }
		});

	    mFilterValueView = findViewById(R.id.id_filter_value_view);
	    mFilterValueView.setOnTouchListener(new OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                boolean handle = false;
                switch (action) {
                    // A down event on the panel itself, outside the lists, closes it; returning
                    // true claims the rest of that gesture, while all other events are left
                    // unhandled.
                    case MotionEvent.ACTION_DOWN:{
                        hideListShow();
                        handle = true;
                        break;
                    }
                }
                return handle;
	        }
	    });
	    
	    mVauleListView = (ListView) findViewById(R.id.id_filter_values);
	    mVauleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //current select value item
                onValueItemClicked(position, mValueItems.get(position));
            }
		});
	    // Single-choice mode lets setItemChecked highlight exactly one row when a list is shown.
	    mVauleListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	    
	    mSubValueListView = (ListView) findViewById(R.id.id_filter_subValues);
	    mSubValueListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //current select value item
                onSubValueClicked(position, mSubValueItems.get(position));
            }
		});
	    mSubValueListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	    
        mFilterItems = new ArrayList<FilterItem>();
        mValueItems = new ArrayList<FilterValue>();
        mSubValueItems = new ArrayList<FilterValue>();
        mValueListAdatper = new GenericListAdapter<FilterValue>(mContext, FilterListItemView.class, mValueItems);
        mSubValueListAdatper = new GenericListAdapter<FilterValue>(mContext, FilterListItemView.class, mSubValueItems);
        mVauleListView.setAdapter(mValueListAdatper);
        mSubValueListView.setAdapter(mSubValueListAdatper);
	}
	
	/**
	 * Add a filter view 
	 * @param filterItem
	 */
    public void addFilterView(FilterItem filterItem){
        mFilterItems.add(filterItem);
        View filterButton = LayoutInflater.from(mContext).inflate(R.layout.view_filter_item, null);
        // indexOf returns the first equal element, so if the same item is added twice, both
        // buttons get the first index. Unlike addFilterViews, this method sets no width and builds
        // no JSON fragment.
        filterButton.setId(mFilterItems.indexOf(filterItem));
        ((TextView) filterButton.findViewById(R.id.textView1)).setText(filterItem.getTitle());
        filterButton.setOnClickListener(mClickListener);
        mFilterRadioGroup.addView(filterButton);
    }

    /**
     * Add a series filter views
     * @param filterItems
     */
    private int mValueListViewWidth = -1;
    public void addFilterViews(FilterItem[] filterItems){
    	// The context must be an Activity; any other context makes this cast throw
    	// ClassCastException.
    	int screenWidth = ScreenUtils.getScreenWidth((Activity) mContext);
    	int itemType = filterItems.length;
    	
    	// Each button gets an equal share of the screen width, for example 1080 / 3 = 360 px. The
    	// same width later sizes the value list when a sub list shares the panel. An empty array
    	// makes this division throw ArithmeticException.
    	mValueListViewWidth = screenWidth / itemType;
    	// A single LayoutParams object is shared by every button added in this loop.
    	LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	p.width = screenWidth/itemType;
    	
        for(FilterItem item : filterItems){
        	mFilterItems.add(item);
        	
        	//init FilterButton to add to Filter RadioGroup
        	View filterBtnView = LayoutInflater.from(mContext).inflate(R.layout.view_filter_item, null);
        	TextView tvFilterTitle = (TextView) filterBtnView.findViewById(R.id.textView1);
        	tvFilterTitle.setText(item.getTitle());
        	// The id equals the item's position in mFilterItems, which is also its child index in
        	// the radio group, as long as items and buttons are always added in step.
        	filterBtnView.setId(mFilterItems.indexOf(item));//set button id as FilterItem index
        	filterBtnView.setOnClickListener(mClickListener);
        	mFilterRadioGroup.addView(filterBtnView,p);
        }
        
        //init filter json value
        initFilterJsonValue();
    }
    
    /**
     * Init Default filter value 
     */  
    private void initFilterJsonValue() {
    	// i is used both as the item index and as the radio group child index, so the two must
    	// line up.
    	for(int i=0;i<mFilterItems.size();i++){
    		FilterItem item = mFilterItems.get(i);
    		
    		//get default value index
    		int idx = getDefalutValueIndex(Arrays.asList(item.getValues()));
    		// idx is -1 only when the item has null or empty values; such an item gets no fragment
    		// and does not appear in getJsonValue.
    		if(idx != -1){
    			FilterValue filterValue = item.getValues()[idx];
    			TextView tvValueTitle = (TextView) mFilterRadioGroup.getChildAt(i).findViewById(R.id.textView1);
    			
    			int subValueIndex = -1;
    			if(filterValue.getSubValues() != null && filterValue.getSubValues().length > 0){
				    // The sub array is non-empty here, so the index is at least 0. For a default
				    // value with sub values [a, b(default)], the button shows b's title and the
				    // fragment includes the sub key.
				    subValueIndex = getDefalutValueIndex(Arrays.asList(filterValue.getSubValues()));
    				tvValueTitle.setText(filterValue.getSubValues()[subValueIndex].getTitle());
    			} else {
    				tvValueTitle.setText(filterValue.getTitle());
    			}
    			
    			//update json object
    			updataFilterJsonValue(i, idx,subValueIndex);
    		}
    	}
    }

    /**
     * Set current select filter item id
     */
    int mCurCheckFilterId = -1;
    /**
     * Refills the value list for the given item index and opens the panel. The value list takes
     * full width when there are no sub values, and mValueListViewWidth when a sub list shares the
     * panel.
     */
    final void showFilterValues(int selectFilterItem){
        //all values of selectFilterItem
        FilterValue[] selectValueItems = mFilterItems.get(selectFilterItem).getValues();
        mValueItems.clear();
        mValueItems.addAll(Arrays.asList(selectValueItems));
        mValueListAdatper.notifyDataSetChanged();
        
        int valueindex = getDefalutValueIndex(mValueItems); //get value default index
        // Stores the preselected position so that a sub-value click without a value click first
        // still knows its parent value.
        mCurCheckValuePos = valueindex;
        FilterValue value = valueindex != -1 ? mValueItems.get(valueindex) : null;
        if(valueindex != -1)
            mVauleListView.setItemChecked(valueindex, true);
        
        FilterValue[] subValueItems = value != null ? value.getSubValues() : null;
        if(subValueItems != null && subValueItems.length > 0){
        	ViewGroup.LayoutParams lp = mVauleListView.getLayoutParams();
        	// If addFilterViews has never run, this is still -1, which equals MATCH_PARENT.
        	lp.width = mValueListViewWidth;
        	mVauleListView.setLayoutParams(lp);
        	
            mSubValueItems.clear();
            mSubValueItems.addAll(Arrays.asList(value.getSubValues()));
            mSubValueListAdatper.notifyDataSetChanged();

            mSubValueListView.setVisibility(View.VISIBLE);
            
            //get sub value default index
            int idx = getDefalutValueIndex(mSubValueItems);
            // idx cannot be -1 here, because mSubValueItems was just filled with a non-empty
            // array.
            mSubValueListView.setItemChecked(idx, true);
        } else {
        	mSubValueListView.setVisibility(View.GONE);
        	
        	ViewGroup.LayoutParams lp = mVauleListView.getLayoutParams();
        	lp.width =  ViewGroup.LayoutParams.MATCH_PARENT;
        	mVauleListView.setLayoutParams(lp);
        }
        
        mVauleListView.setVisibility(View.VISIBLE);
        mFilterValueView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Value List with SubValues,call back
     */
    private int mCurCheckValuePos = -1;
    /**
     * subValuePosition here is the clicked row in the value list, not in the sub list.
     */
    final void onValueItemClicked(final int subValuePosition, final FilterValue selectValue){
    	mCurCheckValuePos = subValuePosition;
    	
    	FilterValue[] selectSubValueItems = selectValue.getSubValues();
        // Null or an empty array counts as having no sub values, so the choice is committed at once.
        if(selectSubValueItems != null && selectSubValueItems.length > 0){
            // The value list makes room for the sub list, as in showFilterValues.
            ViewGroup.LayoutParams lp = mVauleListView.getLayoutParams();
            lp.width = mValueListViewWidth;
            mVauleListView.setLayoutParams(lp);

            mSubValueItems.clear();
            mSubValueItems.addAll(Arrays.asList(selectSubValueItems));
            mSubValueListAdatper.notifyDataSetChanged();

            mSubValueListView.setVisibility(View.VISIBLE);
            
            int idx = getDefalutValueIndex(mSubValueItems);
            mSubValueListView.setItemChecked(idx, true); //default selection
        } else {
            //update Default Value
            updateDefaultValue(mFilterItems.get(mCurCheckFilterId).getValues(),mCurCheckValuePos);

        	// Because button ids equal item indexes, the checked id also serves as the child index
        	// of the button to relabel.
        	TextView tvTitle = (TextView) mFilterRadioGroup.getChildAt(mCurCheckFilterId).findViewById(R.id.textView1);
			tvTitle.setText(selectValue.getTitle());
			
			//set json value
			updataFilterJsonValue(mCurCheckFilterId, mCurCheckValuePos, -1);
			
			// The listener runs after the fragment is updated, so getJsonValue already includes
			// the new choice.
			onValueChanged();
			
			//hide list show
        	hideListShow();
        }
    }
    
    /**
     * Sub Value List,call back
     */
    final void onSubValueClicked(final int subValuePosition, final FilterValue selectValue){
        //update Default Value!!!
        updateDefaultValue(mFilterItems.get(mCurCheckFilterId).getValues(),mCurCheckValuePos);
        // The parent value is taken from mCurCheckValuePos, which was set by showFilterValues or
        // onValueItemClicked before the sub list became visible.
        updateDefaultValue(mFilterItems.get(mCurCheckFilterId).getValues()[mCurCheckValuePos].getSubValues(),subValuePosition);

        //set FilterValue TextView SubTitle
    	TextView tvTitle = (TextView) mFilterRadioGroup.getChildAt(mCurCheckFilterId).findViewById(R.id.textView1);
		tvTitle.setText(selectValue.getTitle());
		
		//set json value
		updataFilterJsonValue(mCurCheckFilterId, mCurCheckValuePos, subValuePosition);
		
		onValueChanged();
		
		//hide list show
    	hideListShow();
    }
    
    private OnClickListener mClickListener = new OnClickListener(){
        @Override
        public void onClick(View v){
            // hideListShow clears the selected flag, so the next tap on the same button reopens
            // its list.
            if(v.isSelected()){
                hideListShow();
            } else {
                cleanSelected();
                v.setSelected(true);
                mCurCheckFilterId = v.getId();
                if(mCurCheckFilterId >=0){
                    showFilterValues(mCurCheckFilterId);
                }
            }
        }
    };
    
    boolean cleaning = false;
    
    public boolean isFilterValueViewShow(){
    	return mFilterValueView.getVisibility() == View.VISIBLE;
    }
    
    /**
     * Hides both lists and the panel and clears every button's selected flag; mCurCheckFilterId
     * keeps its last value.
     */
    public void hideListShow(){
    	mVauleListView.setVisibility(GONE);
    	mSubValueListView.setVisibility(GONE);
        mFilterValueView.setVisibility(GONE);
        cleanSelected();
    }
    
    final void cleanSelected(){
        for(int i = 0;i <mFilterRadioGroup.getChildCount();i++){
            mFilterRadioGroup.getChildAt(i).setSelected(false);
        }
    }
    
    /**
     * Returns the first index whose value is flagged default, 0 when none is flagged, and -1 for
     * null or empty input. For example, [a, b(default), c(default)] gives 1.
     */
    private int getDefalutValueIndex(List<FilterValue> filterValues){
        if(filterValues == null || filterValues.size() <= 0)
            return -1;
        // init default value
        for (int i = 0; i < filterValues.size(); i++) {
            if (filterValues.get(i).isDefault()) {
                return i;
            }
        }
        return 0;
    }
    

    
    /**
     * Builds one item's fragment and replaces any earlier one at the same index. For key "area"
     * with value id 12, the fragment is "area":"12"; if sub position 0 under sub key "street" has
     * id 5, it becomes "area":"12","street":"5".
     */
    private void updataFilterJsonValue(int filterItemPos,
    		 int filterValuePos,int filterSubValuePos) {
    	StringBuilder jsonValue = new StringBuilder();
    	FilterItem mFilterItem = mFilterItems.get(filterItemPos);
    	jsonValue.append("\"" + mFilterItem.getKey() + "\":");
    	
    	FilterValue filterValue = mFilterItem.getValues()[filterValuePos];
    	jsonValue.append("\"" + filterValue.getId() + "\"");
    	
    	FilterValue[] filterSubValues = filterValue.getSubValues();
		// The sub pair is added only when sub values exist and a sub position was given; -1 means
		// the value itself was chosen.
		if (filterValue.getSubValues()!= null
				&& filterSubValues.length > 0&& filterSubValuePos != -1) {
			jsonValue.append(",");
			jsonValue.append("\"" + filterValue.getSubKey()+ "\":");
			jsonValue.append("\"" + filterSubValues[filterSubValuePos].getId() + "\"");
		}
		mFilterJsonValueMap.put(filterItemPos, jsonValue.toString());
    }

    
    /**
     * Clears every flag and then sets one, so exactly one entry in the array is default
     * afterwards. The flags live on the FilterValue objects held by mFilterItems, so the choice
     * persists until the next call. A position outside the array throws.
     */
    private void updateDefaultValue(FilterValue[] filterValues,int position){
        for(FilterValue item : filterValues){
            item.setDefault(false);
        }
        filterValues[position].setDefault(true);
    }
    
    private void onValueChanged(){
    	if(mListener != null){
    		mListener.onFilterValueChanged(getJsonValue());
    	}
    }


    /** 
     * Json Value of All filter items
     */
    public String getJsonValue(){
    	StringBuilder jsonValue = new StringBuilder();
    	int size = mFilterJsonValueMap.size();
    	// SparseArray keeps its keys sorted, so fragments come out in ascending item-index order,
    	// joined by commas. An empty map gives an empty string.
    	for(int i=0;i<size;i++){
    		jsonValue.append(mFilterJsonValueMap.valueAt(i));
    		if(i<size-1){
    			jsonValue.append(",");
    		}
    	}
    	return jsonValue.toString();
    }
}
