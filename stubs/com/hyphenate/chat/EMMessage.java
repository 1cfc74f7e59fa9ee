/*
 * Stand-in for the Hyphenate chat SDK's EMMessage: one chat message with its sender, receiver,
 * time, body and send status. Only text messages exist here. A message is made unsent (CREATE);
 * EMChatManager.sendMessage gives it its sender and its status.
 */
package com.hyphenate.chat;

import java.util.UUID;

public class EMMessage {

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        CREATE, INPROGRESS, SUCCESS, FAIL
    }

    private final String msgId = UUID.randomUUID().toString();
    private final Direct direct;
    private final EMMessageBody body;
    private final long msgTime = System.currentTimeMillis();
    private String from;
    private String to;
    private ChatType chatType = ChatType.Chat;
    private Status status = Status.CREATE;

    private EMMessage(Direct direct, EMMessageBody body) {
        this.direct = direct;
        this.body = body;
    }

    /** A text message to send to username (a user, group or chat room id). */
    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage(Direct.SEND, new EMTextMessageBody(content));
        message.to = username;
        return message;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Direct direct() {
        return direct;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Status status() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }
}
