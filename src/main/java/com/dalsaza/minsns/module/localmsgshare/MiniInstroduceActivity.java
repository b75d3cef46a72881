/*
 * Screen for sending a recommendation to chosen phone contacts. A picker returns contacts as JSON
 * through onActivityResult; they become selected entries in contacts, the list that
 * InstroduceContactAdapter displays, and are cached. syncSelection copies selection flags to the
 * other lists. buildSendList turns the selected entries into a comma-separated number string and
 * sendRecommendRequest posts it. The request callbacks then either drop the selected rows, or fill
 * errorTels, successTels and requestFailed and send message 0 to ContactHandler. All setup runs in
 * initComponents, reached from readIntentExtras.
 */
package com.dalsaza.minsns.module.localmsgshare;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.ContactCacheUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.commonutils.UserInfoManager;
import com.dalsaza.minsns.entity.ContactPersonEntity;
import com.dalsaza.minsns.entity.ContactsIntentEntity;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.requestentity.InstroduceRequestEntity;
import com.dalsaza.minsns.entity.responseentity.InstroduceResponseEntity;
import com.umeng.analytics.MobclickAgent;

import app.net.RequestManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 推荐给好友
 */
public class MiniInstroduceActivity extends BaseActivity implements TextWatcher {
	/**
	 * The adapter is given this exact list instance, so it is cleared and refilled here rather
	 * than replaced.
	 */
	List<ContactPersonEntity> contacts;
	private List<ContactPersonEntity> pickedContacts;
	/**
	 * Entries appended after the picked contacts each time contacts is rebuilt in
	 * onActivityResult.
	 */
	List<ContactPersonEntity> extraContacts;
	InstroduceContactAdapter adapter;
	// 页面输入phoneNum
	EditText phoneNumEdit;
	private LinearLayout addNumLayout;
	private ImageView addNumIcon;
	private TextView hintView;
	private ListView contactListView;
	private Button sendButton;
	CheckBox selectAllBox;
	private RequestManager requestManager;
	/**
	 * Set when a picker result arrives, and cleared in onResume after the list and the select-all
	 * box are redrawn.
	 */
	private boolean needRefresh;
	List<ContactPersonEntity> intentContacts;
	List<String> errorTels;
	List<String> successTels;
	/**
	 * 发送的联系人列表
	 */
	RelativeLayout sendListLayout;
	/**
	 * 发送区域
	 */
	RelativeLayout sendLayout;
	boolean requestFailed = false;
	/**
	 * The last comma-separated number string built by buildSendList; onRequestFailed splits it to
	 * mark every number as failed.
	 */
	String sendPhoneNums;
	private String selectedNames;
	@SuppressLint("HandlerLeak")
	private Handler handler = new ContactHandler(this);

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		// Typed text shows the add-number button and hides the contact-picker icon; clearing the
		// field reverses this.
		if (s.length() > 0) {
			addNumLayout.setVisibility(View.VISIBLE);
			addNumIcon.setVisibility(View.GONE);
		} else {
			addNumLayout.setVisibility(View.GONE);
			addNumIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 根据选中数量同步全选框状态
	 */
	void onSelectionChanged() {

		// Counts selected entries. The size check keeps an empty list from checking the box, since
		// 0 would otherwise equal 0.
		int num = 0;
		for (int i = 0; i < contacts.size(); i++) {
			if (contacts.get(i).isSelected()) {
				num++;
			}
		}
		if (contacts.size() > 0 && num == contacts.size()) {
			selectAllBox.setChecked(true);
		} else {
			selectAllBox.setChecked(false);
		}
	}

	/**
	 * 初始化
	 */
	void initComponents() {

		showTitleText(getString(R.string.recommend_title));
		showLeftIcon(R.drawable.fanhui);
		requestManager = RequestManager.getInstance();
		contacts = new ArrayList<ContactPersonEntity>();
		intentContacts = new ArrayList<ContactPersonEntity>();
		pickedContacts = new ArrayList<ContactPersonEntity>();
		extraContacts = new ArrayList<ContactPersonEntity>();
		sendListLayout = (RelativeLayout) findViewById(R.id.ll_miniinstroduce_sendlisttext);
		sendLayout = (RelativeLayout) findViewById(R.id.rl_miniinstroduce_send);
		phoneNumEdit = (EditText) findViewById(R.id.et_miniinstroduce_phonenum);
		phoneNumEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		addNumLayout = (LinearLayout) findViewById(R.id.ll_addnum);
		addNumIcon = (ImageView) findViewById(R.id.iv_addnum);
		contactListView = (ListView) findViewById(R.id.lv_miniinstroduce_contacts);
		sendButton = (Button) findViewById(R.id.btn_miniinstroduce_send);
		selectAllBox = (CheckBox) findViewById(R.id.cb_miniinstroduce_selectall);
		selectAllBox.setChecked(false);
		LayoutInflater inflater = getLayoutInflater();
		// The adapter receives the contacts list itself, so later edits to contacts show after
		// notifyDataSetChanged.
		adapter = new InstroduceContactAdapter(contacts, getApplicationContext(), inflater);
		contactListView.setAdapter(adapter);
		bindListeners();
		// successTels and errorTels start as empty lists so a response that omits success_tels or
		// error_tels still leaves usable lists.
		successTels = new ArrayList<String>();
		errorTels = new ArrayList<String>();
	}

	/**
	 * 设置监听事件
	 */
	void bindListeners() {

		phoneNumEdit.addTextChangedListener(this);
		contactListView.setOnItemClickListener(new InviteContactItemClickListener(this));
		selectAllBox.setOnClickListener(new SelectAllListener(this));
		addNumIcon.setOnClickListener(new PickContactListener(this));
		addNumLayout.setOnClickListener(new AddPhoneListener(this));
		sendButton.setOnClickListener(new SendInviteListener(this));
		setTitleBackListener(new BackListener(this));
	}


	/**
	 * 生成发送列表
	 */
	final void buildSendList() {

		// Both strings are reset first, so an empty list or no selection leaves them empty. With A
		// selected, B unselected and C selected, the loop gives "A,C" for numbers and
		// "nameA:A,nameC:C" for names.
		sendPhoneNums = "";
		selectedNames = "";
		switch (contacts.size()) {
		// With no contacts, a toast asks the user to choose some and nothing is built.
		case 0:
			ToastUtils.showToast(getApplicationContext(), "请选择联系人");
			break;
		case 1:
			if (contacts.get(0).isSelected()) {
				sendPhoneNums = contacts.get(0).getPhoneNum();
				selectedNames = selectedNames + contacts.get(0).getName() + ":" + contacts.get(0).getPhoneNum();
			}
			break;
		default:
			for (int i = 0; i < contacts.size(); i++) {
				if (contacts.get(i).isSelected()) {
					if (i != contacts.size() - 1) {
						sendPhoneNums = sendPhoneNums + contacts.get(i).getPhoneNum() + ",";
						selectedNames = selectedNames + contacts.get(i).getName() + ":" + contacts.get(i).getPhoneNum() + ",";
					} else {
						sendPhoneNums = sendPhoneNums + contacts.get(i).getPhoneNum();
						selectedNames = selectedNames + contacts.get(i).getName() + ":" + contacts.get(i).getPhoneNum();
					}

				}

			}
			break;
		}
	}

	@Override
	protected void onResume() {

		// needRefresh comes from onActivityResult, so the list and the select-all box are redrawn
		// once after returning from the picker, before the base class resumes.
		if (needRefresh) {

			if (contacts == null) {
				contacts = new ArrayList<ContactPersonEntity>();
			}
			adapter.notifyDataSetChanged();
			onSelectionChanged();
			needRefresh = false;
		}

		super.onResume();
		MobclickAgent.onPageStart("1007");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {

		super.onPause();
		MobclickAgent.onPageEnd("1007");
		MobclickAgent.onPause(this);

	}

	/**
	 * The request carries the signed-in user's phone as mobile and the comma-separated numbers as
	 * tels. The reply comes back through onRequestSuccess or onRequestFailed, which match on this
	 * same action name, so the strings must stay equal.
	 */
	void sendRecommendRequest(String phoneNums) {

		InstroduceRequestEntity request = new InstroduceRequestEntity();
		request.setMobile(UserInfoManager.getUserEntity(this).getUser_phone());
		request.setTels(phoneNums);
		request.setApp("SI2011");
		requestManager.request(this, "com_cmall_groupcenter_recommend_api_ApiRecommendContacts", request, InstroduceResponseEntity.class, this, true);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 123 with result code 345 and non-null data counts as a pick; any other
		// result leaves the lists untouched.
		if (data != null && requestCode == 123) {
			if (resultCode == 345) {
				needRefresh = true;
				if (intentContacts != null)
					intentContacts.clear();
				if (pickedContacts == null) {
					pickedContacts = new ArrayList<ContactPersonEntity>();
				} else {
					pickedContacts.clear();
				}

				// 返回的联系人转化成选中的picked列表
				ContactsIntentEntity contactsIntent = new Gson().fromJson(data.getStringExtra("contactPerson"), ContactsIntentEntity.class);

				if (contactsIntent != null)
					intentContacts = contactsIntent.getPerson();

				if (intentContacts == null)
					intentContacts = new ArrayList<ContactPersonEntity>();

				for (int i = 0; i < intentContacts.size(); i++) {
					// Only the name and phone are copied, into fresh entries marked selected, so a
					// pick never shares an object with intentContacts.
					ContactPersonEntity contactPersonEntity = new ContactPersonEntity();
					contactPersonEntity.setSelected(true);
					contactPersonEntity.setName(intentContacts.get(i).getName());
					contactPersonEntity.setPhoneNum(intentContacts.get(i).getPhoneNum());
					pickedContacts.add(contactPersonEntity);
				}
				// contacts is rebuilt in place as the picks followed by extraContacts; for
				// example, 2 picks and 3 extras give 5 rows, with the first 2 selected.
				contacts.clear();

				for (int i = 0; i < pickedContacts.size(); i++) {

					ContactPersonEntity person = pickedContacts.get(i);
					person.setSelected(true);
					contacts.add(person);
				}
				for (int i = 0; i < extraContacts.size(); i++) {

					contacts.add(extraContacts.get(i));
				}

				ContactCacheUtils.saveContacts(contacts);

				// The send areas appear only when there is at least one row; onRequestSuccess
				// hides them again once contacts is empty.
				if (contacts.size() > 0) {
					sendListLayout.setVisibility(View.VISIBLE);
					sendLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 把列表的选中状态同步到其他联系人列表
	 */
	void syncSelection() {

		// Matches entries by phone number and copies each contacts entry's selected flag to every
		// matching entry in extraContacts and pickedContacts; entries without a match keep their
		// own flag.
		for (int i = 0; i < contacts.size(); i++) {
			ContactPersonEntity person = contacts.get(i);
			for (int j = 0; j < extraContacts.size(); j++) {
				ContactPersonEntity person2 = extraContacts.get(j);
				if (person.getPhoneNum().equals(person2.getPhoneNum())) {
					extraContacts.get(j).setSelected(contacts.get(i).isSelected());
				}
			}
			// 选择过的联系人同步状态
			for (int j = 0; j < pickedContacts.size(); j++) {
				ContactPersonEntity person2 = pickedContacts.get(j);
				if (person.getPhoneNum().equals(person2.getPhoneNum())) {
					pickedContacts.get(j).setSelected(contacts.get(i).isSelected());
				}
			}

		}
	}

	@Override
	public void onRequestSuccess(String actionType, HttpContextEntity entity) {

		super.onRequestSuccess(actionType, entity);
		if (actionType.equals("com_cmall_groupcenter_recommend_api_ApiRecommendContacts")) {
			// Only code 1 is handled; any other code leaves the lists and views as they are. A
			// null response body removes the selected rows from contacts before the adapter
			// refresh, and also from intentContacts and extraContacts.
			if (entity.getCode() == 1) {
				InstroduceResponseEntity response = (InstroduceResponseEntity) entity.getResponseVo();
				if (response == null) {
					removeSelected(contacts);
					adapter.notifyDataSetChanged();
					removeSelected(intentContacts);
					removeSelected(extraContacts);
					removeSelected(contacts);
				} else {
					// With a response body, requestFailed is cleared and each tel list is replaced
					// only when the response carries it, so a list the response leaves out keeps
					// its earlier content.
					requestFailed = false;
					if (response.getError_tels() != null)
						errorTels = response.getError_tels();
					if (response.getSuccess_tels() != null)
						successTels = response.getSuccess_tels();
					handler.sendEmptyMessage(0);
				}
				// Once no contacts remain, the select-all box, send list and send area are reset
				// and a success toast shows.
				if (contacts.size() == 0) {

					selectAllBox.setChecked(false);
					sendListLayout.setVisibility(View.GONE);
					sendLayout.setVisibility(View.GONE);
					ToastUtils.showToast(this, getResources().getString(R.string.string_instroduce_success));
				}
			}
		}
	}

	@Override
	public void onRequestFailed(String actionType, HttpContextEntity entity) {

		super.onRequestFailed(actionType, entity);
		if (actionType.equals("com_cmall_groupcenter_recommend_api_ApiRecommendContacts")) {
			// On failure every sent number counts as failed, and requestFailed tells the handler
			// that the whole request failed.
			errorTels = new ArrayList<String>(Arrays.asList(sendPhoneNums.split(",")));
			requestFailed = true;
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * 删除选中的联系人
	 * @param contactList
	 */
	private void removeSelected(List<ContactPersonEntity> contactList) {

		// The i-- after a removal re-checks the index that the next element moved into. For
		// [selected, selected, unselected], both selected entries are removed and one entry
		// remains.
		if (contactList != null && contactList.size() > 0) {
			for (int i = 0; i < contactList.size(); i++) {
				if (contactList.get(i).isSelected()) {
					contactList.remove(i);
					i--;
				}
			}
		}
	}

	@Override
	public void initViews() {

		setContentView(R.layout.activity_miniinstroduce);
	}

	@Override
	public void setListeners() {

		setTitleBackListener(new CloseListener(this));
	}

	@Override
	public void loadData() {
	}

	@Override
	public void refreshData() {

	}

	@Override
	public void readIntentExtras() {

		// All setup runs here, so views and lists are created when the base class reads the intent
		// extras; loadData stays empty.
		initComponents();
	}

}
