/*
 * Wraps one integer command code that can be read and reassigned; the field is also
 * package-private.
 */
package com.zendarel.impression.bean.control;

public class UpdateCmd {

    int cmdCode;

    public UpdateCmd(int cmdCode) {
        this.cmdCode = cmdCode;
    }

    public int getCmdCode() {
        return cmdCode;
    }

    public void setCmdCode(int cmdCode) {
        this.cmdCode = cmdCode;
    }
}
