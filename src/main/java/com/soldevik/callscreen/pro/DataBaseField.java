/*
 * Shared string constants naming the id, name, number and time columns.
 */
package com.soldevik.callscreen.pro;

public class DataBaseField {
	public static final String id = "id";
	public static final String co_name = "name";
	public static final String co_number = "number";
	public static final String time = "time";

}
