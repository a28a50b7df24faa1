package com.quadania.ztas.sunlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;

import com.brivatia.sunlogin.view.RemoteDesktopView;
import com.quadania.ztas.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemoteInputCodeTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SunLoginUtil.init(app);
    }

    private RemoteInputCodeActivity enter(String code, String auth) {
        RemoteInputCodeActivity input = Robolectric.buildActivity(RemoteInputCodeActivity.class).setup().get();
        ((EditText) input.findViewById(R.id.et_remote_code)).setText(code);
        ((EditText) input.findViewById(R.id.et_remote_auth)).setText(auth);
        input.findViewById(R.id.btn_remote_connect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return input;
    }

    @Test
    public void connectionCodeOpensTheRemoteDesktop() {
        RemoteInputCodeActivity input = enter("123456789", "ab12");
        Intent next = shadowOf(input).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(RemoteDesktopActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(TextUtils.isEmpty(next.getStringExtra("soundaddress")));
        assertTrue(input.findViewById(R.id.btn_remote_connect).isEnabled());

        RemoteDesktopActivity screen = RemoteDesktopTest.start(next).get();
        assertFalse(screen.isFinishing());
        RemoteDesktopView desktop = screen.findViewById(R.id.remote_desktop_view);
        assertTrue(desktop.mDesktopRect.width() > 0);
        // the connected plug-in went from the input screen to the desktop screen
        assertNull(SunLoginUtil.getObjectMap().get("remoteDesktopJNI"));
    }

    @Test
    public void noCodeNoRequest() {
        RemoteInputCodeActivity input = enter(" ", "ab12");
        assertEquals(app.getString(R.string.remote_input_code_hint), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(input).getNextStartedActivity());
        assertTrue(input.findViewById(R.id.btn_remote_connect).isEnabled());
    }
}
