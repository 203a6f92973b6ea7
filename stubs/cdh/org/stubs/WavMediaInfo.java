/*
 * Stand-in for the phone's media decoder: Robolectric's MediaPlayer knows no media of its own.
 * This provider tells it the real length of each WAV file, a raw resource or a file path, read
 * with javax.sound.sampled. A source that cannot be read gets no media info, as an unplayable
 * file would.
 */
package cdh.org.stubs;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class WavMediaInfo implements ShadowMediaPlayer.MediaInfoProvider {

  private final Context context;

  private WavMediaInfo(Context context) {
    this.context = context;
  }

  /** Sets the provider up; Robolectric forgets it after each test. */
  public static void install(Context context) {
    ShadowMediaPlayer.setMediaInfoProvider(new WavMediaInfo(context));
  }

  @Override
  public MediaInfo get(DataSource dataSource) {
    String source = ReflectionHelpers.getField(dataSource, "dataSource");
    try (InputStream in = open(source);
        AudioInputStream audio = AudioSystem.getAudioInputStream(new BufferedInputStream(in))) {
      float seconds = audio.getFrameLength() / audio.getFormat().getFrameRate();
      return new MediaInfo(Math.round(seconds * 1000), 0);
    } catch (Exception e) {
      return null;
    }
  }

  private InputStream open(String source) throws Exception {
    Uri uri = Uri.parse(source);
    if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme())) {
      return context.getResources().openRawResource(Integer.parseInt(uri.getLastPathSegment()));
    }
    return new FileInputStream(source);
  }
}
