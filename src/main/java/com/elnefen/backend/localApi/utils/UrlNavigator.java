/*
 * Splits a path on "/" once, at construction, and walks the pieces with a cursor starting at 0, so
 * the first getNext returns piece 1: "/courses/5" gives "", "courses", "5", then getNext is
 * "courses" and getNextInt is 5.
 */
package com.elnefen.backend.localApi.utils;

public class UrlNavigator {
	private String uri;
	private String[] segmentedUri;
	private int index = 0;

	public UrlNavigator(final String uri) {
		this.uri = uri;
		segmentedUri = uri.split("/");
	}

	/**
	 * parseInt rejects values outside int range, so "3000000000" is not numeric.
	 */
	public static boolean isNumeric(final String str) {
		boolean ret = true;
		try {
			Integer.parseInt(str);
		} catch (final NumberFormatException e) {
			ret = false;
		}
		return ret;
	}

	public static String toString(final Object[] a) {
		if (a == null) {
			return "null";
		}
		final int iMax = a.length - 1;
		if (iMax == -1) {
			return "[]";
		}

		final StringBuilder b = new StringBuilder();
		b.append('[');
		for (int i = 0;; i++) {
			b.append(String.valueOf(a[i]));
			if (i == iMax) {
				return b.append(']').toString();
			}
			b.append(", ");
		}

	}

	public String get(final int i) {
		return segmentedUri[i];
	}

	/**
	 * Moves the cursor to the end, so a following getNext returns null.
	 */
	public String getLast() {
		index = segmentedUri.length-1;
		return segmentedUri[index];
	}

	public String getNext() {
		index++;
		String returnString = null;
		if (segmentedUri.length > index) {
			returnString = segmentedUri[index];
		}
		return returnString;
	}

	public Integer getNextInt() {
		index++;
		Integer returnInt = null;
		if (segmentedUri.length > index) {
			returnInt = Integer.parseInt(segmentedUri[index]);
		}
		return returnInt;
	}

	public int getSize() {
		return segmentedUri.length;
	}

	public String getUri() {
		return uri;
	}

	/**
	 * Only the stored string changes; the segments keep the constructor's split.
	 */
	public void setUri(final String uri) {
		this.uri = uri;
	}

	public String toUrlString() {
		return toString(segmentedUri);
	}
}
