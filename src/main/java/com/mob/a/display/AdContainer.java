/*
 * Builds an in-app ad overlay whose content comes from a subclass. The constructors cap the
 * requested bounds to the screen, create an InAppClickView and call show(). show() asks
 * createView() for the content, passes it to the onViewCreated() hook, then adds it to the
 * container and applies the bounds. Because show() runs inside the constructor, a subclass's
 * createView() runs before that subclass's own field initializers. attachTo() later places the
 * container in the activity's content area, stretches it to fill that area and gives it an id from
 * a counter shared by all containers.
 */
package com.mob.a.display;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mob.push.PushMessage;
import com.mob.adpush.notify.Bounds;
import com.mob.adpush.utils.ScreenUtils;
import com.mob.adpush.view.InAppClickView;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AdContainer implements View.OnClickListener{
    public InAppClickView container;
    private static final AtomicInteger nextId = new AtomicInteger(1);

    public AdContainer(Activity activity, PushMessage message) {
        // Default bounds span the whole screen, from (0,0) to the screen width and height.
        this(activity, message, new Bounds(0, 0, ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity)));
    }

    public AdContainer(Activity activity, PushMessage message, Bounds bounds) {
        // Changes the caller's Bounds in place and caps only right and bottom; left and top are
        // left as they are. For example, right = 2000 on a 1080-pixel-wide screen becomes 1080.
        clampSize(activity, bounds);

        container = new InAppClickView(activity);
        show(activity, message, bounds);
    }

    private void clampSize(Activity activity, Bounds bounds) {
        int screenWidth = ScreenUtils.getScreenWidth(activity);
        int screenHeight = ScreenUtils.getScreenHeight(activity);
        bounds.right = Math.min(bounds.right, screenWidth);
        bounds.bottom = Math.min(bounds.bottom, screenHeight);
    }

    public abstract View createView(Activity activity, PushMessage message, Bounds bounds);

    public void attachTo(Activity activity) {
        FrameLayout container = this.container;

        // Expects the decor view's first child to be a LinearLayout whose second child is a
        // FrameLayout; any other window layout ends in an exception here.
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        LinearLayout linearLayout = (LinearLayout) decorView.getChildAt(0);
        FrameLayout frameLayout = (FrameLayout) linearLayout.getChildAt(1);

        container.setId(valueOfId());
        container.setBackgroundColor(Color.TRANSPARENT);
        frameLayout.addView(container);

        // The layout params exist only after addView has attached the container, so this step must
        // come after that call.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
    }

    public void onViewCreated(View view, PushMessage message) {

    }

    /**
     * Returns the current counter value and advances it, wrapping from 0x00FFFFFF back to 1, so
     * ids stay within 1..0x00FFFFFF. If another thread moves the counter between get and
     * compareAndSet, the loop retries.
     */
    private int valueOfId() {
        // One counter for all containers, so each attached container gets its own id.
        for (; ; ) {
            final int result = nextId.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1;
            if (nextId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    public boolean isShown() {
        // Returns false when there is no container as well as when it is hidden.
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    public void show(Activity activity, PushMessage message, Bounds bounds) {
        View view = createView(activity, message, bounds);
        // The hook sees the view before it is added to the container.
        onViewCreated(view, message);

        container.addView(view);
        container.setBounds(bounds);
    }
}
