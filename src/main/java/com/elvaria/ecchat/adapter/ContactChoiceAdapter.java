package com.elvaria.ecchat.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteDepartment;
import com.elvaria.ecchat.bean.LiteGroup;
import com.elvaria.ecchat.database.DBHandleHelper;
import com.elvaria.ecchat.holder.ContactChoiceHolder;
import com.elvaria.ecchat.holder.DepartChoiceHolder;

import java.util.List;

/**
 * 展示好友列表
 */
public class ContactChoiceAdapter extends BaseExpandableListAdapter {

    private Activity context = null;
    private List<LiteDepartment> lsContacts = null;
    private LayoutInflater inflater = null;
    /**
     * Held only for callers through the getter and setter; nothing in this class reads it.
     */
    private LiteGroup currentGroup = null;

    public ContactChoiceAdapter(Activity context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public LiteGroup getCurrentGroup() {
        return currentGroup;
    }

    public void setCurrentGroup(LiteGroup currentGroup) {
        this.currentGroup = currentGroup;
    }

    /**
     * Redraws without replacing the data, for when entries were changed in place.
     */
    public void setDataSet() {
        notifyDataSetChanged();
    }

    public void setDataSet(List<LiteDepartment> lsContacts) {
        // Null or empty lists are ignored, so the previous departments stay shown.
        if (lsContacts != null && lsContacts.size() > 0) {
            this.lsContacts = lsContacts;
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        LiteDepartment entity = lsContacts.get(groupPosition);
        if (entity != null && entity.depContactList != null) {
            return entity.depContactList.get(childPosition);
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        LiteDepartment entity = lsContacts.get(groupPosition);
        if (entity != null && entity.depContactList != null) {
            return entity.depContactList.size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // A null or empty list gives zero groups and a null group.
        return (lsContacts != null && lsContacts.size() > 0) ? lsContacts.get(groupPosition) : null;
    }

    @Override
    public int getGroupCount() {
        return (lsContacts != null && lsContacts.size() > 0) ? lsContacts.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ContactChoiceHolder childHolder = null;
        if (convertView == null) {
            childHolder = new ContactChoiceHolder();
            // New rows are built by the holder; recycled rows first go through the holder's
            // onWipedData with the new position before being refilled.
            convertView = childHolder.onIinitialledView(inflater, null, childPosition);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ContactChoiceHolder) convertView.getTag();
            childHolder.onWipedData(childPosition);
        }
        LiteContacts entity = (LiteContacts) getChild(groupPosition, childPosition);
        if (entity != null) {
            // When a user is stored, the row whose contact id equals that user's VOIP account
            // returns before any data is set. That row is therefore neither filled in nor given
            // the adapter.
            if (DBHandleHelper.isExistUser()) {
                String userVoipAccount = Constants.userentity.getVoipAccount();
                if (userVoipAccount.equals(entity.getContactid())) {
                    return convertView;
                }
            }
            childHolder.setAdapter(this);
            // The child holder also receives its department, fetched again through getGroup.
            childHolder.setDepEntity((LiteDepartment) getGroup(groupPosition));
            childHolder.onInstalledDate(entity, childPosition);
        }
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        DepartChoiceHolder groupHolder = null;
        if (convertView == null) {
            groupHolder = new DepartChoiceHolder();
            convertView = groupHolder.onIinitialledView(inflater, null, groupPosition);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (DepartChoiceHolder) convertView.getTag();
            groupHolder.onWipedData(groupPosition);
        }
        LiteDepartment entity = (LiteDepartment) getGroup(groupPosition);
        if (entity != null) {
            groupHolder.setAdapter(this);
            groupHolder.onInstalledDate(entity, groupPosition);
            // Expansion state is applied after the data on every bind, so reused group rows match
            // their current group.
            groupHolder.setListViewExpand(isExpanded);
        }
        return convertView;
    }

}
