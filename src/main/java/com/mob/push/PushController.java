package com.mob.push;

/**
 * Lifecycle contract: init before start, and stop to halt. The on* calls tell the app what
 * happened to an ad.
 */
public interface PushController {

	void init();

	void start();

	void stop();

	/** 应用内广告（消息或图标）已显示 */
	void onShow();

	/** 通知栏广告已发出 */
	void onShown();

	/** 应用内广告被用户关闭 */
	void onClose();

	/** 通知被划掉 */
	void onDismissed();

	/** 广告被点击并已打开 */
	void onClicked();
}
