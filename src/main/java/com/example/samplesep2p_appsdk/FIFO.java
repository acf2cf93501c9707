/*
 * Passes byte frames from one thread to another. Every method locks the same instance, so adds and
 * removals never interleave.
 */
package com.example.samplesep2p_appsdk;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * Thread-safe queue of frames. addLast copies the first size bytes, so the caller may reuse its
 * buffer.
 */
public class FIFO {

	private LinkedList<byte[]> list = new LinkedList<byte[]>();

	public synchronized void addLast(byte[] data, int size) {
		// If size is larger than data.length, Arrays.copyOf pads the copy with zero bytes. A
		// negative size throws.
		list.addLast(Arrays.copyOf(data, size));
	}

	public synchronized boolean isEmpty() {
		return list.isEmpty();
	}

	/**
	 * Returns null when the queue is empty.
	 */
	public synchronized byte[] removeHead() {
		return list.pollFirst();
	}

	public synchronized void removeAll() {
		list.clear();
	}
}
