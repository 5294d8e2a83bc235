/*
 * Shows three trip entries, bus, train and flight, each opening a web page whose URL is read from
 * ConfigManager. onCreateView makes the inflated layout fill its parent with 16 dp margins,
 * onActivityCreated registers this fragment as click listener on the three entries, and onClick
 * maps the clicked id to a config key and hands the URL to WebViewActivity.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.WebViewActivity;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.base.BaseFragment;

public class TripCotentFragment extends BaseFragment implements View.OnClickListener{

	  @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        
	        // Inflated without a parent, so the layout params are set by hand below.
	        View rootView = inflater.inflate(R.layout.content_fragment_trip, null);
	        
	        Resources resources = getActivity().getResources();

	        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	        // 16 dp converted to pixels for the current display; at density 2.0 this is 32 pixels
	        // on each side.
	        int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());

	        params.bottomMargin = padding;
	        params.topMargin = padding;
	        params.leftMargin = padding;
	        params.rightMargin = padding;
	        rootView.setLayoutParams(params);
	        return rootView;
	        }
	  
	  @Override
	  

	    public void onActivityCreated(final Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        View view = getView();
	        view.findViewById(R.id.id_content_trip_bus).setOnClickListener(this);
	        view.findViewById(R.id.id_content_trip_train).setOnClickListener(this);
	        view.findViewById(R.id.id_content_trip_flight).setOnClickListener(this);
	        
	  }
	  
	  @Override
	  public void onClick(View v) {
		  // Only the three trip entries are registered in onActivityCreated, so each click picks
		  // one of the three config keys.
		  String url ="";
	        switch (v.getId()) {
	            case R.id.id_content_trip_bus:
	            	url = ConfigManager.getInstance().getConfigUrl("th.jx.feed.trip.bus");
		            break;
	            case R.id.id_content_trip_train:
	            	url = ConfigManager.getInstance().getConfigUrl("th.jx.feed.trip.train");
		            break;
	            case R.id.id_content_trip_flight:
	            	url = ConfigManager.getInstance().getConfigUrl("th.jx.feed.trip.flight");
		            break;
	            default:
	                break;
	        
	        }
	     
	        openWebView(url);
	        
	  }
	  
	  /**
	   * The URL travels to WebViewActivity under INTENT_KEY_PARAM.
	   */
	  private void openWebView(final String param) {
	        final Intent intent = new Intent(getActivity(), WebViewActivity.class);
	        intent.putExtra("INTENT_KEY_PARAM", param);
	        startActivity(intent);
	    }
	  
	

	    


}
