/*
 * Shows EmoticonUtil's emoji in seven columns with one extra delete cell after them, and turns
 * taps into calls on OnEmojiItemClickListener: a position inside the list gives that emoji and its
 * index, the extra cell gives onEmojiDelClick.
 */
package com.alvitec.onlyyou.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.util.EmoticonUtil;

import java.util.List;

/**
 * The grid of emoji; its last cell deletes.
 */
public class EmojiGrid extends GridView {
	public interface OnEmojiItemClickListener {
		void onEmojiItemClick(int emojiid, String emojiName);

		void onEmojiDelClick();
	}

	private OnEmojiItemClickListener listener;

	public EmojiGrid(Context context) {
		super(context);
		setNumColumns(7);
		// initEmoji must run before getEmojis; the list is fetched once here and shared by the
		// adapter and the click handler.
		EmoticonUtil.initEmoji(context);
		final List<String> emojis = EmoticonUtil.getEmojis();
		setAdapter(new BaseAdapter() {
			public int getCount() {
				// One more than the emoji count for the delete cell: with 20 emoji, positions 0 to
				// 19 are emoji and 20 deletes.
				return emojis.size() + 1;
			}

			public Object getItem(int position) {
				return position < emojis.size() ? emojis.get(position) : null;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// Cells are reused, so the text is set on every call, not only when a cell is
				// inflated.
				if (convertView == null) {
					convertView = View.inflate(getContext(), R.layout.emoji_item, null);
				}
				TextView text = (TextView) convertView.findViewById(R.id.emoji_id);
				text.setText(position < emojis.size() ? emojis.get(position) : "⌫");
				return convertView;
			}
		});
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps made before a listener is set are dropped.
				if (listener == null) {
					return;
				}
				if (position < emojis.size()) {
					listener.onEmojiItemClick(position, emojis.get(position));
				} else {
					listener.onEmojiDelClick();
				}
			}
		});
	}

	public void setOnEmojiItemClickListener(OnEmojiItemClickListener listener) {
		this.listener = listener;
	}
}
