/*
 * Binds a list of ChatPerson entries to list rows that each show a head image, nickname, send
 * date, unread count and a one-line preview of the last message. getView reuses recycled rows
 * through a Holder stored in the view tag, so the findViewById lookups run only when a row is
 * first inflated. The list given to the constructor is kept by reference and returned by
 * getListData, so callers change it in place and then notify the adapter.
 */
package com.alvitec.onlyyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.bean.json.ChatPerson;
import com.alvitec.onlyyou.util.DateUtil;
import com.alvitec.onlyyou.util.HttpURLTools;
import com.alvitec.onlyyou.util.ImageLoaderUtil;
import com.alvitec.onlyyou.util.StringUtil;
import com.alvitec.onlyyou.views.CCPTextView;
import com.alvitec.onlyyou.views.RoundImageView;

import java.util.LinkedList;

public class ChatPersonAdapter extends BaseAdapter {
	private Context mContext;
	private LinkedList<ChatPerson> listData;
	
	public ChatPersonAdapter(Context mContext, LinkedList<ChatPerson> listData) {
		super();
		this.mContext = mContext;
		// A null list becomes an empty one, so getCount returns 0 and no other method needs a null
		// check.
		if(listData == null){
			this.listData = new LinkedList<ChatPerson>();
		}else{
			this.listData = listData;
		}
	}
	
	public LinkedList<ChatPerson> getListData() {
		return listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay with an entry when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Inflation and view lookup happen only for new rows; a recycled row brings its Holder
		// back through the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_person_adapter, null);
			holder = new Holder();
			holder.headImage = (RoundImageView) convertView.findViewById(R.id.head_image);
			holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
			holder.sendTime = (TextView) convertView.findViewById(R.id.send_date);
			holder.textView = (CCPTextView) convertView.findViewById(R.id.content);
			holder.unRead = (TextView) convertView.findViewById(R.id.un_read_msg_count);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		
		ChatPerson chatPerson = listData.get(position);
		// The URL comes from the OUID alone; an OUID of 42 gives the server URL followed by
		// UploadHeaderImg/42/42.jpg.
		String imageUrl = HttpURLTools.getServerUrl() + "UploadHeaderImg/" + chatPerson.getOUID() + "/" + chatPerson.getOUID() + ".jpg";
		ImageLoaderUtil.getInstance().loadImage(imageUrl,holder.headImage, mContext,holder.headImage.getHeight());
		// Appending "" turns a null nickname into the text "null" instead of failing.
		holder.nickName.setText(chatPerson.getUser_nick() + "");
		// The else branch clears the date so a recycled row does not keep the previous person's
		// time.
		if(!StringUtil.isEmpty(chatPerson.getSendTime())){
			holder.sendTime.setText(DateUtil.changeDateFormatyyyyMMdd(chatPerson.getSendTime()));
		}else{
			holder.sendTime.setText("");
		}
		// The null check comes before the unboxing comparison; INVISIBLE hides the badge but keeps
		// its space in the row.
		if(chatPerson.getUnReadMsgCount() != null && chatPerson.getUnReadMsgCount() > 0){
			holder.unRead.setVisibility(View.VISIBLE);
			holder.unRead.setText(""+chatPerson.getUnReadMsgCount());
		}else{
			holder.unRead.setVisibility(View.INVISIBLE);
		}
		// The preview is taken from the sender type value, which carries the prefixed message that
		// getMsgTypes reads.
		String content = getMsgTypes(chatPerson.getSenderType());
		if(!StringUtil.isEmpty(content)){
			holder.textView.setEmojiText(content);
		}else{
			holder.textView.setText("");
		}
		return convertView;
	}
	/**
	 * Maps a prefixed message to its preview text. "O1|hi" gives "hi", and O2 to O5 give fixed
	 * labels. Empty input or an unknown prefix gives null, and the caller then empties the text
	 * view.
	 */
	private String getMsgTypes(String context){
		String msgType = null;
		if(StringUtil.isEmpty(context)){
			return null;
		}
		if (context.startsWith("O1")) {
			msgType = context.replace("O1|", "");
		} else if (context.startsWith("O2")) {
			msgType = "[图片]";
		} else if (context.startsWith("O3")) {
			msgType = "[语音]";
		} else if (context.startsWith("O4")) {
			msgType = "[视频]";
		} else if (context.startsWith("O5")) {
			msgType = "[礼物]";
		}
		return msgType;
	}
	
	/**
	 * Holds the row's child views so rebinding a recycled row skips the lookups.
	 */
	class Holder{
		RoundImageView headImage;
		TextView nickName;
		TextView sendTime;
		CCPTextView textView;
		TextView unRead;
	}
}
