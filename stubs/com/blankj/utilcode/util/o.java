// Stand-in for the utilcode library's log helper (kept under the name the callers use): logs the
// contents under the tag.
package com.blankj.utilcode.util;

import android.util.Log;

public final class o {

    private o() {
    }

    public static void a(String tag, Object... contents) {
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(content);
        }
        Log.d(tag, sb.toString());
    }
}
