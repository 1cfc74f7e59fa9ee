/*
 * Stand-in for the EaseUI chat kit's EaseConstant: the kit's constants, which the app's
 * hyphenate.Constant extends. The chat fragment's arguments: the id of the user, group or chat
 * room to chat with ("userId") and the kind of chat ("chatType").
 */
package com.hyphenate.easeui;

public class EaseConstant {

    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_CHAT_TYPE = "chatType";

    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;
}
