/*
 * Network-detector event that passes one static w object, set up once in the static initializer,
 * to every instance, and writes t.a of the context under "actky".
 */
package com.tencent.wxop.stat.a;

import android.content.Context;

import com.tencent.wxop.stat.b.r;
import com.tencent.wxop.stat.t;
import com.tencent.wxop.stat.w;

import org.json.JSONObject;

public final class d extends b_2 {
	
	public static final w l;
	
	static {
		l = new w();
		
		l.a("YOUR_APP_KEY");
	}

	public d(Context context) {
		super(context, 0, l);
		
	}

	@Override
	public final c_2 a() {
		return c_2.NETWORK_DETECTOR;
	}

	@Override
	public final boolean a(JSONObject json) {
		
		r.a(json, "actky", t.a(this.k));
		
		return true;
	}

}
