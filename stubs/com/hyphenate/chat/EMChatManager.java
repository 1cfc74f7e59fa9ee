/*
 * Stand-in for the Hyphenate chat SDK's chat manager. There is no chat service here: the
 * conversations live in memory. sendMessage stamps the message with the logged-in user and keeps
 * it in the conversation with its receiver; it counts as sent (SUCCESS) while EMClient is logged
 * in and connected, and as failed (FAIL) otherwise. Nothing is delivered to anyone and no message
 * ever comes in.
 */
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {

    private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();

    EMChatManager() {
    }

    /** Nothing is stored outside memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /** The conversation with username, or null when there has been none. */
    public synchronized EMConversation getConversation(String username) {
        return conversations.get(username);
    }

    public synchronized EMConversation getConversation(String username,
            EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(username, type);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /** Every conversation, by user, group or chat room id. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<String, EMConversation>(conversations);
    }

    public void sendMessage(EMMessage message) {
        EMClient client = EMClient.getInstance();
        message.setFrom(client.getCurrentUser());
        message.setStatus(client.isLoggedInBefore() && client.isConnected()
                ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
        getConversation(message.getTo(), typeOf(message.getChatType()), true).appendMessage(message);
    }

    private static EMConversation.EMConversationType typeOf(EMMessage.ChatType chatType) {
        if (chatType == EMMessage.ChatType.GroupChat) {
            return EMConversation.EMConversationType.GroupChat;
        }
        if (chatType == EMMessage.ChatType.ChatRoom) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }
}
