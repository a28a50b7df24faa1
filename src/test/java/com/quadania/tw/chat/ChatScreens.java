/*
 * Drives the app as the logged-in user while a second user acts through a StandInClient on the
 * same game server. It gives the chat tests helpers to reach screens, send text and pictures, and
 * wait for results. No screen is launched by the system: open and pickPictures take the intent a
 * screen started, build the next activity from it with Robolectric, and pump the harness. Every
 * wait polls by pumping the harness, so the app keeps running meanwhile. Most waits give up after
 * about 15 seconds and list the texts found on screen.
 */
package com.quadania.tw.chat;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.braredex.chat.socket.Protocol.MobileAppInterface;
import com.quadania.start.StartHarness;
import com.quadania.tw.account.PickImagesJobsTest;
import com.quadania.tw.activity.common.PickImageGridActivity;
import com.quadania.tw.activity.chat.ChatPrivateActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.activity.account.ZTMemberDetailActivity;
import com.quadania.ztas.ui.activity.common.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import standin.gameserver.StandInClient;

/**
 * The chat jobs' user: alice in the app (against the stand-in servers of StartHarness), bob on the
 * game server stand-in's client; screens reached and used as a finger does. One job a test class:
 * each class runs in its own JVM, as the socket library keeps the first application it is given.
 */
class ChatScreens {

    /**
     * The charset used to turn received message bodies into text.
     */
    private static final Charset GBK = Charset.forName("GBK");

    /**
     * start must run before any other use, and stop after the last.
     */
    final StartHarness harness = new StartHarness();
    /**
     * Null until loginAsBob, which is why stop only closes it when it was set.
     */
    StandInClient bob;

    void start() throws Exception {
        harness.start();
        // Registers the second user on the game server, so that phone("bob") can later log in with
        // bob-token and bob-pw.
        harness.gameServer.addUser("bob", "bob-pw", "bob-token", 1002, 2002, "Bob", 1);
    }

    void stop() throws Exception {
        // The client is closed before the harness whose servers it is connected to.
        if (bob != null) {
            bob.close();
        }
        harness.stop();
    }

    /** Alice logs in from the Me tab and chooses her character: the main screen she is sent to. */
    MainActivity loginAsAlice() throws Exception {
        // chooseFirstRole yields the intent of the next MainActivity, and the returned screen is
        // built from that intent.
        MainActivity first = (MainActivity) harness.launch().get();
        Intent main = harness.chooseFirstRole(harness.roleList(first, "alice", "alice-pw"));
        MainActivity started = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Pumps so the new main screen's startup work runs before it is used.
        harness.pump(1000);
        return started;
    }

    /** Bob's phone, on the same game server. */
    void loginAsBob() throws Exception {
        bob = phone("bob");
    }

    /** The phone of another user of the game server (token and password: name-token, name-pw). */
    StandInClient phone(String name) throws Exception {
        // The game server's port is read from debug.ztas.port by reflection on the hidden
        // SystemProperties class, so the client reaches the same server as the app.
        String port = ReflectionHelpers.callStaticMethod(Class.forName("android.os.SystemProperties"), "get",
                ReflectionHelpers.ClassParameter.from(String.class, "debug.ztas.port"));
        // For name bob this logs in with bob-token and bob-pw, the values start registered.
        return StandInClient.login("127.0.0.1", Integer.parseInt(port), name + "-token", name, name + "-pw");
    }

    /** The contacts tab, bob's row, his details' chat button: the chat with him. */
    Activity openChatWithBob(MainActivity main) throws Exception {
        return openChatWith(main, "Bob");
    }

    /** The contacts tab, the friend's row, the friend's details' chat button: the chat with that friend. */
    Activity openChatWith(MainActivity main, String name) throws Exception {
        // Friends are listed by display name, so the row is found by its text and tapped through
        // its clickable ancestor.
        main.findViewById(R.id.main_tab_contacts).performClick();
        clickRow(awaitText(main, name));
        // Each step builds the screen its predecessor started; the details screen's chat button
        // starts ChatPrivateActivity.
        Activity detail = open(main, ZTMemberDetailActivity.class);
        detail.findViewById(R.id.layoutChat).performClick();
        return open(detail, ChatPrivateActivity.class);
    }

    /** The activity of the class the screen starts, opened with the intent it was started with. */
    Activity open(Activity from, Class<? extends Activity> cls) throws Exception {
        // Building from the started intent gives the new activity the same extras its caller
        // passed.
        Intent intent = harness.awaitStarted(from, cls);
        Activity opened = Robolectric.buildActivity(cls, intent).setup().get();
        // Pumps so the new screen's startup work runs before the caller looks at it.
        harness.pump(300);
        return opened;
    }

    /** The photos in the device's storage, as its media store lists them to the picture picker. */
    void placePictures(File... photos) {
        // External storage is marked as mounted before the media rows are offered.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (int i = 0; i < photos.length; i++) {
            // Each photo becomes a row with ids counting from 1 and its absolute path. ROWS is
            // static, so rows added by earlier calls stay.
            PickImagesJobsTest.DevicePictures.ROWS.addRow(new Object[]{i + 1, photos[i].getAbsolutePath()});
        }
        // Registers DevicePictures for the MediaStore authority, so the picker's queries reach
        // those rows.
        Robolectric.setupContentProvider(PickImagesJobsTest.DevicePictures.class, MediaStore.AUTHORITY);
    }

    /**
     * The intent the chat started the picker with, kept so that sendPicked can return the result
     * for that same request.
     */
    private Intent pick;

    /** The input bar's more button, its picture item: the picker, with its first photos ticked. */
    PickImageGridActivity pickPictures(Activity chat, int count) throws Exception {
        // Pumps so the chat screen is ready before its more button is tapped.
        harness.pump(600);
        chat.findViewById(R.id.more).performClick();
        // The more button shows a popup whose content is a GridView; item 0 is taken as the
        // picture entry.
        GridView more = (GridView) shadowOf(harness.app).getLatestPopupWindow().getContentView();
        shadowOf(more).performItemClick(0);
        pick = harness.awaitStarted(chat, PickImageGridActivity.class);
        PickImageGridActivity picker = Robolectric.buildActivity(PickImageGridActivity.class, pick).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.child_grid);
        // For count 2 this waits for 3 cells, then ticks cells 1 and 2.
        while (grid.getAdapter().getCount() < count + 1) { // the camera's cell comes first
            harness.pump(50);
        }
        for (int i = 1; i <= count; i++) {
            // Each cell's view is made by the adapter with a null convertView, and its check mark
            // is clicked as a tap would click it.
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.img_check).performClick();
        }
        return picker;
    }

    /** The picker's send: its choice goes back to the chat. */
    void sendPicked(Activity chat, PickImageGridActivity picker) {
        // Send sets the picker's result, which is then handed to the chat against the saved
        // request intent, since nothing else routes results here.
        picker.findViewById(R.id.btn_send).performClick();
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Waits (running the app) until the group is in the app's group table. */
    void awaitGroupStored(String groupId) throws Exception {
        // Polls the table, opening, querying and closing it each round, for up to 15 seconds.
        com.quadania.tw.db.GroupDBHelper groups = com.quadania.tw.db.GroupDBHelper.getInstance(harness.app);
        long end = System.currentTimeMillis() + 15000;
        boolean stored = false;
        while (!stored && System.currentTimeMillis() < end) {
            harness.pump(100);
            groups.openDatabase();
            stored = groups.checkGroupExist(groupId);
            groups.closeDatabase();
        }
        org.junit.Assert.assertTrue("group " + groupId + " stored", stored);
    }

    /** Types the text in the chat's input and taps send. */
    void send(Activity chat, String text) throws Exception {
        ((EditText) chat.findViewById(R.id.edit)).setText(text);
        // Pumps after sending so the message can go out before the caller reads what arrived.
        chat.findViewById(R.id.send).performClick();
        harness.pump(600);
    }

    /** The text of the next chat message that reaches bob (the app runs meanwhile). */
    String bobReceives() throws Exception {
        // GBK encodes each Chinese character as two bytes, so bytes read as UTF-8 would come out
        // garbled.
        return new String(bobReceivesBytes(), GBK);
    }

    /** The bytes of the next chat message that reaches bob, as the game carries them. */
    byte[] bobReceivesBytes() throws Exception {
        // Only the message field of the body is returned.
        return bobReceivesMsg().getBody().getMsg().toByteArray();
    }

    /** The next chat message that reaches bob, as the game carries it. */
    MobileAppInterface.ChatMsg bobReceivesMsg() throws Exception {
        return receives(bob);
    }

    /** The next chat message that reaches the phone (the app runs meanwhile). */
    MobileAppInterface.ChatMsg receives(final StandInClient phone) throws Exception {
        // nextChat blocks, so it runs on its own thread while this thread keeps pumping the app
        // that has to send the message.
        java.util.concurrent.ExecutorService reader = java.util.concurrent.Executors.newSingleThreadExecutor();
        try {
            java.util.concurrent.Future<MobileAppInterface.ChatMsg> next = reader.submit(new java.util.concurrent.Callable<MobileAppInterface.ChatMsg>() {
                @Override
                public MobileAppInterface.ChatMsg call() throws Exception {
                    return phone.nextChat();
                }
            });
            // Pumps until the reader finishes. get then returns the message, or rethrows the
            // reader's failure wrapped in ExecutionException.
            while (!next.isDone()) {
                harness.pump(50);
            }
            return next.get();
        } finally {
            // shutdown lets the reader thread end once its task is done, on success or failure.
            reader.shutdown();
        }
    }

    /** Waits (running the app) until a view showing the text is on the activity's screen. */
    View awaitText(Activity activity, String text) throws Exception {
        // Searches from the decor view, which covers the activity's whole window.
        return awaitText(activity.getWindow().getDecorView(), text);
    }

    View awaitText(View root, String text) throws Exception {
        // Polls for up to 15 seconds. On timeout the error lists every text found, with hidden
        // ones marked.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            View found = findText(root, text);
            if (found != null) {
                return found;
            }
            harness.pump(100);
        }
        throw new AssertionError("no \"" + text + "\" on screen: " + texts(root));
    }

    /** Waits until a view whose whole text matches the pattern is on the activity's screen. */
    View awaitTextMatching(Activity activity, String regex) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // String.matches must cover the whole text: "Hi" does not match "Hi there", but "Hi.*"
            // does.
            View found = findMatching(activity.getWindow().getDecorView(), regex);
            if (found != null) {
                return found;
            }
            harness.pump(100);
        }
        throw new AssertionError("no text matching " + regex + " on screen: " + texts(activity.getWindow().getDecorView()));
    }

    private static View findMatching(View view, String regex) {
        // A view that is not visible is skipped along with all its children; the first visible
        // match in depth-first order wins.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().matches(regex)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findMatching(((ViewGroup) view).getChildAt(i), regex);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the dialog showing last holds the text. */
    View awaitDialogText(String text) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // No dialog, or one not showing, counts as not found yet. The latest dialog is taken
            // again each round, so a newer one replaces an older one.
            View found = dialog == null || !dialog.isShowing() ? null : findText(dialog.getWindow().getDecorView(), text);
            if (found != null) {
                return found;
            }
            harness.pump(100);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The failure lists the last dialog's texts, or null when no dialog was ever shown.
        throw new AssertionError("no dialog with \"" + text + "\": " + (dialog == null ? null : texts(dialog.getWindow().getDecorView())));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            // Hidden views are still listed and marked (hidden), so a timeout shows text that was
            // present but not visible.
            texts.add(((TextView) view).getText() + (view.isShown() ? "" : "(hidden)"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View findText(View view, String text) {
        // Unlike findMatching, a TextView counts when the text appears anywhere in it.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row (or button) holding the view, as a finger on it does. */
    static void clickRow(View view) {
        View v = view;
        // Walks up to the first view with a click listener, ending with null once the parent is no
        // longer a View.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("nothing to tap", v);
        v.performClick();
    }

    /** The first view under the view that a tap reaches. */
    static View clickable(View view) {
        // Searches downward depth-first, the reverse of clickRow's upward walk. It does not check
        // visibility and returns null when nothing beneath has a listener.
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
