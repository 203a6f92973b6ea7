/*
 * Stand-in for the Android host: Robolectric's own TabHost shadow keeps fake tabs. This empty
 * shadow takes its place, so the real TabHost code runs and starts tab activities.
 */
package cdh.org.stubs;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
}
