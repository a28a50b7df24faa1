/*
 * Gives each chat test a fresh ChatScreens, started before the test and stopped after it, so that
 * subclasses only drive the screens.
 */
package com.quadania.tw.chat;

import org.junit.After;
import org.junit.Before;

/** What the chat jobs share: the program started for each test with alice and bob (ChatScreens), and stopped after. */
public abstract class ChatJobs {

    protected final ChatScreens user = new ChatScreens();

    @Before
    public void startTheProgram() throws Exception {
        user.start();
    }

    @After
    public void stopTheProgram() throws Exception {
        user.stop();
    }
}
