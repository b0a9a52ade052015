/*
 * EMConversation subclass that adds one free-form string, customField, which is set after
 * construction and is null until then.
 */
package com.hyphenate.chat;

import com.hyphenate.chat.adapter.EMAConversation;

public class CustomConversation extends EMConversation {

    private String customField;

    public CustomConversation(EMAConversation conversation) {
        super(conversation);
    }

    public String getCustomField() {
        return customField;
    }

    public void setCustomField(String customField) {
        this.customField = customField;
    }

}
