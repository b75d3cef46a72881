/*
 * Binds chat messages to list rows. A received message is drawn as a bubble on the left and a sent
 * message as a bubble on the right, carrying text, voice, image or rich content. getView reuses a
 * ViewHolder and records which holder shows which position in holders. It clears every child view
 * with resetViews, then bindHeader and bindMessage switch on only what the message needs. Voice
 * taps go through playVoice, which fills the unreadPositions queue and hands it to playVoiceQueue.
 * The shared fields mediaPlayer, playingMessageId and playingView track the current clip, and a
 * proximity listener is registered while audio plays.
 */
package com.dalsaza.minsns.module.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.DateUtils;
import com.dalsaza.minsns.commonutils.DensityUtils;
import com.dalsaza.minsns.commonutils.ImageLoaderUtils;
import com.dalsaza.minsns.commonutils.Logger;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.entity.PostsList;
import com.dalsaza.minsns.view.circleView.CircleImageView;

import app.adapter.PagedListAdapter;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.Message.MessageDirection;
import io.rong.imlib.model.Message.SentStatus;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatAdapter extends PagedListAdapter<Message>
{
	/**
	 * setTimeText and the voice queue use getView positions directly as indexes into this list, so
	 * it is expected to line up with the adapter's items.
	 */
	List<Message> messages;
	Context activityContext;
	private MediaPlayer mediaPlayer;
	/**
	 * Latest proximity reading, written by ProximitySensorListener on every sensor event.
	 */
	float proximityValue;
	AudioManager audioManager;
	private SensorManager sensorManager = null;
	Sensor proximitySensor = null;
	private SensorEventListener sensorListener;
	/**
	 * Positions still waiting to be played, head first; playVoice clears and refills it and
	 * playVoiceQueue removes the head as each clip starts or is skipped.
	 */
	List<Integer> unreadPositions = new ArrayList<Integer>();
	/**
	 * Message id of the clip now playing, or -1 when none; playVoice uses it to choose between
	 * starting fresh, stopping the same clip and switching to another.
	 */
	private int playingMessageId = -1;
	/**
	 * Position to holder currently showing it, so startVoiceAnim can reach the row of a queued
	 * clip; holds nothing for rows not bound on screen.
	 */
	private Map<Integer, ViewHolder> holders;
	/**
	 * Ids, stored as both key and value, of voice messages that had no local audio when playback
	 * reached them; the single-clip branch of playVoiceQueue checks presence here to decide
	 * whether to mark as read.
	 */
	private Map<Integer, Integer> readMessages;
	/**
	 * Animation image of the row being played, or null if that row was not bound; setVoiceIcon
	 * restores its static icon.
	 */
	private View playingView;
	private View.OnClickListener resendListener;
	/**
	 * UserInfo of the most recently bound sent message that carried one; updateUserPortrait edits
	 * this object in place.
	 */
	private UserInfo userInfo;

	/**
	 * getDefaultSensor returns null on a device without a proximity sensor, so proximitySensor may
	 * be null.
	 */
	public ChatAdapter(List<Message> messages, Context cxt)
	{
		this.messages = messages;
		this.activityContext = cxt;
		mediaPlayer = new MediaPlayer();
		audioManager = (AudioManager) cxt.getSystemService(Context.AUDIO_SERVICE);
		sensorManager = (SensorManager) cxt.getSystemService(Context.SENSOR_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		this.readMessages = new HashMap<Integer, Integer>();
		this.holders = new HashMap<Integer, ViewHolder>();
		this.sensorListener = new ProximitySensorListener(this);
	}

	/**
	 * Inflates and caches child views only when no recycled view is given, then rebinds the holder
	 * from scratch for this position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Message msg = getItem(position);
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(this.activityContext).inflate(R.layout.item_chat, null);
			holder = new ViewHolder();
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_itemchat_time);

			holder.leftChatView = (RelativeLayout) convertView.findViewById(R.id.rl_itemchat_leftchatview);
			holder.leftContent = (RelativeLayout) convertView.findViewById(R.id.rl_itemchat_leftcontent);
			holder.leftImage = (ImageView) convertView.findViewById(R.id.civ_itemchat_leftimg);
			holder.leftIcon = (CircleImageView) convertView.findViewById(R.id.iv_itemchat_lefticon);
			holder.leftText = (TextView) convertView.findViewById(R.id.tv_itemchat_lefttext);
			holder.leftVoiceText = (TextView) convertView.findViewById(R.id.tv_item_leftvoice);
			holder.leftStatus = (ImageView) convertView.findViewById(R.id.iv_item_leftmsgstatus);
			holder.leftRecommend = (RelativeLayout) convertView.findViewById(R.id.ll_itemchat_leftrecommend);
			holder.leftRecommendContent = (TextView) convertView.findViewById(R.id.tv_itemchat_recommendleftcontent);
			holder.leftRecommendTitle = (TextView) convertView.findViewById(R.id.tv_itemchat_recommendlefttittle);
			holder.leftRecommendImage = (ImageView) convertView.findViewById(R.id.iv_itemchat_recommendleftimg);
			holder.leftVoiceStatus = (TextView) convertView.findViewById(R.id.tv_itemchat_leftvoicestatus);
			holder.leftVoiceLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_leftvoice);
			holder.leftVoiceAnim = (ImageView) convertView.findViewById(R.id.iv_item_leftvoiceanimimag);

			holder.rightChatView = (RelativeLayout) convertView.findViewById(R.id.rl_itemchat_rightchatview);
			holder.rightContent = (RelativeLayout) convertView.findViewById(R.id.rl_item_rightcontent);
			holder.rightImage = (ImageView) convertView.findViewById(R.id.civ_itemchat_rightimg);
			holder.rightIcon = (CircleImageView) convertView.findViewById(R.id.iv_itemchat_righticon);
			holder.rightText = (TextView) convertView.findViewById(R.id.tv_itemchat_righttext);
			holder.rightVoiceText = (TextView) convertView.findViewById(R.id.tv_item_rightvoice);
			holder.rightStatus = (ImageButton) convertView.findViewById(R.id.ib_item_rightmsgstatus);
			holder.rightRecommend = (RelativeLayout) convertView.findViewById(R.id.rl_itemchat_rightrecommend);
			holder.rightRecommendContent = (TextView) convertView.findViewById(R.id.tv_itemchat_recommendrightcontent);
			holder.rightRecommendTitle = (TextView) convertView.findViewById(R.id.tv_itemchat_recommendrighttittle);
			holder.rightRecommendImage = (ImageView) convertView.findViewById(R.id.iv_itemchat_rightrecommendimg);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_chatitem_rightprogressBar);
			holder.rightVoiceLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_rightvoice);
			holder.rightVoiceAnim = (ImageView) convertView.findViewById(R.id.iv_item_rightvoiceanimimag);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled holder may still be registered under the position it showed before; removing
		// that entry first keeps each holder under one position, so startVoiceAnim never animates
		// a row that now shows another message.
		holders.values().remove(holder);
		holders.put(position, holder);
		// Recycled views keep the visibility, text and icon listeners of their previous message,
		// so everything is cleared before binding.
		resetViews(holder);
		bindMessage(msg, holder, position);
		return convertView;
	}

	/**
	 * Hides both bubbles and every payload widget and drops the avatar listeners; the bind methods
	 * then turn on only what the current message needs.
	 */
	private void resetViews(ViewHolder holder)
	{
		// 需要初始化显示
		holder.leftIcon.setOnClickListener(null);
		holder.rightIcon.setOnClickListener(null);
		holder.leftChatView.setVisibility(View.GONE);
		holder.rightChatView.setVisibility(View.GONE);
		holder.leftImage.setVisibility(View.GONE);
		holder.rightImage.setVisibility(View.GONE);
		holder.leftText.setText("");
		holder.rightText.setText("");
		holder.timeText.setVisibility(View.INVISIBLE);
		holder.leftText.setVisibility(View.GONE);
		holder.rightText.setVisibility(View.GONE);
		holder.leftVoiceLayout.setVisibility(View.GONE);
		holder.rightVoiceText.setVisibility(View.GONE);
		holder.leftStatus.setVisibility(View.GONE);
		holder.rightStatus.setVisibility(View.GONE);
		holder.leftRecommend.setVisibility(View.GONE);
		holder.rightRecommend.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.GONE);
		holder.leftVoiceStatus.setVisibility(View.GONE);
		holder.rightVoiceLayout.setVisibility(View.GONE);

	}

	/**
	 * Codes are 0 text, 1 voice, 2 image, 3 rich content and 4 location, with -1 for a null
	 * message, null content or any other type; bindMessage has no case for 4, so a location row
	 * shows only its header.
	 */
	private int getMessageType(Message message)
	{
		if (message == null || message.getContent() == null)
		{
			return -1;
		}
		if (message.getContent() instanceof TextMessage)
		{
			return 0;
		}
		if (message.getContent() instanceof VoiceMessage)
		{
			return 1;
		}
		if (message.getContent() instanceof ImageMessage)
		{
			return 2;
		}
		if (message.getContent() instanceof RichContentMessage)
		{
			return 3;
		}
		if (message.getContent() instanceof LocationMessage)
		{
			return 4;
		}
		return -1;
	}

	/**
	 * bindHeader runs first so the time, avatar and send status are set before the payload for
	 * this content type and direction is filled in.
	 */
	private void bindMessage(Message message, final ViewHolder holder, final int position)
	{
		int messageType = getMessageType(message);
		bindHeader(holder, message, position);
		switch (messageType)
		{
			case 0 :
				if (message.getMessageDirection() == MessageDirection.RECEIVE)
				{
					holder.leftContent.setBackgroundResource(R.drawable.zuoceqipao);
					holder.leftChatView.setVisibility(View.VISIBLE);
					holder.leftText.setVisibility(View.VISIBLE);
					holder.leftText.setText(((TextMessage) message.getContent()).getContent());
				} else if (message.getMessageDirection() == MessageDirection.SEND)
				{
					// For sent messages rightChatView was already made visible by bindHeader.
					holder.rightContent.setBackgroundResource(R.drawable.zijiqipao);
					holder.rightText.setVisibility(View.VISIBLE);
					holder.rightText.setText(((TextMessage) message.getContent()).getContent());
					holder.rightVoiceText.setEnabled(false);
				}
				break;
			case 1 :
				if (message.getMessageDirection() == MessageDirection.RECEIVE)
				{
					holder.leftContent.setBackgroundResource(R.drawable.zuoceqipao);
					holder.leftChatView.setVisibility(View.VISIBLE);
					// The unread marker beside a received voice clip stays until the message is
					// READ; startVoiceAnim also hides it once playback starts.
					if (SentStatus.READ == message.getSentStatus())
					{
						holder.leftVoiceStatus.setVisibility(View.GONE);
					} else
					{
						holder.leftVoiceStatus.setVisibility(View.VISIBLE);
					}

					holder.leftVoiceLayout.setVisibility(View.VISIBLE);
					VoiceMessage voiceMessage = (VoiceMessage) message.getContent();
					holder.leftVoiceText.setVisibility(View.VISIBLE);
					holder.leftVoiceText.setEnabled(true);
					ViewGroup.LayoutParams layoutParams = holder.leftVoiceText.getLayoutParams();
					// The bubble grows with the clip length: a duration of 10 gives 30 dp,
					// converted to pixels for this screen.
					int voicewidth = DensityUtils.dpToPx(activityContext,voiceMessage.getDuration() + 20);
					layoutParams.width = voicewidth;
					holder.leftVoiceText.setLayoutParams(layoutParams);
					holder.leftVoiceText.setText(voiceMessage.getDuration() + "''");
					// Clicking a received voice message hands this position and message to
					// LeftVoiceClickListener.
					holder.leftVoiceLayout.setOnClickListener(new LeftVoiceClickListener(this,position,message));
				} else
				{
					holder.rightContent.setBackgroundResource(R.drawable.zijiqipao);
					holder.rightChatView.setVisibility(View.VISIBLE);
					holder.rightVoiceLayout.setVisibility(View.VISIBLE);
					VoiceMessage voiceMessage = (VoiceMessage) message.getContent();
					holder.rightVoiceText.setVisibility(View.VISIBLE);
					holder.rightVoiceText.setEnabled(true);
					holder.rightVoiceText.setText(voiceMessage.getDuration() + "''");
					if (message.getSentStatus() == SentStatus.SENT)
					{
						holder.rightVoiceText.setTextColor(activityContext.getResources().getColor(R.color.white));
					}

					ViewGroup.LayoutParams layoutParams = holder.rightVoiceText.getLayoutParams();
					int voicewidth = DensityUtils.dpToPx(activityContext,voiceMessage.getDuration() + 20);
					layoutParams.width = voicewidth;
					holder.rightVoiceText.setLayoutParams(layoutParams);
					holder.rightVoiceLayout.setOnClickListener(new RightVoiceClickListener(this,position,message));
				}
				break;
			case 2 :
				// The thumbnail is shown in the bubble, while the remote URI is kept for the
				// full-size view.
				ImageMessage imageMessage = (ImageMessage) message.getContent();
				final Uri thumUri = imageMessage.getThumUri();
				final Uri remoteUri = imageMessage.getRemoteUri();
				if (message.getMessageDirection() == MessageDirection.RECEIVE)
				{
					holder.leftContent.setBackgroundResource(R.drawable.zuoceqipao);
					holder.leftChatView.setVisibility(View.VISIBLE);
					holder.leftImage.setVisibility(View.VISIBLE);
					if (thumUri != null)
					{
						ImageLoaderUtils.displayImageWithResource(thumUri.toString().trim(), holder.leftImage, R.drawable.huoqushibai);
					}
				} else
				{
					holder.rightContent.setBackgroundResource(R.drawable.zijiqipao_goods);
					holder.rightChatView.setVisibility(View.VISIBLE);
					holder.rightImage.setVisibility(View.VISIBLE);

					if (thumUri != null)
					{
						ImageLoaderUtils.displayImageWithResource(thumUri.toString().trim(), holder.rightImage, R.drawable.huoqushibai);
					}
				}
				// Both image views get a listener whatever the direction, but only the visible one
				// can be tapped; each opens the remote URI if present, else the thumbnail.
				holder.leftImage.setOnClickListener(new LeftImageClickListener(this,remoteUri,thumUri));

				holder.rightImage.setOnClickListener(new RightImageClickListener(this,remoteUri,thumUri));
				break;
			case 3 :
				if (message.getMessageDirection() == MessageDirection.RECEIVE)
				{
					RichContentMessage richmsg = (RichContentMessage) message.getContent();
					holder.leftContent.setBackgroundResource(R.drawable.zijiqipao_goods_left);
					// The recommendation card is shown only when the rich message has content; its
					// click target comes from the JSON in extra.
					if (richmsg.getContent() != null)
					{
						holder.leftRecommend.setVisibility(View.VISIBLE);
						holder.leftRecommendTitle.setText(richmsg.getTitle());
						holder.leftRecommendContent.setText(richmsg.getContent());
						ImageLoaderUtils.displayImageDefault(richmsg.getImgUrl(), holder.leftRecommendImage);
						setRecommendClick(holder.leftRecommend, richmsg.getExtra());
					}
				} else
				{
					RichContentMessage richmsg = (RichContentMessage) message.getContent();
					holder.rightContent.setBackgroundResource(R.drawable.zijiqipao_goods);
					if (richmsg.getContent() != null)
					{
						holder.rightRecommend.setVisibility(View.VISIBLE);
						holder.rightRecommendTitle.setText(richmsg.getTitle());
						holder.rightRecommendContent.setText(richmsg.getContent());
						ImageLoaderUtils.displayImageDefault(richmsg.getImgUrl(), holder.rightRecommendImage);
					}
					setRecommendClick(holder.rightRecommend, richmsg.getExtra());
				}
				break;
			default :
				break;
		}

	}

	/**
	 * Shows the timestamp on the first row, or when at least five minutes (300,000 ms) have passed
	 * since the previous message. The previous message's received or sent time is used according
	 * to its direction. For example, a previous time of 1,000,000 and this time of 1,299,999
	 * differ by 299,999, so the label stays hidden. INVISIBLE keeps the label's space in the row.
	 */
	private void setTimeText(TextView timeText, int position, long time)
	{
		if (position == 0)
		{
			timeText.setText(DateUtils.formatChatTime(time));
			timeText.setVisibility(View.VISIBLE);
			return;
		}
		Message pastmsg = messages.get(position - 1);
		if (pastmsg.getMessageDirection() == MessageDirection.RECEIVE)
		{
			if (time - pastmsg.getReceivedTime() < 1000 * 60 * 5)
			{
				timeText.setVisibility(View.INVISIBLE);
			} else
			{
				timeText.setText(DateUtils.formatChatTime(time));
				timeText.setVisibility(View.VISIBLE);
			}
		} else
		{
			long sendtime = pastmsg.getSentTime();
			// Logs how far the gap exceeds five minutes; a positive value means the time will be
			// shown.
			Logger.getInstance().error("time-sendTime" + (time - sendtime - (1000 * 60 * 5)));
			if (time - sendtime < 1000 * 60 * 5)
			{
				timeText.setVisibility(View.INVISIBLE);
			} else
			{
				timeText.setText(DateUtils.formatChatTime(time));
				timeText.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Parses extra as a PostsList with Gson and attaches a click that opens it; empty extra,
	 * malformed JSON or a null parse result leave the view without a listener.
	 */
	private void setRecommendClick(View view, final String extra)
	{
		if (!TextUtils.isEmpty(extra))
		{
			Gson gson = new Gson();
			final PostsList postsList;
			try
			{
				postsList = gson.fromJson(extra, PostsList.class);
			} catch (JsonParseException e)
			{
				return;
			}
			if (postsList != null)
			{
				view.setOnClickListener(new PostClickListener(this,postsList));
			} 
		} 
	}

	/**
	 * Resets the icon of any clip already playing. A tap on an unread received voice message then
	 * queues every later unread received voice message for playback in sequence; any other tap queues
	 * only the tapped position.
	 */
	void playVoice(boolean isleft, int position, SentStatus sentStatus)
	{
		Message message = null;
		// Restores the static icon of the clip playing before this tap, using that message's
		// direction to pick the left or right drawable.
		if (playingMessageId != -1)
		{
			for (int i = 0; i < messages.size(); i++)
			{
				message = messages.get(i);
				if (message.getMessageId() == this.playingMessageId)
				{
					if (message.getMessageDirection() == MessageDirection.RECEIVE)
					{
						setVoiceIcon(true);
					} else
					{
						setVoiceIcon(false);
					}
					break;
				}
			}
		}
		this.unreadPositions.clear();
		// Only a tap on an unread received clip starts a chain: every unread received voice
		// message from this position to the end is queued.
		if (isleft && (sentStatus != SentStatus.READ))
		{
			for (int i = position; i < this.messages.size(); i++)
			{
				message = this.messages.get(i);
				if ((message.getMessageDirection() == MessageDirection.RECEIVE) && (message.getSentStatus() != SentStatus.READ) && (message.getContent() instanceof VoiceMessage))
				{
					this.unreadPositions.add(Integer.valueOf(i));
				}
			}
		} else
		{
			this.unreadPositions.add(Integer.valueOf(position));
		}
		// The proximity listener stays registered until stopVoice or a failure in playVoiceQueue
		// unregisters it.
		this.sensorManager.registerListener(this.sensorListener, this.proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
		final MediaPlayer.OnCompletionListener completionListener = new VoiceCompletionListener(this,isleft);
		// With nothing playing, a new MediaPlayer is created before the first queued clip starts;
		// any existing one is released first.
		if (this.playingMessageId == -1)
		{
			if (this.unreadPositions.size() > 0)
			{
				if (this.mediaPlayer == null)
				{
					this.mediaPlayer = new MediaPlayer();
				} else
				{
					this.mediaPlayer.release();
					this.mediaPlayer = null;
					this.mediaPlayer = new MediaPlayer();
				}
				playVoiceQueue(this.unreadPositions.get(0).intValue(), this.messages.get(this.unreadPositions.get(0).intValue()), completionListener, this.unreadPositions, isleft);
			}

		} else
		{
			message = this.messages.get(position);
			// Tapping the clip that is already playing stops it; tapping another one switches
			// playback to the tapped position.
			if (this.playingMessageId == message.getMessageId())
			{
				stopVoice(this.mediaPlayer, isleft);
			} else
			{
				playVoiceQueue(position, message, completionListener, this.unreadPositions, isleft);
			}
		}
	}

	/**
	 * Releases the given player, unregisters the proximity listener and puts the audio mode back to
	 * normal. The mediaPlayer field is not cleared here, so it can still refer to the released
	 * player.
	 */
	void stopVoice(MediaPlayer mp, boolean isleft)
	{
		setVoiceIcon(isleft);
		if (this.sensorManager != null)
		{
			this.sensorManager.unregisterListener(this.sensorListener);
			this.audioManager.setMode(AudioManager.MODE_NORMAL);
		}
		if (mp != null)
		{
			mp.release();
		}
		this.playingMessageId = -1;
	}

	/**
	 * Only the view saved by startVoiceAnim is touched; if that row was not bound, playingView is
	 * null and nothing changes.
	 */
	void setVoiceIcon(boolean isleft)
	{
		if (this.playingView != null)
		{
			if (isleft)
			{
				this.playingView.setBackgroundResource(R.drawable.yuyin);
			} else
			{
				this.playingView.setBackgroundResource(R.drawable.yuyinyouce);
			}
		}
	}

	/**
	 * Plays the head of unreadPositions and removes it, leaving later positions queued. With
	 * several entries, heads without a local audio URI are recorded in readMessages and skipped
	 * until one can play; if none can, the player is released and playback ends. With one entry, a
	 * clip without audio is not played: the first tap records its id and a second tap removes it
	 * and marks the message read. An empty queue does nothing.
	 */
	public void playVoiceQueue(int position, Message message, MediaPlayer.OnCompletionListener completionListener, List<Integer> unreadPositions, boolean isleft)
	{
		VoiceMessage voiceMessage = null;
		if (unreadPositions.size() > 1)
		{
			try
			{
				voiceMessage = (VoiceMessage) message.getContent();
				if (voiceMessage.getUri() == null)
				{
					this.readMessages.put(Integer.valueOf(message.getMessageId()), Integer.valueOf(message.getMessageId()));
					unreadPositions.remove(0);
					while (unreadPositions.size() > 0)
					{
						int index = unreadPositions.get(0).intValue();
						VoiceMessage nextMsg = (VoiceMessage) this.messages.get(index).getContent();
						if (nextMsg.getUri() == null)
						{
							this.readMessages.put(Integer.valueOf(this.messages.get(index).getMessageId()), Integer.valueOf(this.messages.get(index).getMessageId()));
							unreadPositions.remove(0);
							if (unreadPositions.size() == 0)
							{
								this.sensorManager.unregisterListener(this.sensorListener);
								this.mediaPlayer.release();
								this.mediaPlayer = null;
								this.playingMessageId = -1;
								return;
							}
						} else
						{
							// Audio plays through the speaker before the proximity listener switches
							// it.
							this.audioManager.setMode(AudioManager.MODE_NORMAL);
							startVoiceAnim(index, isleft);
							AudioRecordUtils.playAudio(this.mediaPlayer, nextMsg.getUri().getPath(), completionListener);

							// message is reassigned to the clip actually started, so
							// playingMessageId and markAsRead refer to it rather than to the
							// skipped head.
							message = this.messages.get(index);
							this.playingMessageId = message.getMessageId();
							unreadPositions.remove(0);
							markAsRead(message);
							break;
						}
					}
				} else
				{
					this.audioManager.setMode(AudioManager.MODE_NORMAL);
					startVoiceAnim(position, isleft);
					AudioRecordUtils.playAudio(this.mediaPlayer, voiceMessage.getUri().getPath(), completionListener);

					this.playingMessageId = message.getMessageId();
					unreadPositions.remove(0);
					markAsRead(message);
				}
			} catch (Exception e)
			{
				setVoiceIcon(isleft);
				e.printStackTrace();

				this.playingMessageId = -1;
				this.sensorManager.unregisterListener(this.sensorListener);
				if (this.mediaPlayer != null)
				{
					this.mediaPlayer.release();
				}
				this.mediaPlayer = null;
			}
		} else if (unreadPositions.size() == 1)
		{
			voiceMessage = (VoiceMessage) message.getContent();
			if (voiceMessage.getUri() != null)
			{
				this.audioManager.setMode(AudioManager.MODE_NORMAL);
				startVoiceAnim(position, isleft);
				AudioRecordUtils.playAudio(this.mediaPlayer, voiceMessage.getUri().getPath(), completionListener);

				this.playingMessageId = message.getMessageId();
				markAsRead(message);
				// The skip record is cleared once the clip actually plays.
				if (this.readMessages.get(Integer.valueOf(message.getMessageId())) != null)
				{
					this.readMessages.remove(Integer.valueOf(message.getMessageId()));
				}
			} else if (this.readMessages.get(Integer.valueOf(message.getMessageId())) != null)
			{
				this.readMessages.remove(Integer.valueOf(message.getMessageId()));

				markAsRead(message);
			} else
			{
				this.readMessages.put(Integer.valueOf(message.getMessageId()), Integer.valueOf(message.getMessageId()));
			}
			unreadPositions.remove(0);
		}
	}

	/**
	 * Looks up the row through holders; if the position is not bound, playingView becomes null and
	 * no animation runs. The anim resources are cast to AnimationDrawable, so they must be
	 * animation lists.
	 */
	private void startVoiceAnim(int position, boolean isleft)
	{
		ViewHolder holder = this.holders.get(position);
		if (holder == null)
		{
			this.playingView = null;
			return;
		}
		if (isleft)
		{
			holder.leftVoiceStatus.setVisibility(View.GONE);
			this.playingView = holder.leftVoiceAnim;
			this.playingView.setBackgroundResource(R.anim.anim_play_audioleft);
		} else
		{
			this.playingView = holder.rightVoiceAnim;
			this.playingView.setBackgroundResource(R.anim.anim_play_audioright);
		}
		((AnimationDrawable) this.playingView.getBackground()).start();
	}

	/**
	 * Does nothing for a message already READ, so repeated calls are harmless; otherwise it
	 * updates the local object, reports it through RongImManager and rebinds so the unread marker
	 * goes away.
	 */
	private void markAsRead(Message message)
	{
		if (message.getSentStatus() != SentStatus.READ)
		{
			message.setSentStatus(SentStatus.READ);
			RongImManager.getInstance().markMessageRead(message);
			notifyDataSetChanged();
		} 
	}

	/**
	 * Collects the remote URI of every image message in list order, skipping those without one,
	 * and starts MessageImageDetailActivity with the tapped URL under "urlOfImg" and the list
	 * under "urlList". The tapped URL can be a thumbnail URI that is not in the list.
	 */
	void openImageDetail(String urlOfImg)
	{
		ArrayList<String> urlList = new ArrayList<String>();
		for (int i = 0; i < this.messages.size(); i++)
		{
			Message msg = this.messages.get(i);
			if ((msg.getContent() instanceof ImageMessage))
			{
				ImageMessage imageMsg = (ImageMessage) msg.getContent();
				if (imageMsg.getRemoteUri() != null)
				{
					urlList.add(imageMsg.getRemoteUri().toString().trim());
				}
			}
		}
		Intent intent = new Intent(this.activityContext, MessageImageDetailActivity.class);
		intent.putExtra("urlOfImg", urlOfImg);
		intent.putStringArrayListExtra("urlList", urlList);
		this.activityContext.startActivity(intent);
	}

	/**
	 * Sets the timestamp, avatar and, for sent messages, the sending state. A received or sent
	 * time of 0 hides the timestamp. For a sent message without user info, the timestamp stays
	 * hidden as resetViews left it.
	 */
	private void bindHeader(ViewHolder holder, Message message, int position)
	{
		// The message id is stored as the tag of the status button, which is the view passed to
		// resendListener when it is clicked.
		holder.rightStatus.setTag(Integer.valueOf(message.getMessageId()));
		holder.rightStatus.setOnClickListener(null);
		holder.rightStatus.setVisibility(View.GONE);
		if (message.getMessageDirection() == MessageDirection.RECEIVE)
		{
			if (message.getReceivedTime() != 0L)
			{
				setTimeText(holder.timeText, position, message.getReceivedTime());
			} else
			{
				holder.timeText.setVisibility(View.INVISIBLE);
			}
			holder.leftChatView.setVisibility(View.VISIBLE);
			if ((message.getContent() != null) && message.getContent().getUserInfo() != null)
			{
				UserInfo info = message.getContent().getUserInfo();
				ImageLoaderUtils.displayImageWithResource(info.getPortraitUri().toString(), holder.leftIcon, R.drawable.btn_photo_moren);
				holder.leftIcon.setOnClickListener(new UserInfoClickListener(this,info));
			}
		} else
		{
			if ((message.getContent() != null) && (message.getContent().getUserInfo() != null))
			{
				if (message.getSentTime() != 0L)
				{
					setTimeText(holder.timeText, position, message.getSentTime());
				} else
				{
					holder.timeText.setVisibility(View.INVISIBLE);
				}
				// Each bound sent message with user info overwrites this field, so it holds the
				// one bound last.
				this.userInfo = message.getContent().getUserInfo();
				ImageLoaderUtils.displayImageWithResource(this.userInfo.getPortraitUri().toString(), holder.rightIcon, R.drawable.btn_photo_moren);
				holder.rightIcon.setOnClickListener(new ActionClickListener(this));
			}
			holder.rightChatView.setVisibility(View.VISIBLE);
			// Sending shows the progress bar and dims the text; sent shows white text. Failed
			// shows the status button, which is wired to resendListener only if one was set.
			if (message.getSentStatus() == SentStatus.SENDING)
			{
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.rightStatus.setVisibility(View.GONE);
				holder.rightText.setTextColor(activityContext.getResources().getColor(R.color.color_global_colorscheme3));
				holder.rightVoiceText.setTextColor(activityContext.getResources().getColor(R.color.color_global_colorscheme3));
			} else if (message.getSentStatus() == SentStatus.SENT)
			{
				holder.rightText.setTextColor(Color.WHITE);
				holder.rightVoiceText.setTextColor(Color.WHITE);
				holder.progressBar.setVisibility(View.GONE);
				holder.rightStatus.setVisibility(View.GONE);
			} else if (message.getSentStatus() == SentStatus.FAILED)
			{
				holder.rightText.setTextColor(activityContext.getResources().getColor(R.color.color_global_colorscheme3));
				holder.rightVoiceText.setTextColor(activityContext.getResources().getColor(R.color.color_global_colorscheme3));
				holder.progressBar.setVisibility(View.GONE);
				holder.rightStatus.setVisibility(View.VISIBLE);
				if (this.resendListener != null)
				{
					holder.rightStatus.setOnClickListener(this.resendListener);
				}
			}
		}
	}

	/**
	 * The member code and the current user's token are appended as they are, so both must already
	 * be safe inside a URL query.
	 */
	protected String buildHomepageUrl(String membercoder)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("https://group-api.example/cgroup/web/grouppageSecond/homepage.html?");
		sb.append("memberCode=");
		sb.append(membercoder);
		sb.append("&web_api_token=");
		sb.append(UserInfoManager.getUserEntity(this.activityContext).getUser_token());
		return sb.toString();
	}

	/**
	 * Stops only if the player reports it is playing; an exception, such as isPlaying on a player
	 * stopVoice already released, is ignored. The icon is reset with the left-side drawable.
	 */
	public void stopIfPlaying()
	{
		if (this.mediaPlayer != null) try
		{
			if (this.mediaPlayer.isPlaying())
			{
				stopVoice(this.mediaPlayer, true);
			}
		} catch (Exception e)
		{
		}
	}

	/**
	 * Swaps the backing list and rebinds; holders, the queue and the playing id are kept as they
	 * are.
	 */
	public void updateMessages(List<Message> messages)
	{
		this.messages = messages;
		notifyDataSetChanged();
	}

	public void setResendListener(View.OnClickListener resendListener)
	{
		this.resendListener = resendListener;
	}

	/**
	 * Cached child views of item_chat, so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		TextView timeText;
		RelativeLayout leftChatView;
		RelativeLayout leftContent;
		RelativeLayout rightChatView;
		RelativeLayout rightContent;
		ImageView leftImage;
		ImageView rightImage;
		CircleImageView leftIcon;
		CircleImageView rightIcon;
		TextView leftText;
		TextView rightText;
		TextView leftVoiceText;
		ImageView leftStatus;
		ImageButton rightStatus;
		RelativeLayout leftRecommend;
		RelativeLayout rightRecommend;
		TextView leftRecommendTitle;
		TextView rightRecommendTitle;
		ImageView leftRecommendImage;
		ImageView rightRecommendImage;
		TextView leftRecommendContent;
		TextView rightRecommendContent;
		ProgressBar progressBar;
		TextView leftVoiceStatus;
		LinearLayout leftVoiceLayout;
		ImageView leftVoiceAnim;
		TextView rightVoiceText;
		LinearLayout rightVoiceLayout;
		ImageView rightVoiceAnim;
	}

	public void setActionListener(ActionListener actionListener)
	{
		this.actionListener = actionListener;
	}

	ActionListener actionListener;

	public interface ActionListener {
		public void onAction();
	}

	/**
	 * Edits the UserInfo taken from the last bound sent message and rebinds so its avatar uses the
	 * new URL. Nothing happens if no such message was bound or the URL is unchanged.
	 */
	public void updateUserPortrait(String newUrl)
	{
		if (userInfo != null && !userInfo.getPortraitUri().toString().equals(newUrl))
		{
			userInfo.setPortraitUri(Uri.parse(newUrl));
			notifyDataSetChanged();
		}
	}

}
