/*
 * Called while a Store is built, virtualUsers adds one type per TYPES entry and one virtual user
 * per nickname, with ids from 101. For each virtual user it puts a generated head image, three
 * photos and two skill files into store.files, plus a notice file where noticeType exceeds 1.
 * noticeType cycles with the id, so 101 gives 1, 102 gives 2, 103 gives 3 and 104 gives 1 again.
 * Every URL written here is built from base().
 */
package stubserver;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The stand-in server's seed data: virtual users with their types, photos, skill videos and
 * reminder notices, and the files it serves for them.
 */
class Seed {
	static final String[] NICKS = { "小雨", "晴天", "安琪", "若曦", "紫萱", "思思", "婉儿" };
	static final String[] TYPES = { "温柔体贴", "活泼开朗", "知性优雅", "幽默风趣" };
	static final String[] SKILLS = { "唱歌", "跳舞", "讲笑话", "弹琴" };

	static String base() {
		return "http://127.0.0.1:" + StubServer.PORT;
	}

	/** A small solid image in the given colour, as JPEG or PNG bytes. */
	static byte[] image(int rgb, String format) {
		System.setProperty("java.awt.headless", "true");
		try {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(rgb));
			g.fillRect(0, 0, 64, 64);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, format, out);
			return out.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A short tone as a WAV file: 16-bit mono PCM at 8 kHz. */
	static byte[] tone() {
		int n = 8000;
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + 2 * n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + 2 * n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
				.putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
				.put("data".getBytes()).putInt(2 * n);
		for (int i = 0; i < n; i++) {
			b.putShort((short) (8000 * Math.sin(2 * Math.PI * 660 * i / 8000)));
		}
		return b.array();
	}

	/** The kind of reminder notice a virtual user sends: 1 text, 2 voice, 3 video. */
	static int noticeType(int uid) {
		return (uid - 101) % 3 + 1;
	}

	/** The served file of a voice or video notice. */
	static String noticePath(int uid) {
		return "/Notice/" + uid + (noticeType(uid) == 2 ? ".wav" : ".mp4");
	}

	static void virtualUsers(Store store) {
		for (int t = 0; t < TYPES.length; t++) {
			JsonObject type = new JsonObject();
			type.addProperty("VVT_ID", t + 1);
			type.addProperty("VVT_NAME", TYPES[t]);
			type.addProperty("VVT_DES", TYPES[t]);
			store.types.add(type);
		}
		for (int n = 0; n < NICKS.length; n++) {
			int uid = 101 + n;
			JsonObject v = new JsonObject();
			v.addProperty("Top", n == 0 ? 1 : 0);
			v.addProperty("UID", uid);
			v.addProperty("user_nick", NICKS[n]);
			v.addProperty("user_age", (1995 + n) + "-0" + (1 + n) + "-15 00:00:00");
			v.addProperty("user_height", 160 + n);
			v.addProperty("VUC_RQ", 100 + 10 * n);
			v.addProperty("VUC_Good", n % 6);
			v.addProperty("VUC_Skill", 2);
			v.addProperty("VUC_DY", 50 + n);
			v.addProperty("User_skill", SKILLS[n % SKILLS.length]);
			v.addProperty("user_mydes", "我是" + NICKS[n] + "，很高兴认识你");
			v.addProperty("systime", Store.now());
			v.addProperty("headImagePath", base() + "/UploadHeaderImg/" + uid + "/" + uid + ".jpg");
			v.addProperty("VVT_ID", n % TYPES.length + 1);
			v.addProperty("voipAccount", "v" + uid);
			store.vusers.put(uid, v);
			store.files.put("/UploadHeaderImg/" + uid + "/" + uid + ".jpg", image(0x8e44ad + n * 0x101010, "jpg"));
			if (noticeType(uid) > 1) {
				store.files.put(noticePath(uid), noticeType(uid) == 2 ? tone() : ("video notice " + uid).getBytes());
			}
			List<JsonObject> photos = new ArrayList<JsonObject>();
			for (int k = 1; k <= 3; k++) {
				String path = "/Photo/" + uid + "/" + k + ".jpg";
				store.files.put(path, image(0x2980b9 + k * 0x202000, "jpg"));
				JsonObject ph = new JsonObject();
				ph.addProperty("ph_ID", uid * 10 + k);
				ph.addProperty("UID", uid);
				ph.addProperty("Ph_path", base() + path);
				ph.addProperty("ph_type", 1);
				ph.addProperty("ph_time", Store.now());
				photos.add(ph);
			}
			store.photos.put(uid, photos);
			List<JsonObject> skills = new ArrayList<JsonObject>();
			for (int k = 0; k < 2; k++) {
				String path = "/Skill/" + uid + "/" + k + ".mp4";
				store.files.put(path, ("video " + uid + "/" + k).getBytes());
				JsonObject ssr = new JsonObject();
				ssr.addProperty("SSR_id", uid * 10 + k);
				ssr.addProperty("SSR_VUID", uid);
				ssr.addProperty("SSR_NAME", SKILLS[(n + k) % SKILLS.length]);
				ssr.addProperty("SSR_TimeLen", 30);
				ssr.addProperty("SSR_vip", 0);
				ssr.addProperty("SSR_time", Store.now());
				ssr.addProperty("SSR_Simg", base() + "/Photo/" + uid + "/1.jpg");
				ssr.addProperty("SSR_TX", 1);
				ssr.addProperty("SSR_File", base() + path);
				skills.add(ssr);
			}
			store.skills.put(uid, skills);
		}
	}
}
