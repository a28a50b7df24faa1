/*
 * Process-wide LruCache of MobileAppGroup objects keyed by string, built lazily with room for 50
 * entries, since the default sizeOf counts each entry as one.
 */
package com.braredex.chat.socket.Util.cache;

import android.util.LruCache;

import com.braredex.chat.socket.data.entry.chat.MobileAppGroup;

public class GroupInfoCache extends LruCache<String, MobileAppGroup> {

    public GroupInfoCache(int maxSize) {
        super(maxSize);
    }

    private volatile static GroupInfoCache sInst = null;

    /**
     * Double-checked locking: the volatile field lets other threads see the instance only once it
     * is fully built.
     */
    public static GroupInfoCache getInst() {
        if (sInst == null) {
            synchronized (GroupInfoCache.class) {
                if (sInst == null) {
                    sInst = new GroupInfoCache(50);
                }
            }
        }

        return sInst;
    }
}
