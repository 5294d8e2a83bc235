/*
 * Shows a user's profile page above that user's post list. The header holds the avatar, name,
 * follow and fan counts, credit and an editable signature, and the list loads through the personal
 * requester. The profile id comes from arguments at attach time; the first successful onStart
 * loads page 0, and refreshData fetches later pages. Each loaded Content feeds both the list and
 * the header through handleContent. Comparing the signed-in user id with the loaded user decides
 * between own profile and someone else's, which controls the follow button and signature editing.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.SlideContentActivity;
import com.welravio.app.digitalcity.activity.WebViewActivity;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.follow.User;
import com.welravio.app.digitalcity.bean.menu.MenuTargetView;
import com.welravio.app.digitalcity.bean.menu.Params;
import com.welravio.app.digitalcity.data.CategoryRequester;
import com.welravio.app.digitalcity.data.PersonalDataFactory;
import com.welravio.app.digitalcity.api.ApiRequests;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterFragment extends PostListContentFragment implements
		View.OnClickListener {

	private View rootView;
	private NetworkImageView headImage;
	private TextView nameText;
	private TextView attentionsText;
	private TextView fansText;
	private TextView creditText;
	private TextView attentButton;
	protected Dialog loadingDialog;
	EditText signatureEdit;
	TextView saveButton;
	/**
	 * Id of the profile shown. When empty, loadData fills it from preferences, so it becomes the
	 * signed-in user's own profile.
	 */
	String personId;
	/**
	 * Signature text that handleBackPressed restores when an edit is abandoned.
	 */
	String signatureBackup;
	/**
	 * Counts cached from the last loaded user and drawn by showFollowCounts.
	 */
	private int attentionCount = 0;
	int fansCount = 0;
	/**
	 * Set only once a load is sent while signed in, so onStart keeps retrying until then.
	 */
	private boolean loaded = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Arguments must be supplied. A missing key leaves personId null, which loadData treats
		// like empty.
		personId = getArguments().getString("INTENT_KEY_PERSON_ID");
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!loaded) {
			loadData(false);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (AppConstants.appType == 1) {
			setDividerHeight(0);
		}
		loadingDialog = DialogUtils.createStyledProgressDialog(getActivity());
        setPullEnabled(false);
	}

	@Override
	public View createHeaderView() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// Inflated without a parent because it becomes the list header; bindViews then wires each
		// click target.
		rootView = inflater.inflate(R.layout.personal_center_view, null);
		bindViews(rootView);
		return rootView;
	}
	
	private void bindViews(View view) {
		headImage = (NetworkImageView) view
				.findViewById(R.id.personal_center_head);
		headImage.setOnClickListener(new HomepageClickListener(this));
		nameText = (TextView) view.findViewById(R.id.personal_center_name);
		attentButton = (TextView) view
				.findViewById(R.id.personal_center_attent);
		fansText = (TextView) view.findViewById(R.id.personal_center_bt_fans);
		attentionsText = (TextView) view
				.findViewById(R.id.personal_center_bt_attentions);
		saveButton = (TextView) view.findViewById(R.id.personal_center_bt_save);
		creditText = (TextView) view.findViewById(R.id.personal_center_bt_credit);
		if (AppConstants.appType == 4
				|| AppConstants.appType == 6) {
			creditText.setVisibility(View.GONE);
		}
		signatureEdit = (EditText) view
				.findViewById(R.id.personal_center_signature_edit);
		signatureEdit.setOnFocusChangeListener(new SignatureFocusListener(this));

		fansText.setOnClickListener(this);
		attentionsText.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		attentButton.setOnClickListener(this);
		creditText.setOnClickListener(this);
	}
	
	@Override
	public CategoryRequester getRequester() {
		return PersonalDataFactory.getPersonalFactory();
	}

	@Override
	public void loadData(boolean clearCache) {
		// With no category target there is nothing to request, and loaded stays false.
		if (categoryTarget == null) {
			return;
		}
		// While signed out no request is sent and loaded stays false, so the next onStart tries
		// again.
		if (PrefsHelper.getInstance(getActivity()).getBoolean(
				"preference_key_is_login")) {
			loaded = true;
			// Opened while signed out: after signing in here, this is the own profile.
			if (TextUtils.isEmpty(personId)) {
				personId = PrefsHelper.getInstance(getActivity()).getString("preference_user_id");
			}
			// Always requests page 0 for personId, passing clearCache through to the requester.
			getRequester().loadPageWithOptions(requestQueue2,
					createLoadCallback(), categoryTarget, 0, clearCache,
					personId);
		}
	}

	@Override
	public void refreshData() {
		// The loading flag stops a second page request while one is pending. With currentPage 2,
		// this asks for page 3.
		if (!loading) {
			loading = true;
			getRequester().loadPageWithOptions(requestQueue2,
					createNextPageListener(), categoryTarget,  currentPage + 1, false, personId);
		}
	}

	@Override
	public void handleContent(Content content) {
		if (content == null || content.getContent() == null) {
			return;
		}
		User user = content.getContent().getUser();
		// Items are stamped with the page owner before super.handleContent, so the list receives
		// them already carrying that user and with head clicks disabled.
		if (user != null && content.getContent().getItems() != null) {
			for (ContentItem item : content.getContent().getItems()) {
				item.setUser(user);
				item.setHeadClickEnable(false);
			}
		}
		super.handleContent(content);
		setGalleryVisible(true);
		showUserInfo(content);
		ContentItem[] items = content.getContent().getItems();
		// An empty page swaps in an empty adapter and marks loading done, so rows from an earlier
		// adapter are not left showing.
		if ((items == null || items.length <= 0)) {
			setLoadingStatus(LoadingView.STATUS_DONE);
			List<ContentItem> list = new ArrayList<ContentItem>();
			GenericListAdapter<ContentItem> adapter = new GenericListAdapter<ContentItem>(
					getActivity(), ContentItemImageAndTextView.class, list);
			setAdapter(adapter);
			notifyAdaptersChanged();
		}
	}

	private void showUserInfo(Content content) {
		User user = content.getContent().getUser();
		if (user != null) {
			nameText.setText(user.getuName());
			ImageLoader imageLoader = ((MyApplication) getActivity()
					.getApplicationContext()).getImageLoader();
			String headUrl = user.getuHead();
			// A null or empty avatar path falls back to the default drawable. Otherwise the path
			// is joined to the configured images base URL.
			if (headUrl != null && !headUrl.equals("")) {
				ConfigManager configManager = ConfigManager.getInstance();
				String baseUrl = configManager
						.getConfigUrl("th.jx.feed.content.images");
				headImage.setImageUrl(
						ImageUrlBuilder.buildImageUrl(baseUrl, headUrl),
						imageLoader);
			} else {
				headImage.setImageResource(R.drawable.userdefault);
			}
			// The counts are stored in fields first because showFollowCounts reads the fields, not
			// the user.
			attentionCount = user.getAttentionCount();
			fansCount = user.getFansCount();
			showFollowCounts();
			signatureEdit.setText(user.getSignature());
			String myUserId = PrefsHelper.getInstance(getActivity()).getString(
					"preference_user_id");
			// Signed out, or viewing another user: the follow button reflects that user's follow
			// state and the signature is locked. Matching ids mean the own profile, where the
			// follow button is hidden.
			if (TextUtils.isEmpty(myUserId) || !myUserId.equals(user.getuid())) {
				updateAttentionButton(user.isAttention());
				signatureEdit.setEnabled(false);
				if(TextUtils.isEmpty(signatureEdit.getEditableText().toString())){
					signatureEdit.setHint("该用户没有签名！");
				}
			} else {
				attentButton.setVisibility(View.GONE);
			}
			if (AppConstants.appType == 4
					|| AppConstants.appType == 6) {
				
			} else {
				// The credit is shown and cached in preferences, except for the same
				// appType values that hide creditText in bindViews.
				String credit ="积分 " + user.getCredit();
				creditText.setText(credit);
				PrefsHelper.getInstance(getActivity()).putInt("preference_users_credit", user.getCredit());
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.personal_center_bt_fans:
			openUserList("fanslist", "粉丝");
			break;
		case R.id.personal_center_bt_attentions:
			openUserList("followlist", "关注");
			break;
		case R.id.personal_center_attent:
			toggleFollow();
			break;
		case R.id.personal_center_bt_save:
			saveSignature();
			break;
		case R.id.personal_center_bt_credit:
			// The credit page URL comes from configuration and is opened in the web view activity.
			String url = ConfigManager.getInstance().getConfigUrl("th.jx.feed.credit.business");
			intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("INTENT_KEY_PARAM", url);
			startActivity(intent);
			break;
		}
	}

	private void toggleFollow() {
		// The tag set by updateAttentionButton holds whether the viewer already follows. True
		// sends "unfollow" and false sends "follow".
		boolean needCancel = (Boolean) attentButton.getTag();
		String requestUrlKey;
		if (needCancel) {
			requestUrlKey = "unfollow";
		} else {
			requestUrlKey = "follow";
		}
		String userId = PrefsHelper.getInstance(getActivity()).getString(
				"preference_user_id");
		String targetId = personId;
		// The callback receives needCancel, so it knows which of the two actions it is answering.
		ApiRequests.postResultTriple(requestQueue2,
				new FollowRequestCallback(this, needCancel), requestUrlKey,
				userId, targetId);
	}


	void updateAttentionButton(boolean attented) {
		if (attented) {
			attentButton.setText("取消关注");
		} else {
			attentButton.setText("关注");
		}
		// toggleFollow reads this tag to choose follow or unfollow.
		attentButton.setTag(attented);
	}

	private void saveSignature() {
		String signature = signatureEdit.getEditableText().toString();
		String userId = PrefsHelper.getInstance(getActivity()).getString(
				"preference_user_id");
		// An empty signature only shows a toast; no request is sent.
		if(TextUtils.isEmpty(signature)){
			Toast.makeText(getActivity(), "请输入签名！", Toast.LENGTH_SHORT).show();
		}else{
			ApiRequests.postResultPairAlt(requestQueue2, new SignatureSaveCallback(this, signature), userId, signature);			
		}
	}

	private void openUserList(String menuId, String title) {
		// Builds a native content menu target whose params id is the list key. The same key and
		// personId also go along as extras.
		Params params = new Params();
		params.setId(menuId);
		params.setFlavor("userListContent");
		MenuTargetView menuTargetView = new MenuTargetView();
		menuTargetView.setType("native");
		menuTargetView.setTitle(title);
		menuTargetView.setFlavor("content");
		menuTargetView.setParams(params);
		Intent intent = new Intent(getActivity(), SlideContentActivity.class);
		intent.putExtra("INTENT_KEY_MENU_TARGETVIEW", menuTargetView);
		intent.putExtra("INTENT_KEY_MENU_ID", menuId);
		intent.putExtra("INTENT_KEY_PERSON_ID", personId);
		startActivityForResult(intent, 0);
	}

	@Override
	public boolean handleBackPressed() {
		boolean result = true;
		// While the save button shows, back abandons the edit. The signature reverts to
		// signatureBackup, the backup is cleared and the press counts as handled.
		if (saveButton != null && saveButton.getVisibility() == View.VISIBLE) {
			saveButton.setVisibility(View.GONE);
			signatureEdit.clearFocus();
			signatureEdit.setText(signatureBackup);
			signatureBackup = "";
		} else {
			result = super.handleBackPressed();
		}
		return result;
	}

	final void showFollowCounts() {
		// Only the number is tinted, not the label. For "关注" (length 2) and a count of 15, the
		// text is "关注15" and the span covers indices 2 to 4.
		int count = attentionCount;
		int fans = fansCount;
		String text = "关注";
		int spanLength = text.length();
		text += count;
		SpannableStringBuilder spannable = new SpannableStringBuilder(text);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources()
				.getColor(R.color.color_theme));
		spannable.setSpan(colorSpan, spanLength, text.length(),
				SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		attentionsText.setText(spannable);
		text = "粉丝";
		spanLength = text.length();
		text += fans;
		spannable = new SpannableStringBuilder(text);
		colorSpan = new ForegroundColorSpan(getResources().getColor(
				R.color.color_theme));
		spannable.setSpan(colorSpan, spanLength, text.length(),
				SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		fansText.setText(spannable);
	}

	
	@Override
	public void onDetach() {
		super.onDetach();
		// Views and state are dropped so a detached fragment holds no header views.
		// createHeaderView and onAttach set them again.
		rootView = null;
		headImage = null;
		signatureEdit = null;
		saveButton = null;
		nameText = null;
		attentButton = null;
		attentionsText = null;
		fansText = null;
		creditText = null;
		personId = null;
		loadingDialog = null;
		signatureBackup = null;
	}

}
