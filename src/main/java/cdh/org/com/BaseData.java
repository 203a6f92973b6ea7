/*
 * Pairs raw audio resource names with display titles, and turns a resource name into its integer
 * id by reflection on the app's generated R$raw class. Callers can pass a row's first element to
 * getRawid.
 */
package cdh.org.com;

import java.lang.reflect.Field;

public class BaseData {
	/**
	 * Each row is {R$raw field name, title}.
	 */
	public static final String[][] listmusic={
		{"cdhweesing_000","拔萝卜"},
		{"cdhweesing_001","布谷鸟"},
		{"cdhweesing_002","采蘑菇的小姑娘"},
		{"cdhweesing_003","丑小鸭"},
		{"cdhweesing_004","好好回答"},
		{"cdhweesing_005","健康歌"},
		{"cdhweesing_006","快乐学穿衣"},
		{"cdhweesing_007","卖报歌"},
		{"cdhweesing_008","泥娃娃"},
		{"cdhweesing_009","三个和尚"},
		{"cdhweesing_010","世上只有妈妈好"},
		{"cdhweesing_011","数鸭子"},
		{"cdhweesing_012","刷牙歌"},
		{"cdhweesing_013","我在马路边捡到一分钱"},
		{"cdhweesing_014","洗澡歌"},
		{"cdhweesing_015","小背篓"},
		{"cdhweesing_016","小老鼠上灯台"},
		{"cdhweesing_017","小螺号"},
		{"cdhweesing_018","小毛驴"},
		{"cdhweesing_019","小小唢呐手"},
		{"cdhweesing_020","一只哈巴狗"}
	};
	
	
	/**
	 * 根据文件名,查找main文件夹下的raw内的资源文件
	 *
	 */
	public static final int getRawid(String name){
	    Class r;
	    // Stays -1 when the class or field is missing or inaccessible, since each caught exception
	    // leaves it unchanged.
	    int rid =-1;
	    try {
	        r = Class.forName("cdh.org.activity.R$raw");
	        Field field = r.getField(name);
	        // The field is looked up on a class, so reading it as static ignores the passed
	        // object.
	        Object propertyValue = field.get(r);
	        rid = Integer.parseInt(propertyValue.toString());
	    } catch (SecurityException e) {
	        e.printStackTrace();
	    } catch (IllegalArgumentException e) {
	        e.printStackTrace();
	    } catch (ClassNotFoundException e) {
	        e.printStackTrace();
	    } catch (NoSuchFieldException e) {
	        e.printStackTrace();
	    } catch (IllegalAccessException e) {
	        e.printStackTrace();
	    }
	    return rid;
	}
}
