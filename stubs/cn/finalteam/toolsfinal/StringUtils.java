// Stand-in for ToolsFinal (cn.finalteam.toolsfinal): not served by Maven Central (JCenter only).
package cn.finalteam.toolsfinal;

public class StringUtils {
    /** True for null, "" and text of white space only. */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }
}
