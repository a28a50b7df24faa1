/*
 * Maps a list element by element through a ZTMigrate and returns the results in source order in a
 * new ArrayList.
 */
package com.braredex.chat.socket.Util.common;

import com.braredex.chat.socket.Util.common.listener.ZTMigrate;

import java.util.ArrayList;
import java.util.List;

/**
 * 数组迁移工具
 */
public class MigrateUtil {

    /**
     * 将srcLst中的数据迁移到另一个数组中并返回
     *
     * @param srcLst   原始数组
     * @param migrate  数组迁移器，主要实现迁移规则
     * @param <T>      原始数组数据类型
     * @param <R>      目标数组数据类型
     * @return
     */
    public static <T, R> List<R> migrate(List<T> srcLst, ZTMigrate<T, R> migrate) {
        // Returns null, not an empty list, when the source is null or empty or the migrator is
        // null. Null elements are skipped, so the result can be shorter than the source.
        final List<R> list = srcLst != null && srcLst.size() != 0 && migrate != null ? new ArrayList<R>() : null;
        if (list != null) for (final T t : srcLst) if (t != null) list.add(migrate.migrate(t));
        return list;
    }
}
