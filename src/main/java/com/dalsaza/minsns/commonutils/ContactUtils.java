/*
 * Reads contacts from the phone contacts provider or the SIM card through the content resolver,
 * normalizes each number, and returns the contacts keyed by number in query order. Both public
 * methods go through readContacts, which expects the name in the first projected column and the
 * number in the second.
 */
package com.dalsaza.minsns.commonutils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.dalsaza.minsns.entity.ContactPersonEntity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 读取手机通讯录和SIM卡联系人，结果以电话号码为key
 */
public class ContactUtils {

	/**
	 * SIM卡联系人
	 */
	private static final Uri SIM_URI = Uri.parse("content://icc/adn");

	/**
	 * 手机通讯录中的联系人
	 */
	public static Map<String, ContactPersonEntity> getPhoneContacts(Context context) {
		String[] projection = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER };
		return readContacts(context, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection);
	}

	/**
	 * SIM卡中的联系人
	 */
	public static Map<String, ContactPersonEntity> getSimContacts(Context context) {
		return readContacts(context, SIM_URI, new String[] { "name", "number" });
	}

	/**
	 * projection 的第一列为姓名，第二列为号码
	 */
	private static Map<String, ContactPersonEntity> readContacts(Context context, Uri uri, String[] projection) {
		// A LinkedHashMap keeps the cursor order; a repeated number replaces the earlier contact's
		// value but keeps its first position.
		Map<String, ContactPersonEntity> contacts = new LinkedHashMap<String, ContactPersonEntity>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, projection, null, null, null);
			// A null cursor gives an empty map, the same result as a failed query.
			if (cursor == null) {
				return contacts;
			}
			while (cursor.moveToNext()) {
				String number = formatNumber(cursor.getString(1));
				// Rows whose number is null, or empty after formatting, are skipped.
				if (TextUtils.isEmpty(number)) {
					continue;
				}
				String name = cursor.getString(0);
				ContactPersonEntity entity = new ContactPersonEntity();
				// A contact with a blank name gets its number as the display name.
				entity.setName(TextUtils.isEmpty(name) ? number : name);
				entity.setPhoneNum(number);
				contacts.put(number, entity);
			}
		} catch (RuntimeException e) {
			// 没有读取通讯录的权限或没有SIM卡
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contacts;
	}

	/**
	 * 去掉号码中的空格、横线和+86前缀
	 */
	private static String formatNumber(String number) {
		// For example, "+86 123-4567" becomes "1234567"; only a leading +86 is removed.
		if (number == null) {
			return null;
		}
		String result = number.replace(" ", "").replace("-", "");
		if (result.startsWith("+86")) {
			result = result.substring(3);
		}
		return result;
	}
}
