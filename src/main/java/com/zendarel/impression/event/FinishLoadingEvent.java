/*
 * Empty event object; its type alone carries the signal, with no data.
 */
package com.zendarel.impression.event;

public class FinishLoadingEvent {
}
