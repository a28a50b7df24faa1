/*
 * Adds to StartHarness the steps the game tests share: logging in and choosing the first role,
 * opening a screen from the assist tab, and finding, reading and clicking views by their text.
 * Each step that taps a view then idles or pumps, so posted work and server replies land before
 * the caller reads the screen. Activities are built with Robolectric, set up in full and pumped
 * before they are returned.
 */
package com.quadania.ztas.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quadania.start.StartHarness;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.activity.common.MainActivity;

import org.robolectric.Robolectric;

/**
 * The start's harness (the program as the manifest starts it, against the game and account
 * stand-ins) and the steps a new user takes before the game screens: log in from the Me tab and
 * reach the role list.
 */
class GameHarness extends StartHarness {

    /** Taps a row of the role list: a zone opens its roles, a role logs in as it. */
    static void tapRow(Activity roles, int position) {
        // Uses the first ListView in the window; idle after the click lets the next screen or the
        // login be posted.
        ListView list = find(roles.getWindow().getDecorView(), ListView.class);
        shadowOf(list).performItemClick(position);
        idle();
    }

    /** Logs in and chooses the account's first role (its zone, then the role). */
    MainActivity loggedIn(String user, String password) throws Exception {
        // After the first role is chosen, 500 ms are pumped for the login reply. A new
        // MainActivity is then built and set up rather than taken from the role list.
        chooseFirstRole(roleList(launch().get(), user, password));
        pump(500);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the assist tab's menu entry as a user does and opens the screen it starts. */
    <T extends Activity> T fromAssistTab(MainActivity main, int menuId, Class<T> cls) throws Exception {
        main.findViewById(R.id.main_tab_assist).performClick();
        idle();
        // the entry's row (the menu group passes its clicks on from there)
        main.findViewById(menuId).findViewById(com.quadania.ztas.R.id.rlMenuView).performClick();
        idle();
        return open(cls, awaitStarted(main, cls));
    }

    /** Starts the activity the way the screen that opens it does. */
    <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        // Built from the intent and set up through create, start and resume; the 1500 ms pump lets
        // the requests the screen sends at start be answered.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        pump(1500);
        return activity;
    }

    /** The view with the id inside the page (a pager's fragment) of the class. */
    static View onPage(android.support.v4.app.FragmentActivity activity, Class<? extends Fragment> page, int id) {
        // Searches the support fragment manager, skips fragments with no view yet, and returns the
        // view from the first fragment of the class. It throws AssertionError when none is found.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** The texts shown inside the view (a dialog's window, say), top to bottom. */
    static java.util.List<String> visibleTexts(View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        // A hidden view is skipped with all its children. Texts are trimmed, blank ones are
        // dropped, and a parent's text comes before its children's, depth first. For example, a
        // title "A" above a button "  OK " gives [A, OK].
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof android.widget.TextView) {
            CharSequence text = ((android.widget.TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    /** Clicks the shown view whose text is the text. */
    static void clickText(View root, String text) {
        // The first visible TextView, depth first, whose whole text equals the text. It throws
        // AssertionError if none matches, and idles after the click so the click's results are
        // posted.
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no " + text);
        }
        view.performClick();
        idle();
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact, untrimmed and case-sensitive, and hidden views and their children
        // are never searched.
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
