// Stand-in for the Tencent statistics SDK (no registry serves it), written from the first commit's event classes: their base, holding the context, the event id and the optional reported info.
package com.tencent.wxop.stat.a;

import android.content.Context;

import com.tencent.wxop.stat.w;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class b_2 {

    protected Context k;
    protected int eventId;
    /** The reported info given to the constructor; may be null. */
    protected w d;

    public b_2(Context context, int eventId, w reportedInfo) {
        this.k = context;
        this.eventId = eventId;
        this.d = reportedInfo;
    }

    /** The kind of this event. */
    public abstract c_2 a();

    /** Writes this event's fields into the JSON; returns whether it should be sent. */
    public abstract boolean a(JSONObject json) throws JSONException;
}
