package com.dalsaza.minsns.view.sortlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按拼音首字母分组排序的列表，右侧字母索引条可快速定位。数据由 SortListCallback 提供，
 * 点击一行回调 SortItemListener。
 */
public class SortListView<T> extends FrameLayout {

	private ListView listView;
	private SideBar sideBar;
	private SortListCallback<T> callback;
	private SortItemListener<T> itemListener;
	private final List<SortItem> items = new ArrayList<SortItem>();
	private final SortAdapter adapter = new SortAdapter();

	public SortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_sortlistview, this);
		listView = (ListView) findViewById(R.id.country_lvcountry);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setHintView((TextView) findViewById(R.id.dialog));
		sideBar.setOnLetterTouchedListener(new SideBar.OnLetterTouchedListener() {
			@Override
			public void onLetterTouched(String letter) {
				int position = getPositionForLetter(letter);
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (itemListener != null) {
					itemListener.onItemSelected(position, items.get(position).entity);
				}
			}
		});
	}

	public void setItemListener(SortItemListener<T> listener) {
		this.itemListener = listener;
	}

	public void setCallback(SortListCallback<T> callback) {
		this.callback = callback;
		refresh();
	}

	/**
	 * 从 callback 重新读取数据并排序显示。
	 */
	public void refresh() {
		items.clear();
		if (callback != null) {
			List<String> names = callback.getCityNames();
			List<T> entities = callback.getCityEntities();
			int count = Math.min(names.size(), entities.size());
			for (int i = 0; i < count; i++) {
				String name = names.get(i);
				if (name == null || name.length() == 0) {
					continue;
				}
				items.add(new SortItem(name, entities.get(i)));
			}
			Collections.sort(items, new Comparator<SortItem>() {
				@Override
				public int compare(SortItem a, SortItem b) {
					// “#”排在所有字母之后
					if (!a.letter.equals(b.letter)) {
						if ("#".equals(a.letter)) {
							return 1;
						}
						if ("#".equals(b.letter)) {
							return -1;
						}
						return a.letter.compareTo(b.letter);
					}
					return a.pinyin.compareTo(b.pinyin);
				}
			});
		}
		adapter.notifyDataSetChanged();
	}

	private int getPositionForLetter(String letter) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).letter.equals(letter)) {
				return i;
			}
		}
		return -1;
	}

	public interface SortItemListener<T> {
		void onItemSelected(int position, T entity);
	}

	private final class SortItem {
		final String name;
		final String letter;
		final String pinyin;
		final T entity;

		SortItem(String name, T entity) {
			this.name = name;
			this.entity = entity;
			String first = PinyinUtils.getFirstLetter(name);
			this.letter = first.matches("[A-Z]") ? first : "#";
			this.pinyin = PinyinUtils.toFullPinyin(name);
		}
	}

	private final class SortAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_city_sort, parent, false);
			}
			TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			SortItem item = items.get(position);
			// 每组第一行显示字母标题
			if (position == getPositionForLetter(item.letter)) {
				catalog.setVisibility(View.VISIBLE);
				catalog.setText(item.letter);
			} else {
				catalog.setVisibility(View.GONE);
			}
			title.setText(item.name);
			return convertView;
		}
	}
}
