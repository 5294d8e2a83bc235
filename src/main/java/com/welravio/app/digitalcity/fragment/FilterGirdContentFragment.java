/*
 * A grid content fragment that builds a clickable label for each value of the category's first
 * filter. It picks the value marked default, or the first one, and writes its id into the category
 * target before the parent's onActivityCreated runs. The label row is hidden right after it is
 * built, and the checkbox gets its own listener. Each label carries its index as view id and its
 * FilterValue as tag, and all labels share one click listener.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.category.FilterItem;
import com.welravio.app.digitalcity.bean.category.FilterValue;
import com.welravio.app.digitalcity.widget.AutoWrapLayout;

public class FilterGirdContentFragment extends GridContentFragment {

	private View.OnClickListener valueClickListener = new FilterValueClickListener(this);

	AutoWrapLayout filterView;
	CheckBox explodeCheckBox;

	FilterValue selectedValue;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.content_fragment_filtergrid,
				null);

		filterView = (AutoWrapLayout) view.findViewById(R.id.id_content_fragment_filtergrid_filterview);
		explodeCheckBox = (CheckBox) view.findViewById(R.id.id_content_item_post_explode_cb);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		FilterItem target[] = categoryTarget.getFilters();
		if (target != null && target.length > 0) {
			FilterItem filterItem = target[0];
			FilterValue values[] = filterItem.getValues();

			if (values != null && values.length > 0) {
				for (int i = 0; i < values.length; i++) {
					FilterValue value = values[i];
					TextView viewV = createFilterView(getActivity(), value, i);
					filterView.addView(viewV);
				}
			}

			// Runs even when values is null or empty; findDefaultIndex then gives -1 and no value
			// is selected.
			int selectedIndex = findDefaultIndex(values);
			if (selectedIndex >= 0) {
				selectedValue = values[selectedIndex];
				categoryTarget.setId(selectedValue.getId());
			}
		}

		filterView.setVisibility(View.GONE);

		explodeCheckBox.setOnCheckedChangeListener(new FilterCheckedChangeListener(this));

		// Called last, so the parent's setup already sees the chosen id in categoryTarget.
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		filterView = null;
	}

	public TextView createFilterView(Context context, FilterValue value, int i) {
		TextView viewV = new TextView(context);

		viewV.setBackgroundColor(Color.parseColor("#DDDDDD"));
		viewV.setClickable(true);
		viewV.setText(value.getTitle());
		// The id is the index in the values array and the tag is the value itself, so the shared
		// click listener can tell labels apart.
		viewV.setId(i);
		viewV.setPadding(20, 20, 20, 20);
		viewV.setOnClickListener(valueClickListener);
		viewV.setTag(value);
		return viewV;
	}

	// Index of the default value, 0 if none is marked, -1 if there are no values.
	private int findDefaultIndex(FilterValue values[]) {
		if (values != null && values.length > 0) {
			for (int index = 0; index < values.length; index++) {
				// The first match wins, so defaults on entries 1 and 2 give 1.
				if (values[index].isDefault()) {
					return index;
				}
			}

			return 0;
		}

		return -1;
	}

}
