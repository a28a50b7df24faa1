/*
 * Launches the app's launcher activity against the servers the harness starts, saves a rendering
 * of the first screen to target/start-screen.png and prints its visible texts. NATIVE graphics
 * mode lets screenshot draw real pixels into the bitmap. The test passes when the PNG is non-empty
 * and the message tab's label is among the texts.
 */
package com.quadania.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.util.List;

/**
 * The README's start command: the application and launcher of the manifest, run against the
 * stand-in servers; leaves target/start-screen.png and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {

    private final StartHarness harness = new StartHarness();

    @Before
    public void setUp() throws Exception {
        harness.start();
    }

    @After
    public void tearDown() throws Exception {
        harness.stop();
    }

    @Test
    public void startLandsOnTheFirstScreen() throws Exception {
        Activity first = harness.launch().get();
        // Resolved against user.dir, the directory the test runs from, so the file lands under
        // that project's target directory.
        File png = new File(System.getProperty("user.dir"), "target/start-screen.png");
        StartHarness.screenshot(first, png);
        List<String> texts = StartHarness.visibleTexts(first);
        System.out.println("screen: " + first.getClass().getName());
        System.out.println("screenshot: " + png);
        for (String text : texts) {
            System.out.println("  " + text);
        }
        assertTrue(png.length() > 0);
        // The message tab's label being present shows that the launcher reached the main screen's
        // tab bar.
        assertTrue(texts.contains(first.getString(com.quadania.zgas.R.string.main_tab_message)));
    }
}
