/*
 * Serializable record of one collected message. It holds ids, state, label, login name, type and
 * text content, plus media details such as addresses, size, proportion, duration, thumbnail and
 * share fields. Apart from plain accessors, match decides whether the record passes a substring
 * search on its label, its name, or its text content. The text content is searched only when
 * messageType is 0.
 */
package com.easemob.easeui.model;

import android.text.TextUtils;

import java.io.Serializable;

public class CollectionBean implements Serializable {
    private String fileName;
    /**
     * The label defaults to the empty string, not null. match still checks for empty, because
     * setLabelName can store null.
     */
    private String labelName = "";
    private String labelId;
    private String messageState;
    private String messageId;
    /**
     * Held as a String here, unlike the long update times in other models.
     */
    private String updateTime;
    /**
     * Starts at 1 until setSort changes it.
     */
    private int sort = 1;
    private String loginName;
    /**
     * Boxed, so it stays null until set. match treats null as "not type 0" and skips the content
     * check.
     */
    private Integer messageType;
    private String messageContent;
    private String address;
    private String size;
    private String proportion;
    private String duration;
    private String localAddress;
    private String name;
    private String headImageUrl;
    private String thumbnailAddress;
    private String uuid;
    private String shareSecret;

    public String getLocalAddress() {
        return localAddress;
    }

    public void setLocalAddress(String localAddress) {
        this.localAddress = localAddress;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getShareSecret() {
        return shareSecret;
    }

    public void setShareSecret(String shareSecret) {
        this.shareSecret = shareSecret;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnailAddress() {
        return thumbnailAddress;
    }

    public void setThumbnailAddress(String thumbnailAddress) {
        this.thumbnailAddress = thumbnailAddress;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getMessageState() {
        return messageState;
    }

    public void setMessageState(String messageState) {
        this.messageState = messageState;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getProportion() {
        return proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public Integer getMessageType() {
        return messageType;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * The search is a case-sensitive substring test, and the result is true if any of the three
     * checks hits. For example, with labelName "work notes" and value "notes", the result is true
     * whatever the other fields hold. value must be non-null: String.contains throws on null as
     * soon as any field is non-empty.
     */
    public boolean match(String value){
        boolean lableContains = !TextUtils.isEmpty(labelName) && labelName.contains(value);
        boolean nameContains = !TextUtils.isEmpty(name) && name.contains(value);
        // The && chain short-circuits, so messageType is unboxed for == 0 only after the null
        // check passes. Without that check, a null type would throw on unboxing.
        boolean contentContains = messageType != null && messageType == 0 && !TextUtils.isEmpty(messageContent) && messageContent.contains(value);
        return lableContains || nameContains || contentContains;
    }

}
