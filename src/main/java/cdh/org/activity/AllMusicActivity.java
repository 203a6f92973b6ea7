/*
 * Shows the song list and drives playback by sending start, play, pause and stop intents to
 * CDHPlayerService, which plays one track at a time. onCreate wires the views and registers a
 * receiver. After a short delay on a background thread, it broadcasts an event back to itself, and
 * the receiver then loads the songs from BaseData and restores the saved position. When the
 * service reports a finished track, the receiver advances to the next one and starts it, so
 * playback runs through the list in a loop. The playback flags are static and are read again in
 * onCreate, so the button icon matches the service after the activity is recreated.
 */
package cdh.org.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cdh.org.com.BaseData;

/**
 * 播放主窗口
 * 
 */
public class AllMusicActivity extends Activity {
	
	private static final String tag = "AllMusicActivity";
	
	//记录Activity中时间发送所需常量
	private static final String ACTION_START_EVENT = "ACTION_START_EVENT_ALLMUSIC";
		
	//配置文件的名称
	private static final String name = "WEESING";
	
	//上次播放的HAO
	private static final String posname = "POSITION";
		
	//显示歌名等详情
	private ListView list;
	
	//显示歌名项的适配器
	private ItemMusicAdapter im;
	
	//播放服务组件
	private ComponentName component;
	
	/**
	 * Set while a track is playing and cleared on pause or stop; being static, it keeps its value
	 * when the activity is recreated.
	 */
	private static boolean isplaying = false;
	
	/**
	 * True from the moment start sends a track to the service until stop, or until a destroy that
	 * stops the service; play and pause do nothing while it is false.
	 */
	private static boolean islooping = false;
	
	/**
	 * True means onDestroy stops the player service; a finishing activity stops it anyway.
	 * onConfigurationChanged clears it, and onCreate sets it back to true.
	 */
	private static boolean isrelease = true;
	
	//音量控制器
	private AudioManager audio;
	
	/**
	 * Partial wake lock held only while the activity is paused, so the CPU keeps running for
	 * playback in the background.
	 */
	private PowerManager.WakeLock wl;
	
	//按钮
	private ImageView iv;
	
	//来电监听器，onDestroy时注销
	private MyPhoneStateListener psl;
	
	/**
	 * Index into the adapter of the current track, saved to and restored from preferences under
	 * posname.
	 */
	private int position;
	
	protected void readPreferences(){
		Log.v(tag, "读取配置");
		SharedPreferences sp = this.getSharedPreferences(name, MODE_PRIVATE);
		// Defaults to 0, the first item, when nothing has been saved yet.
		position = sp.getInt(posname, 0);
	}
	protected void writePreferences(){
		Log.v(tag, "写入配置");
		SharedPreferences sp = this.getSharedPreferences(name, MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(posname, position);
		// commit writes synchronously, so the position is stored before start returns.
		editor.commit();
	}
	 protected int getDuration(int id){
  	   // Builds a throwaway player for the raw resource only to read its length in milliseconds,
  	   // then releases it, so each listed song is opened once at load time.
  	   MediaPlayer m = MediaPlayer.create(getApplicationContext(), id);
  	   int r = m.getDuration();
  	   m.release();
  	   return r;
     }
	protected void setItems(ItemMusicAdapter im){
		Log.v(tag, "加载歌曲");
        int id;
		for (int i = 0; i < BaseData.listmusic.length; i++) {
			// Rows whose first column is empty are skipped, so adapter positions count only listed
			// songs, not rows of BaseData.listmusic.
			if (!BaseData.listmusic[i][0].equals("")) {
				Log.v(tag, "名称=" + BaseData.listmusic[i][0]);
			    id = BaseData.getRawid(BaseData.listmusic[i][0]);
			    Log.v(tag, "名称=" + BaseData.listmusic[i][0] + "    ID=" + id + "Name =" + this.getResources().getResourceName(id));
				im.addItem(id, BaseData.listmusic[i][1], getDuration(id));
				Log.v(tag, "名称=" + BaseData.listmusic[i][0] + "    ID=" + id + "中文名称" + BaseData.listmusic[i][1]);
			}
		}
	}
	protected void start(){
		Log.v(tag, "开始播放" + position);
		// The adapter's item id is the raw resource id, not the position, so this is what the
		// service plays.
		int id = (int)im.getItemId(position);
		Log.v(tag, "开始播放" + id);
		Intent intent = new Intent(CDHPlayerService.ACTION_CDHPLAYER_RES);
		intent.putExtra(CDHPlayerService.CDHPLAYER_TYPE, CDHPlayerService.TYPE_START);
		intent.putExtra(CDHPlayerService.START_DATA, id);
		intent.setComponent(component);
		startService(intent);
		
		// Marks a track as loaded so the play button afterwards toggles pause and play instead of
		// restarting.
		islooping = true;
		isplaying = true;
		iv.setImageResource(android.R.drawable.ic_media_pause);
		
		// Only the position is saved; on the next launch Into restores it but does not start
		// playback.
		writePreferences();
	}
	protected void stop(){
		Log.v(tag, "停止播放");
		Intent intent = new Intent(CDHPlayerService.ACTION_CDHPLAYER_RES);
		intent.putExtra(CDHPlayerService.CDHPLAYER_TYPE, CDHPlayerService.TYPE_STOP);
		intent.setComponent(component);
		startService(intent);

		islooping = false;
		isplaying = false;
		iv.setImageResource(android.R.drawable.ic_media_play);
	}
	
	protected void next(){
		Log.v(tag, "下一曲");
		// Wraps to the first song after the last: with 5 items, position 4 becomes 0.
		if(position==im.getCount()-1)
			position=0;
		else
			position++;
		start();
	}
	
	protected void play(){
		// Resumes only a started, paused track; otherwise the call does nothing, which also covers
		// call-state events that arrive before anything was played.
		if(!isplaying&&islooping){
			Log.v(tag, "恢复播放");
			Intent intent = new Intent(CDHPlayerService.ACTION_CDHPLAYER_RES);
			intent.putExtra(CDHPlayerService.CDHPLAYER_TYPE, CDHPlayerService.TYPE_PLAY);
			intent.setComponent(component);
			startService(intent);

			isplaying = true;			
			iv.setImageResource(android.R.drawable.ic_media_pause);
		}
	}
	protected void pause(){
		// Acts only while a started track is playing, so ringing followed by answering a call
		// sends just one pause.
		if(isplaying&&islooping){
			Log.v(tag, "暂停播放");
			Intent intent = new Intent(CDHPlayerService.ACTION_CDHPLAYER_RES);
			intent.putExtra(CDHPlayerService.CDHPLAYER_TYPE, CDHPlayerService.TYPE_PAUSE);
			intent.setComponent(component);
			startService(intent);

			isplaying = false;			
			iv.setImageResource(android.R.drawable.ic_media_play);
		}
	}
	
	/**
	 * Picks the button icon from the static isplaying flag, so a recreated screen shows the right
	 * icon.
	 */
	protected void setPlayerimage(){
		if(isplaying)
			iv.setImageResource(android.R.drawable.ic_media_pause);
		else
			iv.setImageResource(android.R.drawable.ic_media_play);
	}
	
	/**
	 * Handles two actions: the delayed start event from onCreate, and the service's completion
	 * broadcast, whose TYPE_NEXT makes the list advance.
	 */
	protected BroadcastReceiver brec = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(ACTION_START_EVENT)){
				Log.v(tag, "进入播放界面");
				Into();
			}
			else if(action.equals(CDHPlayerService.ACTION_ONCDHPLAYER)){
				// Defaults to 0, which matches no case, so a broadcast without the extra is
				// ignored.
				int type = intent.getIntExtra(CDHPlayerService.ONCDHPLAYER_TYPE, 0);
				switch(type){
				case CDHPlayerService.TYPE_NEXT:
					AllMusicActivity.this.next();
					break;
				}
			}
		}
	};

	/**
	 * Called once in onCreate; onDestroy unregisters the same receiver.
	 */
	protected void registerReceiver(){
		IntentFilter ift = new IntentFilter();
		ift.addAction(CDHPlayerService.ACTION_ONCDHPLAYER);
		ift.addAction(ACTION_START_EVENT);
		this.registerReceiver(brec, ift);
		Log.v(tag, "注册广播接收器成功");
	}
	protected void unregisterReceiver(){
		this.unregisterReceiver(brec);
		Log.v(tag, "注销广播接收器成功");
	}
	/**
	 * Runs on the main thread from the receiver; the songs are added before the adapter is set
	 * again so the list shows them, and the saved position is read after loading.
	 */
	protected void Into(){
		setItems(im);
		list.setAdapter(im);
		readPreferences();
		Log.v(tag, "进入主界面成功");
		
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allmusic);
        
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        component = new ComponentName(this, CDHPlayerService.class);
        
        list = (ListView)this.findViewById(R.id.allmusic);
        im = new ItemMusicAdapter(this);
        // The adapter is empty here and is filled later by Into.
        list.setAdapter(im);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Log.v(tag, "准备播放");
				// arg2 is the clicked row's position, which matches the adapter index.
				position = arg2;
				start();
			}});
        iv = (ImageView)this.findViewById(R.id.play);
        iv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Before any track has started, the button starts the saved or clicked position;
				// after that it toggles between pause and play.
				if(!islooping){
					start();
				}
				else{
					if(isplaying)
						pause();
					else
						play();
				}
				
			}});
        registerReceiver();
        
        // Sends the start event 100 ms later from a background thread, so the receiver runs Into
        // on the main thread after onCreate has returned.
        new Thread(){
        	public void run(){
        		try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(ACTION_START_EVENT);
				sendBroadcast(intent);
        	}
        }.start();
        
        TelephonyManager tm=(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        psl = new MyPhoneStateListener();
        // Phone calls pause playback and hanging up resumes it, through MyPhoneStateListener.
        tm.listen(psl, PhoneStateListener.LISTEN_CALL_STATE);
        
        wl = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyMusicLock");
        isrelease = true;
        setPlayerimage();
    }
    
	@Override
	public void onResume() {
		// Releases the lock taken in onPause once the screen is back in front.
		if (wl.isHeld() == true) {
			wl.release();
		}
		super.onResume();
	}  

	@Override
	public void onPause() {
		wl.acquire();
		super.onPause();
	}  

	@Override
	public void onDestroy() {
		// Skipped after a configuration change, so the music keeps playing, unless the user leaves.
		if(isrelease==true || isFinishing()){
			Intent intent = new Intent(CDHPlayerService.ACTION_CDHPLAYER_RES);
			intent.setComponent(component);
			stopService(intent);
			islooping = false;
			isplaying = false;
	    }
		wl.release();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(psl, PhoneStateListener.LISTEN_NONE);
		unregisterReceiver();
		super.onDestroy();
	}
	@Override 
	public void onConfigurationChanged(Configuration newConfig) { 
		isrelease = false;
	    super.onConfigurationChanged(newConfig); 
	} 

	/**
	 * Maps call states to the guarded pause and play, so these calls only take effect while a
	 * track is started.
	 */
	class MyPhoneStateListener extends PhoneStateListener {  
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {   
			super.onCallStateChanged(state, incomingNumber);  
			Log.e("", "电话状态"+state);
			switch (state) {   
			case TelephonyManager.CALL_STATE_IDLE: // 挂断   
				play();
				break;    

			case TelephonyManager.CALL_STATE_OFFHOOK: // 接听   
				pause();
				break;     

			case TelephonyManager.CALL_STATE_RINGING: // 响铃   
				pause();
				break;    
			}  
		}
	}    
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys always adjust the music stream, showing the volume panel and playing a
		// feedback sound.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Returning true stops the default handler from changing the volume a second time.
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
