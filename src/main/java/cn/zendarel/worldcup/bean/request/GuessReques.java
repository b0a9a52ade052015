/*
 * Prediction request carrying a match id, an account and a result. matchesId is a primitive int
 * that defaults to zero, while matchResult is a boxed Integer that stays null until set.
 */
package cn.zendarel.worldcup.bean.request;

/**
 * 竞猜
 */

public class GuessReques {

    private int matchesId;

    public int getMatchesId() {
        return matchesId;
    }

    public void setMatchesId(int matchesId) {
        this.matchesId = matchesId;
    }

    private String account;
    private Integer matchResult;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Integer getMatchResult() {
        return matchResult;
    }

    public void setMatchResult(Integer matchResult) {
        this.matchResult = matchResult;
    }
}
