// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): regular expression helpers.
package anywheresoftware.b4a.keywords;

import java.util.regex.Pattern;

public class Regex {
    /** Splits text around the matches of pattern, keeping empty trailing parts. */
    public static String[] Split(String pattern, String text) {
        return Pattern.compile(pattern).split(text, -1);
    }
}
