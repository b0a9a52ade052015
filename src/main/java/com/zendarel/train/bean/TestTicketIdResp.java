/*
 * Holds the tgtId string returned in a ticket response.
 */
package com.zendarel.train.bean;

public class TestTicketIdResp {
    public String tgtId;
}
