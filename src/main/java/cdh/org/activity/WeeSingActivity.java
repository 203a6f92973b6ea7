/*
 * Shows the opening screen, then after half a second opens PlayMainActivity and finishes itself. A
 * background thread sleeps and sends a broadcast. This activity's own receiver handles that
 * broadcast on the main thread by calling Into. The receiver is registered in onCreate before the
 * thread starts and unregistered in onDestroy.
 */
package cdh.org.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

/**
 * App主界面
 * 
 */
public class WeeSingActivity extends Activity {
	
	private static final String tag = "WEESING";
	
	//记录Activity中时间发送所需常量
	private static final String ACTION_START_EVENT = "ACTION_START_EVENT";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        registerReceiver();
        new Thread(){
        	public void run(){
        		try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(ACTION_START_EVENT);
				sendBroadcast(intent);
        	}
        }.start();
    }
  
    @Override
	public void onDestroy(){
		unregisterReceiver();
		super.onDestroy();
	}

	protected BroadcastReceiver brec = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// This action string differs from the playlist screen's start event, so each receiver
			// answers only its own.
			if(action.equals(ACTION_START_EVENT)){
				Log.v(tag, "进入播放界面");
				Into();
			}
		}
		
	};
	
	protected void registerReceiver(){
		IntentFilter ift = new IntentFilter();
		ift.addAction(ACTION_START_EVENT);
		this.registerReceiver(brec, ift);
		Log.v(tag, "注册广播接收器成功");
	}
	
	protected void unregisterReceiver(){
		this.unregisterReceiver(brec);
		Log.v(tag, "注销广播接收器成功");
	}
	
	protected void Into(){
		//进入PlayMainActivity
		Intent intent = new Intent();
		intent.setClass(this, PlayMainActivity.class);
		startActivity(intent);
		// finish removes this screen from the back stack, so Back from the player does not return
		// to it.
		finish();
		Log.v(tag, "进入主界面成功");
	}
}
