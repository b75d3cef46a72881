package data;

/**
 * 页面加载流程的回调，BaseActivity 在 onCreate 中依次调用 initViews、readIntentExtras、setListeners、loadData。
 */
public interface DataLoadListener {

	/**
	 * 设置布局，查找控件
	 */
	void initViews();

	/**
	 * 读取Intent传入的数据，设置标题
	 */
	void readIntentExtras();

	/**
	 * 设置监听
	 */
	void setListeners();

	/**
	 * 请求数据
	 */
	void loadData();

	/**
	 * 刷新数据
	 */
	void refreshData();
}
