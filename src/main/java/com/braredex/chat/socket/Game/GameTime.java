/*
 * Estimates the current game time. It stores the server's game time together with the local
 * elapsedRealtime at arrival, then adds the time passed since. It is a lazily created singleton
 * whose setter and getter are synchronized.
 */
package com.braredex.chat.socket.Game;

import android.os.SystemClock;

import com.braredex.chat.socket.data.cmd.GameTimeTimerUserCmd;

/**
 * 游戏时间：记录服务器下发的游戏时间与收到时的本地时间，用来推算当前的游戏时间
 */
public class GameTime {

    /**
     * volatile lets the double-checked lazy init publish a fully built instance to other threads.
     */
    private static volatile GameTime sInst;

    private long mGameTime;
    private long mReceiveTime;

    private GameTime() {
    }

    public static GameTime getInst() {
        if (sInst == null) {
            synchronized (GameTime.class) {
                if (sInst == null) {
                    sInst = new GameTime();
                }
            }
        }
        return sInst;
    }

    public synchronized void setGameTime(GameTimeTimerUserCmd cmd) {
        if (cmd != null) {
            mGameTime = cmd.qwGameTime;
            // elapsedRealtime is monotonic and ignores wall-clock changes, so the added delta
            // cannot jump.
            mReceiveTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * 当前的游戏时间：服务器时间加上收到之后经过的时间，没有收到过时为0
     */
    public synchronized long getCurrentConfirmTime() {
        // Zero means no command has arrived yet. A server time of exactly 0 is treated the same
        // way. Example: 5000 received at local 1000 and read at 1300 gives 5300.
        if (mGameTime == 0) {
            return 0;
        }
        return mGameTime + (SystemClock.elapsedRealtime() - mReceiveTime);
    }
}
