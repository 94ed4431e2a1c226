// Stand-in for AndroidAutoSize (me.jessyan.autosize): not served by Maven Central (JCenter/JitPack only).
package me.jessyan.autosize.internal;

/** Marks an activity or fragment whose density is left as it is (not adapted). */
public interface CancelAdapt {
}
