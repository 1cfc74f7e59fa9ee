/*
 * Extends the easeui constant set with further fixed string keys, so code can reach both the
 * inherited constants and these added ones through this one class; no value is computed and the
 * class has no behavior.
 */
package com.brinelia.convenitenbuy.hyphenate;

import com.hyphenate.easeui.EaseConstant;

public class Constant extends EaseConstant{


    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";

    public static final String ACCOUNT_CONFLICT = "conflict";

    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";

    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";


}
