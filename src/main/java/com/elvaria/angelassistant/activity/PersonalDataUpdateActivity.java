/*
 * Edits one field of the shared Constants.userentity. The caller passes an item id in the
 * "userDatumItemId" extra, and onExtractionTitle uses it to pick the title, input type and
 * prefilled value for ids 0 to 10. The save button writes the trimmed text into the matching field
 * through onExtractionUserEntity. It then returns result code 1001 with the id and the text. Back
 * closes the screen without changes and without setting a result.
 */
package com.elvaria.angelassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.anhuiapp.R;

public class PersonalDataUpdateActivity extends BaseActivity {
    /**
     * Keeps -1 only until initView reads the extra; a missing extra gives 0, the name item.
     */
    private int userDatumItemId = -1;
    private String userDatumItemKey = null;
    private EditText update_personaldata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepersonal);
        initView();
    }

    private void initView() {
        update_personaldata = (EditText) findViewById(R.id.update_personaldata);
        TextView common_titlebar_title = (TextView) findViewById(R.id.common_titlebar_title);
        Button common_titlebar_assistant = (Button) findViewById(R.id.common_titlebar_assistant);
        common_titlebar_assistant.setVisibility(View.VISIBLE);
        common_titlebar_assistant.setText("保存");

        Intent intent = getIntent();
        if (intent != null) {
            userDatumItemId = intent.getIntExtra("userDatumItemId", 0);
            // The extra defaults to 0, so this check fails only when the caller passes a negative
            // id.
            if (userDatumItemId > -1) {
                common_titlebar_title.setText(onExtractionTitle(userDatumItemId));
            }
        }
    }

    /**
     * An unknown id keeps the generic title, leaves the field empty and keeps the layout's input
     * type.
     */
    private String onExtractionTitle(int userDatumItemId) {
        String titleString = "修改个人资料";
        switch (userDatumItemId) {
            case 0:
                titleString = "修改用户姓名";
                update_personaldata.setInputType(InputType.TYPE_CLASS_TEXT);
                update_personaldata.setText(Constants.userentity.name);
                break;
            case 1:
                titleString = "修改手机号";
                update_personaldata.setInputType(InputType.TYPE_CLASS_TEXT);
                update_personaldata.setText(Constants.userentity.mobile);
                break;
            case 2:
                titleString = "修改身份证号";
                // The password variation masks the id number while it is edited.
                update_personaldata
                        .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                update_personaldata.setText(Constants.userentity.idNumber);
                break;
            case 3:
                // Items 3 and 4 set only the title and input type; nothing is prefilled, and
                // onExtractionUserEntity stores nothing for them.
                titleString = "修改省份";
                update_personaldata.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 4:
                titleString = "修改城市";
                update_personaldata.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 5:
                titleString = "修改医院名称";
                update_personaldata.setInputType(InputType.TYPE_CLASS_TEXT);
                update_personaldata.setText(Constants.userentity.doctor);
                break;
            case 6:
                titleString = "修改科室名称";
                update_personaldata.setInputType(InputType.TYPE_CLASS_TEXT);
                update_personaldata.setText(Constants.userentity.dept.getName());
                break;
            case 7:
                titleString = "修改职称";
                update_personaldata.setInputType(InputType.TYPE_CLASS_TEXT);
                update_personaldata.setText(Constants.userentity.doctorLevel);
                break;
            case 8:
                titleString = "修改职业资格证号";
                update_personaldata.setInputType(InputType.TYPE_CLASS_TEXT);
                update_personaldata.setText(Constants.userentity.doctorLevel);
                break;
            case 9:
                titleString = "修改邮箱";
                update_personaldata.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                update_personaldata.setText(Constants.userentity.email);
                break;
            case 10:
                titleString = "修改详细介绍";
                update_personaldata.setInputType(InputType.TYPE_CLASS_TEXT);
                update_personaldata.setText(Constants.userentity.duties);
                break;

            default:
                break;
        }
        return titleString;
    }

    @Override
    public void onTitlebarAssistantOpt(View v) {
        userDatumItemKey = update_personaldata.getText().toString().trim();
        // Empty or whitespace-only text does nothing, and the editor stays open; for example, "  "
        // trims to "" and is ignored.
        if (!TextUtils.isEmpty(userDatumItemKey) && userDatumItemKey != "") {
            onExtractionUserEntity(userDatumItemId, userDatumItemKey);
            Intent intent = new Intent();
            intent.putExtra("userDatumItemId", userDatumItemId);
            intent.putExtra("userDatumItemKey", userDatumItemKey);
            // 1001 matches PersonalDataActivity's RequestCode, which makes that screen redraw its
            // fields from userentity.
            setResult(1001, intent);
            finish();
        }
    }

    /**
     * Writes the text into the userentity field chosen by the id. The change is made in memory
     * only and reaches the server later, when the profile screen sends it on back.
     */
    private void onExtractionUserEntity(int userDatumItemId,
                                        String userDatumItemKey) {

        switch (userDatumItemId) {
            case 0:
                Constants.userentity.name = userDatumItemKey;
                break;
            case 1:
                Constants.userentity.mobile = userDatumItemKey;
                break;
            case 2:
                Constants.userentity.idNumber = userDatumItemKey;
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                Constants.userentity.doctor = userDatumItemKey;

                break;
            case 6:
                Constants.userentity.dept.setName(userDatumItemKey);
                break;
            case 7:
                Constants.userentity.doctorLevel = userDatumItemKey;
                break;
            case 8:
                Constants.userentity.createTime = userDatumItemKey;
                break;
            case 9:
                Constants.userentity.email = userDatumItemKey;
                break;
            case 10:
                Constants.userentity.duties = userDatumItemKey;
                break;

            default:
                break;
        }

    }

    @Override
    public void onTitlebarBackKey(View view) {
        // No result is set, so the caller receives RESULT_CANCELED (0), which matches neither
        // result branch there.
        finish();
    }
}
