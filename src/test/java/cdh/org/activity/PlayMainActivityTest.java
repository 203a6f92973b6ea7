/*
 * Opens the tabbed main screen under Robolectric with the real tab classes. It checks the three
 * tab labels and that the first tab hosts the song list, filled with 21 rows. It also checks that
 * the other two tabs show the in-development text.
 */
package cdh.org.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import cdh.org.stubs.WavMediaInfo;
import cdh.org.stubs.WeeSingLauncher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayMainActivityTest {

  @Test
  public void showsThreeTabsAndOpensOnTheSongList() {
    WavMediaInfo.install(RuntimeEnvironment.getApplication());
    // setup() runs the lifecycle, so the tab host has already started its first tab's activity.
    ActivityController<PlayMainActivity> controller = Robolectric.buildActivity(PlayMainActivity.class).setup();
    PlayMainActivity main = controller.get();
    TabHost tabHost = main.getTabHost();
    String[] labels = {"儿歌", "收藏", "关于"};
    assertEquals(labels.length, tabHost.getTabWidget().getTabCount());
    for (int i = 0; i < labels.length; i++) {
      View tab = tabHost.getTabWidget().getChildTabViewAt(i);
      assertEquals(labels[i], ((TextView) tab.findViewById(android.R.id.title)).getText().toString());
    }
    assertEquals(0, tabHost.getCurrentTab());
    assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof AllMusicActivity);
    // The list fills from a background thread, so its count is polled.
    WeeSingLauncher.waitUntil(() -> WeeSingLauncher.songList(main).getAdapter().getCount() == 21);

    for (int i = 1; i < labels.length; i++) {
      tabHost.setCurrentTab(i);
      // Tabs 1 and 2 have a plain TextView as their content instead of an activity.
      TextView developing = (TextView) tabHost.getCurrentView();
      assertEquals(R.id.text_developing, developing.getId());
      assertEquals(main.getString(R.string.developing), developing.getText().toString());
    }
    controller.pause().stop().destroy();
  }

  @Test
  public void menuItemShowsImageAndText() {
    // get() only constructs the screen without running onCreate, which shows that getMenuItem
    // needs no lifecycle.
    PlayMainActivity main = Robolectric.buildActivity(PlayMainActivity.class).get();
    View item = main.getMenuItem(R.drawable.ic_action_music, "儿歌");
    ImageView icon = (ImageView) item.findViewById(R.id.icon);
    assertEquals(R.drawable.ic_action_music, shadowOf(icon.getBackground()).getCreatedFromResId());
    assertEquals("儿歌", ((TextView) item.findViewById(R.id.name)).getText().toString());
  }
}
