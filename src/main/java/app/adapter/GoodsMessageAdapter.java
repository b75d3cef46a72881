/*
 * Renders account message rows with a formatted time, a title and a content line. Marked parts of
 * the title and content are colored and made clickable through GoodMessageSpan and
 * LinkMovementMethod. The title is checked for a "【…】" segment. The content is checked first for a
 * pair of "#" marks and then for the same bracket form. Text without these markers is shown plain,
 * so title and content must be non-null for the checks to run. Views are looked up once and kept
 * in a ViewHolder stored as the row's tag.
 */
package app.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.DateUtils;
import com.dalsaza.minsns.entity.AccountMessageDetailResult;
import com.dalsaza.minsns.view.GoodMessageSpan;

import java.util.List;

/**
 * 消息适配器
 *
 */
public class GoodsMessageAdapter extends PagedListAdapter<AccountMessageDetailResult> {


	public GoodsMessageAdapter(Activity context, List<AccountMessageDetailResult> items) {
		super(context, items);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_good_message, null, false);
			holder.timeText = (TextView) convertView.findViewById(R.id.goods_news_time);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_goods_news_title);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_goods_news_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AccountMessageDetailResult item = getItem(position);
		if (null != item) {
			String content = item.getMessageContent();
			String title = item.getMessageTitle();
			String membercode=item.getRelationMemberCode();
			String headUrl=item.getHeadUrl();
			String messageDate = item.getMessageDate();
			item.getNickName();
			
			if(!TextUtils.isEmpty(messageDate)){
				holder.timeText.setVisibility(View.VISIBLE);
				// messageDate must parse as a long, or Long.parseLong throws
				// NumberFormatException.
				holder.timeText.setText(""+ DateUtils.formatChatTime(Long.parseLong(messageDate)));
			}else
				holder.timeText.setVisibility(View.GONE);
			
			// Expects one "【…】" pair: without a "】" after the first "【" the title is shown as is.
			if (title.contains("【") && title.split("【", -1)[1].contains("】")) {
				// For "ab【cd】ef", strings is ["ab", "cd】ef"] and astrings is ["cd", "ef"].
				String [] strings = title.split("【", -1);
				String [] astrings = strings[1] .split("】", -1);
				if (!TextUtils.isEmpty(title)) {
					SpannableStringBuilder builder = new SpannableStringBuilder(title);
					ForegroundColorSpan colorSpan = new ForegroundColorSpan( context.getResources().getColor(R.color.color_goodmessage_title));
					// The range runs from 2 to 8 - 2 = 6, covering "【cd】" with its brackets;
					// SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the end take the span.
					builder.setSpan(colorSpan, strings[0].length(), title.length() - astrings[1].length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					// The clickable span receives the bracketed text, here "cd", along with the
					// item's head URL and member code.
					GoodMessageSpan colorSpan1 = new GoodMessageSpan(context, astrings[0],headUrl,membercode);
					builder.setSpan(colorSpan1, strings[0].length(), title.length()- astrings[1].length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.titleText.setText(builder);
					// Without LinkMovementMethod, taps on the clickable span would not reach it.
					holder.titleText.setMovementMethod(LinkMovementMethod.getInstance());
				} else {
					holder.titleText.setText(strings[0] + "【】" + astrings[1]);
				}
			} else {
				holder.titleText.setText(title);
			}
			
			// Expects a second "#"; without it the content is not treated as a tag. Span indexes are
			// taken before the "#"s are removed, so for "x#ab#y" the span 1..2 covers only "a" of
			// "xaby".
			if (content.indexOf("#") != content.lastIndexOf("#")) {
				// For "x#ab#y", one is 1, two is 4 - 1 = 3 and sub is "ab".
				int one = content.indexOf("#");
				int two = content.indexOf("#", one + 1) - 1;
				String sub = content.substring(one + 1, two + 1);

				// Removes every "#", including any beyond the first two.
				content=content.replaceAll("#", "");
				SpannableStringBuilder builder0 = new SpannableStringBuilder(content);
				ForegroundColorSpan colorSpan = new ForegroundColorSpan( context.getResources().getColor(R.color.color_goodmessage_title));
				// On "xaby" the range 1 to 3 covers "ab", because dropping the first "#" shifts
				// the tag left by one.
				builder0.setSpan(colorSpan, one, two,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				// This span gets only the tag text; the bracket form also passes the head URL and
				// member code.
				GoodMessageSpan colorSpan1 = new GoodMessageSpan(context, sub);
				builder0.setSpan(colorSpan1, one, two,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.contentText.setText(builder0);
				holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
			} else if (content.contains("【") && content.split("【", -1)[1].contains("】")) {
				String [] strings = content.split("【", -1);
				String [] astrings = strings[1] .split("】", -1);
				if (!TextUtils.isEmpty(content)) {
					SpannableStringBuilder builder = new SpannableStringBuilder(content);
					ForegroundColorSpan colorSpan = new ForegroundColorSpan( context.getResources().getColor(R.color.color_goodmessage_title));
					builder.setSpan(colorSpan, strings[0].length(), content.length() - astrings[1].length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					GoodMessageSpan colorSpan1 = new GoodMessageSpan(context, astrings[0],headUrl,membercode);
					builder.setSpan(colorSpan1, strings[0].length(), content.length()- astrings[1].length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.contentText.setText(builder);
					holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
				} else {
					holder.contentText.setText(strings[0] + "【】" + astrings[1]);
				}
			} else {
				holder.contentText.setText(content);
			}
		}
		
		return convertView;
	}
	
	/**
	 * Replaces non-overlapping matches from left to right, and any null argument gives null. For
	 * example, replacing "aa" with "b" in "aaa" yields "ba".
	 */
	public String replaceAllOccurrences(String oldWord, String newWord, String instr) {
		if (instr == null || oldWord == null || newWord == null) {
			return null;
		}

		StringBuffer sb = new StringBuffer("");
		int pos = instr.indexOf(oldWord);
		while (pos != -1) {
			sb.append(instr.substring(0, pos) + newWord);
			instr = instr.substring(pos + oldWord.length());
			pos = instr.indexOf(oldWord);
		}
		
		sb.append(instr);
		return sb.toString();
	}
	
	/**
	 * Keeps the first three characters and everything from index 7, and puts four asterisks over
	 * indexes 3 to 6, so "12345678901" becomes "123****8901". Strings of seven characters or fewer
	 * are returned unchanged.
	 */
	private String maskPhone(String phone) {

		int length = 7;
		if (phone.length() > length) {

			return phone.substring(0, 3) + "****" + phone.substring(length, phone.length());

		}

		return phone;

	}
	 
	static class ViewHolder {
		TextView titleText;
		TextView timeText;
		TextView contentText;
	}


}
