/*
 * Holds five int constants with the values 1 to 5, one per custom field.
 */
package com.zaldarix;

/**
 * Define all custom fields
 * 
 *
 */
class CustomField {
	public static final int CUSTOM_FIELD_1 = 1;
	public static final int CUSTOM_FIELD_2 = 2;
	public static final int CUSTOM_FIELD_3 = 3;
	public static final int CUSTOM_FIELD_4 = 4;
	public static final int CUSTOM_FIELD_5 = 5;
}
