// Stand-in for the Cocos2d-x engine (org.cocos2dx.lib), which no registry serves and whose native engine the JVM
// host could not load. A plain stand-in: the game page opens and shows its title over an empty GL view; no
// game script runs.
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {
    /** No script engine: the script is not run; answers 0. */
    public static int evalString(String script) {
        return 0;
    }
}
