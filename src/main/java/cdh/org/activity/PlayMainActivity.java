package cdh.org.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * 播放主窗口
 * 
 */
public class PlayMainActivity extends TabActivity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playmain);
        Resources res = getResources(); 				// Resource object to get Drawables 
        // The first tab hosts AllMusicActivity as an embedded activity. The other two tabs both
        // show the same text_developing view.
        TabHost tabHost = getTabHost();  				// The activity TabHost 
        tabHost.setup();
        TabHost.TabSpec spec;  			 				// Resusable TabSpec for each tab 
        Intent intent;  				 				// Intent for the first tab 
        // Create an Intent to launch an Activity for the tab 
        intent = new Intent().setClass(this, AllMusicActivity.class);
      
        // Initialize a TabSpec for each tab and add it to the TabHost 
        String s = "儿歌";
        // The label string is also used as the tab tag, so each label must be unique.
        spec = tabHost.newTabSpec(s).setIndicator(s, res.getDrawable(R.drawable.ic_action_music)) .setContent(intent);
        tabHost.addTab(spec);   
      
        s="收藏";
        spec = tabHost.newTabSpec(s).setIndicator(s, res.getDrawable(R.drawable.ic_action_collect)).setContent(R.id.text_developing);  
        tabHost.addTab(spec);  
        
        s="关于";
        spec = tabHost.newTabSpec(s).setIndicator(s, res.getDrawable(R.drawable.ic_action_about)).setContent(R.id.text_developing);  
        tabHost.addTab(spec);  
        
        // Opens on the song list tab.
        tabHost.setCurrentTab(0);        
    }
    /**
     * Builds a custom tab indicator view from an image resource and a label.
     */
    public View getMenuItem(int imgID, String text) {
        LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tab_item, null);
        ImageView imgView = (ImageView) ll.findViewById(R.id.icon);
        imgView.setBackgroundResource(imgID);
        TextView textView = (TextView) ll.findViewById(R.id.name);
        textView.setText(text);
        return ll;
    }
}
