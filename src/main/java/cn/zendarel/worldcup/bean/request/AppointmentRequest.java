/*
 * Request body carrying an account and a match id for an appointment. matchesId is a boxed
 * Integer, so it stays null until set.
 */
package cn.zendarel.worldcup.bean.request;

public class AppointmentRequest {

    private String account;

    private Integer matchesId;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Integer getMatchesId() {
        return matchesId;
    }

    public void setMatchesId(Integer matchesId) {
        this.matchesId = matchesId;
    }
}
