/*
 * Holds play-restriction data as public fields with accessors. It has two int codes, two long
 * timestamps and two message strings, and it does no logic or validation of its own.
 */
package com.telrotia.smallgamesdk.model;

public class MinorInfo {
    /**
     * The meaning of each status value is not defined here. The field is 0 until it is set.
     */
    public int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The time unit of the timestamp (seconds or milliseconds) is not fixed by this class. Callers
     * that compare it with the clock must agree on the unit.
     */
    public long endTime; // 暂停游玩时间结束的时间(时间戳)

    public long nextTime; // 下次游玩时间(时间戳)

    public String not_game_msg; // 非游戏时间段提示

    /**
     * Like status, type is an unvalidated int code that defaults to 0.
     */
    public int type;

    public String game_end_msg; // 游戏结束提示语

    public String getGame_end_msg() {
        return game_end_msg;
    }

    public void setGame_end_msg(String game_end_msg) {
        this.game_end_msg = game_end_msg;
    }

    public String getNot_game_msg() {
        return not_game_msg;
    }

    public void setNot_game_msg(String not_game_msg) {
        this.not_game_msg = not_game_msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getNextTime() {
        return nextTime;
    }

    public void setNextTime(long nextTime) {
        this.nextTime = nextTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
