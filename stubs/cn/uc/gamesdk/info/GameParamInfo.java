/* Stand-in for the game platform's sign-in SDK, which can't be had here. */
package cn.uc.gamesdk.info;

public class GameParamInfo {
    public int cpId, gameId;

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }
}
