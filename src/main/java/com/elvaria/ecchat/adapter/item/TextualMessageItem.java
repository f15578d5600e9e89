/*
 * Shows a text message and replaces inline expression tags such as "[witcure_qq…]" with animated
 * image views. A message without tags goes straight into the single text view. Otherwise
 * parseMessage cuts the text into plain segments and tags in order, the text view is hidden, and
 * one new view per segment is appended to the message container. Tags not found in the shared
 * expression map are dropped.
 */
package com.elvaria.ecchat.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.bean.LiteMessage;
import com.elvaria.ecchat.kits.LocalConstants;
import com.elvaria.ecchat.view.DynamicImageView;
import com.elvaria.ecchat.view.ExpressionTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本信息 会针对聊天表情进行解析处理
 */
public class TextualMessageItem extends SuperChattingMessageItem {

	private ExpressionTextView tvMessage = null;
	private View contentView = null;

	public TextualMessageItem(Context context, ViewGroup layMessage) {
		super(context, layMessage);
	}

	@Override
	public void onInitializeContentView() {
		contentView = layInflater.inflate(R.layout.layout_listitem_chat_message_text, null);
		layMessage.addView(contentView);
		tvMessage = (ExpressionTextView) contentView.findViewById(R.id.message_etv_msgtext);
	}

	@Override
	protected void onFillMessage(LiteMessage msg) {

		if (msg != null) {
			String message = msg.getMessage();
			// An empty message leaves the text view as it was.
			if (TextUtils.isEmpty(message)) {
				return;
			} else if (message.contains("[witcure_qq") || message.contains("[witcure_gif")) {
				List<String> lsMessages = parseMessage(message);
				if (lsMessages == null || (lsMessages != null && lsMessages.size() <= 0)) {
					return;
				}
				for (String text : lsMessages) {
					// Hidden because every segment, plain text included, is added as its own view
					// instead.
					tvMessage.setVisibility(View.GONE); // 隐藏当前文本
					if (TextUtils.isEmpty(text))
						continue;

					// A segment counts as a tag only when it is a whole bracketed token; an
					// unclosed "[witcure_qq" left in the text goes to the plain-text branch.
					if ((text.startsWith("[witcure_qq") || text.startsWith("[witcure_gif")) && text.endsWith("]")) {
						// 动态表情
						DynamicImageView dynamicImageView = new DynamicImageView(context);
						Integer id = LocalConstants.allExpressionKeyValue.get(text);
						// A tag with no entry in the map produces no view at all.
						if (id != null) {
							if (text.contains("[witcure_gif")) {
								// LayoutParams take raw pixels, so gif tags are drawn 100 pixels
								// square and qq tags 150 pixels square.
								dynamicImageView.setLayoutParams(new ViewGroup.LayoutParams(100, 100));// 限制表情大小
							} else {
								dynamicImageView.setLayoutParams(new ViewGroup.LayoutParams(150, 150));// 限制表情大小
							}
							dynamicImageView.setMovieResource(id);
							layMessage.addView(dynamicImageView);
						}
					} else {
						// 显示文本
						TextView textView = new TextView(context);
						textView.setText(text);
						textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
						textView.setTextColor(context.getResources().getColor(R.color.black));
						textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						layMessage.addView(textView);
					}

				}
			} else {
				tvMessage.setText(message);
			}
		}
	}

	public static List<String> parseMessage(String Content) {
		List<String> lsMessages = null;
		if (!TextUtils.isEmpty(Content)) {
			// The non-greedy match stops at the first closing bracket, so adjacent tags split
			// apart. An unclosed "[witcure_" stays in the text, also right before a tag.
			Pattern pattern = Pattern.compile("(\\[witcure_([^\\[]*?)\\])"); // 正则表达式
			Matcher matcher = pattern.matcher(Content);

			// Holds the index just past the last match, so the text between tags is
			// Content.substring(center, start).
			int center = 0;

			lsMessages = new ArrayList<String>();
			while (matcher.find()) {

				String expressionStr = matcher.group(0);
				int start = matcher.start();
				int end = matcher.end();

				// Example: "hi[witcure_qq1]there" yields "hi", "[witcure_qq1]", "there"; the empty
				// gap between two adjacent tags is skipped.
				String frontStr = Content.substring(center, start);
				center = end;

				if (!TextUtils.isEmpty(frontStr)) {
					lsMessages.add(frontStr);
				}
				if (!TextUtils.isEmpty(expressionStr)) {
					lsMessages.add(expressionStr);
				}
			}
			// 最后一个表情之后的文本
			String tailStr = Content.substring(center);
			if (!TextUtils.isEmpty(tailStr)) {
				lsMessages.add(tailStr);
			}
		}
		// Null only for empty input; non-empty input always yields at least one element, because
		// the whole text becomes the tail when nothing matches.
		return lsMessages;
	}

	@Override
	public void onClearContent() {
		// Clears only the main text view, so segment views already added to the container stay.
		tvMessage.setText("");
	}

}
