/*
 * Puts its handlers into the store's call map and sets store.content to itself. Chats, reminders
 * and notices stay in this object's own lists and map, with ids taken from the store's nextId.
 * Chats are appended, so the chat queries walk the list backwards to answer newest first, and the
 * person list keeps only the newest message per partner. AddRemindData answers -1 once the user
 * holds MAX_REMINDS reminders and 0 when Wallet.pay refuses. Otherwise it stores the reminder
 * first in the list, plus a notice under the same id whose kind Seed.noticeType picks from the
 * virtual user's id.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's calls about virtual users, chat and reminders.
 */
class Content {
	static final int MAX_REMINDS = 10;
	private final Store store;
	final List<JsonObject> chats = new ArrayList<JsonObject>();
	final List<JsonObject> reminds = new ArrayList<JsonObject>();
	final Map<Integer, JsonObject> notices = new java.util.HashMap<Integer, JsonObject>();

	Content(Store store) {
		this.store = store;
		store.content = this;
		Map<String, Store.Call> c = store.calls;
		c.put("GetVirtualUserList", p -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			String ids = p.get("VVT_IDs");
			for (JsonObject v : store.vusers.values()) {
				if (ids == null || ("," + ids + ",").contains("," + v.get("VVT_ID").getAsInt() + ",")) {
					list.add(v);
				}
			}
			return StubServer.array(list);
		});
		c.put("GetVuserType", p -> StubServer.array(store.types));
		c.put("RandomSelect", p -> {
			List<JsonObject> list = new ArrayList<JsonObject>(store.vusers.values());
			Collections.shuffle(list);
			return StubServer.table(Store.page(list, p));
		});
		c.put("GetVirtualUserCount", p -> {
			JsonObject v = store.vusers.get(Store.i(p, "VuserID"));
			JsonObject count = new JsonObject();
			for (String key : new String[] { "UID", "VUC_RQ", "VUC_Good", "VUC_Skill", "VUC_DY" }) {
				count.add(key, v.get(key));
			}
			return count;
		});
		c.put("GetMyPhotoList", p -> StubServer.array(Store.page(store.photos.get(Store.i(p, "UID")), p)));
		c.put("GetMySkillList", p -> StubServer.array(store.skills.get(Store.i(p, "VuserID"))));
		c.put("GetMyStudySkillRecord", p -> StubServer.array(Store.page(store.skills.get(Store.i(p, "VsID")), p)));
		c.put("GetVuserInfoMore", p -> {
			JsonObject v = store.vusers.get(Store.i(p, "Vuser"));
			JsonObject more = new JsonObject();
			more.add("UID", v.get("UID"));
			more.add("user_nick", v.get("user_nick"));
			more.addProperty("user_age", Integer.parseInt(Store.now().substring(0, 4))
					- Integer.parseInt(v.get("user_age").getAsString().substring(0, 4)));
			more.addProperty("user_sex", "0");
			return more;
		});
		c.put("QueryFreeSubAccount", p -> {
			JsonObject account = new JsonObject();
			account.add("voipAccount", store.vusers.get(Store.i(p, "Uid")).get("voipAccount"));
			return account;
		});
		c.put("SendMessage", p -> "1");
		c.put("AddChatData", p -> {
			JsonObject msg = StubServer.json(p.get("CD"));
			msg.addProperty("CH_ID", store.nextId++);
			msg.addProperty("dateCreated", Store.now());
			chats.add(msg);
			return "" + msg.get("CH_ID").getAsInt();
		});
		c.put("GetChatListByID", p -> {
			String a = p.get("SendID"), b = p.get("ReveID");
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (int k = chats.size() - 1; k >= 0; k--) {
				JsonObject m = chats.get(k);
				String s = m.get("sender").getAsString(), r = m.get("reveiver").getAsString();
				if ((s.equals(a) && r.equals(b)) || (s.equals(b) && r.equals(a))) {
					list.add(m);
				}
			}
			return StubServer.table(Store.page(list, p));
		});
		c.put("GetChatPersonList", p -> {
			String uid = p.get("UID");
			Map<String, JsonObject> persons = new java.util.LinkedHashMap<String, JsonObject>();
			for (int k = chats.size() - 1; k >= 0; k--) {
				JsonObject m = chats.get(k);
				String s = m.get("sender").getAsString(), r = m.get("reveiver").getAsString();
				String other = s.equals(uid) ? r : r.equals(uid) ? s : null;
				if (other == null || persons.containsKey(other)) {
					continue;
				}
				JsonObject v = store.vusers.get(Integer.parseInt(other));
				JsonObject person = new JsonObject();
				person.addProperty("UID", Integer.parseInt(uid));
				person.addProperty("OUID", Integer.parseInt(other));
				person.add("user_nick", v == null ? store.user(Integer.parseInt(other)).get("user_nick") : v.get("user_nick"));
				person.add("voipAccount", v == null ? store.user(Integer.parseInt(other)).get("voipAccount") : v.get("voipAccount"));
				person.add("sendTime", m.get("dateCreated"));
				person.addProperty("senderType", preview(m));
				person.add("Ch_ID", m.get("CH_ID"));
				persons.put(other, person);
			}
			return StubServer.table(persons.values());
		});
		c.put("AddRemindData", p -> {
			JsonObject rd = StubServer.json(p.get("JsonObj"));
			int uid = rd.get("UID").getAsInt();
			int count = 0;
			for (JsonObject r : reminds) {
				count += r.get("UID").getAsInt() == uid ? 1 : 0;
			}
			int money = rd.get("RD_MONEY").getAsInt();
			if (count >= MAX_REMINDS) {
				return "-1";
			}
			JsonObject v = store.vusers.get(rd.get("VUID").getAsInt());
			if (!store.wallet.pay(uid, money, rd.get("VUID").getAsInt(), 1, "RD|" + v.get("user_nick").getAsString() + "|提醒")) {
				return "0";
			}
			int id = store.nextId++;
			rd.addProperty("RD_ID", id);
			reminds.add(0, rd);
			JsonObject notice = new JsonObject();
			notice.addProperty("MNG_ID", id);
			notice.addProperty("RD_ID", id);
			int vuid = rd.get("VUID").getAsInt();
			notice.addProperty("MNG_TYPE", Seed.noticeType(vuid));
			notice.addProperty("MNG_CONTXT", Seed.noticeType(vuid) == 1
					? v.get("user_nick").getAsString() + "提醒你：" + rd.get("RD_CONTEXT").getAsString()
					: Seed.base() + Seed.noticePath(vuid));
			notice.add("MNG_VuserID", rd.get("VUID"));
			notice.addProperty("MNG_UserID", uid);
			notice.addProperty("MNG_TIME", Store.now());
			notices.put(id, notice);
			return "" + id;
		});
		c.put("GetMyReminData", p -> {
			int uid = StubServer.json(p.get("JsonObj")).get("UID").getAsInt();
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject r : reminds) {
				if (r.get("UID").getAsInt() == uid) {
					list.add(r);
				}
			}
			List<JsonObject> page = Store.page(list, p);
			return page.isEmpty() ? "" : StubServer.array(page);
		});
		c.put("DelRemindData", p -> {
			for (JsonObject r : reminds) {
				if (r.get("RD_ID").getAsString().equals(p.get("RD_ID")) && r.get("UID").getAsString().equals(p.get("UID"))) {
					reminds.remove(r);
					return "true";
				}
			}
			return "false";
		});
		c.put("GetMessage_Notice_GuestByRid", p -> {
			JsonObject notice = notices.get(Store.i(p, "RID"));
			return notice == null ? "" : notice;
		});
	}

	/** The chat list's preview: O1|text, O2 image, O3 voice, O4 video, O5 gift. */
	private static String preview(JsonObject m) {
		if (m.get("giftFlag").getAsBoolean()) {
			return "O5";
		} else if (m.get("imageFlag").getAsBoolean()) {
			return "O2";
		} else if (m.get("voiceFlag").getAsBoolean()) {
			return "O3";
		} else if (m.get("vedioFlag").getAsBoolean()) {
			return "O4";
		}
		return "O1|" + m.get("message").getAsString();
	}
}
