/*
 * Renders one feed post (the ContentItem the base class holds in mParams) as a card. The card
 * shows the author's head and name, a relative time, the description, a like line with an icon
 * span, two small groups of follow rows, and one of three media areas: a single image, a grid of
 * up to nine thumbnails, or a video tile tied to a download entry. updateView finds the child
 * views once into a Holder, then rebinds every part from mParams on each call, so one view can be
 * reused for different items. Button and "more" clicks are forwarded to the FollowListener set
 * through setOnPostActionListener, with the post id and the Integer kept in this view's tag. Video
 * binding and video clicks share state with MomentsDownloadManager, keyed by the video URL.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.ImageBrowerActivity;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.base.PostActionSettable;
import com.welravio.app.digitalcity.bean.DownLoadItem;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.follow.FollowItem;
import com.welravio.app.digitalcity.bean.follow.User;
import com.welravio.app.digitalcity.listener.FollowListener;
import com.welravio.app.digitalcity.util.AppUtils;
import com.welravio.app.digitalcity.util.DateUtils;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.MomentsDownloadManager;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.widget.LikeIconSpan;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class ContentItemPostView extends BaseViewGroup<ContentItem> implements
		View.OnClickListener, PostActionSettable {
	
	/**
	 * Number of follow rows built for the second group; the build loop and the binding loop both
	 * run to this count, so rows beyond the data are hidden rather than removed.
	 */
	private static final int MAX_USER_RESP = 2;
	/**
	 * Number of follow rows built for the first group, used the same way as MAX_USER_RESP.
	 */
	private static final int MAX_XIAOBIAN_RESP = 1;

	/**
	 * Placeholder text put at the start of the like line; a LikeIconSpan covers exactly its
	 * length, so it is drawn as the icon. For example, "#_like_# A、B" gets the span over
	 * characters 0 to 8.
	 */
	private static final String KEY_LIKE = "#_like_#";

	/**
	 * Null until the first updateView, which fills it; every later binding and click handler reads
	 * views through it.
	 */
	protected Holder mHolder;

	/**
	 * Set at the start of each updateView and used by the thumbnail build and by showCommentView,
	 * so the popup needs updateView to have run first.
	 */
	private Context context;

	protected class Holder {
		TextView tvUserName, tvTime, tvDesc, tvLike, tvInfo1, tvInfo2,
		tvXiaoBianTitle, tvXiaoBianMore, tvUserTitle, tvUserMore;
		NetworkImageView image, head;
		ViewGroup listViewGroupUser, listViewGroupxiaobian;
		GridLayout gridViewGroup;
		TextView btDel;
		Button btLike, btReplay, btShare;

		View viewPlay, viewMask, viewInfo, followView, divide1, divide2;
		ImageView ivPost;
	}

	private String mBaseUrl;

	FollowListener mListener;

	/**
	 * Both hold -1 until a constructor reads the dimension resources; they size the square grid
	 * cells and their right and bottom margins.
	 */
	private int moreImageW = -1;
	private int imageMargin = -1;

	public ContentItemPostView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The base URL is chosen once, at construction, from appType. A later change in
		// appType does not affect existing views.
		if (AppConstants.appType == 3)
			mBaseUrl = ConfigManager.getInstance().getConfigUrl(
					"th.jx.feed.content.images.sub");
		else
			mBaseUrl = ConfigManager.getInstance().getConfigUrl(
					"th.jx.feed.content.images");
		moreImageW = context
				.getResources()
				.getDimensionPixelSize(R.dimen.content_post_image_more);
		imageMargin = context.getResources().getDimensionPixelSize(
				R.dimen.content_post_gridLayout_margin);
		// Inflating with this view as the root attaches the layout's children here, which is what
		// lets updateView find them with findViewById.
		LayoutInflater.from(context).inflate(R.layout.content_item_post, this);
	}

	/**
	 * Does the same setup as the two-argument constructor, for views created in code.
	 */
	public ContentItemPostView(Context context) {
		super(context);
		if (AppConstants.appType == 3)
			mBaseUrl = ConfigManager.getInstance().getConfigUrl(
					"th.jx.feed.content.images.sub");
		else
			mBaseUrl = ConfigManager.getInstance().getConfigUrl(
					"th.jx.feed.content.images");
		moreImageW = context
				.getResources()
				.getDimensionPixelSize(R.dimen.content_post_image_more);
		imageMargin = context.getResources().getDimensionPixelSize(
				R.dimen.content_post_gridLayout_margin);
		LayoutInflater.from(context).inflate(R.layout.content_item_post, this);
	}

	@Override
	public void setOnPostActionListener(FollowListener listener) {
		// While this is null, onClick and the follow-row clicks do nothing.
		mListener = listener;
	}

	@Override
	public void updateView() {
		super.updateView();
		context = getContext();
		
		ImageLoader mImageLoader = ((MyApplication) getContext().getApplicationContext()).getImageLoader();
		// The Holder is built only once per view; everything below this block runs on every call
		// and must reset each view it touches, because a reused card keeps its previous item's
		// state.
		if (mHolder == null) {
			mHolder = new Holder();
			mHolder.head = (NetworkImageView) findViewById(R.id.content_item_post_image_iv);
			mHolder.head.setDefaultImageResId(R.drawable.ic_user);
			mHolder.head.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					User user = mParams.getUser();
					// Opens the personal page only when the post has a user and the item allows
					// head clicks.
					if (user != null && mParams.isHeadClickEnable()){
						DialogUtils.openPersonalCenter(getContext(), user.getuid());
					}
				}
			});
			mHolder.tvUserName = (TextView) findViewById(R.id.content_item_post_username_tv);
			mHolder.tvTime = (TextView) findViewById(R.id.content_item_post_time);
			mHolder.tvDesc = (TextView) findViewById(R.id.content_item_post_description_tv);
			mHolder.gridViewGroup = (GridLayout) findViewById(R.id.content_item_post_gridLayout);
			mHolder.image = (NetworkImageView) findViewById(R.id.content_item_post_imageview);

			// ensure background show hole image
			mHolder.image.setDefaultImageResId(R.drawable.content_image_test2);
			OnClickListener itemOnClickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Text and image posts open the image browser with all thumbnail URLs and no
					// position. Video posts act on the download entry found by video URL: "over"
					// plays the local file as video/mp4, "wait" and "pause" start the download,
					// and "loading" pauses it. With no entry, nothing happens.
					if ("text".equals(mParams
							.getContentType())
							|| "image"
									.equals(mParams.getContentType())) {
						Intent intent = new Intent(getContext(),
								ImageBrowerActivity.class);
						intent.putExtra("INTENT_KEY_PARAM",
								mParams.getThumbUrls());
						getContext().startActivity(intent);
					}
					if ("video".equals(mParams
							.getContentType())) {

						String urlp = mParams.getVideoUrl();
						MomentsDownloadManager mManager = MomentsDownloadManager
								.getInstance(getContext());
						DownLoadItem item = mManager.findItemByKey(urlp);
						if (item != null) {
							String status = item.getStatus();
							if (status.equalsIgnoreCase("over")) {
								Intent it = new Intent(Intent.ACTION_VIEW);
								it.setDataAndType(Uri.fromFile(new File(item.getPath())),
										"video/mp4");
								getContext().startActivity(it);
							} else if (status.equalsIgnoreCase("wait")) {
								mManager.startDownload(item);
							} else if (status.equalsIgnoreCase("loading")) {
								mManager.pauseItem(item);
							} else if (status.equalsIgnoreCase("pause")) {
								mManager.startDownload(item);
							}
						}
					}
				}
			};
			mHolder.image.setOnClickListener(itemOnClickListener);
			// Builds nine hidden thumbnail cells. Each cell's id and tag are its index, and the
			// click handler reads the tag as the gallery position; for example, the third cell
			// opens the browser at position 2.
			for (int i = 0; i < 9; i++) {
				NetworkImageView imageView = new NetworkImageView(context);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setVisibility(View.GONE);
				imageView.setId(i);

				// ensure background show hole image
				imageView.setDefaultImageResId(R.drawable.content_image_test2);
				imageView.setTag(i);
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag();
						Intent intent = new Intent(getContext(),
								ImageBrowerActivity.class);
						intent.putExtra("INTENT_KEY_PARAM",
								mParams.getThumbUrls());
						intent.putExtra("INTENT_KEY_GALLERY_POSITION",
								position);
						getContext().startActivity(intent);
					}
				});
				// Square cells of moreImageW with a right and bottom margin of imageMargin give
				// the grid its spacing.
				MarginLayoutParams params = new MarginLayoutParams(moreImageW,
						moreImageW);
				params.bottomMargin = imageMargin;
				params.rightMargin = imageMargin;
				GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(
						params);
				imageView.setLayoutParams(layoutParams);
				mHolder.gridViewGroup.addView(imageView, layoutParams);
			}
			mHolder.btDel = (TextView) findViewById(R.id.content_item_post_delete);
			mHolder.btDel.setOnClickListener(this);
			mHolder.btLike = (Button) findViewById(R.id.content_item_post_like);
			mHolder.btLike.setOnClickListener(this);
			mHolder.btReplay = (Button) findViewById(R.id.content_item_post_replay);
			mHolder.btReplay.setOnClickListener(this);
			mHolder.btShare = (Button) findViewById(R.id.content_item_post_share);
			mHolder.btShare.setOnClickListener(this);

			mHolder.listViewGroupxiaobian = (ViewGroup) findViewById(R.id.content_item_post_list_group_xiaobian);
			// The first group's rows get no click listener of their own.
			for (int i = 0; i < MAX_XIAOBIAN_RESP; i++) {
				FollowItemView3 item = new FollowItemView3(context);
				mHolder.listViewGroupxiaobian.addView(item);
			}
			mHolder.listViewGroupUser = (ViewGroup) findViewById(R.id.content_item_post_user_list_group);
			// Each row's id is its index, and its click handler uses that id to pick the entry
			// from getHotFollows, then reports it with true and that index.
			for (int i = 0; i < MAX_USER_RESP; i++) {
				FollowItemView3 item = new FollowItemView3(context);
				item.setId(i);
				mHolder.listViewGroupUser.addView(item);
				item.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mListener != null) {
							int position = v.getId();
							FollowItem followItem = mParams.getHotFollows()[position];
							mListener.onFollowChanged(mParams.getId(), followItem.getUser(), true,
									(Integer) getTag(), position);
						}
					}
				});
			}
			mHolder.tvLike = (TextView) findViewById(R.id.content_item_post_like_tv);

			mHolder.tvXiaoBianTitle = (TextView) findViewById(R.id.content_item_post_xiaobian_title);
			mHolder.tvXiaoBianMore = (TextView) findViewById(R.id.content_item_post_xiaobian_more_tv);
			mHolder.tvXiaoBianMore.setOnClickListener(this);
			mHolder.tvUserTitle = (TextView) findViewById(R.id.content_item_post_user_title);
			mHolder.tvUserMore = (TextView) findViewById(R.id.content_item_post_user_more_tv);
			mHolder.tvUserMore.setOnClickListener(this);

			mHolder.followView = findViewById(R.id.content_item_post_follows_view);
			mHolder.divide1 = findViewById(R.id.content_item_post_divide1);
			mHolder.divide2 = findViewById(R.id.content_item_post_divide2);

			mHolder.tvInfo1 = (TextView) findViewById(R.id.id_download_item_title_tv1);
			mHolder.tvInfo2 = (TextView) findViewById(R.id.id_download_item_title_tv2);
			mHolder.viewMask = findViewById(R.id.id_download_item_image_mask);
			mHolder.viewPlay = findViewById(R.id.id_download_item_play);
			mHolder.viewInfo = findViewById(R.id.id_download_item_info);

			mHolder.ivPost = (ImageView) findViewById(R.id.content_item_post);
			mHolder.ivPost.setOnClickListener(this);
		}

		// When mParams is null nothing is rebound, so the card keeps showing whatever it last
		// held.
		if (mParams != null) {

			if (mParams.getUser() != null) {
				String imageUrl = mParams.getUser().getuHead();
				// An empty or missing head URL is given as null so the head shows its default
				// ic_user image.
				if (imageUrl != null && !imageUrl.equals("")) {
					imageUrl = ImageUrlBuilder.buildUrl(mBaseUrl, imageUrl);
					mHolder.head.setImageUrl(imageUrl, mImageLoader);
				} else {
					mHolder.head.setImageUrl(null, mImageLoader);
				}

				String title = mParams.getUser().getuName();
				if (title != null && !"".equals(title)) {
					mHolder.tvUserName.setVisibility(View.VISIBLE);
					mHolder.tvUserName.setText(title);
				} else {
					mHolder.tvUserName.setVisibility(View.GONE);
				}

				// If current user's published content
				// ensure show delete button
				boolean isLogin = PrefsHelper.getInstance(getContext())
				.getBoolean("preference_key_is_login");
				if (isLogin) {
					String id = PrefsHelper.getInstance(getContext())
							.getString("preference_user_id");
					String postUserId = mParams.getUser().getuid();
					if (id.equals(postUserId)) {
						mHolder.btDel.setVisibility(View.VISIBLE);
					} else {
						mHolder.btDel.setVisibility(View.GONE);
					}
				} else {
					mHolder.btDel.setVisibility(View.GONE);
				}
			} else {
				mHolder.head.setImageUrl(null, mImageLoader);
				mHolder.btDel.setVisibility(View.GONE);
			}

			String title = mParams.getDate();
			if (title != null && !"".equals(title)) {
				mHolder.tvTime.setVisibility(View.VISIBLE);
				// If the date cannot be parsed, the raw string is shown instead of the relative
				// time.
				Date date = DateUtils.parseDateTime(title);
				if (date != null) {
					String timeString = DateUtils.formatTimeAgo(date.getTime());
					mHolder.tvTime.setText(timeString);
				} else
					mHolder.tvTime.setText(title);

			} else
				mHolder.tvTime.setVisibility(View.GONE);

			title = mParams.getDescription();
			if (title != null && !"".equals(title)) {
				mHolder.tvDesc.setVisibility(View.VISIBLE);
				mHolder.tvDesc.setText(title);
			} else
				mHolder.tvDesc.setVisibility(View.GONE);

			// This array is reused below: whether anyone liked the post decides the visibility of
			// both dividers and of the whole follow area.
			User[] user = mParams.getLikeUser();
			if (user != null && user.length > 0) {
				String likeStr = getFavoriteUserStr(user);
				SpannableStringBuilder builder = new SpannableStringBuilder(KEY_LIKE
						+ " " + likeStr);

				// set icon image
				Bitmap bitmap = BitmapFactory.decodeResource(
						context.getResources(),
						R.drawable.icon_content_item_post_like_iv_press);
				LikeIconSpan span = new LikeIconSpan(context, bitmap);
				builder.setSpan(span, 0, KEY_LIKE.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mHolder.tvLike.setText(builder);
				mHolder.tvLike.setVisibility(View.VISIBLE);
			} else {
				mHolder.tvLike.setVisibility(View.GONE);
			}

			// For example, with no likes, a first-group entry and two hot follows: divide1 is
			// hidden, divide2 shows, the first group shows one row, and the second group shows two
			// rows plus its more link.
			boolean containsXiao = false, containsUser = false;
			FollowItem[] followItems = mParams.getXiaobianFollows();
			if (followItems != null && followItems.length > 0)
				containsXiao = true;
			followItems = mParams.getHotFollows();
			if (followItems != null && followItems.length > 0)
				containsUser = true;
			if (!containsXiao && !containsUser) {
				mHolder.divide1.setVisibility(View.GONE);
				mHolder.tvXiaoBianTitle.setVisibility(View.GONE);
				mHolder.listViewGroupxiaobian.setVisibility(View.GONE);
				mHolder.tvXiaoBianMore.setVisibility(View.GONE);
				mHolder.divide2.setVisibility(View.GONE);
				mHolder.tvUserTitle.setVisibility(View.GONE);
				mHolder.listViewGroupUser.setVisibility(View.GONE);
				mHolder.tvUserMore.setVisibility(View.GONE);
			} else {
				if (containsXiao) {
					mHolder.tvXiaoBianTitle.setVisibility(View.VISIBLE);
					followItems = mParams.getXiaobianFollows();
					// The number of rows shown is the smaller of the cap and the data length; rows
					// past it are hidden in case a previous item filled them.
					int show = MAX_XIAOBIAN_RESP > followItems.length ? followItems.length
							: MAX_XIAOBIAN_RESP;
					for (int i = 0; i < MAX_XIAOBIAN_RESP; i++) {
						FollowItemView3 follow = (FollowItemView3) mHolder.listViewGroupxiaobian
								.getChildAt(i);
						if (i < show) {
							follow.setParam(followItems[i]);
							follow.updateView();
							follow.setVisibility(View.VISIBLE);
						} else {
							follow.setVisibility(View.GONE);
						}
					}
					if (user == null || user.length <= 0) {
						mHolder.divide1.setVisibility(View.GONE);
					} else {
						mHolder.divide1.setVisibility(View.VISIBLE);
					}
					mHolder.listViewGroupxiaobian.setVisibility(View.VISIBLE);
					mHolder.tvXiaoBianMore.setVisibility(View.VISIBLE);
				} else {
					mHolder.divide1.setVisibility(View.GONE);
					mHolder.tvXiaoBianTitle.setVisibility(View.GONE);
					mHolder.listViewGroupxiaobian.setVisibility(View.GONE);
					mHolder.tvXiaoBianMore.setVisibility(View.GONE);
				}

				if (containsUser) {
					mHolder.tvUserTitle.setVisibility(View.VISIBLE);
					followItems = mParams.getHotFollows();
					int show = MAX_USER_RESP > followItems.length ? followItems.length
							: MAX_USER_RESP;
					for (int i = 0; i < MAX_USER_RESP; i++) {
						FollowItemView3 follow = (FollowItemView3) mHolder.listViewGroupUser
								.getChildAt(i);
						if (i < show) {
							follow.setParam(followItems[i]);
							follow.updateView();
							follow.setVisibility(View.VISIBLE);
						} else {
							follow.setVisibility(View.GONE);
						}
					}
					// divide2 is hidden only when nothing sits above it, meaning no like line and
					// no first group.
					if ((user == null || user.length <= 0) && !containsXiao) {
						mHolder.divide2.setVisibility(View.GONE);
					} else {
						mHolder.divide2.setVisibility(View.VISIBLE);
					}
					// The more link appears once there are at least MAX_USER_RESP hot follows,
					// that is two or more.
					if (mParams.getHotFollows().length >= MAX_USER_RESP) {
						mHolder.tvUserMore.setVisibility(View.VISIBLE);
					} else {
						mHolder.tvUserMore.setVisibility(View.GONE);
					}
					mHolder.listViewGroupUser.setVisibility(View.VISIBLE);
				} else {
					mHolder.divide2.setVisibility(View.GONE);
					mHolder.tvUserTitle.setVisibility(View.GONE);
					mHolder.listViewGroupUser.setVisibility(View.GONE);
					mHolder.tvUserMore.setVisibility(View.GONE);
				}
			}
			// The outer follow area is shown if any of the like line or either group is shown.
			if ((user != null && user.length != 0) || containsXiao
					|| containsUser) {
				mHolder.followView.setVisibility(View.VISIBLE);
			} else {
				mHolder.followView.setVisibility(View.GONE);
			}
			// A missing content type is treated like text or image.
			if (mParams.getContentType() == null
					|| mParams.getContentType().equals(
							"text")
					|| mParams.getContentType().equals(
							"image")) {

				String[] pics = mParams.getThumbUrls();
				if (pics != null && pics.length > 0) {
					// Hides every grid cell first, so cells left visible by a previous item with
					// more images do not remain.
					int oldCount = mHolder.gridViewGroup.getChildCount();
					for (int i = 0; i < oldCount; i++) {
						View image = mHolder.gridViewGroup
								.getChildAt(i);
						image.setVisibility(View.GONE);
					}
					int N = pics.length;
					// if only one pic, we will force show it
					if (N == 1) {
						// Ensure current intent content type to select show
						// image will by right.
						if (mParams.getContentType() == null) {
							// Setting the type to "image" here makes the single-image click
							// handler open the browser, since that handler checks only for "text",
							// "image" or "video".
							mParams.setContentType("image");
						}
						mHolder.gridViewGroup.setVisibility(View.GONE);
						mHolder.image.setVisibility(View.VISIBLE);
						String url = pics[0];
						url = ImageUrlBuilder.buildUrl(mBaseUrl, url);
						mHolder.image.setImageUrl(url, mImageLoader);
					} else {
						mHolder.gridViewGroup.setVisibility(View.VISIBLE);

						mHolder.image.setVisibility(View.GONE);

						// Cell i shows pics[i], with its URL joined to mBaseUrl like the single
						// image.
						for (int i = 0; i < N; i++) {
							NetworkImageView image = (NetworkImageView) mHolder.gridViewGroup
									.getChildAt(i);
							String url = pics[i];
							url = ImageUrlBuilder.buildUrl(mBaseUrl, url);
							image.setImageUrl(url, mImageLoader);
							image.setVisibility(View.VISIBLE);
						}
					}
				} else {
					mHolder.gridViewGroup.setVisibility(View.GONE);
					mHolder.image.setVisibility(View.GONE);
				}
				// The play icon, mask and progress info belong only to video posts.
				mHolder.viewPlay.setVisibility(View.GONE);
				mHolder.viewMask.setVisibility(View.GONE);
				mHolder.viewInfo.setVisibility(View.GONE);
			} else {
				// Content types other than null, text, image and video leave the media area as the
				// last bound item left it.
				if (mParams.getContentType().equals("video")) {
					mHolder.gridViewGroup.setVisibility(View.GONE);
					mHolder.image.setVisibility(View.VISIBLE);

					String url = ConfigManager.getInstance().getConfigUrl(
							"th.jx.feed.download.video");

					String urlp = mParams.getVideoUrl();
					MomentsDownloadManager mManager = MomentsDownloadManager
							.getInstance(getContext());
					DownLoadItem item = mManager.findItemByKey(urlp);
					// With no existing entry, one is created in the "wait" state. It gets its
					// local path, the item's file size, a thumbnail URL made from mBaseUrl plus
					// the picture URL, and a download URL with the item id, the encoded file name
					// and the category. It is registered with addItem so later binds and clicks
					// find it by the same key.
					if (item == null) {
						item = new DownLoadItem();
						item.setKey(urlp);
						item.setPath(buildMomentsPath(urlp));
						item.setStatus("wait");
						item.setDownloadSize(0);
						item.setTotalSize(mParams.getFileSize());
						item.setThumbnails(mBaseUrl + mParams.getPictureUrl());
						item.setUrl(url + "?id=" + mParams.getId()
								+ "&file_name=" + Uri.encode(urlp) + "&category_id="
								+ getDownloadCagegory());
						item.setType("moments");
						MomentsDownloadManager.getInstance(getContext()).addItem(item);
					}
					String status = item.getStatus();
					// Entries that exist without a path get one built the same way as new entries.
					if (item.getPath() == null) {
						item.setPath(buildMomentsPath(urlp));
					}
					// INVISIBLE rather than GONE keeps the mask and info, or the play icon, taking
					// up their place, so the tile layout does not shift between states.
					if (status.equalsIgnoreCase("over")) {
						mHolder.viewPlay.setVisibility(View.VISIBLE);
						mHolder.viewMask.setVisibility(View.INVISIBLE);
						mHolder.viewInfo.setVisibility(View.INVISIBLE);
					} else {
						mHolder.viewPlay.setVisibility(View.INVISIBLE);
						mHolder.viewMask.setVisibility(View.VISIBLE);
						mHolder.viewInfo.setVisibility(View.VISIBLE);
					}

					if (status.equalsIgnoreCase("pause")) {
						mHolder.tvInfo1.setText("暂停");
						mHolder.tvInfo2.setVisibility(View.VISIBLE);
					}
					if (status.equalsIgnoreCase("wait")) {
						mHolder.tvInfo1.setText("点击下载");
						mHolder.tvInfo2.setVisibility(View.GONE);
					}
					// A total size of zero is replaced with 100 * 1024 on the entry before
					// dividing, so the percentage never divides by zero. For example, 51200 bytes
					// of 102400 shows "50%".
					if (status.equalsIgnoreCase("loading")) {
						mHolder.tvInfo2.setVisibility(View.VISIBLE);
						if (item.getTotalSize() == 0)
							item.setTotalSize(100 * 1024);
						long p = item.getDownloadSize() * 100 / item.getTotalSize();
						mHolder.tvInfo1.setText(p + "%");
					}
					// The size text is set in every state, even when tvInfo2 is hidden.
					String currentSize = AppUtils.formatFileSize(item
							.getDownloadSize());
					String totalSize = AppUtils.formatFileSize(item.getTotalSize());
					mHolder.tvInfo2.setText(currentSize + "/" + totalSize);
					mHolder.image.setImageUrl(item.getThumbnails(), mImageLoader);
				}

			}
		}
	}

	/**
	 * Sent as category_id in the video download URL; subclasses can override it to file downloads
	 * under another category.
	 */
	public String getDownloadCagegory() {
		return "momentsvideo";
	}

	/**
	 * Resolves the path under momentsDir and keeps it only if its canonical form stays inside that
	 * directory. Otherwise, or on an IOException, it falls back to the name's last component. For
	 * example, "a/../../x.mp4" resolves outside and becomes momentsDir + "/x.mp4". A null name
	 * returns the plain concatenation.
	 */
	private static String buildMomentsPath(String name) {
		String path = MyApplication.momentsDir + "/" + name;
		if (name == null) {
			return path;
		}
		try {
			String base = new File(MyApplication.momentsDir + "/").getCanonicalPath();
			// The trailing separator stops a sibling such as "/d/moments2/x" from passing the
			// prefix test against "/d/moments".
			if (!base.endsWith(File.separator)) {
				base += File.separator;
			}
			String target = new File(path).getCanonicalPath();
			if (target.startsWith(base)) {
				return path;
			}
		} catch (IOException e) {
			// fall through to the plain file name
		}
		String fileName = new File(name).getName();
		// A bare "." or ".." would still point at the directory or its parent, so it becomes "_"
		// or "__".
		if (fileName.equals(".") || fileName.equals("..")) {
			fileName = fileName.replace('.', '_');
		}
		return MyApplication.momentsDir + "/" + fileName;
	}

	/**
	 * Joins user names with "、" and cuts the final separator with substring; for example, A and B
	 * give "A、B". The only caller passes a non-empty array.
	 */
	private String getFavoriteUserStr(User[] users) {
		StringBuilder builder = new StringBuilder();
		int N = users.length;
		for (int i = 0; i < N; i++) {
			builder.append(users[i].getuName() + "、");
		}
		String result = builder.substring(0, builder.length() - 1);
		return result;
	}

	/**
	 * Each case passes the post id and the tag's Integer. The delete button calls onStatusChanged,
	 * like calls onItemRemoved, reply calls onFollowChanged with false and -1, share calls
	 * onCountChanged, and the two more links call onStatusChangedWithReason with "1" or null. The
	 * post icon opens the comment popup instead.
	 */
	@Override
	public void onClick(View v) {
		if (mListener != null) {
			switch (v.getId()) {
			case R.id.content_item_post_delete:
				mListener.onStatusChanged(mParams.getId(), (Integer) getTag());
				break;
			case R.id.content_item_post_like:
				mListener.onItemRemoved(mParams.getId(), (Integer) getTag());
				break;
			case R.id.content_item_post_replay:
				mListener.onFollowChanged(mParams.getId(), mParams.getUser(), false,
						(Integer) getTag(), -1);
				break;
			case R.id.content_item_post_share:
				mListener.onCountChanged(mParams.getId(), (Integer) getTag());
				break;
			case R.id.content_item_post:
				showCommentView();
				break;
			case R.id.content_item_post_xiaobian_more_tv:
				mListener.onStatusChangedWithReason(mParams.getId(), (Integer) getTag(), "1");
				break;
			case R.id.content_item_post_user_more_tv:
				mListener.onStatusChangedWithReason(mParams.getId(), (Integer) getTag(), null);
				break;
			}
		}
	}

	/**
	 * Opens a popup to the left of ivPost, centred on it vertically. For example, with ivPost at x
	 * 600, a width of 300 and a margin of 20, x is 280; with a popup height of 120 and an icon
	 * height of 40, y is the icon's top minus 40.
	 */
	private void showCommentView() {
		// ivPost stays selected while the popup is open; the dismiss listener clears it.
		mHolder.ivPost.setSelected(true);
		View view = LayoutInflater.from(context).inflate(R.layout.pop_content_item_post_comment, null);
		final PopupWindow window = new PopupWindow(view, 
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		int[] location = new int[2];
		mHolder.ivPost.getLocationOnScreen(location);
		float x = getResources().getDimension(R.dimen.width_content_item_post_comment_linear) + getResources().getDimension(R.dimen.margin_right_content_item_post_comment_linear);
		x = (int) (location[0] - x);
		float y = getResources().getDimension(R.dimen.height_content_item_post_comment_linear) - mHolder.ivPost.getMeasuredHeight();
		y = (int) (location[1] - y / 2);
		window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.drawable_transparent));
		window.showAtLocation(this, Gravity.NO_GRAVITY, (int)x, (int)y);
		// The popup's like and reply entries send the same callbacks as the card's like and reply
		// buttons, then close the popup.
		view.findViewById(R.id.ll_content_item_post_like).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onItemRemoved(mParams.getId(), (Integer) getTag());
				window.dismiss();
			}
		});
		view.findViewById(R.id.ll_content_item_post_reply).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onFollowChanged(mParams.getId(), mParams.getUser(), false,
						(Integer) getTag(), -1);
				window.dismiss();
			}
		});
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mHolder.ivPost.setSelected(false);
			}
		});
	}
}
