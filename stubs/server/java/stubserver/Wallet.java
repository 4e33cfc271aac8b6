/*
 * Keeps each user's gold in a wallet row, registers the calls that read and spend it, and seeds
 * ten gifts with their images. Its constructor also hooks newUser, so each new user starts with
 * START_GOLD and two services, with virtual users 101 and 102, that end seven days later. Spending
 * goes through pay, which refuses when the wallet is missing or short. Otherwise pay lowers the
 * balance through add, copies it into the user's onlyCount and writes a consume row: type 4 for
 * gifts and type 1 for subscriptions and Content's reminders. An order's coins come from the tier
 * whose price matches its money, else ten per unit, so 30 gives 330 and 25 gives 250. The gift
 * package adds PACKAGE_GOLD once per user.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in server's money: wallets, recharge tiers and orders, gifts, the gift package,
 * the users' services, consume records and the gift feed, evaluations and complaints.
 */
class Wallet {
	static final int START_GOLD = 100;
	static final int PACKAGE_GOLD = 50;
	/** Recharge tiers: price, coins, discount percent. */
	static final int[][] TIERS = { { 10, 100, 0 }, { 30, 330, 10 }, { 50, 600, 20 }, { 100, 1300, 30 } };
	private final Store store;
	final Map<Integer, JsonObject> wallets = new HashMap<Integer, JsonObject>();
	final List<JsonObject> orders = new ArrayList<JsonObject>();
	final List<JsonObject> consumes = new ArrayList<JsonObject>();
	final List<JsonObject> feed = new ArrayList<JsonObject>();
	final List<JsonObject> products = new ArrayList<JsonObject>();
	final List<JsonObject> services = new ArrayList<JsonObject>();
	final List<JsonObject> evaluations = new ArrayList<JsonObject>();
	final List<JsonObject> complaints = new ArrayList<JsonObject>();
	/** Gifts received: virtual user -> product id -> count. */
	final Map<Integer, Map<Integer, Integer>> received = new HashMap<Integer, Map<Integer, Integer>>();
	final Set<Integer> packageClaimed = new HashSet<Integer>();

	Wallet(final Store store) {
		this.store = store;
		store.wallet = this;
		String[] gifts = { "玫瑰", "巧克力", "香水", "钻戒", "抱抱熊", "蛋糕", "项链", "跑车", "棒棒糖", "星星" };
		int[] prices = { 1, 5, 20, 100, 10, 8, 50, 200, 2, 3 };
		for (int k = 0; k < gifts.length; k++) {
			JsonObject vp = new JsonObject();
			vp.addProperty("VP_ID", k + 1);
			vp.addProperty("VP_KIND", 1);
			vp.addProperty("VP_NAME", gifts[k]);
			vp.addProperty("VP_UseType", 1);
			vp.addProperty("VP_ConsumeVal", prices[k]);
			vp.addProperty("VP_des", gifts[k]);
			vp.addProperty("VP_status", 1);
			products.add(vp);
			store.files.put("/Gift/" + (k + 1) + ".png", Seed.image(0xe74c3c - k * 0x100010, "png"));
		}
		store.onNewUser.add(u -> {
			int uid = u.get("UID").getAsInt();
			JsonObject w = new JsonObject();
			w.addProperty("UID", uid);
			w.addProperty("MRC_Gold", START_GOLD);
			w.addProperty("MRC_Money", 0);
			w.addProperty("MRC_ML", 0);
			wallets.put(uid, w);
			for (int vuid : new int[] { 101, 102 }) {
				JsonObject mvs = new JsonObject();
				mvs.addProperty("MVS_ID", store.nextId++);
				mvs.addProperty("VS_ID", vuid * 10);
				mvs.addProperty("Acc_UID", uid);
				mvs.addProperty("MVS_Stime", Store.now());
				mvs.addProperty("MVS_money", 5);
				mvs.addProperty("MVS_etime", Store.later(7));
				mvs.addProperty("MVS_VuserID", vuid);
				mvs.addProperty("isover", 0);
				mvs.addProperty("MVS_REMARK", "陪聊服务");
				mvs.add("NICK_NAME", store.vusers.get(vuid).get("user_nick"));
				services.add(mvs);
			}
		});
		Map<String, Store.Call> c = store.calls;
		c.put("GetMyMoney", p -> wallets.get(Store.i(p, "uid")));
		c.put("GetRechargeList", p -> {
			List<JsonObject> tiers = new ArrayList<JsonObject>();
			for (int k = 0; k < TIERS.length; k++) {
				JsonObject r = new JsonObject();
				r.addProperty("Rech_ID", k + 1);
				r.addProperty("Rech_Money", TIERS[k][0]);
				r.addProperty("Rech_OYMoney", TIERS[k][1]);
				r.addProperty("Rech_Pro", TIERS[k][2] / 100.0);
				tiers.add(r);
			}
			return StubServer.array(tiers);
		});
		c.put("AddOrderBuy", p -> {
			JsonObject ob = StubServer.json(p.get("JsonObj"));
			int id = store.nextId++;
			ob.addProperty("OB_id", id);
			ob.addProperty("OB_status", 0);
			int coins = ob.get("OB_MONEY").getAsInt() * 10;
			for (int[] tier : TIERS) {
				coins = tier[0] == ob.get("OB_MONEY").getAsInt() ? tier[1] : coins;
			}
			ob.addProperty("OB_onlyMoney", coins);
			orders.add(0, ob);
			return "" + id;
		});
		c.put("GetMyOrderList", p -> {
			int uid = StubServer.json(p.get("JsonObj")).get("OB_userID").getAsInt();
			return StubServer.array(Store.page(ofUser(orders, "OB_userID", uid), p));
		});
		c.put("DelMyOrderNoPay", p -> {
			for (JsonObject ob : orders) {
				if (ob.get("OB_id").getAsString().equals(p.get("OB_id"))
						&& ob.get("OB_userID").getAsString().equals(p.get("OB_userID"))
						&& ob.get("OB_status").getAsInt() == 0) {
					orders.remove(ob);
					return "true";
				}
			}
			return "false";
		});
		c.put("GetUserConsumes", p -> {
			int uid = StubServer.json(p.get("JsonObj")).get("UCON_UserID").getAsInt();
			List<JsonObject> page = Store.page(ofUser(consumes, "UCON_UserID", uid), p);
			return page.isEmpty() ? "" : StubServer.array(page);
		});
		c.put("GetVirtualProductlist", p -> StubServer.array(Store.page(products, p)));
		c.put("AddSendProRecoder", p -> {
			JsonObject r = StubServer.json(p.get("JsonObj"));
			JsonObject vp = products.get(r.get("VP_ID").getAsInt() - 1);
			int count = r.get("VPR_Count") == null || r.get("VPR_Count").isJsonNull() ? 1 : r.get("VPR_Count").getAsInt();
			int from = r.get("VPR_sendID").getAsInt(), to = r.get("VPR_ReciveID").getAsInt();
			String gift = vp.get("VP_NAME").getAsString();
			String vnick = store.vusers.get(to).get("user_nick").getAsString();
			if (!pay(from, vp.get("VP_ConsumeVal").getAsInt() * count, to, 4, "GF|" + vnick + "|" + gift)) {
				return "-1";
			}
			Map<Integer, Integer> counts = received.computeIfAbsent(to, k -> new HashMap<Integer, Integer>());
			counts.merge(vp.get("VP_ID").getAsInt(), count, Integer::sum);
			addFeed(from, to, "赠送了" + count + "个" + gift);
			return "" + store.nextId++;
		});
		c.put("GetMyGiftByGroup", p -> {
			int vuid = Store.i(p, "vuid");
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (Map.Entry<Integer, Integer> e : received.getOrDefault(vuid, new HashMap<Integer, Integer>()).entrySet()) {
				JsonObject g = new JsonObject();
				g.addProperty("VPR_ReciveID", vuid);
				g.addProperty("VP_ID", e.getKey());
				g.addProperty("Giftpath", Seed.base() + "/Gift/" + e.getKey() + ".png");
				g.add("VP_NAME", products.get(e.getKey() - 1).get("VP_NAME"));
				g.addProperty("Giftcount", e.getValue());
				list.add(g);
			}
			return StubServer.array(list);
		});
		c.put("GetReConsumeList", p -> StubServer.table(Store.page(feed, p)));
		c.put("GetGiftPackage", p -> {
			if (packageClaimed.contains(Store.i(p, "UID"))) {
				return "";
			}
			JsonObject gp = new JsonObject();
			gp.addProperty("GP_ID", 1);
			gp.addProperty("GP_Name", "新人大礼包");
			gp.addProperty("GP_Des", PACKAGE_GOLD + "偶币");
			gp.addProperty("GP_Icon", Seed.base() + "/Gift/1.png");
			gp.addProperty("GP_Count", 1);
			return gp;
		});
		c.put("GetThisMyGiftBag", p -> {
			int uid = StubServer.json(p.get("JsonObj")).get("UID").getAsInt();
			if (!packageClaimed.add(uid)) {
				return "-1";
			}
			add(uid, PACKAGE_GOLD);
			return "1";
		});
		c.put("GetMyVirtualService", p -> StubServer.array(ofUser(services, "Acc_UID", Store.i(p, "UID"))));
		c.put("AddSubscribeApplication", p -> {
			JsonObject sa = StubServer.json(p.get("JsonObj"));
			int uid = sa.get("SA_userID").getAsInt(), vuid = sa.get("SA_VuserID").getAsInt();
			int days = sa.get("SA_TimeLength").getAsInt();
			JsonObject mvs = null;
			for (JsonObject s : ofUser(services, "Acc_UID", uid)) {
				if (s.get("VS_ID").getAsString().equals(sa.get("VS_ID").getAsString())) {
					mvs = s;
				}
			}
			String vnick = store.vusers.get(vuid).get("user_nick").getAsString();
			if (mvs == null || days <= 0
					|| !pay(uid, mvs.get("MVS_money").getAsInt() * days, vuid, 1, "SA|" + vnick + "|" + mvs.get("MVS_REMARK").getAsString())) {
				return "-1";
			}
			mvs.addProperty("MVS_etime", Store.after(mvs.get("MVS_etime").getAsString(), days));
			mvs.addProperty("isover", 0);
			addFeed(uid, vuid, "订阅了" + days + "天服务");
			return "" + store.nextId++;
		});
		c.put("CheckVOIPinfo", p -> {
			JsonObject valid = new JsonObject();
			boolean ok = false;
			for (JsonObject s : ofUser(services, "Acc_UID", Store.i(p, "GuestID"))) {
				ok |= s.get("MVS_VuserID").getAsString().equals(p.get("VuserID")) && s.get("isover").getAsInt() == 0;
			}
			valid.addProperty("Valid", "" + ok);
			return valid;
		});
		c.put("AddVirtualEvaluate", p -> {
			JsonObject ve = StubServer.json(p.get("JsonObj"));
			for (JsonObject old : evaluations) {
				if (old.get("VE_userID").equals(ve.get("VE_userID")) && old.get("VE_MVSID").equals(ve.get("VE_MVSID"))) {
					return "-1";
				}
			}
			int id = store.nextId++;
			ve.addProperty("VE_ID", id);
			evaluations.add(ve);
			return "" + id;
		});
		c.put("AddComplaints", p -> {
			JsonObject cp = StubServer.json(p.get("CP"));
			int id = store.nextId++;
			cp.addProperty("CP_ID", id);
			complaints.add(cp);
			return "" + id;
		});
	}

	static List<JsonObject> ofUser(List<JsonObject> rows, String key, int uid) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject r : rows) {
			if (r.get(key).getAsInt() == uid) {
				list.add(r);
			}
		}
		return list;
	}

	void add(int uid, int gold) {
		JsonObject w = wallets.get(uid);
		w.addProperty("MRC_Gold", w.get("MRC_Gold").getAsInt() + gold);
		store.user(uid).add("onlyCount", w.get("MRC_Gold"));
	}

	/** Takes gold from the user's wallet and writes the consume row; false when the balance is short. */
	boolean pay(int uid, int gold, int vuid, int type, String des) {
		JsonObject w = wallets.get(uid);
		if (w == null || w.get("MRC_Gold").getAsInt() < gold) {
			return false;
		}
		add(uid, -gold);
		JsonObject row = new JsonObject();
		row.addProperty("UCON_ID", store.nextId++);
		row.addProperty("UCON_UserID", uid);
		row.addProperty("UCON_VuserID", vuid);
		row.addProperty("UCON_TYPE", type);
		row.addProperty("UCON_DES", des);
		row.addProperty("UCON_INT", gold);
		row.addProperty("UCON_TIME", Store.now());
		consumes.add(0, row);
		return true;
	}

	private void addFeed(int uid, int vuid, String des) {
		JsonObject row = new JsonObject();
		row.addProperty("ReC_ID", store.nextId++);
		row.add("ReC_UserName", store.user(uid).get("user_nick"));
		row.add("ReC_VUserName", store.vusers.get(vuid).get("user_nick"));
		row.addProperty("ReC_Des", des);
		row.addProperty("ReC_Time", Store.now());
		row.addProperty("VUID", vuid);
		feed.add(0, row);
	}
}
