/*
 * Holds one activity's switch as public fields; the constructor keeps the given zone list itself
 * rather than a copy, so later changes to that list show through here.
 */
package com.quadania.ztas.data.model.zs;

import java.util.List;

/**
 * One activity's switch from the game server: whether it is open, in which zones and from which
 * level. Kept in Hawk.
 */
public class ActivitySwitch {
    public int activityid;
    public int isopen;
    public List<Integer> zoneids;
    public int minLevel;

    public ActivitySwitch(int activityid, int isopen, List<Integer> zoneids, int minLevel) {
        this.activityid = activityid;
        this.isopen = isopen;
        this.zoneids = zoneids;
        this.minLevel = minLevel;
    }
}
