/*
 * A smaller, chainable set of placement settings. express has a setter but no getter, so callers
 * read the public field directly.
 */
package com.telrotia.smallgamesdk.model;

import android.widget.FrameLayout;

/**
 * 游戏侧传入的广告展示位置：对齐方式、是否模板渲染和容器
 */
public class AdConfiguration {
    public int gravity;
    public boolean express;
    public FrameLayout adContainer;

    public int getGravity() {
        return gravity;
    }

    public AdConfiguration setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AdConfiguration setExpress(boolean express) {
        this.express = express;
        return this;
    }

    public FrameLayout getAdContainer() {
        return adContainer;
    }

    public AdConfiguration setAdContainer(FrameLayout adContainer) {
        this.adContainer = adContainer;
        return this;
    }
}
