/*
 * Event carrying a title string, as given to its constructor.
 */
package com.zendarel.impression.event;

public class SetTitleEvent {

    public String title;
    public SetTitleEvent(String title) {
        this.title = title;
    }
}
