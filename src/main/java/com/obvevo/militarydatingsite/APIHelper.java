/*
 * Runs HTTP calls to the JSON API and image downloads on a shared thread pool, then hands their
 * results to the main thread through a Handler on the main looper, since views may only be touched
 * there. call posts a form when one is given and parses the whole response as one JSON object.
 * showProfile, the favorite methods and send build on it to fill views, toggle the two favorite
 * buttons, or toast and finish an activity. Failures, including an HTTP error status, are logged
 * under the tag APIHelper, and only the add and delete favorite calls give an error callback.
 */
package com.obvevo.militarydatingsite;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/** Calls the API and the image host off the main thread; results land on it, errors are logged. */
public class APIHelper {
	/**
	 * A cached pool reuses idle threads and starts new ones as needed, so slow requests do not
	 * queue behind one another.
	 */
	private static final Executor executor = Executors.newCachedThreadPool();

	public static void showProfile(Context context, String username, ImageView imageView,
			TextView usernameTextView, TextView bioTextView, TextView descriptionTextView) {
		// The text and the picture load in parallel and may arrive in either order; a failed info
		// call leaves the text views unchanged.
		call(SimpleConstants.SIMPLE_API_GET_PROFILE_INFO + username, null, result -> {
			usernameTextView.setText(result.optString("username"));
			bioTextView.setText(result.optString("bio"));
			descriptionTextView.setText(result.optString("description"));
		}, null);
		// For username bob the picture comes from SIMPLE_IMAGE_PROFILE_URL followed by bob.jpg.
		loadImage(SimpleConstants.SIMPLE_IMAGE_PROFILE_URL + username + ".jpg", imageView);
	}

	public static void isFavorited(Context context, String token, String username, Button addButton, Button deleteButton) {
		// No clicked button is passed, so a failed state query leaves both buttons as they are.
		favorite(SimpleConstants.SIMPLE_API_IS_FAVORITED, token, username, addButton, deleteButton, null);
	}

	public static void addToFavorites(Context context, String token, String username, Button addButton, Button deleteButton) {
		// The add button is passed as the clicked button, so a failed request makes it visible
		// again.
		favorite(SimpleConstants.SIMPLE_API_FAVORITE_ADD, token, username, addButton, deleteButton, addButton);
	}

	public static void deleteFromFavorites(Context context, String token, String username, Button addButton, Button deleteButton) {
		favorite(SimpleConstants.SIMPLE_API_FAVORITE_DELETE, token, username, addButton, deleteButton, deleteButton);
	}

	/** Shows the button that fits the state the API returns; on an error the clicked button comes back. */
	private static void favorite(String url, String token, String username, Button addButton, Button deleteButton, Button clicked) {
		call(url, form("token", token, "username", username), result -> {
			// A missing is_favorited key reads as false, so the add button shows and the delete
			// button hides.
			boolean favorited = result.optBoolean("is_favorited");
			addButton.setVisibility(favorited ? View.GONE : View.VISIBLE);
			deleteButton.setVisibility(favorited ? View.VISIBLE : View.GONE);
		}, clicked == null ? null : () -> clicked.setVisibility(View.VISIBLE));
	}

	/**
	 * fields alternate names and values. On success the done text is toasted and the activity
	 * finished; on failure only the log records it.
	 */
	static void send(Activity activity, String url, String done, String... fields) {
		call(url, form(fields), result -> {
			Toast.makeText(activity, done, Toast.LENGTH_SHORT).show();
			activity.finish();
		}, null);
	}

	static void loadImage(String url, ImageView imageView) {
		executor.execute(() -> {
			try (InputStream in = new URL(url).openStream()) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				new Handler(Looper.getMainLooper()).post(() -> imageView.setImageBitmap(bitmap));
			} catch (Exception e) {
				Log.w("APIHelper", url, e);
			}
		});
	}

	/**
	 * Builds a URL-encoded form body: ("token", "t a", "username", "bob") gives
	 * token=t+a&username=bob. Only the values are encoded, and the names go in as given.
	 */
	private static String form(String... fields) {
		String form = "";
		for (int i = 0; i < fields.length; i += 2) {
			form += (i == 0 ? "" : "&") + fields[i] + "=" + URLEncoder.encode(fields[i + 1]);
		}
		return form;
	}

	private static void call(String url, String form, Consumer<JSONObject> callback, Runnable onError) {
		executor.execute(() -> {
			Handler main = new Handler(Looper.getMainLooper());
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				// Writing a body through setDoOutput makes HttpURLConnection send a POST; without
				// a form the request stays a GET.
				if (form != null) {
					connection.setDoOutput(true);
					connection.getOutputStream().write(form.getBytes("UTF-8"));
				}
				// getInputStream throws for a 4xx or 5xx status, so those answers reach the catch;
				// a body that is not one JSON object also throws there.
				JSONObject result = new JSONObject(new String(connection.getInputStream().readAllBytes(), "UTF-8"));
				// The callback runs on the main thread, so it may update views.
				main.post(() -> callback.accept(result));
			} catch (Exception e) {
				Log.w("APIHelper", url, e);
				if (onError != null) {
					main.post(onError);
				}
			}
		});
	}
}
