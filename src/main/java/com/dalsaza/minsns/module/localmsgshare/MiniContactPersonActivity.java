/*
 * Contacts are read on a background thread started in loadData. loadContacts then groups
 * contactMap by the first letter of each display name and builds contactList as header rows
 * (itemType 0), each followed by its sorted contacts (itemType 1). The header positions go into
 * sectionPositions, which the touch listener on the index bar uses together with itemHeight.
 * selectedMap, keyed by phone number, holds the selection across the intent, reloads and list
 * clicks. The confirm button returns it as Gson JSON with result code 345.
 */
package com.dalsaza.minsns.module.localmsgshare;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.PinyinUtils;
import com.dalsaza.minsns.entity.ContactPersonEntity;
import com.dalsaza.minsns.entity.ContactsIntentEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择手机联系人：按首字母分组列出联系人，右侧字母索引快速定位，勾选后返回推荐给好友页面
 */
public class MiniContactPersonActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener {
	/** 索引字母 */
	String[] sectionTitles = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	/** 索引字母在列表中的位置 */
	Map<String, Integer> sectionPositions = new HashMap<String, Integer>();
	/** 读取到的联系人，key为手机号 */
	Map<String, ContactPersonEntity> contactMap;
	/** 列表数据：索引项和联系人 */
	List<ContactPersonEntity> contactList = new ArrayList<ContactPersonEntity>();
	/** 选中的联系人，key为手机号 */
	Map<String, ContactPersonEntity> selectedMap = new HashMap<String, ContactPersonEntity>();
	@SuppressLint("HandlerLeak")
	Handler handler = new ContactLoadHandler(this);

	ListView listView;
	/** 触摸索引时居中显示的字母 */
	TextView sectionHint;
	CheckBox selectAllBox;
	ImageView currentCheckIcon;
	boolean checkedState;
	/** 联系人加载完成后全选框才可取消全部选中 */
	boolean selectAllEnabled = false;
	/** 是否全部选中 */
	boolean allSelected = false;
	/**
	 * Set to the same value as allSelected each time refreshSelection runs.
	 */
	boolean uncheckAllEnabled = false;
	/** 每个索引字母的高度 */
	int itemHeight;

	private LinearLayout indexLayout;
	private View loadingView;
	private ContactListAdapter adapter;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_mini_contact_persons);
		listView = (ListView) findViewById(R.id.listView);
		sectionHint = (TextView) findViewById(R.id.tv);
		indexLayout = (LinearLayout) findViewById(R.id.layout);
		selectAllBox = (CheckBox) findViewById(R.id.cb_selecteall);
		loadingView = findViewById(R.id.iv_loading);
		adapter = new ContactListAdapter(this, getLayoutInflater());
		listView.setAdapter(adapter);
		// 字母索引均分索引栏的高度
		for (String title : sectionTitles) {
			TextView letterView = new TextView(this);
			letterView.setText(title);
			letterView.setGravity(Gravity.CENTER);
			indexLayout.addView(letterView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void readIntentExtras() {
		showTitleText("通讯录");
		showLeftIcon(R.drawable.fanhui);
		// 之前选过的联系人保持选中
		List<ContactPersonEntity> returnContacts = (List<ContactPersonEntity>) getIntent().getSerializableExtra("returnContact");
		if (returnContacts != null) {
			for (ContactPersonEntity contact : returnContacts) {
				selectedMap.put(contact.getPhoneNum(), contact);
			}
		}
	}

	@Override
	public void setListeners() {
		setTitleBackListener(new ContactBackClickListener(this));
		listView.setOnItemClickListener(new ContactItemClickListener(this));
		selectAllBox.setOnCheckedChangeListener(new SelectAllCheckListener(this));
		indexLayout.setOnTouchListener(new IndexTouchListener(this));
		indexLayout.addOnLayoutChangeListener(this);
		findViewById(R.id.btn_sure).setOnClickListener(this);
	}

	@Override
	public void loadData() {
		// 在子线程读取手机和SIM卡联系人，读完后由handler处理
		loadingView.setVisibility(View.VISIBLE);
		new Thread(new ContactCacheRunnable(this)).start();
	}

	@Override
	public void refreshData() {
	}

	/**
	 * 按首字母分组生成列表
	 */
	void loadContacts() {
		loadingView.setVisibility(View.GONE);
		// The inherited error layout is hidden so that a list shown after a no-network error is
		// not covered.
		expectionLayout.setVisibility(View.GONE);
		Map<String, List<ContactPersonEntity>> sections = new HashMap<String, List<ContactPersonEntity>>();
		if (contactMap != null) {
			for (ContactPersonEntity contact : contactMap.values()) {
				// All loaded contacts are marked as person rows; only the header rows built below
				// use type 0.
				contact.setItemType(1);
				if (selectedMap.containsKey(contact.getPhoneNum())) {
					contact.setSelected(true);
					// The entry is replaced with the freshly loaded instance, so selectedMap and
					// the list share one object and later toggles change both.
					selectedMap.put(contact.getPhoneNum(), contact);
				}
				String letter = getSectionLetter(contact);
				if (!sections.containsKey(letter)) {
					sections.put(letter, new ArrayList<ContactPersonEntity>());
				}
				sections.get(letter).add(contact);
			}
		}
		// Both collections are cleared so that a second load does not duplicate rows or keep stale
		// header positions.
		contactList.clear();
		sectionPositions.clear();
		// The loop follows sectionTitles order, so sections come out A..Z and then "#", the same
		// order as the index bar. getSectionLetter only ever returns keys from this array.
		for (String title : sectionTitles) {
			List<ContactPersonEntity> persons = sections.get(title);
			if (persons == null) {
				continue;
			}
			// Contacts are sorted by the initials of all characters in the display name.
			// Collections.sort is stable, so equal initials keep the order of HashMap iteration,
			// which is not defined.
			Collections.sort(persons, new Comparator<ContactPersonEntity>() {
				@Override
				public int compare(ContactPersonEntity lhs, ContactPersonEntity rhs) {
					return PinyinUtils.getAllInitials(getDisplayName(lhs)).compareTo(PinyinUtils.getAllInitials(getDisplayName(rhs)));
				}
			});
			// The header's position is the list size before it is added. For example, if A has 3
			// contacts, A sits at 0 with its contacts at 1-3, and B's header sits at 4.
			sectionPositions.put(title, contactList.size());
			ContactPersonEntity index = new ContactPersonEntity();
			index.setName(title);
			index.setItemType(0);
			contactList.add(index);
			contactList.addAll(persons);
		}
		adapter.clear();
		adapter.addAll(contactList);
		// Full selection is only possible after a load.
		selectAllEnabled = true;
		refreshSelection(selectAllBox);
	}

	private String getDisplayName(ContactPersonEntity contact) {
		// If the name is empty, the phone number serves as both the sort key and the section key.
		return TextUtils.isEmpty(contact.getName()) ? contact.getPhoneNum() : contact.getName();
	}

	/** 联系人所在分组的字母，非字母开头的归入"#" */
	private String getSectionLetter(ContactPersonEntity contact) {
		String letter = PinyinUtils.getFirstLetter(getDisplayName(contact));
		// Only a single uppercase A-Z letter passes. Results such as "7", "a" or a string of two
		// characters fall into "#".
		return letter.length() == 1 && letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z' ? letter : "#";
	}

	/**
	 * 索引栏布局完成后计算每个字母的高度
	 */
	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
			int oldBottom) {
		// This is integer division over 27 titles. For example, a 540px bar gives 20px per letter,
		// and a 530px bar gives 19.
		itemHeight = (bottom - top) / sectionTitles.length;
	}

	void showNoNetwork() {
		loadingView.setVisibility(View.GONE);
		showExpectionLayout(ExceptionLayType.NO_NET);
	}

	/**
	 * 根据选中情况同步全选框，并刷新列表
	 */
	void refreshSelection(CheckBox checkBox) {
		int personCount = 0;
		int selectedCount = 0;
		for (ContactPersonEntity contact : contactList) {
			// Header rows are skipped, so only contacts are counted.
			if (contact.isPerson()) {
				personCount++;
				if (contact.isSelected()) {
					selectedCount++;
				}
			}
		}
		// 先记下状态，全选框因此被取消时不会清空其他选中项
		allSelected = personCount > 0 && selectedCount == personCount;
		uncheckAllEnabled = allSelected;
		// setChecked notifies SelectAllCheckListener only when the checked state actually changes.
		checkBox.setChecked(allSelected);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:// 完成，返回选中的联系人
			ContactsIntentEntity contactsIntent = new ContactsIntentEntity();
			// The values are copied into a new list; their order follows HashMap iteration, not
			// the order on screen.
			contactsIntent.setPerson(new ArrayList<ContactPersonEntity>(selectedMap.values()));
			Intent data = new Intent();
			data.putExtra("contactPerson", new Gson().toJson(contactsIntent));
			// The caller has to check for result code 345 and parse the "contactPerson" JSON back
			// into a ContactsIntentEntity.
			setResult(345, data);
			finish();
			break;
		default:
			break;
		}
	}
}
