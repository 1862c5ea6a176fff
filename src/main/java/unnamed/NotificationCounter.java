package unnamed;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Counts WeChat messages from a notification's title and text; -1 and -2 are markers, not counts.
 */
public class NotificationCounter
{

	public static int DEFAULT_COUNT = -1;
    public static int RED_PACKET_COUNT = -2;
	
	/**
	 * 统计通知条数
	 *
	 * */
	public static int countMessages(Notification n)
	{
	   
		int num = DEFAULT_COUNT;
		if(null ==n) return num;
		
		String contentTitle = "", contentText = "";
		// API 18 上通过反射读取 extras
		if(AppEnvironment.sdkVersion==Build.VERSION_CODES.JELLY_BEAN_MR2){
			try {
				
				Class notificationClass = n.getClass();

				Field field = notificationClass.getDeclaredField("extras");
				field.setAccessible(true);
				Object extras = field.get(n);
				
				if (extras instanceof Bundle) {
					
					Bundle bundle = (Bundle) extras;
					
					contentTitle = bundle.getString("android.title");
					contentText = bundle.getString("android.text");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}else
		{
			contentTitle = n.extras.getString(Notification.EXTRA_TITLE); // 标题
			contentText = n.extras.getString(Notification.EXTRA_TEXT); // 内容
		}

		NotificationCounter.log("contentTitle: " + contentTitle);
		NotificationCounter.log("contentText: " + contentText);

		// Missing keys give null, so both fall back to "" before equals and matches.
		if (contentTitle == null) contentTitle = "";
		if (contentText == null) contentText = "";

		if(contentTitle.equals("微信"))
		{ 
			String weixinContentRegex = "\\d+个联系人发来\\d+条消息";
			Pattern weixinContentPattern = Pattern.compile(weixinContentRegex); 
			Matcher weixinContentMatcher = weixinContentPattern.matcher(contentText);

			if(weixinContentMatcher.matches())
			{
				// Takes the digits between the markers, e.g. "3个联系人发来12条消息" gives 12; an int
				// overflow fails parsing and keeps -1.
				String countText = contentText.substring(contentText.indexOf("个联系人发来")+"个联系人发来".length(), contentText.lastIndexOf("条消息"));
				try{
					num = Integer.parseInt(countText);
				}catch(Exception e){
					e.printStackTrace();
				}
			}

		}else if(contentText.contains("[微信红包]")){
            // Red packets are looked for only when the title is not 微信.
            num = RED_PACKET_COUNT; 
        }

		log("num: " + num); 
		return num;
	}
						
	private static void log(String msg)
	{
	}

}
