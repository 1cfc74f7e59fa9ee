/*
 * Intent extra key names, each equal to its constant's own name, so the sending and receiving
 * screens use one spelling for each extra.
 */
package com.brinelia.mobilelib.utils;

public class BaseIntentFlag {
	public static final String INTENT_FLAG_TYPE = "INTENT_FLAG_TYPE";
	public static final String INTENT_FLAG_ACTION = "INTENT_FLAG_ACTION";
	public static final String INTENT_FLAG_ID = "INTENT_FLAG_ID";
	public static final String INTENT_FLAG_PATH = "INTENT_FLAG_PATH";
	public static final String INTENT_FLAG_OBJ = "INTENT_FLAG_OBJ";
	public static final String INTENT_FLAG_OBJ_LIST = "INTENT_FLAG_OBJ_LIST";
	public static final String INTENT_FLAG_STR = "INTENT_FLAG_STR";
}
