/*
 * Holds the stId string returned in a ticket response.
 */
package com.zendarel.train.bean;

public class TestTicketResp {
    public String stId;
}
