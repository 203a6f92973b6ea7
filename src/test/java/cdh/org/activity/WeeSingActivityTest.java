/*
 * Checks the splash screen: it shows the mainback background at once, then, after at least 400 ms
 * of real time, asks for the tabbed main screen and finishes itself.
 */
package cdh.org.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import cdh.org.stubs.WeeSingLauncher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WeeSingActivityTest {

  @Test
  public void splashShowsMainThenOpensPlayerAndFinishes() {
    ActivityController<WeeSingActivity> controller = Robolectric.buildActivity(WeeSingActivity.class).setup();
    Activity splash = controller.get();
    View main = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals(R.drawable.mainback, shadowOf(main.getBackground()).getCreatedFromResId());
    // Right after setup nothing has been started and the splash is not finishing.
    assertNull(shadowOf(splash).peekNextStartedActivity());
    assertFalse(splash.isFinishing());

    long begin = System.currentTimeMillis();
    // The splash waits in real time, so the check sleeps between looper idles instead of advancing
    // looper time.
    WeeSingLauncher.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
    assertTrue(System.currentTimeMillis() - begin >= 400);
    assertEquals(PlayMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    assertTrue(splash.isFinishing());
    controller.pause().stop().destroy();
  }
}
