// Stand-in for AndroidAutoSize (me.jessyan.autosize): not served by Maven Central (JCenter/JitPack only).
package me.jessyan.autosize.internal;

/** An activity or fragment that names its own design size for density adaptation. */
public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
