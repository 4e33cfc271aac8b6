/*
 * Works in two steps. When the view is created, the user types are loaded from VUsers GetVuserType
 * into a grid of checkable items. The find button then gathers the checked type IDs and asks
 * GetVirtualUserList for users of those types. The raw results are kept in found, while
 * resultAdapter shows one VirtualGirlBean per result. Both are replaced from the same array, so a
 * tapped position indexes found directly. The check state lives on the VuserType objects, written
 * by the adapter callback and read by find.
 */
package com.alvitec.onlyyou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activity.VirGrilInfos;
import com.alvitec.onlyyou.activitysuport.BaseFragment;
import com.alvitec.onlyyou.adapter.IntelligentAdapter;
import com.alvitec.onlyyou.adapter.MessageAdapter;
import com.alvitec.onlyyou.bean.VirtualGirlBean;
import com.alvitec.onlyyou.bean.json.VirtualGirlInfo;
import com.alvitec.onlyyou.bean.json.VuserType;
import com.alvitec.onlyyou.util.AsyncUtil;
import com.alvitec.onlyyou.util.DateUtil;
import com.alvitec.onlyyou.util.JsonUtils;
import com.alvitec.onlyyou.util.ToastUtil;
import com.alvitec.onlyyou.views.PullRefushGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智能匹配: pick the types you like, then find the virtual users of those types.
 */
public class IntelligentFragment extends BaseFragment {
	private IntelligentAdapter typeAdapter;
	private MessageAdapter resultAdapter;
	/**
	 * Starts as an empty array rather than null. It must stay in the same order as resultAdapter's
	 * list, because clicks index it by position.
	 */
	private VirtualGirlInfo[] found = new VirtualGirlInfo[0];
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.intelligent_fragment, container, false);
		initHeadLayout(view, getString(R.string.your_fav_type), false, null);
		view.findViewById(R.id.find).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				find();
			}
		});
		resultAdapter = new MessageAdapter(null, getActivity());
		PullRefushGridView gridView = (PullRefushGridView) view.findViewById(R.id.gridView);
		gridView.setAdapter(resultAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), VirGrilInfos.class);
				// position lines up with found because onPostExecute fills both found and the
				// adapter's list from infos in the same order.
				intent.putExtra("Vusers", found[position]);
				startActivity(intent);
			}
		});
		// The loading state covers only the type request; the search below shows none.
		setOnLoadComplete(view, false);
		new AsyncUtil("VUsers", "GetVuserType", null) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				setOnLoadComplete(view, true);
				// Until this reply arrives, typeAdapter stays null and find treats that as nothing
				// selected.
				VuserType[] types = isEmpty(result) ? null : JsonUtils.fromJson(result, VuserType[].class);
				if (types != null) {
					typeAdapter = new IntelligentAdapter(types, getActivity());
					typeAdapter.setCallBack(new IntelligentAdapter.RadionCheckedChangeCallBack() {
						@Override
						public void onCheckedChange(boolean isChecked, int position) {
							// The choice is written onto the VuserType object itself, which is the
							// only place the selection is kept.
							typeAdapter.getvUserType()[position].setCheckedFlag(isChecked);
						}
					});
					((GridView) view.findViewById(R.id.list_view)).setAdapter(typeAdapter);
				}
			}
		}.execute();
		return view;
	}

	/** 按选中的类型查找 */
	private void find() {
		StringBuilder ids = new StringBuilder();
		if (typeAdapter != null) {
			for (VuserType type : typeAdapter.getvUserType()) {
				if (type.isCheckedFlag()) {
					// IDs are joined with commas and no separator at either end: checked types 3
					// and 7 give "3,7".
					ids.append(ids.length() == 0 ? "" : ",").append(type.getVVT_ID());
				}
			}
		}
		// With nothing checked, or the types not loaded yet, a prompt is shown and no request is
		// sent.
		if (ids.length() == 0) {
			ToastUtil.showToast(getActivity(), getString(R.string.please_select_your_type));
			return;
		}
		List<Map<String, String>> listParams = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("VVT_IDs", ids.toString());
		listParams.add(map);
		new AsyncUtil("VUsers", "GetVirtualUserList", listParams) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				VirtualGirlInfo[] infos = isEmpty(result) ? null : JsonUtils.fromJson(result, VirtualGirlInfo[].class);
				// An empty or unparsed reply keeps the previous results and found as they were.
				if (infos == null) {
					return;
				}
				// found is swapped in before the rows are rebuilt, so clicks and rows refer to the
				// same array.
				found = infos;
				resultAdapter.getListData().clear();
				for (VirtualGirlInfo info : infos) {
					VirtualGirlBean bean = new VirtualGirlBean();
					bean.setUserId(info.getUID() + "");
					bean.setName(info.getUser_nick());
					bean.setHeadImagePath(info.getHeadImagePath());
					// getUserAge must return an int string here, or Integer.parseInt throws
					// NumberFormatException.
					bean.setAge(Integer.parseInt(DateUtil.getUserAge(info.getUser_age())));
					bean.setHight(info.getUser_height());
					bean.setScore(info.getVUC_Good());
					bean.setPuplarity(info.getVUC_RQ());
					resultAdapter.getListData().add(bean);
				}
				resultAdapter.notifyDataSetChanged();
			}
		}.execute();
	}
}
