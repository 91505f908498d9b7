package com.mob.adpush.utils;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A queue holding at most limit elements: an offer past the limit drops the oldest.
 */
public class MessageQueue<E> extends ConcurrentLinkedQueue<E> {
	private final int limit;

	public MessageQueue(int limit) {
		this.limit = limit;
	}

	@Override
	public boolean offer(E e) {
		// The trim runs after adding; with limit 0 the queue stays empty though offer still
		// returns true.
		boolean added = super.offer(e);
		while (size() > limit) {
			poll();
		}
		return added;
	}
}
