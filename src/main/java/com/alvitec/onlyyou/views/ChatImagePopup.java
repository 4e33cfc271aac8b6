package com.alvitec.onlyyou.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Gallery;
import android.widget.PopupWindow;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.adapter.ChatImageAdapter;

import java.util.Arrays;

/**
 * Full-screen popup with a chat row's image; a tap closes it.
 */
public class ChatImagePopup extends PopupWindow {

	public ChatImagePopup(String imageUrl, Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.photo_pupup_layout, null);
		Gallery gallery = (Gallery) view.findViewById(R.id.gallery);
		gallery.setAdapter(new ChatImageAdapter(Arrays.asList(imageUrl), context));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new ColorDrawable(0xA0000000));
		setFocusable(true);
		setOutsideTouchable(true);
	}
}
