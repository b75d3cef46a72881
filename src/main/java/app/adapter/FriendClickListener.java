/*
 * Forwards a tap on a friend's head image to the adapter's listener, together with the person and
 * row position captured when the row was bound; it does nothing while no listener is set.
 */
package app.adapter;

import android.view.View;

import com.dalsaza.minsns.entity.Person;

class FriendClickListener implements View.OnClickListener {
	final FriendsListAdapter	adapter;
	final Person	person;
	final int	position;

	FriendClickListener(FriendsListAdapter adapter,Person person, int position) {
		this.adapter = adapter;
		this.person = person;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if(adapter.listener!=null){
			adapter.listener.onFriendInfoClick(person, position);
		}
	}
}
