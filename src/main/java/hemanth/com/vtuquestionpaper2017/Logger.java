/*
 * Writes debug and error lines to the Android log under the single tag "Boss". Each level is gated
 * by a static flag that is false by default. Messages are stripped of angle brackets, line breaks,
 * percent signs and plus signs, then prefixed with "[tag] ".
 */
package hemanth.com.vtuquestionpaper2017;

import android.util.Log;

public class Logger {
    public static boolean infoEnabled;
    public static boolean debugEnabled;
    public static boolean errorEnabled;

    private static String formatMessage(String tag, String message) {
        return String.format("[%s] ", tag) + message;
    }

    public static void debug(String tag, String message) {
        if (!Logger.debugEnabled) return;
        // For example, debug("Help", "a+b\n") logs "[Help] ab". A null or empty message logs just
        // "[Help] ".
        if (!Strings.isEmpty(message)) {
            message = message.replace("<", "");
            message = message.replace(">", "");
            // Removing the two-character break first drops a whole Windows line ending. A lone
            // carriage return is kept.
            message = message.replace("\r\n", "");
            message = message.replace("\n", "");
            message = message.replace("%", "");
            message = message.replace("+", "");
        } else {
            message = "";
        }

        Log.println(Log.DEBUG, "Boss", formatMessage(tag, message));
    }


    public static void error(String tag, String message) {
        if (!Logger.errorEnabled) return;
        if (!Strings.isEmpty(message)) {
            message = message.replace("<", "");
            message = message.replace(">", "");
            message = message.replace("\r\n", "");
            message = message.replace("\n", "");
            message = message.replace("%", "");
            message = message.replace("+", "");
        } else {
            message = "";
        }

        Log.println(Log.ERROR, "Boss", formatMessage(tag, message));
    }

    static class Strings {
        public static boolean isEmpty(CharSequence text) {
            // Null counts as empty, so callers need no separate null check.
            return (text == null) || (text.length() == 0);
        }
    }


}
