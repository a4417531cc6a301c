/*
 * Holds a fixed list of three mobile operator names in alphabetical order.
 */
package com.zalravex.scocuk;

public class MobileOperators {
	public static final String[] operators = {"Avea", "Turkcell", "Vodafone"};
}
