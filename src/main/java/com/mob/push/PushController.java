package com.mob.push;

/**
 * Lifecycle contract: init before start, and stop to halt.
 */
public interface PushController {

	void init();

	void start();

	void stop();
}
