/*
 * Builds a goods page URL from a goods ID and the stored user's phone number. The isFormWx flag
 * picks the query parameters, and getGoodsUrl just delegates to buildGoodsUrl.
 */
package com.dalsaza.minsns.commonutils;

import android.content.Context;

public class GoodsUrlUtil {
	/**
	 * 根据是否从微信跳转过来的和商品ID构建商品URL
	 */
	public static String buildGoodsUrl(Context context, String goodsId, boolean isFormWx) {
		String url = "";
		// If the phone is null, string concatenation writes the text "null" into the URL.
		String userPhone = UserInfoManager.getUserEntity(context).getUser_phone();
		// When isFormWx is set, the phone goes in wxPhone and fromshare=1 is added; otherwise the
		// phone goes in mobile, ahead of pid.
		if (isFormWx) {
			url = "http://s.shop.example/group.aspx?act=p&from=betagroup&pid=" + goodsId + "&fromshare=1&wxPhone=" + userPhone;
		} else {
			Logger.getDebugLogger().error("urldd:" + "http://s.shop.example/group.aspx?act=p&from=betagroup&mobile=" + userPhone + "&pid=" + goodsId);
			url = "http://s.shop.example/group.aspx?act=p&from=betagroup&mobile=" + userPhone + "&pid=" + goodsId;
		}
		return url;
	}

	public static String getGoodsUrl(Context context, String goodsId, boolean isFormWx) {
		return buildGoodsUrl(context, goodsId, isFormWx);
	}
}
