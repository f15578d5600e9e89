/*
 * Caps an input at a weighted length of 30 as measured by DemoUtils.calculateCounts, ignoring the
 * span being replaced; filter returns null to accept the insertion, "" to reject it, or a
 * shortened prefix.
 */
package com.elvaria.ecchat.kits;

import android.text.InputFilter;
import android.text.Spanned;

import com.elvaria.ecchat.utils.DemoUtils;

/**
 * 输入框的输入监听 最多到30个字符
 * 
 */
public class EditTextFilter implements InputFilter {
	private int limit = 30;

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		CharSequence sequence = null;
		float count = DemoUtils.calculateCounts(dest) - DemoUtils.calculateCounts(dest.subSequence(dstart, dend));
		int overplus = limit - Math.round(count);
		if (overplus <= 0) {
			// With count 29.5, Math.round gives 30 and overplus 0, yet one leading non-Chinese
			// character is still let through.
			if (Float.compare(count, (float) (limit - 0.5)) == 0
					&& source.length() > 0
					&& !DemoUtils.characterChinese(source.charAt(0))) {
				sequence = source.subSequence(0, 1);
			} else {
				sequence = "";
			}
		} else if (overplus >= end - start) {
			sequence = null;
		} else {
			int tepmCont = overplus + start;
			// A cut ending on a high surrogate backs up one char so a surrogate pair is never
			// split; if that leaves nothing, the edit is rejected.
			if (Character.isHighSurrogate(source.charAt(tepmCont - 1))
					&& --tepmCont == start) {
				sequence = "";
			} else {
				sequence = source.subSequence(start, tepmCont);
			}
		}
		return sequence;
	}

}
