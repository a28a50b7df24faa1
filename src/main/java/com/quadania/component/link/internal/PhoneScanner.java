/*
 * Finds phone numbers in text by matching Android's phone pattern and passing each match through a
 * filter before it is added as a link. The filter rejects spans longer than 18 characters and
 * accepts only spans with at least five digits.
 */
package com.quadania.component.link.internal;

import android.text.util.Linkify;
import android.util.Patterns;

import com.quadania.component.link.LinkSpan;

import java.util.ArrayList;

/**
 * Gathers phone number links
 */
public class PhoneScanner implements Scanner {

    private static final int PHONE_NUMBER_MAX_DIGITS = 18;
    private static final int PHONE_NUMBER_MIN_DIGITS = 5;

    public static final Linkify.MatchFilter sPhoneNumberMatchFilter = new Linkify.MatchFilter() {
        public final boolean acceptMatch(CharSequence s, int start, int end) {
            int digitCount = 0;

            // Length counts every character, not only digits, so "+1 (555) 123-4567" (17
            // characters) passes this check.
            if (end - start > PHONE_NUMBER_MAX_DIGITS) {
                return false;
            }

            for (int i = start; i < end; i++) {
                if (Character.isDigit(s.charAt(i))) {
                    digitCount++;
                    // Stops at the fifth digit; "12-34" holds only four digits and is rejected.
                    if (digitCount >= PHONE_NUMBER_MIN_DIGITS) {
                        return true;
                    }
                }
            }
            return false;
        }
    };

    @Override
    public void scan(ArrayList<LinkSpan> links, CharSequence text) {
        Scanners.gatherLinks(links, 4, text, Patterns.PHONE, sPhoneNumberMatchFilter);
    }
}
