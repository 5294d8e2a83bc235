/*
 * Preference row with its own layout that shows the title and an icon, and for the "clean" key the
 * combined size of the two Volley cache directories. Clicks go to MorePreferenceClickListener, and
 * showClearCacheDialog opens a confirmation dialog whose buttons are handled by the cache clear
 * listeners. deleteFiles removes the entries directly inside a directory.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.util.AppUtils;
import com.welravio.app.digitalcity.util.DialogUtils;

import java.io.File;

public class MorePreference extends Preference {

	Context context;
	TextView cacheText;
	
	public MorePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setOnPreferenceClickListener(new MorePreferenceClickListener(this));
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.preference_item_more, null);
		return view;
	}

	@Override
	protected void onBindView(View view){
		super.onBindView(view);
		
		TextView textView = (TextView) view.findViewById(R.id.textView1);
		textView.setText(this.getTitle());
		
		ImageView img = (ImageView) view.findViewById(R.id.imageView2);
		
		Log.d("MorePreference", "this.getIcon()="+this.getIcon());
		// The preference's own icon is set first and then replaced for the three known keys.
		img.setImageDrawable(this.getIcon());
		
		// getKey must be non-null, since equals is called on it.
		if(this.getKey().equals("feedback")){
			img.setImageResource(R.drawable.ic_suggesticon);
		}else if(this.getKey().equals("about")){
			img.setImageResource(R.drawable.ic_abouticon);
		}else if(this.getKey().equals("clean")){
			//缓存大小
			View view1 = view.findViewById(R.id.imageView1);
			view1.setVisibility(View.GONE);
			TextView text = (TextView)view.findViewById(R.id.textView2);
		
		 	 // The image and JSON cache sizes are summed before formatting, so one figure covers
		 	 // both directories.
		 	 File volleyCache = new File(context.getCacheDir(), "volley");
		     File volleyJsonCache = new File(context.getCacheDir(), "volley_json");
		     long imagesSize = AppUtils.getDirSize(volleyCache);
		     long jsonsSize = AppUtils.getDirSize(volleyJsonCache);
		     String size = AppUtils.formatFileSize(imagesSize + jsonsSize);
		     
		     text.setText(size);
		     text.setVisibility(View.VISIBLE);
		     // Keeps the size view after binding so other code can change its text.
		     cacheText = text;
			img.setImageResource(R.drawable.ic_delicon);
		}
	}

	final void showClearCacheDialog(){
		DialogUtils.createAlertDialog(context, R.string.hint, R.string.clean_cache_message, new CacheClearConfirmListener(this), new CacheClearCancelListener(this)).show();
	}
	
	/**
	 * Only the entries directly inside dir are deleted, and any failed delete is ignored,
	 * including a non-empty subdirectory. listFiles returns null when dir is missing or not a
	 * directory, and then nothing happens; calls are serialized on this preference instance.
	 */
	public synchronized void deleteFiles(File dir) {
	    File[] files = dir.listFiles();
	    if (files != null) {
	      for (File file : files) {
	        file.delete();
	      }
	    }
	}
}
