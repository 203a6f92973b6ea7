/*
 * Holds the song rows for the list view, each with a raw resource id, a caption and a length in
 * milliseconds. It draws each row as a number, the caption and an mm:ss time.
 */
package cdh.org.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ItemMusicAdapter extends BaseAdapter{

	private List<ItemMusic> listmusic;
	private Context context;
	
	public ItemMusicAdapter(Context context){
		/**
		 * 获取应用程序的环境
		 */
		this.context = context;
		this.listmusic = new ArrayList<ItemMusic>();
	}
	public void addItem(int id, String caption, int time){
		ItemMusic im = new ItemMusic();
		im.setId(id);
		im.setCaption(caption);
		im.setTime(time);
		this.listmusic.add(im);
	}
	@Override
	public int getCount() {
		return this.listmusic.size();
	}

	@Override
	public Object getItem(int position) {
		return this.listmusic.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the raw resource id rather than the position; the activity passes it to the
		// player service.
		return this.listmusic.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a row only when the list has no view to reuse.
		if(convertView==null){
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.itemmusic, null);
		}
		ItemMusic im = listmusic.get(position);

		TextView tv =(TextView)convertView.findViewById(R.id.item_number);
		// Rows are numbered from 1, so position 0 shows as 1.
		tv.setText(String.valueOf(position+1));
		tv =(TextView)convertView.findViewById(R.id.item_caption);
		tv.setText(im.getCaption());
		tv =(TextView)convertView.findViewById(R.id.item_time);
		tv.setText(toTime(im.getTime()));
		return convertView;
	}
	
	/**
	 * Turns milliseconds into mm:ss, with minutes taken modulo 60: 125000 gives 02:05, and 3725000
	 * (62 minutes 5 seconds) also gives 02:05.
	 */
	public String toTime(int time){
		time/=1000;
		int minute = time/60;
		int second = time%60;
		minute%=60;
		return String.format("%02d:%02d", minute, second);
	}

	

}
