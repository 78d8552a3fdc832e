/*
 * Static helpers for JSON values, relative time labels, screen metrics, string handling and ids.
 * Several keep lazily created static state: the two date formats, the screen size cached by the
 * first width or height request, and a ThreadLocal of StringBuilders.
 */
package com.zenreno.reader.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import java.io.Closeable;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CommonUtils {
	/**
	 * Pattern 0.0 keeps one decimal place, so 3.14159 formats as 3.1. Pattern 0.00 gives 3.14.
	 */
	public final static DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
	public final static DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
	
	public static int getJsonInt(JSONObject jsonObject, String key, int value) {
		// Returns the default for a null object, a missing key, or a value getInt cannot convert.
		// The exception is printed.
		int nVal = value;
		try {
			if (jsonObject != null) {
				if (jsonObject.has(key)) {
					nVal = jsonObject.getInt(key);
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return nVal;
	}
	
	/**
	 * 返回友好易读的时间显示方式
	 * */
    @SuppressLint("SimpleDateFormat")
	public static String formatRelativeTime(long date) {  
        long delta = System.currentTimeMillis() - date;
        String relative = "";
        
        // A time now or in the future yields the empty string.
        if (delta > 0) {  
            // Thresholds in milliseconds: up to 60,000 gives the just-now label, below 3,600,000
            // whole minutes, below 86,400,000 whole hours, and below 172,800,000 the yesterday
            // label. For example, 5,400,000 ms (90 minutes) divides down to 1 hour. The year bound
            // uses 365L because 31,536,000,000 exceeds the int range.
            if (delta <= 60 * 1000) {
                /* 
                 * less than a minute  
                 */  
                relative = "刚刚";
            }
            else if (delta < 60 * 60 * 1000) {
                /* 
                 * less than an hour  
                 */  
                relative = String.format("%d分钟前", (int) (delta / (60 * 1000)));
            } 
            else if (delta < 24 * 60 * 60 * 1000) {
                /* 
                 * less than one day  
                 */ 
                relative = String.format("%d小时前", (int) (delta / (60 * 60 * 1000)));
            } 
            else if (delta < 2 * 24 * 60 * 60 * 1000) {
                /* 
                 *  yesterday 
                 */  
                relative = "昨天";
            } 
            else if (delta < 365L * 24 * 60 * 60 * 1000) {
                /* 
                 * less than a year 
                 */  
            	if (shortDateFormat == null) {
        			// Created on first use and then shared by all callers.
        			shortDateFormat = new SimpleDateFormat("MM月dd日");
        		}
        		
        		// SimpleDateFormat keeps internal state while it formats, so calls on the shared
        		// instance are serialized.
        		synchronized (shortDateFormat) {
        			relative = shortDateFormat.format(date);
        		}
            } 
            else {
            	if (longDateFormat == null) {
        			// Dates more than a year back also show the two-digit year.
        			longDateFormat = new SimpleDateFormat("yy年MM月dd日");
        		}
        		
        		synchronized (longDateFormat) {
        			relative = longDateFormat.format(date);
        		}
            }
        }
        
        return relative;
    }
    
    /**
	 * 获取屏幕的 Size
	 */
	@SuppressWarnings("deprecation")
	public static String getScreenSize(Context context) {
		// Measures the display on every call, producing for example 1080x1920, whereas
		// getScreenWidth and getScreenHeight cache their values.
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		return display.getWidth() + "x" + display.getHeight();
	}

	/**
	 * -1 means not measured yet. Once set, the first measurement is returned for the rest of the
	 * process.
	 */
	private static int screenWidth = -1;
	private static int screenHeight = -1;
	public static DateFormat shortDateFormat;
	public static DateFormat longDateFormat;

	
	public static int getScreenWidth(Context context) {
		if (screenWidth == -1) {
			initScreenSize(context);
		}
		
		return screenWidth;
	}
	
    /**
     * Fills both cached dimensions at once, so whichever getter runs first also primes the other.
     */
    @SuppressWarnings("deprecation")
	private static void initScreenSize(Context context) {
	   	WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
	}
	
	public static int getScreenHeight(Context context) {
		if (screenHeight == -1) {
			initScreenSize(context);
		}
		
		return screenHeight;
	}

	private static float density = -1;

	/**
	 * Created lazily in getBuilder. It holds one StringBuilder per thread.
	 */
	private static ThreadLocal builderCache;
	
	public static boolean isValidEmail(String email) {
		String pattern_email = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern pattern_obj_email = Pattern.compile(pattern_email);
		Matcher matcher_obj_email = pattern_obj_email.matcher(email);
		if (!matcher_obj_email.matches()) {
			return false;
		}

		return true;
	}
	
	public static String urlEncode(String str) {
		// Form-encodes as UTF-8, so "a b&c" becomes "a+b%26c". If encoding throws, the input is
		// returned unchanged.
		try {
			// 使用UTF-8对传输内容进行编码
			return URLEncoder.encode(str, "utf-8");	
		}
		catch(Exception e) {}
		
		return str;
	}

	private final static Pattern singleQuotePattern = Pattern.compile("'"); // 单引号 
	
	/**
	 * Doubles each single quote, as SQL string literals require, so it's becomes it''s. Null
	 * passes through.
	 */
	public static String escapeSingleQuotes(String str) { 
		if (str == null) {
			return null;
		}
		
		Matcher matcher = singleQuotePattern.matcher(str);
		return matcher.replaceAll("''");
	}
	
	public static final long generateId() {
		// Shift binds tighter than & and &, tighter than |, so this is (millis << 10) | (random &
		// 0x3ff). The low 10 bits hold a random value from 0 to 1023 and the upper bits hold the
		// time, so millis 5 gives 5120 to 6143.
		return System.currentTimeMillis() << 10 | new Random().nextInt(1 << 10) & 0x3ff;
	}
	
	/**
	 * Null is ignored and IOException is swallowed. Runtime exceptions from close still propagate.
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable!=null) {
				closeable.close();
			}
		}
		catch (IOException ioe) {
			// ignore
		}
	}

	/**
	 * Returns the calling thread's cached builder, emptied. A caller must finish with its contents
	 * before calling again on the same thread.
	 */
	public static StringBuilder getBuilder() {
		StringBuilder builder = null;
		
		if (builderCache == null) {
			builderCache = new ThreadLocal();
		}
		
		builder = (StringBuilder) builderCache.get();
		if (builder == null) {
			builder = new StringBuilder();
			builderCache.set(builder);
		}
		
		builder.delete(0, builder.length());
		return builder;
	}
}
