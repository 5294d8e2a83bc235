package com.welravio.app.digitalcity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welravio.app.digitalcity.R;

/**
 * Input bar at the bottom of the screen for writing a comment or reply. The send button hands
 * the typed text to the OnTextSubmitListener, then clears the field and closes the dialog. The
 * dialog is kept by its screen and shown again for the next comment.
 */
public class CommentInputDialog extends Dialog implements View.OnClickListener {

	public interface OnTextSubmitListener {
		void onTextSubmit(String text);
	}

	private final EditText editText;
	private OnTextSubmitListener listener;

	public CommentInputDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(Color.WHITE);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		bar.setPadding(padding, padding, padding, padding);
		editText = new EditText(context);
		editText.setHint("评论内容"); // as the comment field of summary_base_activity.xml
		bar.addView(editText, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		Button sendButton = new Button(context);
		sendButton.setText(R.string.ok);
		sendButton.setOnClickListener(this);
		bar.addView(sendButton, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(bar);
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
	}

	public void setOnTextSubmitListener(OnTextSubmitListener listener) {
		this.listener = listener;
	}

	public void setHint(String hint) {
		editText.setHint(hint);
	}

	@Override
	public void show() {
		super.show();
		editText.requestFocus();
	}

	@Override
	public void onClick(View v) {
		String text = editText.getText().toString();
		editText.setText("");
		dismiss();
		if (listener != null) {
			listener.onTextSubmit(text);
		}
	}
}
