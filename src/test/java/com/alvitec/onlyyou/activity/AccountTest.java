/*
 * Drives the account screens end to end under Robolectric against the server that call(...)
 * reaches: login, registration with a server-issued code, the profile form, the agreement page,
 * binding a visitor who tries to charge, and picking and uploading a head image. Each test makes a
 * fresh random account with account(), so reruns do not hit an account that is already registered.
 * register() sets up server-side state directly through call() when a test needs an existing
 * account. Screens are built with Robolectric.buildActivity, filled through type() and clicked,
 * and asynchronous results are awaited with waitFor against toasts, started intents or the
 * finishing state.
 */
package com.alvitec.onlyyou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvitec.onlyyou.AppTest;
import com.alvitec.onlyyou.R;
import com.alvitec.onlyyou.bean.UserBaseInfo;
import com.alvitec.onlyyou.bean.UserInfo;
import com.alvitec.onlyyou.util.StringUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.UUID;

public class AccountTest extends AppTest {

	/**
	 * Builds a ten-character account: "a" plus the first nine hex digits of a random UUID with its
	 * dashes removed. For example, a UUID starting 3f2a9c1e-7b... gives a3f2a9c1e7.
	 */
	private static String account() {
		return "a" + UUID.randomUUID().toString().replace("-", "").substring(0, 9);
	}

	/**
	 * The phone's media store: its scanner, which a camera request from an app of this target SDK
	 * passes through, and its one picture, listed in the store's own column order.
	 */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Path that the picture reports in its _data column; query() compares its first selection
		 * argument with this value to decide whether to return the row.
		 */
		static final String PICTURE = "/sdcard/DCIM/picked.jpg";

		/**
		 * Answers a scanner call with a Bundle whose EXTRA_STREAM is a file Uri built from the
		 * path argument, so the caller gets back a Uri for the file it asked to scan.
		 */
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new java.io.File(path)));
			return scanned;
		}

		public boolean onCreate() {
			return true;
		}

		/**
		 * Returns at most one row, and only when there are no selection arguments or the first one
		 * equals PICTURE. Columns follow the projection if one is given, else the four defaults.
		 * Each cell is looked up by column name in the picture map, so an unknown column yields
		 * null instead of failing.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String[] columns = projection != null ? projection : new String[] { "_id", "_display_name", "_data", "mime_type" };
			java.util.Map<String, Object> picture = java.util.Map.of("_id", 5, "_display_name", "picked.jpg",
					"_data", PICTURE, "mime_type", "image/jpeg");
			android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns);
			if (args == null || PICTURE.equals(args[0])) {
				Object[] row = new Object[columns.length];
				for (int i = 0; i < columns.length; i++) {
					row[i] = picture.get(columns[i]);
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Writes are not supported: insert returns no Uri, and delete and update report zero rows.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Casts the found view to TextView, so an id missing from the layout gives a
	 * NullPointerException and a view of another kind gives a ClassCastException.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Fills RegisterActivity's (or BindAccountActivity's) form and asks for the code. */
	private static void askForCode(Activity a, String account, String password) {
		type(a, R.id.tel_phone, account);
		type(a, R.id.password, password);
		type(a, R.id.password_repeat, password);
		a.findViewById(R.id.get_verfy_code).performClick();
	}

	/** Registers an account on the server as RegisterActivity does. */
	private static void register(String account, String password) throws Exception {
		// Asks the server for a verification code of VC_TYPE 1 for this account and takes the
		// response body as the code. The JSON is URL-encoded because it travels as a parameter
		// value.
		String code = call("Users", "AddVersignCodeToUser", "VC", URLEncoder.encode(
				"{\"VC_TYPE\":1, \"LoginAccount\":\"" + account + "\"}", "UTF-8"));
		// Registers with that code and the password hashed by StringUtil.MD5 after a fixed suffix
		// is appended to it.
		call("Users", "Register", "LoginAccount", account, "pwd",
				StringUtil.MD5(password + "onlyyou123456789abcd"), "Vcode", code, "MobileIdentity", "x");
	}

	@Test
	public void loginOpensTheMainScreenAndAWrongPasswordIsRefused() throws Exception {
		String account = account();
		register(account, "secret1");
		// setup() takes the activity through create, start and resume, so its views exist before
		// the test types into them.
		final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(activity, R.id.account, account);
		type(activity, R.id.password, "wrong");
		activity.findViewById(R.id.login).performClick();
		// A wrong password must produce the server's refusal toast and leave the login screen
		// open.
		waitFor(() -> "账户或密码错误".equals(lastToast()));
		assertFalse(activity.isFinishing());

		type(activity, R.id.password, "secret1");
		activity.findViewById(R.id.login).performClick();
		// With the right password the next started activity is MainActivity, and the account is
		// saved in the UserAccount preferences under the key account.
		assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		assertEquals(account, activity.getSharedPreferences("UserAccount", 0).getString("account", null));
	}

	@Test
	public void registerFillsTheCodeThenAsksForTheProfileAndRefusesATakenAccount() throws Exception {
		String account = account();
		final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		askForCode(activity, account, "secret1");
		final TextView code = (TextView) activity.findViewById(R.id.verfy_code);
		// The code field reaching six characters shows that the server's code was filled in;
		// next_step is clicked only after that.
		waitFor(() -> code.getText().length() == 6);
		activity.findViewById(R.id.next_step).performClick();
		Intent next = nextStarted(activity);
		assertEquals(ModifyPersonInfoActivity.class.getName(), next.getComponent().getClassName());
		// A UID above 0 shows that the server created the user and that its id was passed on to
		// the profile screen.
		assertTrue(next.getIntExtra("UID", 0) > 0);

		// A second registration with the same account must be refused as soon as a code is
		// requested, which shows as the taken-number toast.
		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		askForCode(again, account, "secret1");
		waitFor(() -> "该手机号已经被注册啦，换个手机试试".equals(lastToast()));
	}

	@Test
	public void newProfileNeedsANickNameThenIsAdded() throws Exception {
		UserBaseInfo user = visitor();
		Intent intent = new Intent().putExtra("UID", user.getUID());
		final ModifyPersonInfoActivity activity = Robolectric.buildActivity(ModifyPersonInfoActivity.class, intent)
				.setup().get();
		// The empty-nickname refusal is asserted right after the click, without waitFor, so it is
		// shown synchronously.
		activity.findViewById(R.id.complete).performClick();
		assertEquals(activity.getString(R.string.nick_name_is_empty), lastToast());

		type(activity, R.id.nick_name, "阿明");
		type(activity, R.id.birth_day, "1990-05-06");
		type(activity, R.id.height, "175");
		activity.findViewById(R.id.complete).performClick();
		waitFor(activity::isFinishing);
		assertEquals(activity.getString(R.string.add_uploading_personal_info_sucess), lastToast());
		// Reads the user back from the server to confirm that the nickname was stored.
		assertTrue(call("Users", "GetUserInfo", "UID", "" + user.getUID()).contains("阿明"));
	}

	@Test
	public void agreementIsLoadedFromTheServerSetting() {
		UserRolesActivity activity = Robolectric.buildActivity(UserRolesActivity.class).setup().get();
		String url = shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
		// The web view must load the agreement page from the same local server the tests use.
		assertEquals("http://127.0.0.1:8022/OMiAgreement.html", url);
	}

	@Test
	public void aVisitorWhoChargesIsSentToBindAndBinds() throws Exception {
		visitor();
		ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
		// The charge list fills asynchronously; once it has a row, row 0's view is built so its
		// charge button can be clicked.
		waitFor(() -> ((android.widget.ListView) charge.findViewById(R.id.list_view)).getCount() > 0);
		android.widget.ListView list = (android.widget.ListView) charge.findViewById(R.id.list_view);
		list.getAdapter().getView(0, null, list).findViewById(R.id.charge).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// For a visitor, the dialog's negative button leads to BindAccountActivity. That intent is
		// reused to build the bind screen, so it gets the same extras.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent next = nextStarted(charge);
		assertEquals(BindAccountActivity.class.getName(), next.getComponent().getClassName());

		String account = account();
		final BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class, next).setup().get();
		askForCode(bind, account, "secret2");
		final TextView code = (TextView) bind.findViewById(R.id.verfy_code);
		waitFor(() -> code.getText().length() == 6);
		bind.findViewById(R.id.next_step).performClick();
		waitFor(bind::isFinishing);
		assertEquals("账户绑定成功", lastToast());
		// Binding must store the MD5 of the password plus a fixed suffix both in the local user
		// database and in the UserAccount preferences, and the server must now report the account
		// with VIP 0.
		String hashed = StringUtil.MD5("secret2MD5_SALT_PLACEHOLDER");
		assertEquals(hashed, com.alvitec.onlyyou.util.PersonInfoDBUtil.getUserInfo(bind, account).getPassword());
		assertEquals(hashed, bind.getSharedPreferences("UserAccount", 0).getString("passWord", null));
		assertTrue(call("Users", "NewVisitorLogin", "LoginAccount", account).contains("\"VIP\":\"0\""));
	}

	@Test
	public void editingTheProfileUpdatesItAndTheHeadImageIsUploaded() throws Exception {
		UserBaseInfo user = visitor();
		UserInfo info = new UserInfo();
		info.setUID(user.getUID());
		info.setUser_nick("旧名");
		// Opens the form with an existing UserInfo extra, unlike the UID-only intent of the
		// previous test.
		Intent intent = new Intent().putExtra("UserInfo", info);
		final ModifyPersonInfoActivity activity = Robolectric.buildActivity(ModifyPersonInfoActivity.class, intent)
				.setup().get();
		type(activity, R.id.nick_name, "新名");
		type(activity, R.id.birth_day, "1991-01-02");
		type(activity, R.id.height, "170");
		activity.findViewById(R.id.complete).performClick();
		waitFor(activity::isFinishing);
		// The saved profile is parsed back into a UserInfo and given to a new form, so the birth
		// day makes a round trip through the server and the form's display.
		UserInfo saved = com.alvitec.onlyyou.util.JsonUtils.fromJson(call("Users", "GetUserInfo", "UID", "" + user.getUID()), UserInfo.class);
		assertEquals("新名", saved.getUser_nick());
		ModifyPersonInfoActivity again = Robolectric.buildActivity(ModifyPersonInfoActivity.class,
				new Intent().putExtra("UserInfo", saved)).setup().get();
		assertEquals("1991-01-02", ((TextView) again.findViewById(R.id.birth_day)).getText().toString());

		java.net.URL head = new java.net.URL("http://127.0.0.1:8022/UploadHeaderImg/" + user.getUID() + "/" + user.getUID() + ".jpg");
		// Reads the currently served head image, to compare it with the image after the upload.
		byte[] defaultHead = head.openStream().readAllBytes();
		// Registers MediaScanner under the media store authority, so the crop screen's gallery and
		// camera requests resolve against its single picture.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		final CropHeadImageActivity crop = Robolectric.buildActivity(CropHeadImageActivity.class).setup().get();
		crop.findViewById(R.id.photo).performClick();
		Intent gallery = shadowOf(crop).getNextStartedActivityForResult().intent;
		// Returning the picture's content Uri from the gallery must make the screen start its crop
		// step with that same Uri.
		shadowOf(crop).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/5")));
		assertEquals("content://media/external/images/media/5", shadowOf(crop).getNextStartedActivityForResult().intent.getData().toString());
		crop.findViewById(R.id.take_photo).performClick();
		Intent camera = shadowOf(crop).getNextStartedActivityForResult().intent;
		// The camera returns no data Intent, yet the crop step must still start and carry an
		// output Uri.
		shadowOf(crop).receiveResult(camera, Activity.RESULT_OK, null);
		Intent cropper = shadowOf(crop).getNextStartedActivityForResult().intent;
		Uri output = cropper.getParcelableExtra("output");
		// Writes a 20x20 JPEG to the crop output path, as the cropper would, so the screen has an
		// image to upload when the crop result arrives.
		FileOutputStream out = new FileOutputStream(output.getPath());
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(crop).receiveResult(cropper, Activity.RESULT_OK, null);
		waitFor(crop::isFinishing);
		assertEquals(crop.getString(R.string.sucess_to_upload_head_image), lastToast());
		// The head image served afterwards must differ from the earlier bytes, which shows the
		// upload replaced it.
		assertTrue(!java.util.Arrays.equals(defaultHead, head.openStream().readAllBytes()));
	}
}
