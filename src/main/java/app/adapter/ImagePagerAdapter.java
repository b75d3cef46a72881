/*
 * Feeds a pager with one TouchImageView page per URL in imageUrls, creating each page in
 * instantiateItem and removing it in destroyItem. The page view itself serves as the page key,
 * which is why isViewFromObject compares by identity. Taps go through PagerClickListener, which
 * reads this adapter's package-private suppressClick flag and the clickListener set by
 * setImagePagerListener. Long presses go to an ImageLongClickListener bound to the adapter, the
 * page view and its position. saveImage writes the drawable a page currently shows to external
 * storage and reports the result by toast.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaza.minsns.commonutils.FileUtils;
import com.dalsaza.minsns.commonutils.ImageLoaderUtils;
import com.dalsaza.minsns.view.dialog.ListDialog;
import com.dalsaza.minsns.view.imageview.TouchImageView;
import com.dalsaza.minsns.commonutils.ToastUtils;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    // 用于显示的图片链接集合
    private List<String> imageUrls;
    // 上下文对象
    Context context;
    // 是否抑制点击事件的处理
    boolean suppressClick = false;
    // 点击事件监听器
    ImagePagerListener clickListener;
    // 默认的适配器图片
    private int placeholderRes;
    // 选择对话框
    ListDialog menuDialog;

    /**
     * 创建适配器 ImagePagerAdapter
     * 
     * @param cxt
     *            上下文
     * @param urls
     *            图片链接集合
     * @param index
     *            初始位置对应的角标
     * @param phRes
     *            默认图片对Id
     */
    public ImagePagerAdapter(Activity cxt, List<String> urls, int index, int phRes) {
        this.context = cxt;
        this.imageUrls = urls;
        this.placeholderRes = phRes;
    }

    /**
     * 获取适配器数量大小 * @return 返回图片集合大小
     */
    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager stays empty instead of failing.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    /**
     * 判断是否为同一对象
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    /**
     * Keeps PagerAdapter's default of POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild
     * pages that were already created.
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    /**
     * 销毁管理的控件
     * 
     * @param parent
     *            父容器
     * @param position
     *            角标
     * @param object
     *            销毁对象
     */
    @Override
    public void destroyItem(ViewGroup parent, int position, Object object) {
        // The key is the TouchImageView returned by instantiateItem, so the cast holds.
        parent.removeView((View) object);
    }

    /**
     * 实例化加载控件
     * 
     * @param view
     *            父容器
     * @param position
     *            角标
     */
    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        TouchImageView iv = new TouchImageView(context);
        iv.setOnClickListener(new PagerClickListener(this));
        iv.setOnLongClickListener(new ImageLongClickListener(this, iv, position));
        ImageLoaderUtils.displayImageWithResource(imageUrls.get(position), iv, placeholderRes);
        view.addView(iv, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        return iv;
    }

    /**
     * 简要说明 保存图片
     * 
     * @param imageView
     *            保存的图片
     */
    final void saveImage(TouchImageView imageView, ListDialog dialog, int position) {
        // 判断是否存在sd卡
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // The URL is read before the storage check, so position must be a valid index even when no
        // card is mounted.
        String url = imageUrls.get(position);
        if (sdCardExist) {

            // 获取存储路径
            String saveFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/minisns/picture";
            // 获取图片名称
            String imageName;
            if (!TextUtils.isEmpty(url)) {
                // The name keeps the leading slash so that folder plus name forms a path: a URL
                // ending in "/a/b.jpg" gives "/b.jpg" and a file at .../minisns/picture/b.jpg.
                imageName = url.substring(url.lastIndexOf("/"), url.length());
            } else {

                // A null or empty URL gets a timestamped name, which also starts with a slash for
                // the same concatenation.
                imageName = "/默认图" + String.valueOf(System.currentTimeMillis() + ".jpg");
            }

            // 获取图片对象
            Drawable drawable = imageView.getDrawable();
            // With no drawable on the view, nothing is written and the dialog stays open.
            if (drawable != null) {
                FileUtils.saveDrawable(drawable, saveFolderPath, imageName);
                // 提示对话框
                ToastUtils.showToast(context, "保存成功，路径：" + saveFolderPath + imageName);
                // Only a successful save closes the dialog.
                dialog.dismiss();
            } else {
                // 提示对话框
                ToastUtils.showToast(context, "正在上传图片");
            }

        } else {
            // 提示对话框
            ToastUtils.showToast(context, "sd卡不存在，保存失败！");
        }
    }

    /**
     * 设置监听器
     * 
     * @param newListener
     */
    public void setImagePagerListener(ImagePagerListener newListener) {
        // Passing null is tolerated, since PagerClickListener checks for null before calling.
        this.clickListener = newListener;
    }

    /**
     * ImagePagerAdapter点击事件监听
     */
    public interface ImagePagerListener {
        void onImageClick();
    }
}
