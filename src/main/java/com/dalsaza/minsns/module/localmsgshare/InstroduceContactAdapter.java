/*
 * Adapter for the recommend screen's list of chosen contacts, backed directly by the list passed
 * in, so changes to that list appear after notifyDataSetChanged. Each row shows a check icon and
 * background for the selected flag, the trimmed name unless it reads as a phone number, the
 * number, and a status line for contacts already sent to. A recycled row reuses its
 * ContactViewHolder from the view tag.
 */
package com.dalsaza.minsns.module.localmsgshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.StringUtils;
import com.dalsaza.minsns.entity.ContactPersonEntity;

import java.util.List;
import android.graphics.Color;

/**
 * 选择要推荐的联系人列表
 */
public class InstroduceContactAdapter extends BaseAdapter{
    private Context context;
    private List<ContactPersonEntity> contacts;
    LayoutInflater inflater;
	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	public InstroduceContactAdapter(final List<ContactPersonEntity> con, final Context pcontext,LayoutInflater inflater) {
        this.contacts = con;
        context = pcontext;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, and getContact then returns null instead of indexing into
        // it.
        return contacts == null ? 0 : contacts.size();
    }

    public ContactPersonEntity getContact(final int position) {
        return contacts == null ? null : contacts.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so an id follows the row position, not the contact.
        return position;
    }

    @Override
    public View getView(final int position,final  View view, final ViewGroup parent) {
    	ContactViewHolder contactViewHolder = null;
        View rootView = view;
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.item_instroduce, null);
            contactViewHolder = new ContactViewHolder();
            contactViewHolder.checkIcon = (ImageView)rootView.findViewById(R.id.iv_item_instroduce_checkbox);
            contactViewHolder.nameView = (TextView) rootView.findViewById(R.id.tv_item_instroduce_name);
            contactViewHolder.phoneView = (TextView) rootView.findViewById(R.id.tv_item_instroduce_num);
            contactViewHolder.statusView = (TextView) rootView.findViewById(R.id.tv_item_instroduce_status);
            contactViewHolder.itemLayout = (RelativeLayout) rootView.findViewById(R.id.rl_item_instroduce);
            rootView.setTag(contactViewHolder);
        } else {
        	contactViewHolder = (ContactViewHolder) rootView.getTag();
        	// A recycled row restores the name's visibility and hides the status first. The steps
        	// below only hide the name or show the status, so without this reset the previous
        	// row's state would carry over.
        	contactViewHolder.nameView.setVisibility(View.VISIBLE);
        	contactViewHolder.statusView.setVisibility(View.INVISIBLE);
        }
        
        // A selected row gets the selected icon and a light grey background; any other row gets
        // the unselected icon and white. After select-all, every row turns grey.
        if (contacts.get(position).isSelected()) {
        	contactViewHolder.checkIcon.setBackgroundResource(R.drawable.xuanzhong);
        	rootView.setBackgroundColor(0xffeaeaea);
        } else {
        	contactViewHolder.checkIcon.setBackgroundResource(R.drawable.weigouxuan);
        	rootView.setBackgroundColor(Color.WHITE);
        }
        contactViewHolder.nameView.setText(contacts.get(position).getName().trim());
    	contactViewHolder.phoneView.setText(contacts.get(position).getPhoneNum());
    	
    	// When the trimmed name itself passes StringUtils.isPhoneNumber, the name line is removed
    	// and only the number line shows.
    	boolean isNoName = StringUtils.isPhoneNumber(contacts.get(position).getName().trim());
    	if (isNoName) {
    		contactViewHolder.nameView.setVisibility(View.GONE);
		}
        
        // A contact already sent to shows the status line, and a failed send also sets the failure
        // text and its colour.
        if (contacts.get(position).isHavesend()) {
        	contactViewHolder.statusView.setVisibility(View.VISIBLE);
        	if (!contacts.get(position).isSuccess()) {
        		contactViewHolder.statusView.setText("发送失败");
        		contactViewHolder.statusView.setTextColor(context.getResources().getColor(R.color.success));
			}
		} else {
			contactViewHolder.statusView.setVisibility(View.INVISIBLE);
		}
        
        return rootView;
    }
}
