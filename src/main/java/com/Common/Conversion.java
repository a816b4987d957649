/*
 * Copies a list of strings into a new array of exactly its size, in list order.
 */
package com.Common;

import java.util.ArrayList;

public class Conversion {

	public static String[] ToStringArray(ArrayList<String> list) {
		return list.toArray(new String[list.size()]);
	}
}
