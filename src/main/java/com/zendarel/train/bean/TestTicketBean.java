/*
 * Carries a username, password, service and tgtId as public string fields for a ticket request.
 */
package com.zendarel.train.bean;

public class TestTicketBean {
    public String username;
    public String password;
    public String service;
    public String tgtId;
}
