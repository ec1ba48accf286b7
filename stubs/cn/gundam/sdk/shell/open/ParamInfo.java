/* Stand-in for the UC game SDK (sign-in and billing service), which can't be had here. */
package cn.gundam.sdk.shell.open;

/** Game parameters handed to initSdk. */
public class ParamInfo {
    private int gameId;
    private UCOrientation orientation;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        return "gameId=" + gameId + ", orientation=" + orientation;
    }
}
