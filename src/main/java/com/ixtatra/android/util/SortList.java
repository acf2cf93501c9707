/*
 * Both sorts look up the getter by reflection on every comparison. Collections.sort keeps equal
 * elements in their order, and any order other than "desc" sorts ascending.
 */
package com.ixtatra.android.util;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts a list in place by the value of a no-argument getter named by the caller. order is "asc"
 * or "desc". Sort compares the values as text; sortByInteger compares them as integers, with null
 * counted as 0.
 */
public class SortList<E> {

	public void Sort(List<E> list, final String method, final String order) {
		Collections.sort(list, new Comparator<E>() {
			@Override
			public int compare(E a, E b) {
				Object va = invoke(a, method);
				Object vb = invoke(b, method);
				String sa = va == null ? "" : va.toString();
				String sb = vb == null ? "" : vb.toString();
				// Text order puts "10" before "9".
				return "desc".equals(order) ? sb.compareTo(sa) : sa.compareTo(sb);
			}
		});
	}

	public void sortByInteger(List<E> list, final String method, final String order) {
		Collections.sort(list, new Comparator<E>() {
			@Override
			public int compare(E a, E b) {
				Object va = invoke(a, method);
				Object vb = invoke(b, method);
				// The getter must return a Number, or the cast throws and the sort stops.
				int ia = va == null ? 0 : ((Number) va).intValue();
				int ib = vb == null ? 0 : ((Number) vb).intValue();
				return "desc".equals(order) ? compareInt(ib, ia) : compareInt(ia, ib);
			}
		});
	}

	private static int compareInt(int x, int y) {
		// Comparing rather than subtracting avoids int overflow, e.g. in Integer.MIN_VALUE - 1.
		return x < y ? -1 : (x == y ? 0 : 1);
	}

	private static Object invoke(Object obj, String method) {
		try {
			Method m = obj.getClass().getMethod(method);
			return m.invoke(obj);
		} catch (Exception e) {
			// Any reflective failure, such as no public getter of that name, is rethrown unchecked
			// and ends the sort.
			throw new RuntimeException(e);
		}
	}
}
