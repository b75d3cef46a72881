/*
 * Makes a span of text clickable and draws it in a fixed color without underline. A click on the
 * title view opens the friend info screen for the stored member. On the content view it does the
 * same when a user tag is set; otherwise it formats the stored phone number and shows a call
 * dialog. Every constructor casts the context to Activity, so a non-Activity context fails at
 * construction.
 */
package com.dalsaza.minsns.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.entity.Person;
import com.dalsaza.minsns.module.firstpage.AppStartManager;
import com.dalsaza.minsns.module.goodfriends.GoodFriendsInfoActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 可点击Span，点击跳到好友信息界面，或弹出拨打电话的对话框
 */
public class GoodMessageSpan extends ClickableSpan {

  private String userTag;
  private String headerUrl;
  private String memberCode;
  String phone;
  Context context;

  /**
   * Obtained from AppStartManager.getInstance and used here only to build the call dialog.
   */
  private AppStartManager dialogFactory;

  public GoodMessageSpan(Context context, String userTag, String headerUrl, String memberCode) {
    this.context = context;
    this.userTag = userTag;
    this.headerUrl = headerUrl;
    this.memberCode = memberCode;
    dialogFactory = AppStartManager.getInstance((Activity) context);
  }

  public GoodMessageSpan(Context context) {
    this.context = context;
    dialogFactory = AppStartManager.getInstance((Activity) context);
  }

  public GoodMessageSpan(Context context, String phone) {
    this.context = context;
    this.phone = phone;
    dialogFactory = AppStartManager.getInstance((Activity) context);
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    ds.setColor(context.getResources().getColor(R.color.color_goodmessage_title));
    ds.setUnderlineText(false);
  }

  @Override
  public void onClick(View widget) {
    // Clicks from views with any other id do nothing.
    switch (widget.getId()) {
      case R.id.tv_goods_news_title:
        openPersonInfo();
        break;
      case R.id.tv_goods_news_content:
        if (!TextUtils.isEmpty(userTag)) {
          openPersonInfo();
          MobclickAgent.onEvent(context, "1061");
        } else {
          // Only a bare ten-digit number is grouped: 0123456789 becomes 012-345-6789, while
          // numbers that already contain a dash or have another length stay as they are.
          if (!phone.contains("-") && phone.length() == 10) {
			  phone = phone.substring(0, 3) + "-" + phone.substring(3, 6) + "-" + phone.substring(6);
		  }
          BaseAlertDialog callDialog =
              dialogFactory.createUpdateDialog(context, context.getResources().getString(
                      R.string.string_relance_calltittle), context.getResources().getString(
                      R.string.string_cancle), context.getResources().getString(
                      R.string.string_relance_callbtncall), context.getResources().getString(
                      R.string.string_relance_callcontent) + phone);
          callDialog.setConfirmBackground(context.getResources().getDrawable(
              R.drawable.base_dialog_btn_confirm_selector));
          callDialog.setCancelable(true);
          // The cancel-side listener is replaced, so that button no longer just dismisses; its
          // behavior comes from CallConfirmListener.
          callDialog.setButtonsVisible(true).setCancelListener(
              new CallConfirmListener(this, callDialog));
          callDialog.show();
        }
        break;
    }
  }

  /**
   * Used by both click branches; the started screen receives only the member code and header URL
   * in the Person extra.
   */
  private void openPersonInfo() {
    Intent intent = new Intent(context, GoodFriendsInfoActivity.class);
    Person personEntity = new Person();
    personEntity.setMemberCode(memberCode);
    personEntity.setHeaderUrl(headerUrl);
    intent.putExtra("personEntity", personEntity);
    context.startActivity(intent);
  }
}
