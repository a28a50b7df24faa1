/*
 * Sets one message, made of plain text, a mention coding and an emoji coding, into two
 * CustomTextViews and checks what each shows. The first keeps the emoji as a single image span.
 * The second has emoji text turned on and a prefix mark, so it names the emoji instead, carries no
 * image span and colours the mark from its start. EmojiManager must be initialised before either
 * view is given text.
 */
package com.quadania.tw.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.quadania.component.at.AtUtils;
import com.quadania.component.at.DefaultAtStringMatchingHandler;
import com.quadania.component.emoji.EmojiManager;
import com.quadania.component.emoji.EmojiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A message's text as the chat bubble and the message centre row show it. */
@RunWith(RobolectricTestRunner.class)
public class CustomTextViewTest {

    /**
     * Built from the codings that AtUtils and EmojiUtils produce, so the test follows those
     * encodings rather than spelling them out.
     */
    private static final String MESSAGE = "hi " + AtUtils.getTWAtCodingFromId("12", "Li") + EmojiUtils.getTWEmojiCodingFromId("12929");

    @Test
    public void bubbleShowsMentionAndEmojiImageWhileRowShowsEmojiNameAfterTheMark() {
        Application app = RuntimeEnvironment.getApplication();
        // Done first, because both views below render the emoji coding while their text is set.
        EmojiManager.init(app);

        CustomTextView bubble = new CustomTextView(app);
        bubble.setOnAtStringMatchingListener(new DefaultAtStringMatchingHandler(app));
        bubble.setText(MESSAGE);
        Spanned shown = (Spanned) bubble.getText();
        // The mention coding shows as "@Li", and the emoji keeps its coded text under the one
        // image span counted next.
        assertEquals("hi @Li [#&12929]", shown.toString());
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);

        CustomTextView row = new CustomTextView(app);
        row.setOnAtStringMatchingListener(new DefaultAtStringMatchingHandler(app));
        row.setEmojiText(true);
        // With emoji text on, the emoji shows as its name with no image. The second argument goes
        // in front of the message, so "[@me]" takes positions 0 to 4.
        row.setText(MESSAGE, "[@me]");
        Spanned line = (Spanned) row.getText();
        assertEquals("[@me]hi @Li [色]", line.toString());
        assertEquals(0, line.getSpans(0, line.length(), ImageSpan.class).length);
        // Only spans inside the first five characters, the length of "[@me]", are looked up, and
        // the first of them must start at 0.
        ForegroundColorSpan[] marks = line.getSpans(0, 5, ForegroundColorSpan.class);
        assertTrue(marks.length > 0);
        assertEquals(0, line.getSpanStart(marks[0]));
    }
}
