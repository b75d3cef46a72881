/*
 * Handles a long press on a pager image by showing a one-entry save menu in a ListDialog kept on
 * the adapter. It holds the adapter, the pressed image and its page position, so the menu handler
 * can act on that image.
 */
package app.adapter;

import android.view.View;

import com.dalsaza.minsns.view.dialog.ListDialog;
import com.dalsaza.minsns.view.imageview.TouchImageView;

import java.util.ArrayList;
import java.util.List;

class ImageLongClickListener implements View.OnLongClickListener{
	final ImagePagerAdapter adapter;
	final TouchImageView imageView;
	final int position;
	
	ImageLongClickListener(final ImagePagerAdapter imagePagerAdapter, final TouchImageView touchImageView, final int position) {
		this.adapter = imagePagerAdapter;
		this.imageView = touchImageView;
		this.position = position;
	}
	
	@Override
	public boolean onLongClick(final View v) {
		// Sets the adapter's suppressClick flag, so the click that ends this press does not also
		// count as an image click.
		adapter.suppressClick = true;
		final List<String> menuItems = new ArrayList<String>();
		menuItems.add("保存图片");
		// The dialog is built once per adapter and reused. Each press only swaps in a handler
		// bound to the current image and position.
		if (adapter.menuDialog == null) {
			adapter.menuDialog = new ListDialog(adapter.context, menuItems);
		}
		adapter.menuDialog.setOnItemClickListener(new ImageMenuClickListener(this));
		adapter.menuDialog.show();
		// Returning true consumes the long press.
		return true;
	}
}
