// Stand-in for the Tencent statistics SDK (no registry serves it), written from the first commit's event classes: the kinds of event.
package com.tencent.wxop.stat.a;

public enum c_2 {
    ERROR,
    NETWORK_DETECTOR,
    NETWORK_MONITOR,
    SESSION_ENV
}
