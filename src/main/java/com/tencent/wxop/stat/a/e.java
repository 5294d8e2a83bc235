/*
 * Network-monitor event that writes values under "op", "cn" and "sp". The "op" value is fetched
 * through l.i on the first construction only, then shared by every instance through the static
 * l_3. "cn" is read per instance at construction, and "sp" stays null unless a(String) sets it
 * before serialization.
 */
package com.tencent.wxop.stat.a;

import android.content.Context;

import com.tencent.wxop.stat.b.l;
import com.tencent.wxop.stat.b.r;
import com.tencent.wxop.stat.w;
import com.tencent.wxop.stat.x;

import org.json.JSONException;
import org.json.JSONObject;

public final class e extends b_2 {

	private static String l_3 = null;
	private String m;
	private String n;

	public e(Context context, int eventId,
			w statSpecifyReportedInfo) {
		super(context, eventId, statSpecifyReportedInfo);
		
		this.m = null;
		this.n = null;
		
		// 获取cn代号
		this.m = x.a(context).b();
		if (l_3 == null) {
			l_3 = l.i(context);
		}
	}

	@Override
	public final c_2 a() {
		return c_2.NETWORK_MONITOR;
	}
	
	public final void a(String param) {
		n = param;
	}

	@Override
	public final boolean a(JSONObject json) throws JSONException {
		
		r.a(json, "op", l_3);
		r.a(json, "cn", this.m);
		json.put("sp", this.n);
		
		return true;
	}

}
