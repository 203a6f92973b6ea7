/*
 * Plays one audio track at a time for the activity, driven entirely by intents sent with
 * startService. onStart reads the action to choose the source, either a raw resource or a file
 * path. It reads the CDHPLAYER_TYPE extra to choose start, play, pause, stop or seek, each acting
 * on the single MediaPlayer field. When a track ends, onCompletion broadcasts ACTION_ONCDHPLAYER
 * so the activity can send the next start. The player is released when a new track starts or the
 * service is destroyed.
 */
package cdh.org.activity;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

public class CDHPlayerService extends Service implements
		MediaPlayer.OnCompletionListener {
	private static final String tag = "CDHPlayer";
	public static final String ACTION_CDHPLAYER_RES = "ACTION_CDHPLAYER_RES";
	public static final String ACTION_CDHPLAYER_FILE = "ACTION_CDHPLAYER_FILE";
	public static final String ACTION_ONCDHPLAYER = "ACTION_ONCDHPLAYER";
	public static final String CDHPLAYER_TYPE = "CDHPLAYER_TYPE";
	public static final String ONCDHPLAYER_TYPE = "ONCDHPLAYER_TYPE";
	public static final String START_DATA = "START_DATA";
	public static final String SEEKTO_DATA = "SEEKTO_DATA";

	private static final int MODE_RES = 1;
	private static final int MODE_FILE = 2;

	public static final int TYPE_START = 1;
	public static final int TYPE_PLAY = 2;
	public static final int TYPE_PAUSE = 3;
	public static final int TYPE_STOP = 4;
	public static final int TYPE_SEEKTO = 5;
	/**
	 * Shares the value 1 with TYPE_START, but travels under ONCDHPLAYER_TYPE in a different
	 * broadcast, so the two are never compared.
	 */
	public static final int TYPE_NEXT = 1;

	private MediaPlayer mp;

	/**
	 * Any action other than the resource action is treated as a file path.
	 */
	protected int mode(String action) {
		if (action.equals(ACTION_CDHPLAYER_RES))
			return MODE_RES;
		else
			return MODE_FILE;
	}

	protected void start(int mode, Intent intent) {
		// Releases the previous player first so only one track plays at a time.
		if (mp != null) {
			release();
		}
		switch (mode) {
		case MODE_RES:
			mp = MediaPlayer.create(getApplicationContext(),
					intent.getIntExtra(START_DATA, -1));
			mp.start();
			break;
		case MODE_FILE:
			mp = new MediaPlayer();
			mp.reset();
			try {
				mp.setDataSource(intent.getStringExtra(START_DATA));
				mp.prepare();
				mp.start();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		}
		// Set after either branch, so every new player reports completion back to the activity.
		mp.setOnCompletionListener(this);
	}

	protected void play(int mode) {
		if (mp != null) {
			if (!mp.isPlaying())
				mp.start();
		}
	}

	protected void pause(int mode) {
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.pause();
			}
		}
	}

	protected void seekto(int mode, Intent intent) {
		if (mp != null) {
			mp.seekTo(intent.getExtras().getInt(SEEKTO_DATA));
		}
	}

	protected void stop(int mode) {
		if (mp != null) {
			mp.stop();
			try {
				// A stopped MediaPlayer must be prepared again before start, so this readies it at
				// the beginning for a later TYPE_PLAY.
				mp.prepare();
				mp.seekTo(0);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	protected void release() {
		if (mp != null) {
			mp.release();
			mp = null;
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// The service is only started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A restarted sticky service gets a null intent.
		String action = intent == null ? null : intent.getAction();
		Log.v(tag, "播放方式" + action);
		if (ACTION_CDHPLAYER_RES.equals(action)
				|| ACTION_CDHPLAYER_FILE.equals(action)) {
			// Defaults to 0, which matches no case, so an intent without a type is ignored.
			int type = intent.getIntExtra(CDHPLAYER_TYPE, 0);
			Log.v(tag, "播放类型" + type);
			switch (type) {
			case TYPE_START:
				this.start(mode(action), intent);
				break;
			case TYPE_STOP:
				this.stop(mode(action));
				break;
			case TYPE_PLAY:
				this.play(mode(action));
				break;
			case TYPE_PAUSE:
				this.pause(mode(action));
				break;
			case TYPE_SEEKTO:
				this.seekto(mode(action), intent);
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.release();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Intent intent = new Intent();
		intent.setAction(ACTION_ONCDHPLAYER);
		intent.putExtra(ONCDHPLAYER_TYPE, TYPE_NEXT);
		sendBroadcast(intent);
	}
}
