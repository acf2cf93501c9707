/*
 * Singleton created on first use. push and didComplete both lock the instance, so the queue and
 * the active list always change together.
 */
package com.ixtatra.android.smartmgr.util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Runs queued requests on their own threads, at most MAX_CONNECTIONS at once, in push order. Each
 * request reports didComplete at the end of its run, which starts the next waiting one.
 */
public class HttpConnectionManager {
	private static final int MAX_CONNECTIONS = 5;

	private static HttpConnectionManager instance;

	private LinkedList<Runnable> queue = new LinkedList<Runnable>();
	private List<Runnable> active = new ArrayList<Runnable>();

	public static synchronized HttpConnectionManager getInstance() {
		if (instance == null) {
			instance = new HttpConnectionManager();
		}
		return instance;
	}

	public synchronized void push(Runnable runnable) {
		queue.add(runnable);
		if (active.size() < MAX_CONNECTIONS) {
			// Starts at most one runnable. When the pool is full, the runnable stays queued until
			// a didComplete call frees a slot.
			startNext();
		}
	}

	public synchronized void didComplete(Runnable runnable) {
		active.remove(runnable);
		// A runnable that never calls didComplete keeps its slot, and the slot never frees.
		startNext();
	}

	/**
	 * Callers already hold the lock. This method does not check the cap itself.
	 */
	private void startNext() {
		if (!queue.isEmpty()) {
			Runnable next = queue.removeFirst();
			active.add(next);
			new Thread(next).start();
		}
	}
}
