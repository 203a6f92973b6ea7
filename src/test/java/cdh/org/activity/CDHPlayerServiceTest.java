/*
 * Drives the player service directly with start intents and measures playback by advancing
 * main-looper time and counting the service's end-of-song broadcasts. Before each test the WAV
 * length provider is installed and a fresh service is created; after each test the service is
 * destroyed. The shadow player therefore finishes each song after its real length in looper time.
 */
package cdh.org.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import cdh.org.stubs.WavMediaInfo;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class CDHPlayerServiceTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private ServiceController<CDHPlayerService> service;
  private int startId;

  @Before
  public void create() {
    WavMediaInfo.install(app);
    service = Robolectric.buildService(CDHPlayerService.class).create();
  }

  @After
  public void destroy() {
    service.destroy();
  }

  /**
   * Builds the command the screen would send: an action, a type and an optional int or String
   * extra. Each call uses a new start id.
   */
  private void send(String action, int type, String extra, Object value) {
    Intent intent = new Intent(action).putExtra(CDHPlayerService.CDHPLAYER_TYPE, type);
    if (value instanceof Integer) {
      intent.putExtra(extra, (Integer) value);
    } else if (value != null) {
      intent.putExtra(extra, (String) value);
    }
    service.withIntent(intent).startCommand(0, ++startId);
  }

  private void send(int type) {
    send(CDHPlayerService.ACTION_CDHPLAYER_RES, type, null, null);
  }

  private void startRaw(int id) {
    send(CDHPlayerService.ACTION_CDHPLAYER_RES, CDHPlayerService.TYPE_START, CDHPlayerService.START_DATA, id);
  }

  /** Whether the song ends, as the service's end-of-song broadcast tells, within this time. */
  private boolean endsWithin(long millis) {
    // Counts before and after, because the broadcast history keeps every earlier end.
    int before = ends();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    return ends() > before;
  }

  private int ends() {
    int count = 0;
    for (Intent intent : shadowOf(app).getBroadcastIntents()) {
      if (CDHPlayerService.ACTION_ONCDHPLAYER.equals(intent.getAction())
          && intent.getIntExtra(CDHPlayerService.ONCDHPLAYER_TYPE, 0) == CDHPlayerService.TYPE_NEXT) {
        count++;
      }
    }
    return count;
  }

  @Test
  public void playsRawResourceAndFileToTheirEnd() throws Exception {
    startRaw(R.raw.cdhweesing_000);
    // cdhweesing_000 must end between 0.9 and 1.1 s, and the file copy of 001 between 1.0 and 1.2
    // s, so both kinds of source play to their length.
    assertFalse(endsWithin(900));
    assertTrue(endsWithin(200));

    File file = File.createTempFile("song", ".wav");
    try (InputStream in = app.getResources().openRawResource(R.raw.cdhweesing_001)) {
      Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    send(CDHPlayerService.ACTION_CDHPLAYER_FILE, CDHPlayerService.TYPE_START, CDHPlayerService.START_DATA, file.getPath());
    assertFalse(endsWithin(1000));
    assertTrue(endsWithin(200));
    file.delete();
  }

  @Test
  public void pauseHoldsTheSongAndPlayResumesIt() {
    startRaw(R.raw.cdhweesing_000);
    // Worked: 500 ms into a song that ends near 1 s, pause holds it through 5 s, and PLAY then
    // finishes the 400 to 600 ms that are left.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    send(CDHPlayerService.TYPE_PAUSE);
    assertFalse(endsWithin(5000));
    send(CDHPlayerService.TYPE_PLAY);
    assertTrue(endsWithin(600));
  }

  @Test
  public void stopThenPlayStartsAgainFromTheBeginning() {
    startRaw(R.raw.cdhweesing_000);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    // After STOP, PLAY restarts at zero, so the full 0.9 to 1.1 s is needed again.
    send(CDHPlayerService.TYPE_STOP);
    assertFalse(endsWithin(5000));
    send(CDHPlayerService.TYPE_PLAY);
    assertFalse(endsWithin(900));
    assertTrue(endsWithin(200));
  }

  @Test
  public void seekToMovesThePlayPosition() {
    startRaw(R.raw.cdhweesing_020);
    // Seeking to 2900 ms leaves under 200 ms of cdhweesing_020, which otherwise runs about three
    // seconds.
    send(CDHPlayerService.ACTION_CDHPLAYER_RES, CDHPlayerService.TYPE_SEEKTO, CDHPlayerService.SEEKTO_DATA, 2900);
    assertTrue(endsWithin(200));
  }

  @Test
  public void unreadableFileAndRestartWithoutIntentAreCaughtAndServiceGoesOn() {
    // A null intent, as a restarted service gets, and a path the provider cannot read must both be
    // handled, and the next raw start must still play to its end.
    service.get().onStartCommand(null, 0, ++startId);
    send(CDHPlayerService.ACTION_CDHPLAYER_FILE, CDHPlayerService.TYPE_START, CDHPlayerService.START_DATA, "/no/such/song.wav");
    startRaw(R.raw.cdhweesing_000);
    assertTrue(endsWithin(1100));
  }
}
