// Stand-in for the Cocos2d-x engine's Cocos2dxGLSurfaceView: a plain View filled with the game
// screen's colour. There is no EGL surface off a device, so no config is chosen.
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(24, 32, 48));
    }

    /** Red, green, blue, alpha, depth and stencil sizes the game asks of the surface. */
    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize,
                                    int depthSize, int stencilSize) {
    }
}
