/*
 * Static helpers for arithmetic scaling and string building; none of them keeps state. The
 * concatenating helpers follow Java's string rules, so a null String argument appears as "null" in
 * the result.
 */
package app.util;

import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.listeners.GameSession;

import org.xmlpull.v1.XmlPullParser;

public class StringUtils {

    public static float scaleOffset(float value, float origin, float scale, float delta) {
        // Example: value 5, origin 2, scale 3 and delta 1 give (5 - 2) * 3 + 1 = 10.
        return ((value - origin) * scale) + delta;
    }

    public static int scaleOffsetInt(int value, int numerator, int denominator, int delta) {
        // Integer math multiplies before dividing and truncates toward zero, e.g. 7 * 3 / 2 + 1 =
        // 10 + 1 = 11; a zero denominator throws ArithmeticException and a large product can
        // overflow.
        return (value * numerator / denominator) + delta;
    }

    public static String concatInt(String text, int value) {
        return text + value;
    }

    public static String concatWithObject(String prefix, Fragment object, String suffix) {
        return prefix + object + suffix;
    }

    public static String concatTwo(String prefix, String suffix) {
        return prefix + suffix;
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendTwo(StringBuilder builder, String first, String second) {
        // The given builder is changed in place, and the returned string includes anything it
        // already held.
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendPosition(XmlPullParser parser, StringBuilder builder, String suffix) {
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder buildFourParts(int capacity, String first, String second, String third, String fourth) {
        // Returns the builder rather than a String so callers can keep appending; a negative
        // capacity throws NegativeArraySizeException.
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
    }

    public static StringBuilder newBuilder(String first) {
        return new StringBuilder().append(first);
    }

    public static void appendFour(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    public static int lengthPlus(String text, int value) {
        // A null text becomes "null" through String.valueOf, so lengthPlus(null, 2) returns 6.
        return String.valueOf(text).length() + value;
    }

    public static boolean setBackgroundIfMatch(RelativeLayout layout, int backgroundRes, GameSession session, String target) {
        // The background is set before the comparison, so it changes whether or not the keys
        // match.
        layout.setBackgroundResource(backgroundRes);
        return session.getParentKey().equals(target);
    }

    public static String buildStringWithInt(int capacity, String first, int second) {
        // capacity is only the builder's starting size; the result is the same for any
        // non-negative value.
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    public static String buildStringWithInts(int capacity, String first, int second, String third, int fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString();
    }

    public static String buildTwoStrings(int capacity, String first, String second) {
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    public static String buildThreeStrings(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    public static String buildFourStrings(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString();
    }
}
