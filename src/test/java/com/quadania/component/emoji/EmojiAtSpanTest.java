/*
 * Checks how chat text is turned into display text. AtStringBuilder rewrites mention codings as
 * "@name " and uses the handler to colour them; EmojiManager either covers known emoji tokens with
 * image spans, or replaces them with their names for plain text. Each test that uses EmojiManager
 * calls init with the application before getInstance. The tests also cover mention-id parsing,
 * at-me checks, the delete key in an EditText and copies of user expressions.
 */
package com.quadania.component.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.quadania.component.at.AtManager;
import com.quadania.component.at.AtStringBuilder;
import com.quadania.component.at.AtUtils;
import com.quadania.component.at.DefaultAtStringMatchingHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiAtSpanTest {

    /**
     * An opaque ARGB colour, so the span's colour can be compared exactly.
     */
    private static final int CYAN = 0xff00bcd4;

    /** A chat message with an @-mention and an emoji, as a chat bubble shows it. */
    @Test
    public void messageShowsMentionInColourAndEmojiAsImage() {
        Application app = RuntimeEnvironment.getApplication();
        EmojiManager.init(app);
        // Mention and emoji codings come from the utilities, so the test does not hard-code their
        // formats.
        String content = "hi " + AtUtils.getTWAtCodingFromId("12", "Li") + "look"
                + EmojiUtils.getTWEmojiCodingFromId("12928") + "!";

        AtStringBuilder builder = new AtStringBuilder(content);
        // Mentions are rewritten before emoji, so the emoji offsets asserted below are in the
        // rewritten text.
        builder.addAtString(new DefaultAtStringMatchingHandler(app, CYAN));
        EmojiManager.getInstance().addEmojiText(builder, 44);

        // The mention coding becomes "@Li " with a trailing space, while the emoji token's text
        // stays in place under its image span.
        assertEquals("hi @Li look[#&12928]!", builder.toString());
        ForegroundColorSpan[] colours = builder.getSpans(0, builder.length(), ForegroundColorSpan.class);
        assertEquals(1, colours.length);
        assertEquals(CYAN, colours[0].getForegroundColor());
        assertEquals("@Li ", builder.subSequence(builder.getSpanStart(colours[0]), builder.getSpanEnd(colours[0])).toString());
        ImageSpan[] images = builder.getSpans(0, builder.length(), ImageSpan.class);
        assertEquals(1, images.length);
        // "hi " (3) plus "@Li " (4) plus "look" (4) puts the token at 11, and its 9 characters end
        // it at 20.
        assertEquals(11, builder.getSpanStart(images[0]));
        assertEquals(20, builder.getSpanEnd(images[0]));
        // The drawable is 41 wide, not the 44 passed in.
        assertEquals(41, images[0].getDrawable().getBounds().width());
    }

    /** A notification's text: emoji names, then the mention without colour. */
    @Test
    public void notificationTextHasNamesAndPlainMentions() {
        Application app = RuntimeEnvironment.getApplication();
        EmojiManager.init(app);
        // Names replace emoji here, before mentions are parsed, and the result is a plain String.
        String content = EmojiManager.getInstance().addEmojiName(
                AtUtils.getTWAtCodingFromId(AtUtils.AT_ALL, "all") + "[#&12929][#&12929][#&1]", 0);
        AtStringBuilder builder = new AtStringBuilder(content);
        // With colour 0, no ForegroundColorSpan is added, as the assertion below checks.
        builder.addAtString(new DefaultAtStringMatchingHandler(app, 0));

        // every copy of a known token gets its name; an unknown token is left as it is
        assertEquals("@all [色][色][#&1]", builder.toString());
        assertEquals(0, builder.getSpans(0, builder.length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void unknownEmojiBecomesPlaceholderAndSpansAreNotStacked() {
        EmojiManager.init(RuntimeEnvironment.getApplication());
        SpannableStringBuilder body = new SpannableStringBuilder("[#&1]a[#&12930]");
        // Running the same call twice checks that the spans do not pile up on the same text.
        EmojiManager.getInstance().addEmojiText(body, 30);
        EmojiManager.getInstance().addEmojiText(body, 30);
        // Here an unknown token becomes a placeholder text, unlike addEmojiName, which leaves it
        // as it is.
        assertEquals("[表情]a[#&12930]", body.toString());
        assertEquals(1, body.getSpans(0, body.length(), ImageSpan.class).length);
        // Exclusive-exclusive, so text typed right next to the emoji is not pulled into its span.
        assertEquals(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, body.getSpanFlags(body.getSpans(0, body.length(), ImageSpan.class)[0]));
    }

    @Test
    public void mentionsOfMeAndTheirIds() {
        String text = AtUtils.getTWAtCodingFromId("34", "Wu") + " " + "[#&@all]" + AtUtils.getTWAtCodingFromId("5", "Ma");
        // Ids come back comma-joined in text order, and the all-coding yields "all".
        assertEquals("34,all,5", AtUtils.getAtIds(text));
        // Ids are matched whole: "3" does not match "34" in "12,34".
        assertTrue(AtManager.getInstance().hasAtMe(1, "12,34", "34"));
        assertFalse(AtManager.getInstance().hasAtMe(1, "12,34", "3"));
        assertFalse(AtManager.getInstance().hasAtMe(0, AtUtils.AT_ALL, "3"));
        assertTrue(AtManager.getInstance().hasAtMe(text, "5"));
        // The same holds in coded text: a mention of 55 is not a mention of 5.
        assertFalse(AtManager.getInstance().hasAtMe(AtUtils.getTWAtCodingFromId("55", "Ma"), "5"));
        // a mention without a name shows its id
        AtStringBuilder builder = new AtStringBuilder("[#&@7]x");
        builder.addAtString(new DefaultAtStringMatchingHandler(RuntimeEnvironment.getApplication()));
        assertEquals("@7 x", builder.toString());
    }

    /** The delete key in the input box removes a whole known emoji, otherwise one character. */
    @Test
    public void deleteKeyRemovesWholeEmojiOnlyWhenKnown() {
        Application app = RuntimeEnvironment.getApplication();
        EmojiManager.init(app);
        EditText edit = new EditText(app);
        edit.setText("a[#&12928]");
        edit.setSelection(edit.length());
        // With the cursor after a known 9-character token, the whole token goes in one call.
        assertTrue(EmojiManager.getInstance().delEmoji(edit));
        assertEquals("a", edit.getText().toString());

        edit.setText("a[#&1]");
        edit.setSelection(edit.length());
        // An unknown token is not removed as a unit: only its last character is deleted, yet the
        // call still returns true.
        assertTrue(EmojiManager.getInstance().delEmoji(edit));
        assertEquals("a[#&1", edit.getText().toString());

        // the user's expressions are flagged copies; the shared map keeps its models unflagged
        java.util.List<EmojiModel> mine = EmojiManager.getInstance().getUserExpressions("e_12928,e_1");
        assertEquals(1, mine.size());
        assertEquals(1, mine.get(0).getUserExpression());
        assertEquals(0, EmojiManager.getInstance().getEmojisMap().get("[#&12928]").getUserExpression());
        // An "@" after a space starts a mention; one directly after letters, as in an address,
        // does not.
        assertTrue(AtUtils.isToAt("hi @"));
        assertFalse(AtUtils.isToAt("mail@"));
    }
}
