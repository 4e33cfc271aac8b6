/*
 * Loads the virtual users once, when the view is created, from VUsers GetVirtualUserList without a
 * filter. Each user's age field is rewritten through DateUtil.getUserAge before the adapter's list
 * is refilled. Tapping a user opens VirGrilInfos with that user as the Vusers extra. The header's
 * search button opens VirtualGirlScanlActivity.
 */
package com.alvitec.onlyyou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.activity.VirGrilInfos;
import com.alvitec.onlyyou.activity.VirtualGirlScanlActivity;
import com.alvitec.onlyyou.activitysuport.BaseFragment;
import com.alvitec.onlyyou.adapter.HomeLineItemAdapter;
import com.alvitec.onlyyou.bean.json.VirtualGirlInfo;
import com.alvitec.onlyyou.util.AsyncUtil;
import com.alvitec.onlyyou.util.DateUtil;
import com.alvitec.onlyyou.util.JsonUtils;

import java.util.Arrays;

/**
 * 首页: the virtual users, five to a row.
 */
public class HomeFragment extends BaseFragment implements BaseFragment.HeadClickListener {
	private HomeLineItemAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.home_fragment, container, false);
		initHeadLayout(view, "", true, this);
		adapter = new HomeLineItemAdapter(null, getActivity());
		adapter.setOnchildItemClickListener(new HomeLineItemAdapter.OnchildItemClickListener() {
			@Override
			public void onChildItemClicked(int curix, ChildType type) {
				Intent intent = new Intent(getActivity(), VirGrilInfos.class);
				// curix is used as an index into getListData(), the flat list of users, not as a
				// row number.
				intent.putExtra("Vusers", adapter.getListData().get(curix));
				startActivity(intent);
			}
		});
		((ListView) view.findViewById(R.id.list_view)).setAdapter(adapter);
		// The loading state lasts until the reply arrives, whatever it contains.
		setOnLoadComplete(view, false);
		// A null parameter list sends the request without a filter, unlike IntelligentFragment's
		// call, which passes VVT_IDs.
		new AsyncUtil("VUsers", "GetVirtualUserList", null) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				setOnLoadComplete(view, true);
				// An empty or unparsed reply leaves the list empty.
				VirtualGirlInfo[] infos = isEmpty(result) ? null : JsonUtils.fromJson(result, VirtualGirlInfo[].class);
				if (infos != null) {
					for (VirtualGirlInfo info : infos) {
						// The age value is replaced by whatever getUserAge returns for it;
						// IntelligentFragment parses that result as an int.
						info.setUser_age(DateUtil.getUserAge(info.getUser_age()));
					}
					adapter.getListData().clear();
					adapter.getListData().addAll(Arrays.asList(infos));
					adapter.notifyDataSetChanged();
				}
			}
		}.execute();
		return view;
	}

	@Override
	public void onSearchClicked() {
		startActivity(new Intent(getActivity(), VirtualGirlScanlActivity.class));
	}

	@Override
	public void onRemindClicked() {
	}
}
