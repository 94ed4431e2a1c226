// Stand-in for the Cocos2d-x engine (org.cocos2dx.lib), which no registry serves and whose native engine the JVM
// host could not load. A plain stand-in: the game page opens and shows its title over an empty GL view; no
// game script runs.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
