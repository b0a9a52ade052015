/*
 * Fieldless marker type; only its class distinguishes it, and it carries no data.
 */
package com.zendarel.impression.bean.control;

public class LoginSPMSTimeOutEvt {
}
