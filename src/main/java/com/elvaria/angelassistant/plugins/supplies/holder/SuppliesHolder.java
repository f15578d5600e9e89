/*
 * Shows one supplies record as a list row. onIinitialledView inflates item_supplies and keeps its
 * six text views in fields, and onInstalledDate then fills them from a SuppliesEntity, so the two
 * must run in that order on the same holder. The inventory label opens SuppliesInventoryActivity
 * with the bound entity as an extra.
 */
package com.elvaria.angelassistant.plugins.supplies.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.supplies.activity.SuppliesInventoryActivity;
import com.elvaria.angelassistant.plugins.supplies.bean.SuppliesEntity;
import com.elvaria.anhuiapp.R;

public class SuppliesHolder implements ViewReusability<SuppliesEntity> {

	private TextView nameTv;
	private TextView stockTv;
	private TextView describeTv;
	private TextView createNameTv;
	private TextView createTimeTv;
	private TextView inventoryTv;
	private Context context;
	
	public SuppliesHolder(Context mContext) {
		this.context = mContext;
	}
	
	@Override
	public void onWipedData(int position) {
		
	}

	@Override
	public View onIinitialledView(LayoutInflater layoutInflater,SuppliesEntity entity, int position) {
		// A null parent means the layout params declared on the row's root are not applied by a
		// list container.
		View view = layoutInflater.inflate(R.layout.item_supplies, null);
		nameTv = (TextView) view.findViewById(R.id.item_supplies_name);
		stockTv = (TextView) view.findViewById(R.id.item_supplies_stock);
		describeTv = (TextView) view.findViewById(R.id.item_supplies_describe);
		createNameTv = (TextView) view.findViewById(R.id.item_supplies_create_name);
		createTimeTv = (TextView) view.findViewById(R.id.item_supplies_create_time);
		inventoryTv = (TextView) view.findViewById(R.id.item_supplies_inventory);

		return view;
	}

	@Override
	public void onInstalledDate(final SuppliesEntity entity, int position) {
		nameTv.setText(entity.getConsumablesName());
		describeTv.setText(entity.getDescribes());
		// A null or empty stock still sets the bare label, so a reused row never keeps the
		// previous entity's text; the two checks below follow the same rule.
		if(entity.getStock() != null && !entity.getStock().equals("")){
			stockTv.setText("库存    "+entity.getStock());
		}else{
			stockTv.setText("库存    ");
		}
		if(entity.getCreaterName() != null && !entity.getCreaterName().equals("")){
			createNameTv.setText("创建人    "+entity.getCreaterName());
		}else{
			createNameTv.setText("创建人    ");
		}
		if(entity.getCreateTime() != null && !entity.getCreateTime().equals("")){
			// Shows only the first ten characters of the creation time.
			String time = entity.getCreateTime().substring(0, 10);
			createTimeTv.setText("创建时间    "+time);
		}else{
			createTimeTv.setText("创建时间    ");
		}
		
		// The listener is replaced on every bind and captures the final entity, so a click opens
		// the inventory of the record last bound to this row.
		inventoryTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(context,SuppliesInventoryActivity.class);
				// The entity travels under the key "SuppliesEntity"; this putExtra overload needs
				// it to be Serializable or Parcelable.
				intent.putExtra("SuppliesEntity", entity);
				context.startActivity(intent);
			}
		});
	}



}
