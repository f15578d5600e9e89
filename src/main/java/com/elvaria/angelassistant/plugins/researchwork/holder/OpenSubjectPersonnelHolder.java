/*
 * Binds one selectable person row: onIinitialledView caches an icon, a name and a check box.
 * onInstalledDate shows the entity's user name and check state, and reports each toggle as a
 * broadcast Intent that carries the row position. The entity's check flag is updated in place, so
 * the selection stays on the entity after the row view is reused.
 */
package com.elvaria.angelassistant.plugins.researchwork.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.researchwork.bean.OpenSubjectPersonnelEntity;
import com.elvaria.anhuiapp.R;

/**
 * 开题报告选择人员之Holder
 */
public class OpenSubjectPersonnelHolder implements ViewReusability<OpenSubjectPersonnelEntity> {
    private ImageView personnelIcon;
    private TextView personnelName;
    private CheckBox personnelBox;
    private Context context;

    public OpenSubjectPersonnelHolder(Context context) {
        this.context = context;
    }

    @Override
    public View onIinitialledView(LayoutInflater inflater, OpenSubjectPersonnelEntity entity, int position) {
        View view = inflater.inflate(R.layout.item_open_subject_personnel, null);
        personnelIcon = (ImageView) view.findViewById(R.id.open_subject_personnel_icon);
        personnelName = (TextView) view.findViewById(R.id.open_subject_personnel_name);
        personnelBox = (CheckBox) view.findViewById(R.id.open_subject_personnel_box);
        return view;
    }

    @Override
    public void onInstalledDate(final OpenSubjectPersonnelEntity entity, final int position) {
        personnelName.setText(entity.getUserName());
        // The old listener is removed before the check state is restored. Otherwise setChecked on
        // a reused row would fire the previous row's listener and broadcast for the wrong
        // position.
        personnelBox.setOnCheckedChangeListener(null);
        personnelBox.setChecked(entity.isCheck());
        personnelBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The broadcast goes out before the entity flag changes. An add sends an empty
                    // userName, while a delete sends the entity's user name.
                    onSendUpdateBrodacast("Personnel_ADD", position, "");
                    entity.setCheck(true);
                } else {
                    onSendUpdateBrodacast("Personnel_DELETE", position, entity.getUserName());
                    entity.setCheck(false);
                }
            }
        });
    }

    @Override
    public void onWipedData(int position) {
        // The icon, check box and listener are left as they are; the next bind replaces the
        // listener and the check state.
        personnelName.setText("");
    }

    /**
     * Sends an implicit broadcast with action Personnel_ADD or Personnel_DELETE and with the
     * position and user name as extras.
     */
    protected void onSendUpdateBrodacast(String action, int position, String data) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("position", position);
        intent.putExtra("userName", data);
        context.sendBroadcast(intent);
    }
}
