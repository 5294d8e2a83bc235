/*
 * Captures a throwable as an error event: both constructors print its stack trace into the text
 * field l and store a code in m. The constructor taking a w argument stores 99, and the one taking
 * a thread stores 2. On serialization l goes under "er" and m under "ea". Codes 2 or 3 also pass
 * the JSON and the stored thread to a com.tencent.wxop.stat.b.d built from the inherited k.
 */
package com.tencent.wxop.stat.a;

import android.content.Context;

import com.tencent.wxop.stat.b.r;
import com.tencent.wxop.stat.w;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

// 一个错误类的Event
public final class a_2 extends b_2 {

	private String l;
	private int m;
	private int n;
	private Thread o;

	public a_2(Context context, int eventId, Throwable throwable,
			w statSpecifyReportedInfo) {
		super(context, eventId, statSpecifyReportedInfo);
		
		this.n = 100;
		this.o = null;
		
		a(99, throwable);
	}

	public a_2(Context context, int eventId, Throwable throwable,
			Thread thread) {
		super(context, eventId, null);
		
		this.n = 100;
		this.o = null;
		
		a(2, throwable);
		
		// o is set only here, so events from the first constructor hand a null thread to the
		// extra-fields step.
		this.o = thread;
	}

	/**
	 * With a null throwable nothing is stored, so l stays null and m stays 0, and serialization
	 * writes "ea" as 0 without the extra fields.
	 */
	private void a(int errorCode, Throwable th) {
		
		if (th != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			th.printStackTrace(pw);
			this.l = sw.toString();
			
			this.m = errorCode;
			pw.close();
		}
	}
	
	@Override
	public final c_2 a() {
		return c_2.ERROR;
	}

	@Override
	public final boolean a(JSONObject json) throws JSONException {
		
		r.a(json, "er", this.l);
		json.put("ea", this.m);
		
		if (this.m == 2 || this.m == 3) {
			com.tencent.wxop.stat.b.d deviceInfo = new com.tencent.wxop.stat.b.d(this.k);
			
			deviceInfo.a(json, this.o);
		}
		
		return true;
	}

}
