/*
 * Carries one chat message's text, URL and online type, fixed at construction, plus key and value
 * arrays, a thumbnail path and a video length that stay assignable afterwards.
 */
package com.easemob.easeui;

public class ChatMessageEvent {
    public final String message;
    public final String url;
    public final String onlineType;
    public String [] keys;
    public String [] values;
    public String thumbPath;
    public int videoLength;

    public ChatMessageEvent(String message,String url,String onlineType,String [] keys,String [] values,String thumbPath, int videoLength){
        this.message = message;
        this.url = url;
        this.onlineType=onlineType;
        this.keys=keys;
        this.values=values;
        this.thumbPath=thumbPath;
        this.videoLength=videoLength;
    }
}
