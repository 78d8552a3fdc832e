/*
 * Home-screen shortcut helpers. One broadcasts a request to add a shortcut that opens
 * UserGuideActivity. The other checks for such a shortcut by querying the launcher's favorites
 * content provider. The provider authority is not fixed: findLauncherAuthority scans installed
 * packages for a provider whose read permission mentions the launcher settings permission, and
 * countShortcuts queries that authority. Both public methods catch exceptions, so failures show up
 * as a count of 0 or a shortcut that never appears.
 */
package com.zenreno.reader.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.zenreno.reader.biz.welcome.UserGuideActivity;

import java.util.List;

public class LauncherUtils {

	/**
	 * 获取已经创建的快捷方式数量
	 * @param title 快捷方式名称
	 * @param intentDesc 快捷方式intent中需要包含的内容
	 * @return 快捷方式数量，未找到或出错时为0
	 */
	public static int countShortcuts(Context context, String title, String intentDesc) {
	    int counts = 0;
	    try {
	        String AUTHORITY = findLauncherAuthority(context, "launcher.permission.READ_SETTINGS");
	        if(AUTHORITY == null) {
	            return counts;
	        }

	        // Points at the favorites table of the launcher provider that was found.
	        String URL = "content://" + AUTHORITY + "/favorites?notify=true";
	        Uri CONTENT_URI = Uri.parse(URL);

	        ContentResolver resolver = context.getContentResolver();
	        // Rows are filtered by exact title here. The intent text is checked afterwards.
	        Cursor c = resolver.query(CONTENT_URI, null, "title=?", new String[]{title}, null);
	        if(c == null) {
	        	return counts;
	        }
	        
	        // The result counts every row with this title, but only if at least one row's intent
	        // contains intentDesc. For example, three rows with the title and one match returns 3,
	        // and three with no match returns 0.
	        counts = c.getCount();
	        if(counts > 0) {
	            boolean found = false;
	            if(c.moveToFirst()) {
	                while(!c.isAfterLast()) {
	                	String intent = c.getString(c.getColumnIndex("intent"));
	                	// A null intentDesc makes contains throw, which ends in 0 through the
	                	// outer catch.
	                	if(intent != null && intent.contains(intentDesc)) {
	        				found = true;
	        				break;
	        			}
	                    c.moveToNext();
	                }
	            }
	            
	            if (!found) {
					counts = 0;
				}
	        }
	        
	        c.close();
	        
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	counts = 0;
	    }

	    return counts;
	}

	/**
	 * 查询桌面快捷方式数据的authority
	 * @param match_str 搜索关键字
	 */
	private static String findLauncherAuthority(Context context, String match_str) {
	    // Returns on the first provider, in package-list order, whose read permission contains
	    // match_str.
	    if(match_str == null) {
	    	return null;
	    }
	    
	    String authority = null;
	    
	    PackageManager pm = context.getPackageManager();
	    List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_PROVIDERS);
	    if(null != packages) {
	        for(PackageInfo pi : packages) {
	            ProviderInfo[] pis = pi.providers;
	            if(null != pis) {
	                for(ProviderInfo info : pis) {
	                    if(info.readPermission != null) {
	                    	if (info.readPermission.contains(match_str)) {
	
	                    		// When that permission mentions htc, the fixed HTC launcher
	                    		// authority is used instead of the provider's own.
	                    		if(info.readPermission.contains("htc")) { // HTC workaround
	        						authority = "com.htc.launcher.settings";
	        					}
	                    		else {
	                    			authority = info.authority;
	                    		}
	                    		
	    						return authority;
	    					}
	                    }
	                }
	            }
	        }
	    }
	    
	    // Still null when no provider matched.
	    return authority;
	}


	public static void createShortcut(Context context, String appName, int icon) {

		try {
			// Launcher broadcast that asks for a shortcut to be installed. Launchers that handle
			// it read the extras set below.
			Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			// 是否允许重复创建
			shortcutIntent.putExtra("duplicate", false);
			// 快捷方式的名称
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
			// 快捷方式的图标
			
			ShortcutIconResource iconRes = ShortcutIconResource.fromContext(context, icon);
			// The icon is passed as a resource reference resolved against this package.
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		
			// The shortcut starts UserGuideActivity as a MAIN/LAUNCHER entry point.
			Intent intent1 = new Intent(context, UserGuideActivity.class);
			intent1.setAction(Intent.ACTION_MAIN);
			intent1.addCategory(Intent.CATEGORY_LAUNCHER);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent1);
			
			// The broadcast returns no result. countShortcuts can check afterwards whether the
			// shortcut exists.
			context.sendBroadcast(shortcutIntent);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
}
