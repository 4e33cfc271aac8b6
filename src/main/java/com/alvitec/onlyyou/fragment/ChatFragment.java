/*
 * Builds the contact list once per view, then asks Users GetChatPersonList for the chat partners
 * on every onResume and on every incoming message. Before the partners are shown, each one's
 * unread count is merged in from the local database. Tapping a row clears that partner's unread
 * count and opens VirtualGirlChatActivity with a FixedServerBean that names the partner. The
 * fragment registers as a message listener when its view is created and unregisters when the view
 * is destroyed, so these two calls must stay paired.
 */
package com.alvitec.onlyyou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activity.VirtualGirlChatActivity;
import com.alvitec.onlyyou.activitysuport.BaseFragment;
import com.alvitec.onlyyou.activitysuport.LoginState;
import com.alvitec.onlyyou.adapter.ChatPersonAdapter;
import com.alvitec.onlyyou.bean.FixedServerBean;
import com.alvitec.onlyyou.bean.json.ChatPerson;
import com.alvitec.onlyyou.bean.json.ChatPersonArrays;
import com.alvitec.onlyyou.ccp.IMChattingHelper;
import com.alvitec.onlyyou.chatentiy.ChatMsg;
import com.alvitec.onlyyou.util.AsyncUtil;
import com.alvitec.onlyyou.util.JsonUtils;
import com.alvitec.onlyyou.util.PersonInfoDBUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 聊天: the people this user has chatted with, with their unread counts; the list reloads when it
 * shows again and on a new message.
 */
public class ChatFragment extends BaseFragment implements IMChattingHelper.MsgListener {
	private ChatPersonAdapter adapter;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.chat_fragment, container, false);
		initHeadLayout(view, getString(R.string.chat), false, null);
		// The adapter starts with an empty list, and each load refills that same list in place.
		adapter = new ChatPersonAdapter(getActivity(), new LinkedList<ChatPerson>());
		ListView listView = (ListView) view.findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				ChatPerson person = adapter.getListData().get(position);
				// The count is cleared in the database before the chat opens, and the row keeps
				// showing the old number until the next load, which onResume runs on return.
				PersonInfoDBUtil.clearUnReadMsg(person.getOUID(), myUID(), getActivity());
				FixedServerBean fsb = new FixedServerBean();
				fsb.setvUID(person.getOUID());
				fsb.setVoipAccount(person.getVoipAccount());
				fsb.setName(person.getUser_nick());
				Intent intent = new Intent(getActivity(), VirtualGirlChatActivity.class);
				intent.putExtra("FixedServerBean", fsb);
				startActivity(intent);
			}
		});
		// The matching removal is in onDestroyView. Without it, messages would keep reaching a
		// fragment that has no view.
		IMChattingHelper.getInstance().addMsgListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadChatPersons();
	}

	private int myUID() {
		return LoginState.getInstance(getActivity()).getUserInfo().getUID();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		IMChattingHelper.getInstance().removeMsgListener(this);
	}

	private void loadChatPersons() {
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		Map<String, String> uid = new HashMap<String, String>();
		uid.put("UID", myUID() + "");
		listParams.add(uid);
		// Shows the loading state before the request. onPostExecute clears it whatever the reply
		// is.
		setOnLoadComplete(view, false);
		new AsyncUtil("Users", "GetChatPersonList", listParams) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				setOnLoadComplete(view, true);
				// An empty reply, or one that yields no persons or no Table, leaves the current
				// list unchanged.
				ChatPersonArrays persons = isEmpty(result) ? null : JsonUtils.fromJson(result, ChatPersonArrays.class);
				// isAdded stops the database lookups, which need getActivity, once the fragment
				// has left its activity.
				if (persons != null && persons.getTable() != null && isAdded()) {
					for (ChatPerson person : persons.getTable()) {
						// Unread counts come from the local database, not from the server reply.
						person.setUnReadMsgCount(PersonInfoDBUtil.getUnReadMsgCount(person.getOUID(), myUID(), getActivity()));
					}
					// The whole list is replaced on every load. If two loads overlap, the reply
					// that arrives last decides what is shown.
					adapter.getListData().clear();
					adapter.getListData().addAll(Arrays.asList(persons.getTable()));
					adapter.notifyDataSetChanged();
				}
			}
		}.execute();
	}

	@Override
	public void incomingMessage(ChatMsg chatMsg, String useId) {
		// Any incoming message, from any sender, reloads the whole list rather than updating a
		// single row.
		if (isAdded()) {
			loadChatPersons();
		}
	}
}
