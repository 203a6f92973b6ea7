/*
 * Stand-in for the Android host: Robolectric's own TabActivity shadow fakes getTabHost(). This
 * empty shadow takes its place, so the real TabActivity code runs.
 */
package cdh.org.stubs;

import android.app.TabActivity;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

@Implements(TabActivity.class)
public class RealTabActivityShadow extends ShadowActivityGroup {
}
