/*
 * Tells whether a session, given as a SessionModel or as an MSessionKey, has one of four fixed
 * session type codes. Both overloads return false for a null argument or a null type.
 */
package com.quadania.tw.helper;

import com.quadania.tw.model.MSessionKey;
import com.quadania.tw.model.session.SessionModel;

public class SessionHelper {
    public static boolean isAbstractSession(SessionModel sessionModel) {
        boolean result = false;
        if (sessionModel != null) {
            String type = sessionModel.getSessionType();
            // The literal comes first in each equals call, so a null session type is simply not a
            // match.
            if ("5".equals(type) || "6".equals(type) || "50".equals(type) || "10".equals(type)) {
                result = true;
            }
        }

        return result;
    }

    public static boolean isAbstractSession(MSessionKey key) {
        boolean result = false;
        if (key != null) {
            String type = key.getSessionType();
            if ("5".equals(type) || "6".equals(type) || "50".equals(type) || "10".equals(type)) {
                result = true;
            }
        }

        return result;
    }
}
