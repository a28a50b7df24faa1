/*
 * Lookup of a cached MemberModel or GroupModel by its id.
 */
package com.quadania.tw.persistent.cache;

import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.MemberModel;

/**
 * 成员和群的缓存
 */
public interface ICache {
    MemberModel getMember(String id);

    GroupModel getGroup(String id);
}
