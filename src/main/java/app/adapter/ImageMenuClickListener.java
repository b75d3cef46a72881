/*
 * Routes taps in the image menu back to the adapter. Entry 0 hands the captured image, the dialog
 * and the position to saveImage, and any other entry just dismisses the dialog.
 */
package app.adapter;

import android.view.View;
import android.widget.AdapterView;

/**
 * 菜单项点击监听器
 * */
class ImageMenuClickListener implements AdapterView.OnItemClickListener{
	final ImageLongClickListener longClickListener;
	
	ImageMenuClickListener(final ImageLongClickListener imgListener) {
		longClickListener = imgListener;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		switch (position) {
		default:
			longClickListener.adapter.menuDialog.dismiss();
			break;
		case 0:
			// dismiss is not called in this branch; the dialog is passed to saveImage.
			longClickListener.adapter.saveImage(longClickListener.imageView, longClickListener.adapter.menuDialog, longClickListener.position);
			break;
		case 1:
			longClickListener.adapter.menuDialog.dismiss();
		}
	}
}
