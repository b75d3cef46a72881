/*
 * Keeps a process-wide map from platform class name to SharePlatform instance, and keeps the umeng
 * controller's platform configuration in step with it. createPlatforms builds each named class by
 * reflection from the package of SharePlatform, registers it once, then sets the controller's
 * display order from the registered tags. removePlatform takes a platform out of the controller
 * and the map, and shareToAll hands content to every registered platform. All state is static, so
 * registrations last across callers until they are removed.
 */
package com.dalsaza.minsns.module.um.share;

import android.app.Activity;

import com.dalsaza.minsns.entity.shareentity.SharePlatform;
import com.dalsaza.minsns.entity.shareentity.UMShareEntity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SharePlatformRegistry {
	/**
	 * Null until initRegistry runs; its keys are the simple class names passed in by callers.
	 */
	private static HashMap<String, SharePlatform> platforms;
	// 用于拼出与SharePlatform同包的平台类名
	private static String platformPackage = SharePlatform.class.getName();

	private static void initRegistry() {
		if (platforms == null) {
			platforms = new HashMap<String, SharePlatform>();
		}
	}

	public static int getPlatformCount() {
		// Returns 0 before createPlatforms has ever run.
		return platforms == null ? 0 : platforms.size();
	}

	/**
	 * 按照平台类别创建相应的平台实例,并排列出平台的显示顺序
	 */
	public static void createPlatforms(String[] platformNames, Activity activity, UMSocialService controller) {
		// createPlatform reads the map without a null check, so the map must exist before the
		// loop.
		initRegistry();
		for (String platformName : platformNames) {
			createPlatform(platformName, activity, controller);
		}
		applyPlatformOrder(platformNames, controller);
	}

	static void createPlatform(String platform, Activity activity, UMSocialService controller) {
		// A name that is already registered is skipped, so repeated calls keep the first instance.
		// The controller null check applies only to new names.
		if (!platforms.containsKey(platform)) {
			if (controller == null) {
				throw new IllegalArgumentException("controller should not be null");
			}

			try {
				// Needs a public constructor taking (Activity, UMSocialService). Any reflection
				// failure is printed and the name stays unregistered, and so does a class that is
				// not a SharePlatform.
				Class<?> clz = Class.forName(toFullClassName(platform));
				Constructor<?> constructor = clz.getConstructor(new Class[] { Activity.class, UMSocialService.class });
				Object obj = constructor.newInstance(new Object[] { activity, controller });
				if (obj instanceof SharePlatform) {
					SharePlatform plateform = (SharePlatform) obj;
					platforms.put(platform, plateform);
				}
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public static void removePlatforms(String[] platformsNames, UMSocialService controller) {
		for (String platform : platformsNames) {
			removePlatform(platform, controller);
		}
	}

	public static void removePlatform(String platform, UMSocialService controller) {
		if (platforms != null && platforms.containsKey(platform)) {
			// 平台初始化时候注册在平台缓存池中,则执行remove操作
			SharePlatform plateform = platforms.get(platform);
			// The tag is cast to SHARE_MEDIA and removed from the controller before the map entry
			// is dropped.
			SHARE_MEDIA share_media = (SHARE_MEDIA) plateform.getTag();
			controller.getConfig().removePlatform(share_media);
			platforms.remove(platform);
		} else {
			// 缓存中没有则反射创建平台实例,再删除其对应的平台
			try {
				// 需保证SharePlatform实现有public的(Activity, UMSocialService)构造函数
				Class<?> clz = Class.forName(toFullClassName(platform));
				Constructor<?> constructor = clz.getConstructor(new Class[] { Activity.class, UMSocialService.class });
				// Null arguments are passed because the instance is built only to read its tag;
				// the map is left unchanged.
				Object obj = constructor.newInstance(new Object[] { null, null });
				if (obj instanceof SharePlatform) {
					SharePlatform platform2 = (SharePlatform) obj;
					controller.getConfig().removePlatform(platform2.getTag());
				}
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public static void shareToAll(UMShareEntity content, String platFormFlag) {
		// Reads the map without a null check, so createPlatforms must have run first. Platforms
		// are visited in HashMap iteration order, not in the order their names were given.
		Set<Map.Entry<String, SharePlatform>> entrys = platforms.entrySet();
		for (Map.Entry<String, SharePlatform> e : entrys) {
			SharePlatform platform = e.getValue();
			platform.setSharecontent(content, platFormFlag);
		}
	}

	/**
	 * 排列出平台的显示顺序
	 */
	public static void applyPlatformOrder(String[] platformNames, UMSocialService controller) {
		// Keeps the caller's name order and skips names that are not registered and tags that are
		// not SHARE_MEDIA. For example, names {A, B, C} with B unregistered give [tag of A, tag of
		// C]. The controller is used even when the list ends up empty.
		ArrayList<SHARE_MEDIA> orders = new ArrayList<SHARE_MEDIA>();
		for (String platform : platformNames) {
			if (platforms != null && platforms.containsKey(platform)) {
				SharePlatform plateform = platforms.get(platform);
				Object share_media = plateform.getTag();
				if (share_media instanceof SHARE_MEDIA) {
					orders.add((SHARE_MEDIA) share_media);
				}
			}
		}
		SHARE_MEDIA[] platFormOrder = new SHARE_MEDIA[orders.size()];
		for (int i = 0; i < orders.size(); i++) {
			platFormOrder[i] = orders.get(i);
		}
		controller.getConfig().setPlatformOrder(platFormOrder);
	}

	public static String toFullClassName(String platform) {
		// Example: with SharePlatform in com.dalsaza.minsns.entity.shareentity, "SomePlatform"
		// becomes com.dalsaza.minsns.entity.shareentity.SomePlatform.
		int lastPoint = platformPackage.lastIndexOf(".");
		String packageName = (String) platformPackage.subSequence(0, lastPoint);
		StringBuffer sb = new StringBuffer(packageName);
		sb.append(".").append(platform);
		return sb.toString();
	}

}
