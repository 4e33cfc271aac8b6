/*
 * Covers the screens around virtual users: random browsing, a user's profile and the service
 * evaluation. Each test makes a visitor, seeds server data through call where needed, builds the
 * activity and waits for its loaded views before clicking. Outcomes are read from the next started
 * intent, latest pop-up, toasts, or a private Handler after destroy.
 */
package com.alvitec.onlyyou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import com.alvitec.onlyyou.AppTest;
import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.bean.FixedServerBean;
import com.alvitec.onlyyou.bean.UserBaseInfo;
import com.alvitec.onlyyou.bean.json.VirtualGirlInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

public class VirtualUsersTest extends AppTest {

	@Test
	public void browsingShowsRandomUsersOverABlurredBackgroundAndACardOpensHerProfile() throws Exception {
		visitor();
		VirtualGirlScanlActivity activity = Robolectric.buildActivity(VirtualGirlScanlActivity.class).setup().get();
		final Gallery gallery = (Gallery) activity.findViewById(R.id.gallery);
		// More than one card must arrive, and the main layout must carry a background.
		waitFor(() -> gallery.getAdapter().getCount() > 1);
		assertNotNull(activity.findViewById(R.id.virtual_data_main_layout).getBackground());
		// The card's "chonse" button opens the profile of a user with uid above 100.
		gallery.getAdapter().getView(0, null, gallery).findViewById(R.id.chonse).performClick();
		Intent profile = nextStarted(activity);
		assertEquals(VirGrilInfos.class.getName(), profile.getComponent().getClassName());
		assertTrue(((VirtualGirlInfo) profile.getSerializableExtra("Vusers")).getUID() > 100);
	}

	@Test
	public void profileShowsCountsPhotosGiftsAndSkillsAndStartsAChat() throws Exception {
		UserBaseInfo user = visitor();
		// One gift (VP_ID 2, count 1) from the visitor to user 105, so her profile shows exactly
		// one gift.
		call("Users", "AddSendProRecoder", "JsonObj", URLEncoder.encode("{\"VP_ID\":2, \"VPR_sendID\":" + user.getUID()
				+ ", \"VPR_ReciveID\":105, \"VPR_Count\":1}", "UTF-8"));
		// The second user of type 1, who is passed to the profile; her chat later goes to "v105".
		VirtualGirlInfo info = com.alvitec.onlyyou.util.JsonUtils.fromJson(
				call("VUsers", "GetVirtualUserList", "VVT_IDs", "1"), VirtualGirlInfo[].class)[1];
		org.robolectric.android.controller.ActivityController<VirGrilInfos> profile = Robolectric.buildActivity(
				VirGrilInfos.class, new Intent().putExtra("Vusers", info)).setup();
		final VirGrilInfos activity = profile.get();
		// Skills, gifts and photos load separately, so the wait covers all three: two skills, one
		// gift and a set adapter.
		waitFor(() -> ((ViewGroup) activity.findViewById(R.id.skillinfos)).getChildCount() == 2
				&& ((ViewGroup) activity.findViewById(R.id.giftinfos)).getChildCount() == 1
				&& ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter() != null);
		assertEquals("140", ((TextView) activity.findViewById(R.id.VirRQval)).getText().toString());

		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		// A click on a photo page opens it in a showing pop-up.
		pager.getChildAt(0).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

		activity.findViewById(R.id.Gochatbtn).performClick();
		Intent chat = nextStarted(activity);
		assertEquals(VirtualGirlChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("v105", ((FixedServerBean) chat.getSerializableExtra("FixedServerBean")).getVoipAccount());
		java.lang.reflect.Field scroll = VirGrilInfos.class.getDeclaredField("mHandler");
		scroll.setAccessible(true);
		profile.pause().stop().destroy();
		// After destroy, the private mHandler must have no message of what 1 left pending.
		assertFalse(((android.os.Handler) scroll.get(activity)).hasMessages(1));
	}

	@Test
	public void evaluationNeedsAGradeAndIsTakenOncePerService() throws Exception {
		visitor();
		FixedServerBean service = new FixedServerBean();
		service.setvUID(101);
		service.setvS_ID(1010);
		service.setServiceType("陪聊服务");
		// Service 1010 of partner 101 is what is graded, passed under "FixedServerBean".
		Intent intent = new Intent().putExtra("FixedServerBean", service);
		final EvaluateActivity activity = Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
		// The partner's name loads first.
		waitFor(() -> "小雨".equals(((TextView) activity.findViewById(R.id.name)).getText().toString()));
		// Publishing without a grade only shows the "未设置服务评分等级" toast.
		activity.findViewById(R.id.publish).performClick();
		assertEquals("未设置服务评分等级", lastToast());

		activity.findViewById(R.id.level_4).performClick();
		((TextView) activity.findViewById(R.id.evalute_content)).setText("很好");
		activity.findViewById(R.id.publish).performClick();
		waitFor(activity::isFinishing);
		assertEquals("评价成功", lastToast());

		// Built again with the same service, publishing is refused with a toast and the screen
		// stays open.
		final EvaluateActivity again = Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
		again.findViewById(R.id.level_2).performClick();
		((TextView) again.findViewById(R.id.evalute_content)).setText("再评");
		again.findViewById(R.id.publish).performClick();
		waitFor(() -> "您已经评价过此服务!".equals(lastToast()));
		assertFalse(again.isFinishing());
	}
}
