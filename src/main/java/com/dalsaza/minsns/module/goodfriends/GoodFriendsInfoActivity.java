/*
 * Shows one friend's profile, taking a Person from the "personEntity" extra and drawing only its
 * head image at first, then the full profile once the friend-info request answers.
 * readIntentExtras draws the head image and records the member code, which loadData then sends. A
 * reply with result code 1 runs fillPersonInfo again in full mode, which fills the name, join
 * time, level, gender, birthday and region. The reply, the chat screen's result and the Back key
 * all share the remarkName field. onBackPressed hands that field back to the caller under the
 * "nickname" key.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.common.BaseActivity;
import com.dalsaza.minsns.commonutils.ApiRequester;
import com.dalsaza.minsns.commonutils.DensityUtils;
import com.dalsaza.minsns.commonutils.ImageLoaderUtils;
import com.dalsaza.minsns.commonutils.NetworkUtils;
import com.dalsaza.minsns.commonutils.ScreenUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.Person;
import com.dalsaza.minsns.entity.responseentity.GoodFrinedsInfoResponseEntity;
import com.dalsaza.minsns.module.message.SingleChatActivity;
import com.dalsaza.minsns.module.recommend.RecommendImageDetailActivity;
import com.dalsaza.minsns.view.CustomListItemView;
import com.dalsaza.minsns.view.circleView.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友资料
 */
public class GoodFriendsInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This activity itself, used as the Context everywhere; it is assigned in initViews, so
     * readIntentExtras depends on initViews having run first.
     */
    private Activity                activity;
    private LinearLayout            topLayout;
    private CircleImageView         headImage;                                           //头像
    private TextView                levelView;                                           //标签
    private TextView                nicknameView;                                        //昵称
    private TextView                remarkView;                                          //备注
    private TextView                joinTimeView;                                        //加入时间
    private CustomListItemView      sexItem;                                             //性别
    private CustomListItemView      birthItem;                                           //生日
    private CustomListItemView      cityItem;                                            //地区
    private ApiRequester            friendInfoApi;
    private ProgressDialog          progressDialog;
    private String                  headUrl;
    private String                  nickName           = "";
    private String                  remarkName         = "";
    private String                  telephone          = "";
    private String                  relativeLevel;
    /**
     * Set by fillPersonInfo from the passed or fetched Person; loadData sends it, and the send
     * button needs it to be non-empty. It stays null when no Person extra was given.
     */
    private String                  memberCode;
    /**
     * The Person passed in by the list; when it is null the send button does nothing at all.
     */
    private Person                  person;
    /**
     * Always holds exactly the latest head URL, which may be null, and is handed to the image
     * viewer as its list.
     */
    private List<String>            imageUrls          = new ArrayList<String>();
    private View                    noNetLayout;
    private ScrollView              contentScroll;

    @Override
    public void initViews() {
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_goodfriends_info);
        activity = this;
        contentScroll = (ScrollView) findViewById(R.id.ll_goodfriends_info_layout);
        headImage = (CircleImageView) findViewById(R.id.civ_goodfriends_info_headurl);
        topLayout = (LinearLayout) findViewById(R.id.ll_goodfriends_info_toplayout);
        remarkView = (TextView) findViewById(R.id.tv_goodfriends_info_remark);
        levelView = (TextView) findViewById(R.id.tv_goodfriends_info_Level);
        nicknameView = (TextView) findViewById(R.id.tv_goodfriends_info_nickname);
        joinTimeView = (TextView) findViewById(R.id.tv_goodfriends_info_join_time);
        sexItem = (CustomListItemView) findViewById(R.id.rl_personinfo_sexlay);
        birthItem = (CustomListItemView) findViewById(R.id.rl_personinfo_birthlay);
        cityItem = (CustomListItemView) findViewById(R.id.rl_personinfo_citylay);

        noNetLayout = findViewById(R.id.in_nonet_layout);

    }

    @Override
    public void readIntentExtras() {
        showTitleText("好友资料");
        showLeftIcon(R.drawable.fanhui);
        person = (Person) this.getIntent().getSerializableExtra("personEntity");
        friendInfoApi = new ApiRequester();
        // Created here rather than in initViews because it needs the activity field to be set.
        progressDialog = ScreenUtils.createProgressDialog(activity, true);
        // Passing false fills only the identifiers and the head image; the text rows wait for the
        // server reply.
        fillPersonInfo(person, false);
        // Until the reply comes, Back returns the list's own remark.
        if (person != null) {
            remarkName = person.getRemarkName();
        }
    }

    @Override
    public void setListeners() {
        setTitleBackListener(new GoodFriendsInfoBackListener(this));
        setClickListeners(this, R.id.tv_goodfriends_info_send, R.id.civ_goodfriends_info_headurl,
                R.id.iv_nonet);

    }

    @Override
    public void loadData() {

        // When offline, the no-network layout replaces the content; tapping its retry icon calls
        // loadData again.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            showNoNet(false);
            // The dialog is dismissed in onRequestComplete, which runs after both success and
            // failure.
            progressDialog.show();

            // This activity is the callback, so the reply arrives in onRequestSuccess or
            // onRequestFailed and then onRequestComplete.
            friendInfoApi.fetchFriendInfo(activity, memberCode, this);

        } else {
            showNoNet(true);
            ToastUtils.showToast(activity, getString(R.string.string_netconnect_nonet));

        }

    }

    /**
     * Exactly one of the no-network layout and the scroll content is visible after each call.
     */
    private void showNoNet(boolean b) {
        if (b) {
            noNetLayout.setVisibility(View.VISIBLE);
            contentScroll.setVisibility(View.GONE);
        } else {
            noNetLayout.setVisibility(View.GONE);
            contentScroll.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A null entity is ignored and all earlier values are kept. With isNotify set to false, only
     * the member code, head URL, level and head image are updated. With true, the name, phone and
     * text rows are filled as well.
     */
    private void fillPersonInfo(Person entity, boolean isNotify) {
        if (entity != null) {
            memberCode = entity.getMemberCode();
            headUrl = entity.getHeaderUrl();
            relativeLevel = entity.getRelativeLevel();

            ImageLoaderUtils.displayImageWithResource(headUrl, headImage, R.drawable.btn_photo_moren);
            // The list is cleared before the add, so repeated fills never leave more than one URL
            // in it.
            imageUrls.clear();
            imageUrls.add(headUrl);
            if (isNotify) {
                nickName = entity.getNickName();
                remarkName = entity.getRemarkName();
                String city = entity.getRegion();
                String brithday = entity.getBrithday();
                String joinTime = entity.getJoinTime();
                telephone = entity.getTelephone();

                // This must come after nickName, remarkName and telephone are assigned, because
                // showRemarkName reads those fields.
                showRemarkName();

                String time = "";
                if (!TextUtils.isEmpty(joinTime)) {
                    // Only the first 10 characters are kept. For example, a 19-character value
                    // shows characters 0–9, and a value of 10 characters or fewer is shown whole.
                    if (joinTime.length() > 10) {
                        time = joinTime.substring(0, 10);
                        joinTimeView.setText("加入时间:" + time);
                    } else {
                        joinTimeView.setText("加入时间:" + joinTime);
                    }
                } else {
                    joinTimeView.setText("");

                }

                setLevelText(entity.getLevel());
                setGenderText(entity.getGender());
                // A value containing the placeholder word "生日" is treated as unset, the same as an
                // empty value.
                if (TextUtils.isEmpty(brithday) || brithday.contains("生日")) {
                    birthItem.setRightText("未设置");
                } else {
                    birthItem.setRightText(formatBirthday(brithday));
                }

                // A region containing the placeholder word "地区" is likewise shown as unset.
                if (TextUtils.isEmpty(city) || city.contains("地区")) {
                    cityItem.setRightText("未设置");
                } else {
                    cityItem.setRightText(city);
                }

            }
        }
    }

    /**
     * With a remark, the remark is the main line and the nickname is the secondary line. Without a
     * remark, the secondary line is hidden and fillDisplayName chooses the main line. Whenever the
     * secondary line is hidden, 10 dp of padding is added above the top block and below the join
     * time.
     */
    private void showRemarkName() {
        if (!TextUtils.isEmpty(remarkName)) {
            remarkView.setText(remarkName);
            if (!TextUtils.isEmpty(nickName)) {
                nicknameView.setVisibility(View.VISIBLE);
                nicknameView.setText("昵称:" + nickName);
            } else {
                nicknameView.setVisibility(View.GONE);
                topLayout.setPadding(0, DensityUtils.dpToPx(activity, 10), 0, 0);
                joinTimeView.setPadding(0, 0, 0, DensityUtils.dpToPx(activity, 10));
            }
        } else {
            nicknameView.setVisibility(View.GONE);
            topLayout.setPadding(0, DensityUtils.dpToPx(activity, 10), 0, 0);
            joinTimeView.setPadding(0, 0, 0, DensityUtils.dpToPx(activity, 10));
            fillDisplayName();
        }
    }

    //不设置备注时显示名称：有昵称的显示昵称，没昵称的显示手机号，中间用****号代替
    private void fillDisplayName() {
        if (!TextUtils.isEmpty(nickName)) {
            remarkView.setText(nickName);
        } else {

            // Characters 3–6 are masked. For example, "abcdefghijk" becomes "abc****hijk". Values
            // of 7 characters or fewer, and null, are left as they are.
            if (telephone != null && telephone.length() > 7) {
                // The field itself is overwritten with the masked form, so later reads of
                // telephone see the mask.
                telephone = telephone.substring(0, 3) + "****"
                        + telephone.substring(7, telephone.length());
            }
            remarkView.setText(telephone);
            // After this line nickName is the masked phone. A later showRemarkName with a remark
            // then shows it as "昵称:…", and the chat button passes it as "nike".
            nickName = telephone;
        }

    }

    //性别转换
    private void setGenderText(String sex) {
        // Each gender is accepted either as a fixed code or as the label text itself. Any other
        // value, including null, shows "未设置".
        if ("4497465100010002".equals(sex) || "男".equals(sex)) {
            sexItem.setRightText("男");
        } else if ("4497465100010003".equals(sex) || "女".equals(sex)) {
            sexItem.setRightText("女");
        } else {
            sexItem.setRightText("未设置");
        }
    }

    private void setLevelText(String levelValue) {
        // An empty value or "特殊" hides the label. The four known levels are shown as text, and any
        // other non-empty value leaves the label visible but blank.
        if (!TextUtils.isEmpty(levelValue) && !"特殊".equals(levelValue)) {
            levelView.setVisibility(View.VISIBLE);
            if ("中农".equals(levelValue)) {
                levelView.setText("中农");
            } else if ("富农".equals(levelValue)) {
                levelView.setText("富农");
            } else if ("地主".equals(levelValue)) {
                levelView.setText("地主");
            } else if ("土豪".equals(levelValue)) {
                levelView.setText("土豪");
            } else {
                levelView.setText("");
            }
        } else {
            levelView.setVisibility(View.GONE);
        }

    }

    //生日格式转换
    private String formatBirthday(String dateStr) {

        // Only dots are changed, into hyphens; for example, "a.b.c" becomes "a-b-c". Empty values
        // and values with no dot come back unchanged.
        if (TextUtils.isEmpty(dateStr) || !dateStr.contains(".")) {
        } else {
            String dateformat = dateStr.replace(".", "-");
            return dateformat;
        }

        return dateStr;

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onRequestSuccess(String action, HttpContextEntity entity) {
        // The base class handles the reply first; the action name then picks out the friend-info
        // request.
        super.onRequestSuccess(action, entity);
        // The reply is handled in onRequestSuccess, which receives the parsed response; only a
        // result code of 1 updates the page.
        if ("com_cmall_groupcenter_groupapp_api_GetFriendInformationInfoApi".equals(action)) {
            // getResponseVo is cast to the friend-info response type, which is valid only for this
            // action.
            GoodFrinedsInfoResponseEntity fi = (GoodFrinedsInfoResponseEntity) entity
                    .getResponseVo();
            if (fi != null) {
                if (fi.getResultCode() == 1) {
                    fillPersonInfo(fi.getFriendInfo(), true);
                }
            }
        }

    }

    @Override
    public void onRequestFailed(String action, HttpContextEntity entity) {
        super.onRequestFailed(action, entity);
        // The no-network layout appears only when a failure happens while the device reports a
        // network.
        if ("com_cmall_groupcenter_groupapp_api_GetFriendInformationInfoApi".equals(action)
                && NetworkUtils.isNetworkAvailable(activity)) {
            showNoNet(true);
        }

    }

    @Override
    public void onRequestComplete(boolean success, String action, HttpContextEntity entity) {
        super.onRequestComplete(success, action, entity);
        // This runs for every action and outcome, so the dialog opened in loadData always closes.
        ScreenUtils.dismissProgressDialog(progressDialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_goodfriends_info_send:
                // Checks run in order: the person extra, then the network, then the member code. A
                // failed network or member-code check shows a toast, while a missing person does
                // nothing.
                if (person != null) {
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        if (!TextUtils.isEmpty(memberCode)) {
                            Intent intent = new Intent(activity, SingleChatActivity.class);
                            intent.putExtra("targetId", memberCode);
                            intent.putExtra("headurl", headUrl);
                            intent.putExtra("nike", nickName);
                            intent.putExtra("remark", remarkName);
                            intent.putExtra("relationLevel", relativeLevel);
                            // Request code 1023 is matched in onActivityResult, which reads the
                            // chat screen's "nickname" extra as the new remark.
                            this.startActivityForResult(intent, 1023);
                        } else {
                            ToastUtils.showToast(activity, getString(R.string.personal_homepage_nomemorcode));
                        }
                    } else {
                        ToastUtils.showToast(activity, getString(R.string.string_netconnect_nonet));
                    }

                }

                break;
            case R.id.civ_goodfriends_info_headurl: {
                openHeadImage(headUrl, R.drawable.btn_photo_moren);
                break;

            }
            //无网络布局点击事件
            case R.id.iv_nonet: {
                loadData();
                break;

            }

        }
    }

    //更新好友列表备注名称
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The remark is updated only for RESULT_OK with data and request code 1023.
        if (Activity.RESULT_OK == resultCode) {
            if (data != null) {
                if (requestCode == 1023) {
                    // This is null if the extra is absent; showRemarkName then falls back to the
                    // nickname or the masked phone.
                    remarkName = data.getStringExtra("nickname");

                    showRemarkName();
                }

            }
        }
    }

    /**
     * 打开头像大图
     */
    private void openHeadImage(String url, int drawable) {
        Intent intent = new Intent(activity, RecommendImageDetailActivity.class);
        intent.putExtra("urlOfImg", url);
        intent.putExtra("urlFrom", "1");
        intent.putExtra("urldefault", drawable);
        // The cast holds because the field was created as an ArrayList.
        intent.putStringArrayListExtra("urlList", (ArrayList<String>) imageUrls);
        startActivity(intent);
        // This is called after startActivity, so the zoom animations apply to that transition.
        activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    @Override
    public void onBackPressed() {
        // Returns the current remark under "nickname", the key
        // GoodFriendsListActivity.updateRemarkName reads. RESULT_OK is always set, even when the
        // remark did not change.
        Intent intent = new Intent();
        intent.putExtra("nickname", remarkName);
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

}
