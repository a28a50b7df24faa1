/*
 * Converts one T into one R; used by MigrateUtil and UMessage.
 */
package com.braredex.chat.socket.Util.common.listener;

public interface ZTMigrate<T, R> {

    R migrate(T t);
}
