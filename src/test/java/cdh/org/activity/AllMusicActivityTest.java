/*
 * Drives the song-list screen under Robolectric and checks what it sends to the player service,
 * what its play button shows and what it saves. Each test opens the screen through create(), which
 * waits for the list to fill from a background thread. The test then acts by tapping rows,
 * clicking the button, changing the call state or moving the screen through its lifecycle.
 * Commands to the service are read back from the application's queue of started-service intents,
 * oldest first. Each nextCommand call consumes one intent, so the asserted order must match the
 * order the screen sent them. close() tears the screen down after each test unless the test
 * already did.
 */
package cdh.org.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import cdh.org.com.BaseData;
import cdh.org.stubs.WavMediaInfo;
import cdh.org.stubs.WeeSingLauncher;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class AllMusicActivityTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private ActivityController<AllMusicActivity> controller;
  private ListView list;
  private ImageView button;

  @Before
  public void install() {
    // Needed before any screen opens, so that the shadow player gets each WAV's real length.
    WavMediaInfo.install(app);
  }

  /** Opens the screen and waits until its songs are listed. */
  private AllMusicActivity create() {
    // setup() takes the screen through create, start and resume, so its views exist before the
    // lookups below.
    controller = Robolectric.buildActivity(AllMusicActivity.class).setup();
    list = (ListView) controller.get().findViewById(R.id.allmusic);
    button = (ImageView) controller.get().findViewById(R.id.play);
    // The rows arrive from a thread that sleeps in real time, so one looper idle is not enough;
    // waitUntil polls for up to 5 s.
    WeeSingLauncher.waitUntil(() -> list.getAdapter().getCount() > 0);
    return controller.get();
  }

  /** Ends the screen, so that its static flags reset and its wake lock is given back. */
  @After
  public void close() {
    // Tests that already destroyed the screen themselves are skipped here, so its lifecycle is not
    // driven through pause and destroy a second time.
    if (controller != null && !controller.get().isDestroyed()) {
      controller.pause().stop().destroy();
    }
  }

  private void tap(int position) {
    // No row view is passed; the click reaches the list's item listener with the position and the
    // adapter's id for that row, as a real tap would.
    list.performItemClick(null, position, list.getAdapter().getItemId(position));
  }

  private Intent nextCommand(int type) {
    // Pops the oldest started-service intent, so the next call sees the following command; if none
    // was sent this is null and the next line throws.
    Intent intent = shadowOf(app).getNextStartedService();
    assertEquals(CDHPlayerService.class.getName(), intent.getComponent().getClassName());
    assertEquals(CDHPlayerService.ACTION_CDHPLAYER_RES, intent.getAction());
    assertEquals(type, intent.getIntExtra(CDHPlayerService.CDHPLAYER_TYPE, 0));
    return intent;
  }

  private int buttonImage() {
    // The drawable resource the button image was loaded from, which tells play from pause.
    return shadowOf(button.getDrawable()).getCreatedFromResId();
  }

  private String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  @Test
  public void listsEverySongWithNumberTitleAndLength() {
    create();
    // Each row shows its position plus one, the song title and its length as mm:ss; the first song
    // lasts about one second and the last about three.
    assertEquals(21, list.getAdapter().getCount());
    View first = list.getAdapter().getView(0, null, list);
    assertEquals("1", text(first, R.id.item_number));
    assertEquals("拔萝卜", text(first, R.id.item_caption));
    assertEquals("00:01", text(first, R.id.item_time));
    View last = list.getAdapter().getView(20, null, list);
    assertEquals("21", text(last, R.id.item_number));
    assertEquals("一只哈巴狗", text(last, R.id.item_caption));
    assertEquals("00:03", text(last, R.id.item_time));
  }

  @Test
  public void timeIsPaddedAndMinutesWrapAtSixty() {
    ItemMusicAdapter adapter = new ItemMusicAdapter(app);
    // Worked: 3725000 ms is 3725 s, or 62 minutes and 5 seconds; the minutes wrap at 60, giving
    // 02:05, while 5000 ms gives 00:05.
    assertEquals("00:05", adapter.toTime(5000));
    assertEquals("02:05", adapter.toTime(3725000));
  }

  @Test
  public void unknownSongNameHasNoRawId() {
    // A song name with no raw resource gives -1 rather than an exception.
    assertEquals(-1, BaseData.getRawid("cdhweesing_999"));
  }

  @Test
  public void tappingRowStartsItsSongAndSavesPosition() {
    create();
    // Row n maps to the raw resource cdhweesing_0nn, so row 2 plays cdhweesing_002, and the row is
    // saved under POSITION in the WEESING preferences.
    tap(2);
    Intent start = nextCommand(CDHPlayerService.TYPE_START);
    assertEquals(R.raw.cdhweesing_002, start.getIntExtra(CDHPlayerService.START_DATA, -1));
    assertEquals(android.R.drawable.ic_media_pause, buttonImage());
    assertEquals(2, app.getSharedPreferences("WEESING", 0).getInt("POSITION", -1));
  }

  @Test
  public void buttonPlaysSavedSongThenPausesAndResumes() {
    // The saved position has to be written before the screen opens, because the first button press
    // starts that row.
    app.getSharedPreferences("WEESING", 0).edit().putInt("POSITION", 5).commit();
    create();
    assertEquals(android.R.drawable.ic_media_play, buttonImage());
    button.performClick();
    Intent start = nextCommand(CDHPlayerService.TYPE_START);
    assertEquals(R.raw.cdhweesing_005, start.getIntExtra(CDHPlayerService.START_DATA, -1));
    assertEquals(android.R.drawable.ic_media_pause, buttonImage());
    // After the first START, clicks alternate PAUSE and PLAY, so a resumed song is not restarted.
    button.performClick();
    nextCommand(CDHPlayerService.TYPE_PAUSE);
    assertEquals(android.R.drawable.ic_media_play, buttonImage());
    button.performClick();
    nextCommand(CDHPlayerService.TYPE_PLAY);
    assertEquals(android.R.drawable.ic_media_pause, buttonImage());
  }

  @Test
  public void endOfSongStartsNextRowAndWrapsToFirst() {
    create();
    // Row 19 starts cdhweesing_019; the loop expects its end to start row 20, and the end of that
    // last row to wrap to row 0.
    tap(19);
    ServiceController<CDHPlayerService> service = Robolectric.buildService(CDHPlayerService.class).create();
    Intent start = shadowOf(app).getNextStartedService();
    for (int next : new int[] {R.raw.cdhweesing_020, R.raw.cdhweesing_000}) {
      // The service plays the screen's latest START; 4 s of looper time lets the WAV finish, and
      // the screen answers with the next START.
      service.withIntent(start).startCommand(0, next);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
      start = nextCommand(CDHPlayerService.TYPE_START);
      assertEquals(next, start.getIntExtra(CDHPlayerService.START_DATA, -1));
    }
    service.destroy();
  }

  @Test
  public void callPausesStartedSongAndIdleResumesIt() {
    // The first screen is started and then closed, so that its button still exists afterwards;
    // clearing the queue drops its commands before the second screen starts its own song.
    create();
    tap(0);
    ImageView closedButton = button;
    close();
    shadowOf(app).clearStartedServices();
    create();
    tap(0);
    nextCommand(CDHPlayerService.TYPE_START);
    TelephonyManager tm = (TelephonyManager) app.getSystemService(TelephonyManager.class);
    shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
    nextCommand(CDHPlayerService.TYPE_PAUSE);
    assertEquals(android.R.drawable.ic_media_play, buttonImage());
    // The closed screen's button keeps its pause image, so the call did not change it.
    assertEquals(android.R.drawable.ic_media_pause, shadowOf(closedButton.getDrawable()).getCreatedFromResId());
    // Going idle resumes with PLAY, and going off the hook pauses again as ringing does.
    shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
    nextCommand(CDHPlayerService.TYPE_PLAY);
    shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
    nextCommand(CDHPlayerService.TYPE_PAUSE);
  }

  @Test
  public void callBeforeAnyStartSendsNothing() {
    // With no song ever started, ringing and then idle send no command and the button stays on
    // play.
    create();
    TelephonyManager tm = (TelephonyManager) app.getSystemService(TelephonyManager.class);
    shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
    shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
    assertNull(shadowOf(app).getNextStartedService());
    assertEquals(android.R.drawable.ic_media_play, buttonImage());
  }

  @Test
  public void volumeKeysChangeMusicVolumeAndAreConsumed() {
    AllMusicActivity activity = create();
    AudioManager audio = (AudioManager) app.getSystemService(AudioManager.class);
    // Starting from 5, each key moves the music stream by one step, 5 to 6 and back to 5;
    // onKeyDown returning true means the key was consumed.
    audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
    assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
  }

  @Test
  public void wakeLockHeldWhilePausedAndLeavingStopsPlayer() {
    create();
    // The latest wake lock is the one the screen made while opening; it is held while the screen
    // is paused and let go on resume.
    PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
    controller.pause();
    assertTrue(lock.isHeld());
    controller.resume();
    assertFalse(lock.isHeld());
    controller.pause().stop().destroy();
    assertFalse(lock.isHeld());
    // Leaving the screen for good also stops the player service.
    Intent stopped = shadowOf(app).getNextStoppedService();
    assertEquals(CDHPlayerService.class.getName(), stopped.getComponent().getClassName());
  }

  @Test
  public void configurationChangeKeepsScreenAndLeavingAfterItStopsPlayer() {
    AllMusicActivity activity = create();
    tap(0);
    // The rotation is fed to the controller; assertSame checks that the screen was kept rather
    // than rebuilt.
    Configuration landscape = new Configuration(activity.getResources().getConfiguration());
    landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
    controller.configurationChange(landscape);
    assertSame(activity, controller.get());
    // finish() marks the screen as leaving for good, so destroying it after the rotation still
    // stops the player.
    activity.finish();
    controller.pause().stop().destroy();
    assertEquals(CDHPlayerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    // A fresh screen shows play, so the earlier tap's playing state did not carry over.
    create();
    assertEquals(android.R.drawable.ic_media_play, buttonImage());
  }
}
