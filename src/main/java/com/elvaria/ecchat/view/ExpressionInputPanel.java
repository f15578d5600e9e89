/*
 * Builds an emoticon picker panel that edits a separately supplied EditText. A grid lists
 * expression strings from one of two shared lists in LocalConstants, and tapping an item inserts
 * its string at the editor's cursor. The radio group picks which list feeds the grid by flipping
 * isSelectedDefault and then refreshing one reused adapter. The delete icon removes the character
 * before the cursor, or a whole "[witcure_...]" token when the cursor sits just after its closing
 * bracket. setEditText must be called before taps have any effect, since both edit paths do
 * nothing while msgEditor is null.
 */
package com.elvaria.ecchat.view;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.adapter.ExpressionAdapter;
import com.elvaria.ecchat.kits.LocalConstants;

public class ExpressionInputPanel extends LinearLayout implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {

	
	private GridView expressionShow = null;
	private ImageView ivDelete = null;
	private ExpressionAdapter expAdapter = null;
	private EditText msgEditor = null;
	private RadioGroup mRgInner = null;
	/**
	 * True selects LocalConstants.lsDynamicExpressions and false lsStaticExpressions; onItemClick
	 * indexes the same list the adapter shows, so the two must stay in step.
	 */
	private boolean isSelectedDefault  = false;
	private OnSendDynamicExpressionListener listener = null;
	
	
	
	public static interface OnSendDynamicExpressionListener{
		public void onSendDynamicExpression(CharSequence emotion);
	}
	
	public ExpressionInputPanel(Context context) {
		super(context);
		onInitialized();
	}

	public ExpressionInputPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		onInitialized();
	}
	
	public void setOnSendDynamicExpressionListener(OnSendDynamicExpressionListener ls){
		this.listener = ls;
	}

	/**
	 * The flag is set before the refresh so the first grid shows lsDynamicExpressions; when that
	 * list is empty, no adapter is attached until a radio button changes.
	 */
	public void onInitialized() {
		inflate(getContext(), R.layout.layout_selfview_emoticon_panel, this);
		expressionShow = (GridView) findViewById(R.id.emotionbar_gv_display);
		mRgInner = (RadioGroup) findViewById(R.id.emotionbar_rg_inner);
		ivDelete = (ImageView) findViewById(R.id.emotionbar_iv_delete);
		expressionShow.setOnItemClickListener(this);
		ivDelete.setOnClickListener(this);
		mRgInner.setOnCheckedChangeListener(this);
		isSelectedDefault = true;
		if(LocalConstants.lsDynamicExpressions.size() > 0){
			onRefreshAdapter();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.emotionbar_iv_delete:
			if(msgEditor != null){
				int selectionStart = msgEditor.getSelectionStart();//光标位置
				String content = msgEditor.getText().toString();
				// Positions are checked against the editor text, so a cursor at 0 or past the
				// text length changes nothing.
				if(!TextUtils.isEmpty(content) && selectionStart > 0 && selectionStart <= content.length()){
					
					String contentStart = content.substring(0, selectionStart);
					String contentEnd = content.substring(selectionStart, content.length());
					String contentLastSymbol = content.substring(selectionStart - 1, selectionStart);
					
					// Example: content "ab[witcure_1]c" with the cursor at 13 gives contentStart
					// "ab[witcure_1]" and lsLastIndex 2; searching contentStart minus its final
					// "]" gives lsLastIndexStart -1, so the token from 2 on is cut, leaving "abc"
					// with the cursor at 2.
					int lsLastIndex = contentStart.lastIndexOf("[witcure_");
					// Dropping the last character excludes the bracket just before the cursor, so
					// any "]" found here lies after an earlier opener and shows that opener is
					// already closed; then only one character is deleted.
					int lsLastIndexStart = contentStart.substring(0,contentStart.length()-1).lastIndexOf("]");
					
					//光标前是一个完整的表情时整体删除
					if("]".equals(contentLastSymbol) && lsLastIndex > lsLastIndexStart && (lsLastIndex != -1 )){
						msgEditor.setText(contentStart.substring(0, lsLastIndex)+ contentEnd);
						CharSequence info = msgEditor.getText();
						if (info instanceof Spannable) {
							Spannable spanText = (Spannable) info;
							Selection.setSelection(spanText, lsLastIndex);
						}
						return;
					}
					// Fallback path: removes just the single character before the cursor and moves
					// the cursor back by one.
					msgEditor.setText(contentStart.substring(0, selectionStart - 1) + contentEnd );
					CharSequence info = msgEditor.getText();
					if (info instanceof Spannable) {
						Spannable spanText = (Spannable) info;
						Selection.setSelection(spanText, selectionStart - 1 );
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String exp = null;
		if(isSelectedDefault){
			// The position comes from the grid, so it indexes whichever list was handed to the
			// adapter at the last refresh.
			exp = LocalConstants.lsDynamicExpressions.get(position);
		}else{
			exp = LocalConstants.lsStaticExpressions.get(position);
		}
		if(msgEditor != null && !TextUtils.isEmpty(exp)){
			int selectionStart = msgEditor.getSelectionStart();
			// Inserting into the editor's Editable already changes the text, and setText
			// re-applies it; the selection is then set again to land just past the inserted
			// string, e.g. cursor 3 and a 12-character expression give 15.
			CharSequence spanExp = msgEditor.getText().insert(selectionStart, exp);
			msgEditor.setText(spanExp!=null ? spanExp : "");
			CharSequence info = msgEditor.getText();
			if (info instanceof Spannable) {
				Spannable spanText = (Spannable) info;
				if(spanText != null){
					Selection.setSelection(spanText, exp.length() + selectionStart);
				}
			}
		}
	}

	
	public void setEditText(EditText editText){
		this.msgEditor = editText;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.emotionbar_rb_default:
			isSelectedDefault = true;
			// Once the grid has an adapter it always gets the selected list, even an empty one.
			if(expAdapter != null || LocalConstants.lsDynamicExpressions.size() > 0){
				onRefreshAdapter();
			}
			break;
		case R.id.emotionbar_rb_dynamic:
			isSelectedDefault = false;
			if(expAdapter != null || LocalConstants.lsStaticExpressions.size() > 0){
				onRefreshAdapter();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Creates the adapter and attaches it to the grid only on first use; later calls just hand the
	 * reused adapter the list chosen by isSelectedDefault.
	 */
	private void onRefreshAdapter() {
		if (expAdapter == null) {
			expAdapter = new ExpressionAdapter(getContext());
			if(isSelectedDefault){
				expAdapter.setDataSet(LocalConstants.lsDynamicExpressions);
			}
			else{
				expAdapter.setDataSet(LocalConstants.lsStaticExpressions);
			}
			expressionShow.setAdapter(expAdapter);
		}else {
			if (isSelectedDefault) {
				expAdapter.setDataSet(LocalConstants.lsDynamicExpressions);
			}else {
				expAdapter.setDataSet(LocalConstants.lsStaticExpressions);
			}
			
		}

	}

	
}
