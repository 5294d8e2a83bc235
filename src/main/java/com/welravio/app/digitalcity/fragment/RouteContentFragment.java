/*
 * Lets the user enter a start and end place, keep the pairs as a history list, and open
 * RouteActivity with them. History entries are stored as "start → end" strings, read from
 * preferences in onStart and written back in onStop as a count plus one numbered key per entry.
 * Click listeners created in onActivityCreated call back into the package-level methods to fill,
 * swap, clear, check and submit the fields. The list is created in onActivityCreated, so it must
 * exist before onStart loads into it.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.route.RouteActivity;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class RouteContentFragment extends BaseFragment {
	
	private EditText startEdit, stopEdit;
	private View changeButton, cleanButton, findButton;
	private ListView historyList;
	private ArrayAdapter<String> historyAdapter;
	private List<String> history;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.content_fragment_route, null);
		startEdit = (EditText) view.findViewById(R.id.content_route_et_start);
		stopEdit = (EditText) view.findViewById(R.id.content_route_et_stop);
		historyList = (ListView) view.findViewById(R.id.content_route_listview);
		changeButton = view.findViewById(R.id.content_route_bt_change);
		cleanButton = view.findViewById(R.id.content_route_bt_clean);
		findButton = view.findViewById(R.id.content_route_bt_find);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findButton.setOnClickListener(new RouteSubmitClickListener(this));
		cleanButton.setOnClickListener(new RouteStartClickListener(this));
		changeButton.setOnClickListener(new RouteResetClickListener(this));
		history = new ArrayList<String>();
		historyAdapter = new ArrayAdapter<String>(getActivity(),
				R.layout.content_item_route_history, history);
		historyList.setAdapter(historyAdapter);
		historyList.setOnItemClickListener(new RouteItemClickListener(this));
		historyList.setOnItemLongClickListener(new RouteItemLongClickListener(this));
	}

	@Override
	public void onStart() {
		super.onStart();
		loadHistory();
	}

	@Override
	public void onStop() {
		super.onStop();
		saveHistory();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		startEdit = null;
		stopEdit = null;
		findButton = null;
		cleanButton = null;
		changeButton = null;
		historyList = null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		historyAdapter = null;
		history = null;
	}
	
	/**
	 * Splits the entry on the arrow and trims both sides; for example "A → B" gives "A " and " B",
	 * which become "A" and "B". An entry with no arrow leaves the fields as they are, and any
	 * parts after the second are ignored.
	 */
	void fillFromHistory(int position) {
		String text = history.get(position);
		String[] places = text.split("→");
		if (places.length >= 2) {
			startEdit.setText(places[0].trim());
			stopEdit.setText(places[1].trim());
		}
	}
	
	final void removeHistory(int position) {
		history.remove(position);
		historyAdapter.notifyDataSetChanged();
	}
	
	final void confirmClean() {
		DialogInterface.OnClickListener singleButton = new RouteConfirmDialogListener(this);
		DialogInterface.OnClickListener ignore = new RouteCancelDialogListener(this);
		DialogUtils.createAlertDialog(getActivity(), R.string.notice,
				R.string.route_clean_history_config, singleButton,
				ignore).show();
	}
	
	final void swapPlaces() {
		Editable editable1 = startEdit.getEditableText();
		Editable editable2 = stopEdit.getEditableText();
		String tmp = editable1.toString();
		startEdit.setText(editable2.toString());
		stopEdit.setText(tmp);
	}
	
	final void saveToHistory() {
		Editable editable1 = startEdit.getEditableText();
		Editable editable2 = stopEdit.getEditableText();
		// The " → " separator is what fillFromHistory later splits on.
		String text = editable1.toString() + " → " + editable2.toString();
		// Exact duplicates are not added again; the same places with different spacing still count
		// as new.
		if (!containsHistory(text)) {
			history.add(text);
			historyAdapter.notifyDataSetChanged();
		}
	}
	
	final void clearHistory() {
		history.clear();
		historyAdapter.notifyDataSetChanged();
	}
	
	private void loadHistory() {
		// Cleared first because onStart runs again after each onStop, and the list would otherwise
		// fill up with copies.
		history.clear();
		PrefsHelper helper = PrefsHelper.getInstance(getActivity());
		// Only keys below the stored count are read, so leftover keys from a longer earlier
		// history are ignored.
		int size = helper.getInt("preference_route_history_num");
		for (int i = 0; i < size; i++) {
			history.add(helper.getString("preference_route_history_" + i));
		}
		historyAdapter.notifyDataSetChanged();
	}

	private void saveHistory() {
		PrefsHelper helper = PrefsHelper.getInstance(getActivity());
		// Keys at or above the new count are left in preferences; loadHistory skips them because
		// it reads only up to the count.
		helper.putInt("preference_route_history_num", history.size());
		for (int i = 0; i < history.size(); i++) {
			helper.putString("preference_route_history_" + i, history.get(i));
		}
	}
	
	private boolean containsHistory(String text) {
		for (String str : history) {
			if (str.equals(text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks the start first, so when both fields are empty only the start-place toast is shown.
	 */
	final boolean validateInput() {
		Editable editable1 = startEdit.getEditableText();
		String start = editable1.toString();
		if (start == null || start.equals("")) {
			Toast.makeText(getActivity(),
					R.string.route_start_place_input_please,
					Toast.LENGTH_SHORT).show();
			return false;
		}
		Editable editable2 = stopEdit.getEditableText();
		String stop = editable2.toString();
		if (stop == null || stop.equals("")) {
			Toast.makeText(getActivity(),
					R.string.route_stop_place_input_please,
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	final void openRoute() {
		Intent intent = new Intent(getActivity(), RouteActivity.class);
		Editable startEditable = startEdit.getEditableText();
		// The raw field text is passed unchanged, with no trimming.
		intent.putExtra("INTENT_KEY_MAP_START",
				startEditable.toString());
		Editable stopEditable = stopEdit.getEditableText();
		intent.putExtra("INTENT_KEY_MAP_END",
				stopEditable.toString());
		getActivity().startActivity(intent);
	}

}
