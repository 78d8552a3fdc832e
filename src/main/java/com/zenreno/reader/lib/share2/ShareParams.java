/*
 * Key-value bag for a share. Every put method, whatever the value type, writes to one
 * insertion-ordered map that getParam and getString read. A separate map serves as a cache where
 * the share channel keeps resolved URLs, file paths and bitmaps between preparations.
 */
package com.zenreno.reader.lib.share2;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zenreno.reader.module.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 分享用的参数
 */
public class ShareParams extends BaseParams implements Cloneable {
	/**
	 * Holds ints, longs, Bitmaps and strings alike; getString casts, so reading a non-String key
	 * throws ClassCastException.
	 */
	private LinkedHashMap stringParams = new LinkedHashMap();
	private HashMap objectParams = new HashMap();

	public static boolean isSupported() {
			return true;
	}

	public Object getParam(String key) {
		return stringParams.get( key);
	}

	public String getOauthTitle() {
		return getString("oauth_title");
	}

	public String getOauthUrl() {
		return getString("oauth_url");
	}

	public void setText(String s) {
		this.putString("text", s);
	}

	public String getText() {
		return getString("text");
	}

	public void setSharePic(Bitmap bm) {
		this.putObject("share_pic", bm);
	}

	public Bitmap getSharePic() {
		return (Bitmap) getParam( "share_pic");
	}

	public void putInt(String name, int value) {
		stringParams.put(name, value);
	}

	public void putLong(String name, long value) {
		stringParams.put( name, value);
	}

	public void putObject(String name, Object value) {
		stringParams.put(name, value);
	}

	public void putString(String name, String value) {
		stringParams.put(name, value);
	}

	public String getString(String name) {
		return (String) stringParams.get(name);
	}

	/**
	 * Cache entries live apart from the params, so cached values never appear in getParam or
	 * toUrlParams.
	 */
	public void cacheValue(String key, Object value) {
		objectParams.put(key, value);
	}

	public Object getCachedObject(String key) {
		return objectParams.get(key);
	}

	public void setImageLocalPath(String desImageLocalPath) {
		this.putString("imageLocalPath", desImageLocalPath);
	}

	public String getImageLocalPath() {
		return this.getString("imageLocalPath");
	}
	
	public String getGameName() {
		return getString("game_name");
	}
	
	public String getShareDownloadUrl() {
		return getString("share_download_url");
	}

	public void setGameName(String gameName) {
		putString("game_name", gameName);
	}
	
	public void setShareDownloadUrl(String url) {
		putString("share_download_url", url);
	}
	
	public void setOauthTitle(String oauthTitle) {
		putString("oauth_title", oauthTitle);
	}

	public void setOauthUrl(String oauthUrl) {
		putString("oauth_url", oauthUrl);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// The value map is copied shallowly so the clone can change independently, while the cache
		// map reference stays shared with the original.
		ShareParams target = (ShareParams) super.clone();
		target.stringParams = (LinkedHashMap) this.stringParams.clone();
		return target;
	}

	/**
	 * Returns true only if a live share picture was recycled here; a missing or already recycled
	 * picture gives false.
	 */
	public boolean recycleSharePic() {
		boolean result = false;
		Bitmap bm = getSharePic();
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
			result = true;
		}
		return result;
	}

	/**
	 * Builds a query string from non-empty String values only, in insertion order, with each key
	 * and value UTF-8 URL-encoded and pairs joined by &. For example, title "a b", an int id and
	 * content "x" give title=a+b&content=x.
	 */
	public String toUrlParams() {
		StringBuilder nameSb = new StringBuilder();
		boolean first = true;
		Set<String> keys = stringParams.keySet();
		for (Iterator<String> it = keys.iterator(); it.hasNext();) {
			String key = it.next();
			Object value = stringParams.get(key);
			if (value instanceof String) {
				String valueString = (String) value;
				if (!TextUtils.isEmpty(valueString)) {
					if (first) {
						first = false;
					} else {
						nameSb.append("&");
					}
					try {
						nameSb.append((URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(valueString, "UTF-8")));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				Logger.debug("encodeUrl" + nameSb.toString());
			}
		}
		return nameSb.toString();
	}
}
