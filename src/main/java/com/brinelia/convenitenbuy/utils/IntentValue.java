/*
 * String keys for intent extras; each value is identical to its field name.
 */
package com.brinelia.convenitenbuy.utils;

public class IntentValue {
	public static final String INTENT_FIRST = "INTENT_FIRST";
	public static final String INTENT_SAOSAO = "INTENT_SAOSAO";
	public static final String INTENT_QQ = "INTENT_QQ";
	public static final String INTENT_VALUE = "INTENT_VALUE";
	public static final String INTENT_VALUE_DATA = "INTENT_VALUE_DATA";
}
