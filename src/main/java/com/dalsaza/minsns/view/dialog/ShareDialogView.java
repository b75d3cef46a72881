/*
 * Inflates the share layout into this LinearLayout and keeps its image, text, message box and two
 * buttons in fields so the setters below can fill them. The caller supplies the image URL, the
 * content text and the click handlers, and reads the typed message back with getMessage. The view
 * itself neither sends nor dismisses anything.
 */
package com.dalsaza.minsns.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.ImageLoaderUtils;

/**
 * 分享给好友的对话框内容：分享图片、分享内容、留言输入框，以及取消、发送按钮
 * （tv_recommend_dialog_cancle、tv_recommend_dialog_send）。
 */
public class ShareDialogView extends LinearLayout {

	private ImageView imageView;
	private TextView contentView;
	private EditText messageEdit;
	private TextView cancelView;
	private TextView sendView;

	public ShareDialogView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.dialog_recommend_view, this);
		imageView = (ImageView) findViewById(R.id.iv_recommend_dialog_img);
		contentView = (TextView) findViewById(R.id.tv_recommend_dialog_content);
		messageEdit = (EditText) findViewById(R.id.et_recommend_dialog_edittext);
		cancelView = (TextView) findViewById(R.id.tv_recommend_dialog_cancle);
		sendView = (TextView) findViewById(R.id.tv_recommend_dialog_send);
	}

	public void setImageUrl(String url) {
		// Loading is handed to ImageLoaderUtils, which also receives the dialog's default drawable
		// resource.
		ImageLoaderUtils.displayImageWithResource(url, imageView, R.drawable.tanchuangmorentu);
	}

	public void setContent(String content) {
		contentView.setText(content);
	}

	public void setCancelClickListener(OnClickListener listener) {
		cancelView.setOnClickListener(listener);
	}

	public void setSendClickListener(OnClickListener listener) {
		sendView.setOnClickListener(listener);
	}

	/**
	 * 输入框中的留言。
	 */
	public String getMessage() {
		// Returns the text exactly as typed, without trimming.
		return messageEdit.getText().toString();
	}
}
