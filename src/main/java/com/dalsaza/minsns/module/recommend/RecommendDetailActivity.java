/*
 * Shows one recommended post: its cover, title, counters, article sections with text, images and
 * linked products, and its latest comments, all fetched by post id. initViews, readIntentExtras,
 * setListeners and loadData prepare the screen; loadData and retries send the detail, comment and
 * view-count requests. Every response arrives in onRequestSuccess, which routes on the API name,
 * and onRequestComplete ends the progress dialog and pull-to-refresh. Clicks toggle the
 * collection, open comments, image viewer, share menu and the join dialog, and share picks send a
 * share-count request. Shared fields such as imageUrls, coverPicUrl, intro and articleShareLink
 * are filled by the detail response and read later by the image viewer and share code.
 */
package com.dalsaza.minsns.module.recommend;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.PostCommentAdapter;
import app.net.RequestManager;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.DialogUtil;
import com.dalsaza.minsns.commonutils.ApiRequester;
import com.dalsaza.minsns.commonutils.DensityUtils;
import com.dalsaza.minsns.commonutils.ImageLoaderUtils;
import com.dalsaza.minsns.commonutils.ListViewUtil;
import com.dalsaza.minsns.commonutils.NetworkUtils;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.entity.ApiGetRecommendDetailContentResult;
import com.dalsaza.minsns.entity.ApiGetRecommendDetailProductResult;
import com.dalsaza.minsns.entity.ApiRecommendDetailNcPostContentResult;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.PostCommentList;
import com.dalsaza.minsns.entity.ShareEntity;
import com.dalsaza.minsns.entity.requestentity.ModifyShareNumRequestEntity;
import com.dalsaza.minsns.entity.responseentity.CommentResponseEntity;
import com.dalsaza.minsns.entity.responseentity.ModifyShareNumResponseEntity;
import com.dalsaza.minsns.entity.responseentity.PostCollectionStateResponseEntity;
import com.dalsaza.minsns.entity.responseentity.RecommendDetailResponseEntity;
import com.dalsaza.minsns.entity.shareentity.ShareType;
import com.dalsaza.minsns.module.goodfriends.GoodFriendsListActivity;
import com.dalsaza.minsns.module.personalcenter.PersonalCenterFragment;
import com.dalsaza.minsns.module.um.share.ShareBottomView;
import com.dalsaza.minsns.module.um.share.ShareHelper;
import com.dalsaza.minsns.view.mpullview.PullToRefreshView;
import com.dalsaza.minsns.view.scrolllistview.ScrollListView;
import com.dalsaza.minsns.view.scrollview.ObservableScrollView;
import com.dalsaza.minsns.view.scrollview.PullToZoomHelper;
import com.dalsaza.minsns.view.scrollview.ScrollHelperBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐详情页面
 * 
 * @category 推荐
 */
public class RecommendDetailActivity extends BaseActivity implements View.OnClickListener, ShareBottomView.ExtraActionListener, ShareBottomView.ShareBottomItemListener, PullToRefreshView.OnRefreshListener {
    /**
     * Holds the article sections; found after the scroll content is attached, and emptied and
     * rebuilt on each successful detail response.
     */
    private LinearLayout articleLayout;
    private PullToRefreshView refreshView;
    private ImageButton backButton;
    private ImageButton shareTopButton;
    private RelativeLayout titleBar;
    private ObservableScrollView scrollView;
    private ImageView coverImage, collectionView, sharePicView;
    private TextView titleView, collectionNumView, seenNumView, commentNumView, introView, shareNumView, rebateView, commentCountView, rebatePersonNumView, joinView, myCommentView;
    private ScrollListView commentListView;
    private PostCommentAdapter commentAdapter;
    private LinearLayout introLayout;
    private RelativeLayout commentLayout;

    private Activity activity;
    private LayoutInflater inflater;
    private ApiRequester apiRequester;
    private ImageView noNetImage;
    /**
     * Last detail response; replaced on every detail success, including pull-to-refresh.
     */
    private RecommendDetailResponseEntity detailResponse;
    private AlertDialog shareDialog, joinDialog;
    private ShareHelper shareHelper;
    private ShareBottomView shareBottomView;
    private ShareEntity shareEntity;

    private String title;
    private String collectNum;
    private String sharedNum;
    private String coverPicUrl;
    private String intro;
    private String articleShareLink;
    /**
     * Total comment count from the paged response, not the size of the returned page.
     */
    private int commentTotal;
    private TextView joinKnowView;
    private View joinDialogView, noCommentLayout, contentFrame, noNetLayout;
    private Intent commentIntent;
    /**
     * Cover URL first, then each article image in display order; passed whole to the image viewer.
     */
    private List<String> imageUrls;
    /**
     * Never null once readIntentExtras has run with an intent; a missing or empty extra becomes
     * "".
     */
    private String postId;
    private ProgressDialog progressDialog;
    /**
     * Passed to onRefreshComplete so the refresh view knows whether a pull started the request.
     */
    private boolean refreshing = false; // 是否是下拉刷新请求
    private PullToZoomHelper zoomHelper;

    /**
     * Builds the view tree; runs before readIntentExtras, which relies on activity being set here.
     */
    @Override
    public void initViews() {

        setContentView(R.layout.activity_recommend_detail);
        activity = this;

        inflater = getLayoutInflater();
        refreshView = (PullToRefreshView) findViewById(R.id.drumv_recommend_detail_pulltorefresh);
        // Only pull-down refresh is used; onLoadMore is empty.
        refreshView.setPullRefreshEnabled(true);
        refreshView.setLoadMoreEnabled(false);
        scrollView = (ObservableScrollView) findViewById(R.id.pull_observable_scrollview);
        scrollView.smoothScrollTo(0, 0);
        backButton = (ImageButton) findViewById(R.id.ib_detail_back);
        shareTopButton = (ImageButton) findViewById(R.id.ib_detail_share_top);
        titleBar = (RelativeLayout) findViewById(R.id.rl_titlebar);

        // The scroll content is inflated with the scroll view as parent for layout params but
        // attached by hand on the next line.
        View view = inflater.inflate(R.layout.item_recommend_detail_scrollview, scrollView, false);

        scrollView.addView(view);
        // Looked up on the activity rather than on view, which works only because view is already
        // attached to the scroll view.
        articleLayout = (LinearLayout) findViewById(R.id.recommend_detail_article_mainlayout);

        // 设置拉伸控件
        zoomHelper = new ScrollHelperBuilder().buildWithBackground(titleBar.getBackground());
        // The zoom helper needs the title bar and its height before the scroll view is attached so
        // scrolling can drive the title bar effect.
        zoomHelper.bindTitleBar(activity, titleBar);
        zoomHelper.setScrollEffectEnabled(true);
        zoomHelper.setTitleBarHeight(titleBar.getLayoutParams().height);
        zoomHelper.attachScrollView(scrollView);

        // 顶部大图
        coverImage = (ImageView) view.findViewById(R.id.iv_recommend_detail_topurl);

        collectionView = (ImageView) view.findViewById(R.id.iv_recommend_detail_collection);
        sharePicView = (ImageView) view.findViewById(R.id.iv_recommend_detail_share_pic);

        contentFrame = findViewById(R.id.recommend_detail_framelayout);
        noNetLayout = findViewById(R.id.in_nonet_layout);
        noNetImage = (ImageView) findViewById(R.id.iv_nonet);

        titleView = (TextView) view.findViewById(R.id.tv_recommend_detail_title);
        collectionNumView = (TextView) view.findViewById(R.id.tv_recommend_detail_collection_num);
        seenNumView = (TextView) view.findViewById(R.id.tv_recommend_detail_seennum);
        commentNumView = (TextView) view.findViewById(R.id.tv_recommend_detail_commentnum);
        introView = (TextView) view.findViewById(R.id.tv_recommend_detail_intro);
        shareNumView = (TextView) view.findViewById(R.id.tv_recommend_detail_share);

        rebateView = (TextView) view.findViewById(R.id.tv_recommend_detail_share_rebate);
        commentCountView = (TextView) view.findViewById(R.id.tv_detail_comment_num);
        // 返利参与人数
        rebatePersonNumView = (TextView) view.findViewById(R.id.tv_recommend_detail_share_aleady);
        // 我也分享
        joinView = (TextView) view.findViewById(R.id.tv_recommend_detail_share_join);

        // 评论
        commentLayout = (RelativeLayout) view.findViewById(R.id.rl_detail_comment_layout);

        introLayout = (LinearLayout) view.findViewById(R.id.ll_recommend_detail_intro_layout);
        noCommentLayout = view.findViewById(R.id.nocomment_layout);
        // 我要点评
        myCommentView = (TextView) view.findViewById(R.id.tv_mycomment);
        commentListView = (ScrollListView) view.findViewById(R.id.lv_detail_comment_list);
        // Keeps the comment list from taking focus, so the outer scroll view does not jump to it.
        commentListView.setFocusable(false);

        // 点击 我也分享 弹出框
        joinDialogView = inflater.inflate(R.layout.dialog_recommend_detail_join, null);
        // The join dialog content is inflated once and reused each time the dialog is shown.
        joinKnowView = (TextView) joinDialogView.findViewById(R.id.tv_detail_dialog_join_know);
    }

    @Override
    public void readIntentExtras() {

        // With no intent, postId stays null; only an empty or missing extra is turned into "".
        if (getIntent() != null) {
            postId = getIntent().getStringExtra("post_id");
            if (TextUtils.isEmpty(postId)) {
                postId = "";
            }
        }

        apiRequester = new ApiRequester();
        imageUrls = new ArrayList<String>();
        // Uses activity, so initViews must already have run.
        shareHelper = new ShareHelper(activity);

        // Created once here and shown again by each loadData call.
        progressDialog = ScreenUtils.createProgressDialog(activity, true);
    }

    @Override
    public void setListeners() {
        refreshView.setOnRefreshListener(this);
        commentLayout.setOnClickListener(this);
        collectionView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        myCommentView.setOnClickListener(this);
        sharePicView.setOnClickListener(this);
        shareTopButton.setOnClickListener(this);
        joinView.setOnClickListener(this);
        // joinKnowView lives in the dialog view, which exists before the dialog is first shown.
        joinKnowView.setOnClickListener(this);
        noNetImage.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Offline, the content frame is hidden and the no-network layout shown; tapping its image
        // retries through onClick.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            noNetLayout.setVisibility(View.GONE);

            // The dialog is dismissed in onRequestComplete when either the detail or the comment
            // request finishes.
            progressDialog.show();
            requestDetailAndComments();
            // Counts one view per load; pull-to-refresh does not call this, so it adds no view.
            increaseBrowseNum();
        } else {
            contentFrame.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshData() {
    }

    /**
     * 获取推荐详情与评论列表
     */
    public void requestDetailAndComments() {
        // Sends the screen width as a string with the detail request; the detail result is handled
        // under its API name in onRequestSuccess.
        apiRequester.fetchRecommendDetail(this, postId, ScreenUtils.getScreenWidth(activity) + "", 1, this);
        // The comment page and the detail are requested together, so their responses may arrive in
        // either order.
        apiRequester.fetchPostComments(this, 0, 5, 1, "desc", postId, this);
    }

    @Override
    public void onRequestRemoved(String apiName) {

    }

    @Override
    public void onRequestSuccess(String apiName, HttpContextEntity context) {
        // Each branch matches one API name used by the request calls in this class; responses
        // under any other name are ignored.
        if (apiName.equals("com_cmall_groupcenter_recommend_api_ApiGetRecommendDetailAfterLogin")) {
            detailResponse = (RecommendDetailResponseEntity) context.getResponseVo();
            // Only result code 1 updates the screen; any other code leaves the previous content in
            // place.
            if (detailResponse != null && detailResponse.getResultCode() == 1) {
                contentFrame.setVisibility(View.VISIBLE);
                noNetLayout.setVisibility(View.GONE);

                // 标题
                title = detailResponse.getTitle();
                // 收藏量
                collectNum = detailResponse.getCollectNum();
                // 封面地址
                coverPicUrl = detailResponse.getArticleCoverPicUrl();
                // 文章简要说明
                intro = detailResponse.getIntro();
                // 分享量
                sharedNum = detailResponse.getSharedNum();
                // 推文文章分享地址
                articleShareLink = detailResponse.getArticleShareLink();
                // 列表缩略图地址
                String listPicUrl = detailResponse.getCoverPicUrl();
                // 返利金额
                String returnMoney = detailResponse.getReturnMoney();
                // 浏览量
                String seenNum = detailResponse.getSeenNum();
                // 收藏状态 4497472000020001 为已收藏
                String favoriteState = detailResponse.getFavoriteState();

                List<ApiGetRecommendDetailContentResult> listContent = detailResponse.getListContent();

                // Only this exact state value selects the collection icon; null or any other value
                // clears it.
                if ("4497472000020001".equals(favoriteState)) {
                    collectionView.setSelected(true);
                } else {
                    collectionView.setSelected(false);
                }
                // The cover keeps its URL in the view tag and gets a RecommendTagClickListener
                // built with this activity.
                coverImage.setTag(listPicUrl);
                ImageLoaderUtils.displayImageDefault(listPicUrl, coverImage);
                coverImage.setOnClickListener(new RecommendTagClickListener(this));

                // Cleared before refilling so a refresh does not add the same URLs twice; the
                // cover URL always comes first.
                imageUrls.clear();
                imageUrls.add(listPicUrl);

                titleView.setText(title);
                collectionNumView.setText(collectNum + getString(R.string.recommend_detail_collectionnum));
                seenNumView.setText(seenNum + getString(R.string.recommend_detail_seennum));

                shareNumView.setText(sharedNum + getString(R.string.recommend_detail_sharenum));
                rebatePersonNumView.setText(detailResponse.getRebatePersonNum());
                rebateView.setText(returnMoney);

                // The intro block is hidden when the text is null, empty or a single space.
                if (TextUtils.isEmpty(intro) == false && " ".equals(intro) == false) {
                    introLayout.setVisibility(View.VISIBLE);
                    introView.setText(intro);
                } else {
                    introLayout.setVisibility(View.GONE);
                }

                if (listContent != null && listContent.size() > 0) {
                    // Clears the old sections so a refresh replaces them rather than appending.
                    articleLayout.removeAllViews();
                    for (int i = 0; i < listContent.size(); i++) {
                        // One article item per section; a null section is still added as an empty
                        // item.
                        View itemView = inflater.inflate(R.layout.item_recommend_detail_article, null, false);

                        ApiGetRecommendDetailContentResult contentResult = listContent.get(i);

                        // 描述和图片列表
                        List<ApiRecommendDetailNcPostContentResult> imgtextList;
                        // 商品列表
                        List<ApiGetRecommendDetailProductResult> productList;

                        if (contentResult != null) {

                            ((TextView) itemView.findViewById(R.id.tv_detail_article_position)).setText("" + (i + 1));

                            ((TextView) itemView.findViewById(R.id.tv_detail_article_title)).setText(contentResult.getP_title());

                            imgtextList = contentResult.getTextAndImgList();
                            productList = contentResult.getListAdProduct();

                            if (imgtextList != null && imgtextList.size() > 0) {

                                LinearLayout contentAndImg = (LinearLayout) itemView.findViewById(R.id.ll_detail_article_content_and_img);

                                for (int j = 0; j < imgtextList.size(); j++) {

                                    ApiRecommendDetailNcPostContentResult pic = imgtextList.get(j);

                                    String picType = pic.getType();
                                    String picUrl = pic.getContent();
                                    String picHeight = pic.getHeight();
                                    String picWidth = pic.getWidth();

                                    // Type "0" is a text paragraph and type "1" an image; entries
                                    // of any other type add nothing.
                                    if ("0".equals(picType)) {
                                        View textView = inflater.inflate(R.layout.item_detail_textview, null, false);
                                        TextView textContent = (TextView) textView.findViewById(R.id.tv_detail_article_content);
                                        textContent.setText(picUrl);
                                        contentAndImg.addView(textView);
                                    } else if ("1".equals(picType)) {
                                        View imageView = inflater.inflate(R.layout.item_detail_imageview, null, false);
                                        ImageView imageContent = (ImageView) imageView.findViewById(R.id.imageview_img);
                                        LinearLayout imageLayout = (LinearLayout) imageView.findViewById(R.id.ll_imageview_layout);

                                        // An image right after a text entry whose last character
                                        // is a newline loses its layout padding; an empty text
                                        // also matches, since lastIndexOf and length - 1 are both
                                        // -1.
                                        if (j >= 1) {
                                            ApiRecommendDetailNcPostContentResult text = imgtextList.get(j - 1);
                                            String textType = text.getType();
                                            if (textType.equals("0")) {
                                                String textStr = text.getContent();
                                                if (textStr.lastIndexOf("\n") == textStr.length() - 1) {
                                                    imageLayout.setPadding(0, 0, 0, 0);
                                                }
                                            }
                                        }

                                        // Without both dimensions the image spans the width and
                                        // takes its natural height.
                                        if (TextUtils.isEmpty(picHeight) || TextUtils.isEmpty(picWidth)) {
                                            imageContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                        } else {
                                            // Scales the image to screen width keeping its aspect
                                            // ratio: screen 1080, width "540", height "300" gives
                                            // scale 2.0 and height 600.
                                            float scaleWidth = (float) ScreenUtils.getScreenWidth(activity) / Integer.parseInt(picWidth);
                                            int finalHeight = (int) (Integer.parseInt(picHeight) * scaleWidth);
                                            imageContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, finalHeight));
                                        }

                                        imageContent.setTag(picUrl);
                                        ImageLoaderUtils.displayImageDefault(picUrl, imageContent);
                                        // Added in the same order the images appear, so the list
                                        // matches what the viewer pages through.
                                        imageUrls.add(picUrl);
                                        imageContent.setOnClickListener(new RecommendTagClickListener(this));
                                        contentAndImg.addView(imageView);
                                    }

                                }
                            }

                            if (productList != null && productList.size() > 0) {
                                LinearLayout productLayout = (LinearLayout) itemView.findViewById(R.id.ll_detail_article_product);
                                for (int j = 0; j < productList.size(); j++) {
                                    ApiGetRecommendDetailProductResult productContent = productList.get(j);

                                    View productView = inflater.inflate(R.layout.item_recommend_product, null, false);

                                    TextView prodTitle = (TextView) productView.findViewById(R.id.tv_recommend_product_title);
                                    TextView prodDes = (TextView) productView.findViewById(R.id.tv_recommend_product_desc);
                                    TextView priceView = (TextView) productView.findViewById(R.id.tv_recommend_product_price);
                                    ImageView prodImg = (ImageView) productView.findViewById(R.id.iv_recommend_product_img);
                                    ImageView prodSource = (ImageView) productView.findViewById(R.id.iv_recommend_product_source);
                                    
                                    LinearLayout padding = (LinearLayout)productView.findViewById(R.id.ll_recommend_detail_product);

                                    // Only the last product of a section that is not the last
                                    // section gets 11dp bottom padding; all others get 11dp top
                                    // padding only.
                                    if(j==productList.size()-1&&i!=listContent.size()-1){
                                        padding.setPadding(0, DensityUtils.dp2px(activity, 11), 0, DensityUtils.dp2px(activity, 11));
                                    }else{
                                        padding.setPadding(0, DensityUtils.dp2px(activity, 11), 0,0);
                                    }
                                    
                                    
                                    ImageLoaderUtils.displayImageDefault(productContent.getProductPic(), prodImg);

                                    prodDes.setText(productContent.getProductDesc());
                                    // The price is prefixed with the yuan sign, e.g. price "99"
                                    // shows "￥99".
                                    String priceTxt = "￥" + productContent.getProductPrice();
                                    SpannableStringBuilder spanStr = new SpannableStringBuilder(priceTxt);

                                    int textSize = DensityUtils.dp2px(activity, 16);// 只需要处理￥ 就行
                                    // The span covers index 0 to 1, so only the currency sign is
                                    // set to 16dp converted to pixels; the digits keep the layout
                                    // size.
                                    spanStr.setSpan(new AbsoluteSizeSpan(textSize), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    priceView.setText(spanStr);
                                    prodTitle.setText(productContent.getProductName());
                                    // Each known source string picks its icon; a source matching
                                    // none keeps the layout's default background.
                                    if (getString(R.string.recommend_detail_huijiayou).equals(productContent.getProductSource())) {
                                        prodSource.setBackgroundResource(R.drawable.icon_haowuxq_hjy);
                                    }
                                    if (getString(R.string.recommend_detail_huimeili).equals(productContent.getProductSource())) {
                                        prodSource.setBackgroundResource(R.drawable.icon_haowuxq_hml);
                                    }
                                    if (getString(R.string.recommend_detail_liujialing).equals(productContent.getProductSource())) {
                                        prodSource.setBackgroundResource(R.drawable.icon_haowuxq_ljl);
                                    }
                                    if (getString(R.string.recommend_detail_juweishang).equals(productContent.getProductSource())) {
                                        prodSource.setBackgroundResource(R.drawable.icon_haowuxq_jws);
                                    }

                                    // Each product row gets its own listener holding that
                                    // product's data.
                                    productView.setOnClickListener(new RecommendProductLinkClickListener(this, productContent));
                                    productLayout.addView(productView);
                                }
                            }
                        }

                        articleLayout.addView(itemView);
                    }

                }
            }
        } else if (apiName.equals("com_cmall_groupcenter_comment_api_ApiPostCommentListPage")) {
            // The adapter is rebuilt on every comment response, including after posting a comment
            // and on refresh.
            CommentResponseEntity response = (CommentResponseEntity) context.getResponseVo();
            if (response != null && response.getResultCode() == 1) {
                List<PostCommentList> commentList = response.getList();
                commentTotal = response.getPaged().getTotal();

                commentAdapter = new PostCommentAdapter(activity, commentList, false);
                commentListView.setAdapter(commentAdapter);
                // The height is set after the adapter so the list, nested in the scroll view,
                // shows all rows.
                ListViewUtil.setListViewHeight(commentListView);
                commentListView.setEmptyView(noCommentLayout);

                commentCountView.setText("用户评论 (" + commentTotal + "条)");
                commentNumView.setText(commentTotal + getString(R.string.recommend_detail_commentnum));

            }
        } else if (apiName.equals("com_cmall_groupcenter_favorites_api_ApiCollectionsAdd")) {
            // The flag in the response, not the value sent, decides the icon and which toast is
            // shown.
            PostCollectionStateResponseEntity response = (PostCollectionStateResponseEntity) context.getResponseVo();
            if (response != null && response.getResultCode() == 1) {
                if ("4497472000020001".equals(response.getFlag())) {
                    ToastUtils.showToast(activity, getString(R.string.recommend_detail_collection_success));
                    collectionView.setSelected(true);
                } else {
                    ToastUtils.showToast(activity, getString(R.string.recommend_detail_collection_fail));
                    collectionView.setSelected(false);
                }
                // The count comes from the server, so the label stays consistent even if several
                // taps were sent.
                collectionNumView.setText(response.getCollectNum() + getString(R.string.recommend_detail_collectionnum));
                // Asks the personal center to reload, since the user's collections have changed.
                PersonalCenterFragment.setRefreshPending(true);
            } else {
                ToastUtils.showToast(activity, response.getResultMessage());
            }
        } else if (apiName.equals("com_cmall_groupcenter_recommend_api_ApiChangePostCollectBrowseAndShareNum")) {
            // Both increaseShareNum and increaseBrowseNum use this API name, so both responses
            // land here and update the share label.
            ModifyShareNumResponseEntity response = (ModifyShareNumResponseEntity) context.getResponseVo();

            if (response != null && response.getResultCode() == 1) {
                String changeShareNum = response.getChangedShareNum();
                shareNumView.setText(changeShareNum + getString(R.string.recommend_detail_sharenum));
                // The participant label is overwritten with the new share number, not with the
                // detail's rebate person count.
                rebatePersonNumView.setText(changeShareNum);
            }
        }
    }

    @Override
    public void onRequestFailed(String apiName, HttpContextEntity context) {

    }

    @Override
    public void onRequestComplete(boolean success, String apiName, HttpContextEntity context) {
        // Either of the two loading requests ends the refresh and dismisses the dialog, whichever
        // finishes first.
        if (apiName.equals("com_cmall_groupcenter_recommend_api_ApiGetRecommendDetailAfterLogin") || apiName.equals("com_cmall_groupcenter_comment_api_ApiPostCommentListPage")) {
            refreshView.onRefreshComplete(refreshing);
            ScreenUtils.dismissDialog(progressDialog);
        }
    }

    /**
     * 分享功能
     */
    private ShareBottomView createShareBottomView() {
        shareBottomView = new ShareBottomView(activity);
        // Built from the fields the detail response filled, so it reflects the data at the time
        // the menu is first opened.
        shareBottomView.share(createShareEntity(), "recommend_detail");
        // The post id is used as the menu title.
        shareBottomView.setTitle(postId);
        shareBottomView.setItemListener(this);
        shareBottomView.setExtraListener(this);
        shareBottomView.setPlatforms(ShareType.WX, ShareType.WXCIRCLE, ShareType.GOODFRIENDS, ShareType.SINA, ShareType.QZONE, ShareType.LOCALSMS, ShareType.QQ);
        return shareBottomView;
    }

    /**
     * 图片点击
     * 
     * @param picUrl
     */
    void openImageDetail(String picUrl) {
        // Passes the tapped URL together with the full image list so the viewer can open at that
        // image.
        Intent slipImgIntent = new Intent(activity, RecommendImageDetailActivity.class);
        slipImgIntent.putExtra("urlOfImg", picUrl);
        slipImgIntent.putExtra("urlFrom", "0");
        // The cast holds only because readIntentExtras creates imageUrls as an ArrayList. Changing that
        // field to another List type would fail here at runtime.
        slipImgIntent.putStringArrayListExtra("urlList", (ArrayList<String>) imageUrls);
        startActivity(slipImgIntent);
        activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

    }

    @Override
    public void onClick(View v) {
        // Handles every view registered in setListeners.
        switch (v.getId()) {
            case R.id.iv_nonet:
                // A retry does not hide the no-network layout; the detail success handler hides it
                // and makes the content frame visible again.
                requestDetailAndComments();
                increaseBrowseNum();
                break;

            case R.id.ib_detail_back:// 返回
                onBackPressed();
                break;

            case R.id.ib_detail_share_top:
            case R.id.iv_recommend_detail_share_pic:// 分享
                showShareDialog();

                break;
            case R.id.iv_recommend_detail_collection:// 收藏

                // The request asks for the opposite of the current icon state; the icon itself
                // changes only when the response arrives.
                if (collectionView.isSelected()) {
                    // 4497472000020002 取消收藏
                    apiRequester.addCollection(activity, postId, "4497472000020002", 1, this);
                } else {
                    // 4497472000020001 添加收藏
                    apiRequester.addCollection(activity, postId, "4497472000020001", 1, this);
                }

                break;

            case R.id.rl_detail_comment_layout:
            case R.id.tv_mycomment:// 评论
                // Request code 1008 is matched in onActivityResult to reload comments after
                // posting.
                commentIntent = new Intent(activity, CommentActivity.class);
                commentIntent.putExtra("pid", postId);
                startActivityForResult(commentIntent, 1008);

                break;

            case R.id.tv_recommend_detail_share_join:// 我也分享
                // The dialog is created once and reused.
                if (joinDialog == null) {
                    joinDialog = new AlertDialog.Builder(activity).create();
                    joinDialog.setCanceledOnTouchOutside(true);
                }
                joinDialog.show();
                // The window layout and content are set after show(), each time, at 4/5 of the
                // screen width: 1080 pixels gives 864.
                Window window = joinDialog.getWindow();
                window.setLayout(ScreenUtils.getScreenWidth(activity) * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
                window.setContentView(joinDialogView);

                break;
            case R.id.tv_detail_dialog_join_know:// 知道了

                if (joinDialog != null && joinDialog.isShowing()) {
                    joinDialog.dismiss();
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the comment screen reloads the first page of comments.
        if (resultCode == Activity.RESULT_OK && requestCode == 1008) {
            apiRequester.fetchPostComments(activity, 0, 5, 1, "desc", postId, this);
        }
    }

    /**
     * 显示底部分享菜单
     */
    private void showShareDialog() {
        // The share dialog and its entity are built once, on first open; later refreshes do not
        // rebuild them.
        if (shareDialog == null) {
            shareDialog = DialogUtil.createBottomDialog(activity, createShareBottomView());
        }
        shareDialog.show();
    }

    // 点击取消
    @Override
    public void onCancel() {
        DialogUtil.dismissDialog(shareDialog);
    }

    // 点击分享平台，分享量+1
    @Override
    public void onItemSelected(int type) {

        // Every platform pick sends one share-count increment; the label updates when the response
        // returns.
        increaseShareNum();

        DialogUtil.dismissDialog(shareDialog);
    }

    /**
     * 获取分享实体
     */
    private ShareEntity createShareEntity() {

        // Kept in a field because onExtraClick forwards the same entity to the friends list.
        shareEntity = new ShareEntity();

        // Without a cover URL, the share uses a bundled drawable instead.
        if (!TextUtils.isEmpty(coverPicUrl)) {
            shareEntity.setImageUrl(coverPicUrl);
        } else {
            shareEntity.setImageID(R.drawable.morentu);
        }

        if (!TextUtils.isEmpty(intro)) {
            shareEntity.setShareContent(getString(R.string.recommend_detail_sharetitle) + intro);
        } else {
            // A null or empty intro shares two spaces as content.
            shareEntity.setShareContent("  ");
        }

        // The share link from the detail response is appended to a fixed base address, for the
        // target URL and the SMS text alike.
        shareEntity.setShareTargetUrl("http://api.share-service.example" + articleShareLink);

        shareEntity.setShareTittle(getString(R.string.business_circle_share_title));
        shareEntity.setSmsContent(getString(R.string.recommend_detail_share_desc) + "http://api.share-service.example" + articleShareLink);

        return shareEntity;
    }

    /**
     * 分享量+1
     */
    private void increaseShareNum() {
        // Same request type as the browse counter, but sets the share count field instead.
        ModifyShareNumRequestEntity request = new ModifyShareNumRequestEntity();
        request.setChangeShareNum("1");
        request.setPid(postId);
        RequestManager.getInstance().sendRequest(activity, "com_cmall_groupcenter_recommend_api_ApiChangePostCollectBrowseAndShareNum", request, ModifyShareNumResponseEntity.class, this, false, true);
    }

    /**
     * 浏览量+1
     */
    private void increaseBrowseNum() {
        ModifyShareNumRequestEntity request = new ModifyShareNumRequestEntity();
        request.setChangeBrowseNum("1");
        request.setPid(postId);
        // Sent on each load and retry; the last two flags differ from increaseShareNum only in the
        // first one.
        RequestManager.getInstance().sendRequest(activity, "com_cmall_groupcenter_recommend_api_ApiChangePostCollectBrowseAndShareNum", request, ModifyShareNumResponseEntity.class, this, true, true);
    }

    @Override
    public void onBackPressed() {
        Intent backIntent = new Intent();
        // 是否取消收藏
        backIntent.putExtra("isDelete", !collectionView.isSelected());
        setResult(RESULT_OK, backIntent);
        // Finishes directly rather than calling the superclass back handling, after the result is
        // set.
        activity.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the adapter reference so it is not kept after the activity is destroyed.
        commentAdapter = null;
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Reloads detail and comments without a new view count and without showing the progress
        // dialog.
        refreshing = true;

        requestDetailAndComments();

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 分享给好友
     */
    @Override
    public void onExtraClick() {
        // shareEntity exists only after the share menu has been opened once, so before that this
        // does nothing.
        if (shareEntity != null) {
            Intent goodfriendlistIntent = new Intent(activity, GoodFriendsListActivity.class);
            goodfriendlistIntent.putExtra("goodfriendListFrom", "1");
            goodfriendlistIntent.putExtra("goodfriendShareEntity", shareEntity);
            goodfriendlistIntent.putExtra("sharePostId", postId);
            goodfriendlistIntent.putExtra("shareTypeToGoodfriendlist", "1");
            startActivity(goodfriendlistIntent);
        }
    }
}
