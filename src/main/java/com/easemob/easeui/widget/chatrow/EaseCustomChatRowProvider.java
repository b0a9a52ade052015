package com.easemob.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
