// Stand-in for a Base64 helper from a library no registry serves, written from its one caller: encodes without line breaks.
package a.a.a;

import android.util.Base64;

public class a_2 {

    public static byte[] a(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
