// Stand-in for the ad SDK's test renderer (tv.freewheel.staticlib.renderers.test), which no
// registry serves and no job reaches: the same as the null ad renderer stand-in.
package tv.freewheel.staticlib.renderers.test;

import tv.freewheel.staticlib.renderers.nullnull.NullAdRenderer;

public class TestRenderer extends NullAdRenderer {
}
