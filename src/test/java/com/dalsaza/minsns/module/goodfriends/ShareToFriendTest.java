/*
 * Tests sharing a post to a friend: the friends list is opened in share mode with a ShareEntity, a
 * friend is picked, and the confirm dialog sends the post into that friend's private chat. Setup
 * signs in as U1 and connects the IM client, and teardown stops the server and resets the client
 * so no conversation carries over. The test reads the chat back through ImTestSupport.history,
 * oldest first, and expects the post card followed by the note typed in the dialog.
 */
package com.dalsaza.minsns.module.goodfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.TestServer;
import com.dalsaza.minsns.entity.Person;
import com.dalsaza.minsns.entity.ShareEntity;
import com.dalsaza.minsns.module.message.ImTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

/** J9: sharing a post or goods to a friend in the app puts it into the friend's chat. */
@RunWith(RobolectricTestRunner.class)
public class ShareToFriendTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Starts the server, signs in, stores the profile and waits for the IM connection, so
		// messages can be sent and stored.
		ImTestSupport.signInAndConnect(ctx, TestServer.U1);
	}

	@After
	public void tearDown() {
		TestServer.stop();
		// Clears the IM client's stored conversations and connection between tests.
		RongIMClient.reset();
	}

	@Test
	public void aPostSharedToAFriendLandsInTheFriendsChatWithTheTypedNote() {
		// RecommendFragment / RecommendDetailActivity 的"微公社好友"
		ShareEntity post = new ShareEntity();
		// Title, content, image and target URL are the values later expected on the sent rich
		// message.
		post.setShareTittle("春季护肤小窍门");
		post.setShareContent("换季护肤要点");
		post.setImageUrl("http://img.example/p001.jpg");
		post.setShareTargetUrl("http://share.example/p001");
		Intent intent = new Intent(ctx, GoodFriendsListActivity.class);
		// These extras put the friends list into share mode; sharePostId "P001" is expected inside
		// the message's extra JSON.
		intent.putExtra("goodfriendListFrom", "1");
		intent.putExtra("goodfriendShareEntity", post);
		intent.putExtra("sharePostId", "P001");
		intent.putExtra("shareTypeToGoodfriendlist", "1");
		GoodFriendsListActivity a = Robolectric.buildActivity(GoodFriendsListActivity.class, intent).setup().get();
		ListView list = a.findViewById(R.id.slhlv_goodfriends_list_listview);
		// Waits until friends have loaded; more than one row is required before position 0 is
		// read.
		TestServer.await(() -> list.getAdapter().getCount() > 1);

		// The friend is read before the click so its member code can name the chat to inspect.
		Person friend = (Person) list.getAdapter().getItem(0);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
		// Running the main looper's queued tasks lets the dialog the click opens actually show.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog previews the post's content, not its title.
		assertEquals("换季护肤要点", ((TextView) dialog.findViewById(R.id.tv_recommend_dialog_content)).getText().toString());
		((EditText) dialog.findViewById(R.id.et_recommend_dialog_edittext)).setText("推荐你看看");
		dialog.findViewById(R.id.tv_recommend_dialog_send).performClick();
		// Runs the posted send and close work before the chat and dialog are checked.
		shadowOf(Looper.getMainLooper()).idle();

		List<Message> sent = ImTestSupport.history(friend.getMemberCode());
		// Two messages: the rich post card first, then the typed note as a plain text message.
		assertEquals(2, sent.size());
		RichContentMessage rich = (RichContentMessage) sent.get(0).getContent();
		assertEquals("春季护肤小窍门", rich.getTitle());
		assertEquals("换季护肤要点", rich.getContent());
		assertEquals("http://img.example/p001.jpg", rich.getImgUrl());
		// The extra is a JSON string; only the pId field is checked, as a substring.
		assertTrue(rich.getExtra().contains("\"pId\":\"P001\""));
		assertEquals(Message.SentStatus.SENT, sent.get(0).getSentStatus());
		assertEquals("推荐你看看", ImTestSupport.text(sent.get(1)));
		// After sending, the friends list finishes and the dialog is dismissed.
		assertTrue(a.isFinishing());
		assertFalse(dialog.isShowing());
	}
}
