/*
 * Holds one shared string constant, about, for other code.
 */
package com.bf.tool;

public class StrData {
	public static final String about = "";
}
