/*
 * Wraps chat SDK conversations in CustomConversation objects built from each source's emaObject,
 * which also carry an extra string field. The single and list converters set that field to the
 * source's conversation ID. The map converter does the same for each entry and keeps the original
 * keys. getCustomConversation instead builds one on a new EMAConversation, with a field value
 * supplied by the caller.
 */
package com.hyphenate.chat;

import com.hyphenate.chat.adapter.EMAConversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConversationHelper {

    public static CustomConversation getCustomConversation(String customField) {
        EMAConversation conversation = new EMAConversation();
        CustomConversation customConversation = new CustomConversation(conversation);
        customConversation.setCustomField(customField);
        return customConversation;
    }

    public static CustomConversation parseEMConversation(EMConversation src) {
        CustomConversation customConversation = new CustomConversation(src.emaObject);
        customConversation.setCustomField(src.conversationId());
        return customConversation;
    }

    public static List<CustomConversation> parseEMConversations(List<EMConversation> src) {
        List<CustomConversation> customList = new ArrayList<>();
        // The result keeps the input order. A null list throws when iterated.
        for (EMConversation conv : src) {
            CustomConversation customconv = new CustomConversation(conv.emaObject);
            customconv.setCustomField(conv.conversationId());
            customList.add(customconv);
        }
        return customList;
    }

    public static Map<String, CustomConversation> parseEMConversationMap(Map<String, EMConversation> src) {
        Map<String, CustomConversation> customMap = new HashMap<>();
        Iterator<Map.Entry<String, EMConversation>> iter = src.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<String, EMConversation> entry = iter.next();
            // Keys are copied unchanged, so they need not match the conversation IDs stored in
            // customField.
            customMap.put(entry.getKey(), parseEMConversation(entry.getValue()));
        }
        return customMap;
    }
}
