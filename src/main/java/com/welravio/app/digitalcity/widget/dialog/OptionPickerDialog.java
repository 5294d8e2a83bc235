/*
 * Builds a dialog whose content is a vertical list filled from the given adapter, with an optional
 * button under it. The Builder only collects settings; build() creates the dialog, sends a tap on
 * a row to OnSelectListener.onSelect with that row's position and, when a negative text id was
 * given, adds a button that calls the negative listener with BUTTON_NEGATIVE and then dismisses.
 * The dialog class adds nothing to Dialog, so all of its behaviour comes from build().
 */
package com.welravio.app.digitalcity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Dialog that lists options from an adapter; tapping one reports its position to the
 * OnSelectListener. An optional negative button sits under the list. Built with the Builder.
 */
public class OptionPickerDialog extends Dialog {

	/**
	 * Gets the adapter position of the tapped row; a selection does not close the dialog, so the
	 * listener must dismiss it if needed.
	 */
	public interface OnSelectListener {
		void onSelect(int position);
	}

	OptionPickerDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final Context context;
		private int titleId;
		private ListAdapter adapter;
		private OnSelectListener selectListener;
		private int negativeTextId;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int titleId) {
			this.titleId = titleId;
			return this;
		}

		public Builder setAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			return this;
		}

		public Builder setOnSelectListener(OnSelectListener listener) {
			this.selectListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			this.negativeTextId = textId;
			this.negativeListener = listener;
			return this;
		}

		public OptionPickerDialog build() {
			final OptionPickerDialog dialog = new OptionPickerDialog(context);
			if (titleId != 0) {
				dialog.setTitle(titleId);
			}
			LinearLayout content = new LinearLayout(context);
			content.setOrientation(LinearLayout.VERTICAL);
			ListView listView = new ListView(context);
			listView.setAdapter(adapter);
			// The row listener reads the Builder's selectListener at tap time, so a later
			// setOnSelectListener on the same Builder also changes dialogs it has already built.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (selectListener != null) {
						selectListener.onSelect(position);
					}
				}
			});
			// A height of 0 with weight 1 makes the list take only the space left after the
			// button, so a long list cannot push the button out of view.
			content.addView(listView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
			if (negativeTextId != 0) {
				Button negative = new Button(context);
				negative.setText(negativeTextId);
				negative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The negative listener runs before dismiss() and gets the dialog as its
						// DialogInterface; without a listener the button still closes the dialog.
						if (negativeListener != null) {
							negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
						dialog.dismiss();
					}
				});
				content.addView(negative, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(content);
			return dialog;
		}
	}
}
