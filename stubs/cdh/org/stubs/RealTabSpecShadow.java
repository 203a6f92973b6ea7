/*
 * Stand-in for the Android host: Robolectric's own TabSpec shadow keeps fake indicators and
 * content. This empty shadow takes its place, so the real TabSpec code runs.
 */
package cdh.org.stubs;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow {
}
