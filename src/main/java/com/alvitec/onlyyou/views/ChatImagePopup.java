/*
 * Opens a PhotoPopup over one image, the list holding only imageUrl, passing the screen height in
 * pixels as the last argument.
 */
package com.alvitec.onlyyou.views;

import android.content.Context;

import java.util.Arrays;

/**
 * Full-screen popup with a chat row's image: a PhotoPopup of that one picture.
 */
public class ChatImagePopup extends PhotoPopup {

	public ChatImagePopup(String imageUrl, Context context) {
		super(Arrays.asList(imageUrl), imageUrl, context, context.getResources().getDisplayMetrics().heightPixels);
	}
}
