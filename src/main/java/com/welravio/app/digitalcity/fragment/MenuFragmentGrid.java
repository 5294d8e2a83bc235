/*
 * Grid version of the menu that reuses the parent's lifecycle, login handling and selection logic
 * while replacing the layout, the item view and the menu type styling. Its onCreateView restores
 * only the items and menu type, so after recreation setupAdapter captures the login defaults again
 * from the restored items.
 */
package com.welravio.app.digitalcity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.bean.menu.MenuItem;
import com.welravio.app.digitalcity.ui.MenuItemViewGrid;

import java.util.List;

public class MenuFragmentGrid extends MenuFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			menuType = savedInstanceState.getString("FRAGMENT_KEY_MENU_TYPE");
			items = savedInstanceState.getParcelableArrayList("INTENT_KEY_PARAM");
		} else {
			Bundle args = getArguments();
			items = args.getParcelableArrayList("INTENT_KEY_PARAM");
			menuType = args.getString("FRAGMENT_KEY_MENU_TYPE");
		}

		View view = inflater.inflate(R.layout.menu_grid, null);
		listView = (GridView) view.findViewById(R.id.grid);
		// With choice mode off the grid keeps no checked cell, though onActivityCreated still
		// reports the default item to the listener.
		listView.setChoiceMode(ListView.CHOICE_MODE_NONE);

		titleView = (TextView) view.findViewById(R.id.id_menu_title);

		return view;
	}

	@Override
	public GenericListAdapter<MenuItem> createAdapter(List<MenuItem> list) {
		// Always returns an adapter, so the parent's list-style adapter is always replaced by the
		// grid item view.
		return new GenericListAdapter<MenuItem>(getActivity(), MenuItemViewGrid.class, list);
	}

	@Override
	protected void applyMenuType(String type) {
		// The title is hidden for every menu type; "LEFT" needs no further change.
		titleView.setVisibility(View.GONE);

		if (type.equals("LEFT")) {
			// do nothing
		} else if (type.equals("RIGHT")) {
			listView.setChoiceMode(GridView.CHOICE_MODE_NONE);
		}
	}

}
