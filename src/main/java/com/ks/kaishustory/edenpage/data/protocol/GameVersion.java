package com.ks.kaishustory.edenpage.data.protocol;

/**
 * One entry of the version list that the game reports: its game type and that game's version.
 */
public class GameVersion {
    private int gameType;
    private String gameVersion;

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }
}
