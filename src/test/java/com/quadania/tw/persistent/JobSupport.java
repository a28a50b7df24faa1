/*
 * Gives the persistence tests an application with the account manager initialised and the database
 * helpers cleared.
 */
package com.quadania.tw.persistent;

import android.app.Application;

import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.tw.db.DBHelper;

import org.robolectric.RuntimeEnvironment;

/**
 * The account the per-user database files are named after is read through AccountManager, which
 * needs the application; each test starts from dropped helper singletons.
 */
final class JobSupport {
    static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager.getInst().init(app);
        // Runs after init, so each test starts with fresh helpers and no rows left over from an
        // earlier test.
        DBHelper.clearDB(app);
        return app;
    }
}
