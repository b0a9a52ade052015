/*
 * Groups one player's base details with transfer, injury and honour lists.
 */
package cn.zendarel.worldcup.bean;

import java.util.List;

public class PlayerInfo {

    public PlayerBaseInfo baseInfo;

    public List<PlayerTransferInfo> transfer;

    public List<PlayerInjuryInfo> injury;

    public List<PlayerHonorInfo> honor;
}
