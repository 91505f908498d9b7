/*
 * Carries what one ad slot load needs: the host Activity, the slot code id, template rendering
 * with its size, gravity, container and ad network. Every setter returns this, so a whole config
 * can be built in one chained expression.
 */
package com.telrotia.smallgamesdk.model;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * 单个广告位的加载参数，setter 可链式调用
 */
public class AdConfig {

    /**
     * Only one network value exists. A null sdk_type means none was set.
     */
    public enum SDK_TYPE {
        TOUTIAO
    }

    /**
     * SmallGameSdk.loadInfoFlowAd calls runOnUiThread on this Activity, so it must be set before
     * an info-flow load.
     */
    public Activity context;
    public String codeId;
    public boolean express;
    public int expressW;
    public int expressH;
    /**
     * On each info-flow load, gravity is copied onto the shared InfoFlowAd. The ad's other
     * settings stay those of the first load.
     */
    public int gravity;
    public FrameLayout adContainer;
    public SDK_TYPE sdk_type;
    /**
     * 展示时由广告写入的预估 ecpm
     */
    public String preEcpm;

    public Activity getContext() {
        return context;
    }

    public AdConfig setContext(Activity context) {
        this.context = context;
        return this;
    }

    public String getCodeId() {
        return codeId;
    }

    public AdConfig setCodeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    public boolean isExpress() {
        return express;
    }

    public AdConfig setExpress(boolean express) {
        this.express = express;
        return this;
    }

    public int getExpressW() {
        return expressW;
    }

    public AdConfig setExpressW(int expressW) {
        this.expressW = expressW;
        return this;
    }

    public int getExpressH() {
        return expressH;
    }

    public AdConfig setExpressH(int expressH) {
        this.expressH = expressH;
        return this;
    }

    public int getGravity() {
        return gravity;
    }

    public AdConfig setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public FrameLayout getAdContainer() {
        return adContainer;
    }

    public AdConfig setAdContainer(FrameLayout adContainer) {
        this.adContainer = adContainer;
        return this;
    }

    public SDK_TYPE getSdk_type() {
        return sdk_type;
    }

    public AdConfig setSdk_type(SDK_TYPE sdk_type) {
        this.sdk_type = sdk_type;
        return this;
    }

    public String getPreEcpm() {
        return preEcpm;
    }

    public AdConfig setPreEcpm(String preEcpm) {
        this.preEcpm = preEcpm;
        return this;
    }
}
