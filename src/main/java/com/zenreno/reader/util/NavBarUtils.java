/*
 * Hides the navigation bar on SmartBar devices. Detection uses a reflective Build.hasSmartBar
 * call, with a fallback on the device name.
 */
package com.zenreno.reader.util;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NavBarUtils {

	/**
	 * 隐藏虚拟按键
	 * 
	 * @param activityDecorView
	 *            activity decor view
	 */
	public static void hideNavigationBar(View activityDecorView) {
		if (NavBarUtils.isSmartBarDevice()) {
			try {
				// Reflection lets this run where the method or flag is absent. Lookups that fail
				// land in the outer catch.
				Method method = View.class.getMethod("setSystemUiVisibility", int.class);
				Field field = View.class.getField("SYSTEM_UI_FLAG_HIDE_NAVIGATION");
	
				Object value = null;
				try {
					value = field.get(null);
				} catch (Exception e) {
					// value stays null
				}
				
				// If the field read failed, passing null for the int parameter throws, and the
				// outer catch prints it.
				method.invoke(activityDecorView, value);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * 判断是否是SmartBar 机型
	 * @return 是否是SmartBar 机型
	 */
	public static boolean isSmartBarDevice() {
		boolean ret = false;
		try {
			Class<?> clazz = Class.forName("android.os.Build");
			Method method = clazz.getMethod("hasSmartBar");
			// Throws, and so falls into the catch, on builds that have no hasSmartBar method.
			ret = (Boolean) method.invoke(null);
		} catch (Exception e) {
			// In the fallback, only device mx2 counts as SmartBar. Every other name leaves the
			// result false.
			if (Build.DEVICE.equals("mx2")) {
				ret = true;
			} else if (Build.DEVICE.equals("mx")
					|| Build.DEVICE.equals("m9")) {
				ret = false;
			}
		}
		return ret;
	}
}
