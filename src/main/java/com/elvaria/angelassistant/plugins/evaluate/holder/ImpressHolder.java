/*
 * Shows one impression tag as a checkbox: onIinitialledView inflates item_impress and caches the
 * CheckBox, and onInstalledDate sets its label to the entity's impression name.
 */
package com.elvaria.angelassistant.plugins.evaluate.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.evaluate.bean.ImpressEntity;
import com.elvaria.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImpressHolder implements ViewReusability<ImpressEntity> {

    private Context context;

    CheckBox impressCheck;

    private List beSelectedData = new ArrayList();
    private Map<Integer, Boolean> isSelected;
    private String state = null;

    public ImpressHolder(Context context) {
        this.context = context;
    }


    @Override
    public View onIinitialledView(LayoutInflater layoutInflater, ImpressEntity entity, int dataPosition) {
        View contertView = layoutInflater.inflate(R.layout.item_impress, null);
        // The cached CheckBox is what onInstalledDate writes to, so this call must come first.
        this.impressCheck = (CheckBox) contertView.findViewById(R.id.impress_box);
        return contertView;

    }

    @Override
    public void onInstalledDate(ImpressEntity entity, int position) {
        // Only the label is written here; the checked state is left to the CheckBox itself.
        this.impressCheck.setText(entity.getImpressName());

    }

    @Override
    public void onWipedData(int position) {

    }

}
