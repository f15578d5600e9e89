/*
 * Shows the profile of one person, either a contact or a group member, chosen by the integer extra
 * "IntentFlag", and lets the user open a chat with them. onCreate reads the serialized record for
 * that mode and copies its name, mobile, department, description, sex and avatar path into string
 * fields, then fills the views from those fields. A missing record or an unknown mode goes through
 * errorProcess instead, which shows a toast and finishes. The avatar comes from the image loader
 * when both path and sex are present, otherwise from a gendered default drawable. The chat button,
 * the name button and the avatar share one click listener that forwards the same record to
 * ChattingActivity under the mode's session type.
 */
package com.elvaria.ecchat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.selfViews.CircleImageView;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteGroupMember;
import com.elvaria.ecchat.bean.LiteSession;
import com.elvaria.ecchat.kits.LocalConstants;
import com.elvaria.ecchat.manager.ContactManager;
import com.elvaria.ecchat.utils.AvatarImageLoader;

/***
 * 联系人详情
 *
 */
public class ContactDetailActivity extends BaseActivity {
    /**
     * Values of the "IntentFlag" extra; a caller that sends no flag gets INTENT_FLAG_CONTACT, and
     * any other value makes onCreate close the screen.
     */
    public static final int INTENT_FLAG_CONTACT = 1001;
    public static final int INTENT_FLAG_GROUP_MEMBER = 1002;
    /**
     * Extra key for the serialized LiteGroupMember in group-member mode; contact mode instead
     * reads the literal key "ECContacts".
     */
    public static final String INTENT_KEY_GROUP_MEMBER = "GroupMember";
    private CircleImageView ivContactsHeadImage = null;//头像
    private Button btnContactsName = null;//姓名
    private Button btnStartChat = null;//开始私聊
    private TextView tvContactsMoblie = null;//电话号码
    private TextView tvContactsDepName = null;//科室
    private TextView tvContactsDescription = null;//备注
    private TextView contactSexView;

    /**
     * Only the record matching intentFlag is filled in by onCreate, and the click listener
     * forwards whichever one the flag selects.
     */
    private LiteContacts ecContacts = null;
    private LiteGroupMember currentMember = null;

    private AvatarImageLoader myImageLoader = null;
    private int intentFlag = 0;

    /**
     * 联系人基本资料
     */
    private String sex = null;
    /**
     * Display values copied from whichever record was passed, so the view-filling code below works
     * the same in both modes.
     */
    private String strName = null;
    private String strMobile = null;
    private String avatarPath = null;
    private String strDepName = null;
    private String strDescription = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_contact_detail);
        TextView tvTitle = (TextView) this.findViewById(R.id.common_titlebar_title);
        this.ivContactsHeadImage = (CircleImageView) this.findViewById(R.id.contacts_detail_headimage);
        this.btnContactsName = (Button) this.findViewById(R.id.contacts_detail_name);
        this.tvContactsMoblie = (TextView) this.findViewById(R.id.contacts_detail_mobile);
        this.tvContactsDepName = (TextView) this.findViewById(R.id.contacts_detail_depName);
        this.tvContactsDescription = (TextView) this.findViewById(R.id.contacts_detail_description);
        this.contactSexView = (TextView) this
                .findViewById(R.id.contactSexView);
        this.btnStartChat = (Button) this.findViewById(R.id.contacts_detail_btn_chat);
        // Gives the round avatar a white border of width 2; the picture itself is loaded only at
        // the end of onCreate.
        this.ivContactsHeadImage.setBorderWidth(2);
        this.ivContactsHeadImage.setBorderColor(this.getResources().getColor(R.color.white));
        // All three views open the chat through the same listener, so tapping the name or the
        // photo behaves like the chat button.
        this.btnStartChat.setOnClickListener(this.onClickListener);
        this.btnContactsName.setOnClickListener(this.onClickListener);
        this.ivContactsHeadImage.setOnClickListener(this.onClickListener);
        this.myImageLoader = new AvatarImageLoader(this);
        // Generic title, kept when the intent is null; otherwise it is replaced below by a title
        // built from the name.
        tvTitle.setText("个人信息");
        Intent intent = this.getIntent();


        if (intent != null) {
            // A missing flag defaults to contact mode, so an intent carrying only "ECContacts" is
            // shown as a contact.
            this.intentFlag = intent.getIntExtra("IntentFlag", ContactDetailActivity.INTENT_FLAG_CONTACT);
            if (this.intentFlag == ContactDetailActivity.INTENT_FLAG_CONTACT) {
                this.ecContacts = (LiteContacts) intent.getSerializableExtra("ECContacts");
                //无效个人信息, 直接结束当前Activity
                if (this.ecContacts == null || TextUtils.isEmpty(this.ecContacts.getContactid())) {
                    this.errorProcess();
                    // A contact without an id is rejected like a missing one; returning here
                    // matters because finish() alone does not stop the rest of onCreate from
                    // reading the null record.
                    return;
                }
                this.strName = this.ecContacts.getName();
                this.strMobile = this.ecContacts.getMobile();
                this.strDepName = this.ecContacts.getHospitalDepartmentName();
                this.strDescription = ecContacts.getDescription();
                this.sex = ecContacts.getSex();
                this.avatarPath = ecContacts.getPhoto();

            } else if (this.intentFlag == ContactDetailActivity.INTENT_FLAG_GROUP_MEMBER) {
                this.currentMember = (LiteGroupMember) intent.getSerializableExtra(ContactDetailActivity.INTENT_KEY_GROUP_MEMBER);
                //无效个人信息, 直接结束当前Activity
                if (this.currentMember == null) {
                    this.errorProcess();
                    return;
                }
                this.strName = this.currentMember.getDisplayName();
                // A member without a display name falls back to its voipaccount value, e.g. an
                // empty display name with account "8001" is shown as "8001".
                this.strName = TextUtils.isEmpty(this.strName) ?
                        this.currentMember.getVoipaccount()
                        : this.strName;
                this.strMobile = this.currentMember.getMobile();
                // The member record has no department; it is the member's contact's department.
                LiteContacts memberContacts = ContactManager.getContactsById(this.currentMember.getVoipaccount());
                // When no stored contact matches, the department stays null, which the view code
                // below turns into empty text.
                this.strDepName = memberContacts != null ? memberContacts.getHospitalDepartmentName() : null;
                this.strDescription = this.currentMember.getDescription();
                this.sex = currentMember.getMemberSex();
                this.avatarPath = currentMember.getAvatarIconPath();
            } else {
                // Any flag other than the two modes is rejected the same way as a missing record.
                this.errorProcess();
                return;
            }
            // Each text falls back when its value is empty: the title to the generic one, the name
            // to "未知", the chat button to a "TA" wording, and the remaining fields to empty
            // strings.
            tvTitle.setText(!TextUtils.isEmpty(this.strName) ?
                    this.strName + "的信息"
                    : "个人信息");
            contactSexView.setText(TextUtils.isEmpty(sex) ? "" : sex);
            this.btnContactsName.setText(!TextUtils.isEmpty(this.strName) ?
                    this.strName
                    : "未知");
            this.btnStartChat.setText(!TextUtils.isEmpty(this.strName) ?
                    "开始与 " + this.strName + " 交流"
                    : "开始与 TA 交流");
            this.tvContactsMoblie.setText(!TextUtils.isEmpty(this.strMobile) ?
                    this.strMobile
                    : "");
            this.tvContactsDepName.setText(!TextUtils.isEmpty(this.strDepName) ?
                    this.strDepName
                    : "");
            // A non-empty description is indented with two tab characters.
            this.tvContactsDescription.setText(!TextUtils.isEmpty(this.strDescription) ?
                    "\t\t" + this.strDescription
                    : "");
            // Runs last, after the text views are filled, and reuses the same sex value that
            // chooses the default picture.
            onLoadUserImage(avatarPath, sex);
        }
    }

    /**
     * Shared exit for invalid input: shows a retry toast and closes the screen, so each caller
     * must return right after calling it.
     */
    private void errorProcess() {
        this.showToast("初始化联系人出错, 请重试!");
        this.finish();
    }

    /**
     * Remote loading needs both a path and a sex, since sex is handed to the loader and reused for
     * the fallback; if either is empty the default picture is set at once. The path is appended to
     * a fixed server base, so it is expected to be relative.
     */
    private void onLoadUserImage(String path, String sex) {
        if (!TextUtils.isEmpty(path) &&
                !TextUtils.isEmpty(sex)) {
            this.myImageLoader.onLoadImage("http://203.0.113.10:9090/" + path, this.ivContactsHeadImage, sex,
                    new AvatarImageLoader.OnImageLoaderListener() {

                        @Override
                        public void onLoadFailure(ImageView imageView) {
                            // On a failed load the same gendered default is used as when no path
                            // is known.
                            ContactDetailActivity.this.onSetPhotoFromDefault(imageView, sex);
                        }

                        @Override
                        public void onLoadComplete(ImageView imageView, Bitmap result) {
                            // A null view from the loader is ignored instead of being written to.
                            if (imageView != null) imageView.setImageBitmap(result);
                        }
                    });
        } else {
            this.onSetPhotoFromDefault(this.ivContactsHeadImage, sex);
        }
    }

    /**
     * Picks the girl drawable only when sex is exactly "女"; null, empty or any other value, such
     * as "男", gives the boy drawable.
     */
    private void onSetPhotoFromDefault(ImageView imageView, String sex) {
        Integer res = R.drawable.ic_default_effigy_boy;
        if (!TextUtils.isEmpty(sex) && sex.equals("女")) {
            res = R.drawable.ic_default_effigy_girl;
        }
        imageView.setImageResource(res);
    }

    @Override
    public void onTitlebarBackKey(View view) {
        // The title bar back action closes the screen without setting a result.
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view and loader references once the activity is destroyed.
        this.ivContactsHeadImage = null;
        this.btnContactsName = null;
        this.btnStartChat = null;
        this.tvContactsMoblie = null;
        this.tvContactsDepName = null;
        this.tvContactsDescription = null;
        this.ecContacts = null;
        if (this.myImageLoader != null) this.myImageLoader = null;
    }

    /**
     * Builds the chat intent from the current mode: contact mode puts the record under
     * "LiteContacts", member mode under "LiteGroupMember", each with its session type under
     * "TypeFlag"; a missing record ends the click without opening anything.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ContactDetailActivity.this, ChattingActivity.class);
            if (ContactDetailActivity.this.intentFlag == ContactDetailActivity.INTENT_FLAG_CONTACT) {
                if (ContactDetailActivity.this.ecContacts == null) return;
                intent.putExtra("TypeFlag", LiteSession.SessionOption.typeContact);
                intent.putExtra("LiteContacts", ContactDetailActivity.this.ecContacts);
            } else if (ContactDetailActivity.this.intentFlag == ContactDetailActivity.INTENT_FLAG_GROUP_MEMBER) {
                if (ContactDetailActivity.this.currentMember == null) return;
                intent.putExtra("TypeFlag", LiteSession.SessionOption.typeMember);
                intent.putExtra("LiteGroupMember", ContactDetailActivity.this.currentMember);
            }
            LocalConstants.skipSessionTag = 0;
            ContactDetailActivity.this.startActivity(intent);
            // RESULT_OK tells the calling screen that a chat was opened, and finishing means back
            // from the chat skips this profile.
            ContactDetailActivity.this.setResult(Activity.RESULT_OK);
            ContactDetailActivity.this.finish();
        }
    };
}
