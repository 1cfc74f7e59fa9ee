/*
 * Stand-in for the Hyphenate chat SDK's chat manager. There is no chat service here, so there
 * are no conversations to load.
 */
package com.hyphenate.chat;

public class EMChatManager {

    EMChatManager() {
    }

    public void loadAllConversations() {
    }
}
