/*
 * Stand-in for the phone's launcher: Robolectric is the Android host here. It starts the splash,
 * follows it to the tabbed screen as Android would, and prints what the screen shows. Run it
 * with the README's start command; the plain test run leaves it out.
 */
package cdh.org.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import cdh.org.activity.PlayMainActivity;
import cdh.org.activity.R;
import cdh.org.activity.WeeSingActivity;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WeeSingLauncher {

  @Test
  public void launch() {
    WavMediaInfo.install(RuntimeEnvironment.getApplication());
    PlayMainActivity main = start().get();
    TabHost tabHost = main.getTabHost();
    StringBuilder tabs = new StringBuilder("Tabs:");
    for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
      String label = text(tabHost.getTabWidget().getChildTabViewAt(i), android.R.id.title);
      tabs.append(i == tabHost.getCurrentTab() ? " [" + label + "]" : "  " + label + " ");
    }
    System.out.println(tabs);
    ListView list = songList(main);
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      View row = list.getAdapter().getView(i, null, list);
      System.out.printf("%3s  %s  %s%n", text(row, R.id.item_number),
          text(row, R.id.item_caption), text(row, R.id.item_time));
    }
  }

  /**
   * Plays the phone's part: starts the splash, waits for the activity it asks for, starts that
   * one and waits until its first tab has listed the songs.
   */
  public static ActivityController<PlayMainActivity> start() {
    ActivityController<WeeSingActivity> splash = Robolectric.buildActivity(WeeSingActivity.class).setup();
    waitUntil(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
    Intent next = shadowOf(splash.get()).getNextStartedActivity();
    if (splash.get().isFinishing()) {
      splash.pause().stop().destroy();
    }
    ActivityController<PlayMainActivity> main = Robolectric.buildActivity(PlayMainActivity.class, next).setup();
    waitUntil(() -> songList(main.get()).getAdapter().getCount() > 0);
    return main;
  }

  /** The list of the activity that the current tab hosts. */
  public static ListView songList(PlayMainActivity main) {
    Activity tab = main.getLocalActivityManager().getCurrentActivity();
    return (ListView) tab.findViewById(R.id.allmusic);
  }

  /** The app posts its start events from threads that sleep in real time: wait for them. */
  public static void waitUntil(BooleanSupplier done) {
    for (int i = 0; i < 100; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (done.getAsBoolean()) {
        return;
      }
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    throw new AssertionError("the app did not get there in 5 s");
  }

  private static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }
}
