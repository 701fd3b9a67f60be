/* Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib, not served by Maven Central): only the members the app calls. */
package me.imid.swipebacklayout.lib;

import android.content.Context;
import android.widget.FrameLayout;

/** The layout that lets a drag from the left edge close its activity; it keeps the width of that edge. */
public class SwipeBackLayout extends FrameLayout {
    private int edgeSize;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void setEdgeSize(int size) {
        this.edgeSize = size;
    }

    public int getEdgeSize() {
        return edgeSize;
    }
}
