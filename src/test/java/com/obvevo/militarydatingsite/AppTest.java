/*
 * Robolectric tests that drive the activities and WSService against the HTTPS API, the image host
 * and the WebSocket chat that StandIn.main starts once. Each test begins signed in as alice, with
 * username and token written to the default preferences. The tests click through screens with
 * press and poll with waitFor, which runs pending main-looper tasks so results posted from
 * background threads reach the views. Assertions check both the UI and what StandIn records:
 * favorites, feedback and chat connections. Frames sent to the helper socket logged in as bob
 * collect in received.
 */
package com.obvevo.militarydatingsite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;
import java.io.File;
import java.net.URI;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import stubs.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * WebSocket threads add to this list while the test thread reads it, so it needs a concurrent
	 * list.
	 */
	final List<String> received = new CopyOnWriteArrayList<>();

	/**
	 * The servers live for the whole JVM, and main returns early once they are started.
	 */
	@BeforeClass
	public static void startStandIn() throws Exception {
		StandIn.main(null);
	}

	@Before
	public void signInAsAlice() {
		signIn("alice");
	}

	void signIn(String user) {
		// The token is the user name plus "-token", e.g. bob-token. commit writes at once, so the
		// next read of the preferences sees it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("username", user).putString("simple_token", user + "-token").commit();
	}

	/**
	 * Polls every 10 ms for up to 10 s. Each round runs the queued main-looper tasks, which is how
	 * Handler posts from APIHelper and broadcasts get applied.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (long deadline = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/**
	 * With next null this only clicks. Otherwise the click must have started exactly next, which
	 * is then created, started and resumed from that same intent.
	 */
	static <T extends Activity> T press(Activity activity, int id, Class<T> next) {
		activity.findViewById(id).performClick();
		if (next == null) {
			return null;
		}
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	static ShowProfileActivity profile(String username) {
		return Robolectric.buildActivity(ShowProfileActivity.class, new Intent().putExtra("username", username)).setup().get();
	}

	/**
	 * Waits for the picture and the username, then checks bio plus description, then opens the big
	 * picture and waits for it to load as well.
	 */
	static void assertProfile(Activity activity, String username, String bioAndDescription) throws Exception {
		waitFor(() -> ((ImageView) activity.findViewById(R.id.imageView)).getDrawable() != null && text(activity, R.id.textViewUsername).equals(username));
		assertEquals(bioAndDescription, text(activity, R.id.textViewBio) + text(activity, R.id.textViewDescription));
		PhotoViewActivity photo = press(activity, R.id.buttonBigPicture, PhotoViewActivity.class);
		assertEquals(SimpleConstants.SIMPLE_IMAGE_PROFILE_URL + username + ".jpg", photo.getIntent().getStringExtra("image_url"));
		// PhotoViewActivity's content view holds a single ImageView.
		waitFor(() -> ((ImageView) ((ViewGroup) photo.findViewById(android.R.id.content)).getChildAt(0)).getDrawable() != null);
	}

	/**
	 * Connects as bob and blocks until the handshake ends; query can add a room, e.g. &room=....
	 */
	WebSocketClient bob(String query) throws Exception {
		WebSocketClient bob = new WebSocketClient(URI.create(SimpleConstants.MELON_WS_URL + "?token=bob-token" + query)) {
			public void onOpen(ServerHandshake handshake) {
			}

			public void onMessage(String message) {
				received.add(message);
			}

			public void onClose(int code, String reason, boolean remote) {
			}

			public void onError(Exception e) {
			}
		};
		bob.connectBlocking();
		return bob;
	}

	@Test
	public void myAndAnotherUsersProfileWithBigPicture() throws Exception {
		// The main screen shows the signed-in user's own profile.
		assertProfile(Robolectric.setupActivity(MainActivity.class), "alice", "Likes hikingInfantry");
		assertProfile(profile("bob"), "bob", "Loves dogsNavy veteran");
	}

	@Test
	public void favoritesAndErrorBringsButtonBack() throws Exception {
		ShowProfileActivity profile = profile("carol");
		View add = profile.findViewById(R.id.buttonAddToFavorites);
		View delete = profile.findViewById(R.id.buttonDeleteFromFavorites);
		// Carol starts out not favorited, so only the add button shows.
		waitFor(() -> add.isShown() && !delete.isShown());
		add.performClick();
		waitFor(() -> delete.isShown() && !add.isShown() && StandIn.favorites.contains("alice carol"));
		delete.performClick();
		waitFor(() -> add.isShown() && !delete.isShown() && StandIn.favorites.isEmpty());
		// This sign-in is expected to make the next favorite request fail, and only the error
		// callback can show the add button again.
		signIn("nobody");
		View failing = profile("bob").findViewById(R.id.buttonAddToFavorites);
		failing.performClick();
		waitFor(failing::isShown);
	}

	@Test
	public void updateProfile() throws Exception {
		signIn("carol");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ProfileUpdateActivity update = press(main.get(), R.id.buttonUpdate, ProfileUpdateActivity.class);
		waitFor(() -> text(update, R.id.editTextBio).equals("Reads a lot"));
		type(update, R.id.editTextBio, "Flies gliders");
		type(update, R.id.editTextDescription, "Retired");
		press(update, R.id.buttonSave, null);
		waitFor(update::isFinishing);
		// Pausing and resuming the main screen is expected to reload the profile from the server.
		main.pause().resume();
		waitFor(() -> (text(main.get(), R.id.textViewBio) + text(main.get(), R.id.textViewDescription)).equals("Flies glidersRetired"));
	}

	@Test
	public void sqliteUpgrade() {
		SimpleSqliteHelper helper = new SimpleSqliteHelper(app);
		helper.addMessage("bob", "hi", "bob", "1");
		// Upgrading from version 1 to 2 is expected to leave all three tables empty, including the
		// row just added.
		helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
		for (String table : new String[] { "messages", "conversations", "configs" }) {
			assertEquals(0, DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), table));
		}
	}

	@Test
	public void chatServiceAndSendMessage() throws Exception {
		WebSocketClient bob = bob("");
		WebSocketClient bobInRoom = bob("&room=" + SimpleConstants.CAYIR_ROOM);
		Robolectric.buildService(WSService.class).create().startCommand(0, 0);
		// Four open sockets means bob's two plus the ones WSService is expected to open for alice.
		waitFor(() -> StandIn.chat.getConnections().stream().filter(WebSocket::isOpen).count() == 4);

		ConversationActivity conversation = press(profile("bob"), R.id.buttonSendMessage, ConversationActivity.class);
		// Empty text is ignored, so only the second press sends a frame to bob.
		press(conversation, R.id.buttonSend, null);
		type(conversation, R.id.editTextMessage, "hi bob");
		press(conversation, R.id.buttonSend, null);
		waitFor(() -> received.size() == 1);
		// The server adds "from": "bob", so MelonClientWrapper files the message under bob and the
		// conversation redraws.
		bob.send("{\"to\":\"alice\",\"text\":\"hi alice\"}");
		waitFor(() -> text(conversation, R.id.textViewMessages).equals("alice: hi bob\nbob: hi alice\n"));

		// This reaches the room client's receiver; the frame is addressed by room name, and that
		// is how the server routes it to bobInRoom.
		app.sendBroadcast(new Intent(SimpleConstants.CAYIR_MESSAGE_TO_SERVER).putExtra("message", "{\"to\":\"simple_military.g\",\"text\":\"hello\"}"));
		waitFor(() -> received.size() == 2 && received.get(1).contains("hello"));
		bobInRoom.send("{\"to\":\"simple_military.g\",\"text\":\"hi all\"}");
		// Room frames coming back over the socket are rebroadcast unparsed as
		// CAYIR_MESSAGE_TO_CLIENT.
		waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> i.getAction().equals(SimpleConstants.CAYIR_MESSAGE_TO_CLIENT) && i.getStringExtra("message").contains("hi all")));
	}

	@Test
	public void reportUserAndSendFeedback() throws Exception {
		// Reporting a user opens the feedback screen prefilled with that user's name.
		SendFeedbackActivity report = press(profile("bob"), R.id.buttonReportUser, SendFeedbackActivity.class);
		assertEquals("bob", text(report, R.id.editTextFeedback));
		press(report, R.id.buttonSend, null);
		waitFor(report::isFinishing);
		SendFeedbackActivity feedback = press(Robolectric.setupActivity(MainActivity.class), R.id.buttonSendFeedback, SendFeedbackActivity.class);
		press(feedback, R.id.buttonSend, null);
		// Empty feedback gives only this toast and no request.
		assertEquals("Please write your feedback", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.editTextFeedback, "Great app");
		press(feedback, R.id.buttonSend, null);
		waitFor(feedback::isFinishing);
		// The server records each feedback as "sender: text", in arrival order.
		assertEquals("[alice: bob, alice: Great app]", StandIn.feedback.toString());
	}

	@Test
	public void startOpenMelonChatAndLogOut() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Creating MainActivity must start WSService.
		assertEquals(WSService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
		press(main, R.id.buttonOpenMelonChat, null);
		Intent melon = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, melon.getAction());
		assertEquals(Uri.parse("."), melon.getData());
		File picture = new File(main.getApplicationInfo().dataDir, "profile.jpg");
		assertTrue(picture.createNewFile());
		// R.id.button is expected to sign out: it clears the preferences, deletes profile.jpg from
		// the data dir and opens a fresh MainActivity.
		MainActivity signedOut = press(main, R.id.button, MainActivity.class);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getAll().isEmpty());
		assertFalse(picture.exists());
		// With no user, the profile call and the image load are each expected to fail and log once
		// under APIHelper.
		waitFor(() -> ShadowLog.getLogsForTag("APIHelper").size() == 2);
		assertEquals("", text(signedOut, R.id.textViewUsername));
	}
}
