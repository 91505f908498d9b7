// Stand-in for the ad network's TTDislikeCallback: the user's "not interested" choice on a native ad.
package com.bytedance.msdk.api;

public interface TTDislikeCallback {
    void onShow();

    void onSelected(int position, String value);

    void onCancel();

    void onRefuse();
}
