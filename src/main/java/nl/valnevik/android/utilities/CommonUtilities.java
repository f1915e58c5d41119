/*
 * Static helpers shared by the app: Toast and delete-confirmation dialogs, accent stripping and
 * first-letter capitalisation of text, two request signature builders, camera output file naming,
 * and thumbnail decoding with EXIF-based rotation. Both signature builders pass a parameter string
 * plus credentials and the current UTC date through sha1Hash twice, so a signature only stays
 * equal within one UTC day. getThumbnail reads the EXIF orientation, falling back to
 * getRealPathFromURI for the file path, decodes the image twice through the content resolver, and
 * hands the result to rotateBitmap. The dialog sends its delete through HTTPFunctions and
 * announces success with DELETE_COMMENT_BROADCAST. Every field is static final, so the class holds
 * no mutable state.
 */
package nl.valnevik.android.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.exifinterface.media.ExifInterface;
import androidx.loader.content.CursorLoader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import nl.valnevik.android.R;

import timber.log.Timber;

public final class CommonUtilities
{
	// Base url for site
	public static final String BASE_URL = "https://snowdepth.example/";
	public static final String SENDER_ID = "YOUR_SENDER_ID";
	public final static int LOAD_CHECK_VILLAGE = 18;
	public final static int LOAD_FRIENDS = 19;
	public final static int LOAD_FRIENDS_INVITED = 20;
	public final static int LOAD_FRIENDS_INVITED_BY = 21;
	public final static int LOAD_PROFILE = 13;
	public final static int LOAD_PROFILE_FOR_EDIT = 25;
	public static final int LOAD_SNOW_MAP = 3;
	public static final int LOAD_MAPDETAIL = 4;
	public final static int LOAD_VILLAGES = 2;
	public final static int LOAD_VILLAGEDETAIL = 100;
	public final static int LOAD_VILLAGEWEATHERDETAIL = 8;
	public final static int LOAD_VILLAGEWEATHERDETAIL_ADV = 31;
	public final static int LOAD_EXPECTED_SNOW = 32;
	public final static int LOAD_TOP_50_SNOW = 33;
	public final static int LOAD_TOP_50_VISITS = 34;
	public final static int LOAD_WEBCAMS = 9;
	public final static int LOAD_FAVORITES_FOR_UPLOAD = 36;
	public final static int LOAD_OFFERS = 37;
	public final static int LOAD_OFFER_DETAIL = 38;
	public final static int LOAD_REVIEWS = 39;
	public final static int LOAD_REVIEW_DATA = 40;
	public final static int LOAD_PISTE_MAPS = 41;
	public final static int LOAD_VILLAGE_NAME = 42;

	public final static int CHOOSE_VILLAGE = 42;
	/**
	 * Intent actions for photo upload completion broadcasts; senders and receivers must use
	 * exactly these strings.
	 */
	public static final String FEED_PHOTO_UPLOAD_DONE_BROADCAST = "nl.valnevik.android.localcast.PhotoUploadService.feed.BROADCAST";
	public static final String PROFILE_PHOTO_UPLOAD_DONE_BROADCAST = "nl.valnevik.android.localcast.PhotoUploadService.profile.BROADCAST";
	public static final String HOLIDAY_PHOTO_UPLOAD_DONE_BROADCAST = "nl.valnevik.android.localcast.PhotoUploadService.holiday.BROADCAST";

	/**
	 * Notifies UI to display a message.
	 *
	 * @param context Application's context.
	 * @param message Message to be displayed.
	 */
	public static void displayToast(Context context, final String message)
	{
		// Uses the application context so the Toast does not keep the caller's context, such as an
		// Activity, referenced; shows for the short duration.
		Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Replaces each accented a, e, o, u and c listed below with its plain letter, keeping case and
	 * length, e.g. "Café Zürich" becomes "Cafe Zurich"; letters not in the map, such as ñ or í,
	 * pass through unchanged, and null or empty input yields "".
	 */
	public static String normalizeString(String input)
	{
		if (input == null || input.length() == 0)
			return "";

		StringBuilder sb = new StringBuilder(input);
		Map<Character, Character> map = new HashMap<>();
		map.put('á', 'a');
		map.put('à', 'a');
		map.put('ä', 'a');
		map.put('â', 'a');
		map.put('é', 'e');
		map.put('è', 'e');
		map.put('ë', 'e');
		map.put('ê', 'e');
		map.put('ó', 'o');
		map.put('ò', 'o');
		map.put('ö', 'o');
		map.put('ô', 'o');
		map.put('ú', 'u');
		map.put('ù', 'u');
		map.put('ü', 'u');
		map.put('û', 'u');
		map.put('ç', 'c');

		// uppercase
		map.put('Á', 'A');
		map.put('À', 'A');
		map.put('Ä', 'A');
		map.put('Â', 'A');
		map.put('É', 'E');
		map.put('È', 'E');
		map.put('Ë', 'E');
		map.put('Ê', 'E');
		map.put('Ó', 'O');
		map.put('Ò', 'O');
		map.put('Ö', 'O');
		map.put('Ô', 'O');
		map.put('Ú', 'U');
		map.put('Ù', 'U');
		map.put('Ü', 'U');
		map.put('Û', 'U');
		map.put('Ç', 'C');

		// Each mapped char is one UTF-16 unit replaced by one, so indexes in input and sb stay
		// aligned.
		int length = input.length();
		for (int i = 0; i < length; i++)
		{
			char c = input.charAt(i);
			Character replaceChar = map.get(c);
			if (replaceChar != null)
				sb.setCharAt(i, replaceChar);
		}

		return sb.toString();
	}

	/**
	 * Builds a double SHA-1 signature over the endPoint, the sorted and url-encoded parameters,
	 * the secret, the token and the current UTC date.
	 */
	public static String getSignature(final String endPoint, final String secret, final String apiToken, HashMap<String, String> params)
	{
		// Stays empty when params is null, so only endPoint, secret, token and date are hashed.
		String queryString = "";
		if (params != null)
		{
			int argCount = 0;
			// TreeMap orders the parameters by key so the string does not depend on HashMap
			// iteration order; a null key or a null value throws NullPointerException.
			TreeMap<String, String> sortedParams = new TreeMap<>(params);
			Iterator<Map.Entry<String, String>> it = sortedParams.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry<String, String> param = it.next();
				try
				{
					String paramKey = param.getKey().toString();
					// Array-style keys lose their brackets, so "ids[]" is signed as "ids"; replace
					// removes every "[]" in the key.
					if (paramKey.endsWith("[]"))
						paramKey = paramKey.replace("[]", "");
					// URLEncoder form-encodes, so the '+' for a space becomes %20, %7E goes back
					// to '~' and '*' becomes %2A; e.g. sorted {a[]=1, b=x y*} gives
					// "a=1&b=x%20y%2A".
					queryString += (argCount > 0 ? "&" : "") +
							URLEncoder.encode(paramKey, "UTF-8").replace("+", "%20").replace("%7E", "~").replace("*", "%2A") +
							"=" + URLEncoder.encode(param.getValue().toString(), "UTF-8").replace("+", "%20").replace("%7E", "~").replace("*", "%2A");
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				argCount++;
			}
		}

		// The date uses UTC and a fixed US locale so its digits and day boundary do not depend on
		// device settings; the signature changes at UTC midnight.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		String curDate = sdf.format(new Date());

		// Pieces are joined without separators: endPoint, query, secret, apiToken, then yyyyMMdd.
		final String firstHash = sha1Hash(endPoint + (queryString.length() == 0 ? "" : queryString) + secret + apiToken + curDate);
		// The 40-character hex of the first hash is itself hashed to give the returned signature.
		return sha1Hash(firstHash);
	}

	/**
	 * getFileName combines these into names of the form /IMG_yyyyMMdd_HHmmss.jpg.
	 */
	private static final String JPEG_FILE_PREFIX = "IMG_";
	private static final String JPEG_FILE_SUFFIX = ".jpg";

	public static Uri getOutputMediaFileUri()
	{
		return Uri.fromFile(getOutputMediaFile());
	}

	public static File getOutputMediaFile()
	{
		// Returns null when external storage is not mounted or the Valnevik folder under public
		// Pictures cannot be created, so callers must check the result.
		File photo = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			File mediaStorageDir = new File(
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"Valnevik");
			// mkdirs only runs when the folder is missing; an existing folder goes straight to the
			// else branch.
			if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs())
			{
				Timber.d("failed to create directory");
			}
			else
			{
				// getFileName already starts with File.separator, so it is appended to the folder
				// path directly.
				photo = new File(mediaStorageDir.getPath() + getFileName());
			}
		}
		return photo;
	}

	public static String getFileName(){
		// The timestamp has one-second resolution in the device's default locale and time zone, so
		// two calls within the same second produce the same name.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		return File.separator + JPEG_FILE_PREFIX + timeStamp + JPEG_FILE_SUFFIX;
	}

	/**
	 * Returns the lowercase hex SHA-1 of the UTF-8 bytes, 40 characters long, or "" if SHA-1 is
	 * unavailable.
	 */
	private static String sha1Hash(String toHash)
	{
		String hash = "";
		try
		{
			MessageDigest digest = java.security.MessageDigest.getInstance("SHA-1");
			digest.update(toHash.getBytes(StandardCharsets.UTF_8));
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (byte aMessageDigest : messageDigest)
				hexString.append(Integer.toString((aMessageDigest & 0xFF) + 0x100, 16).substring(1));
			hash += hexString.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		return hash;
	}

	public final static int MAX_LIVE_UPDATE_ITEMS = 50;

	static final String TAG = "GCMFunctions";

	public final static String TOP50_UPDATED_BROADCAST = "nl.valnevik.android.localcast.commonutilities.TOP_FIDDY.BROADCAST";
	public final static String USER_LOGGED_IN_BROADCAST = "nl.valnevik.android.localcast.commonutilities.user_logged_in.BROADCAST";
	public final static String RELOAD_FRIENDS_BROADCAST = "nl.valnevik.android.localcast.commonutilities.RELOAD_FRIENDS.BROADCAST";
	/**
	 * Sent on the LocalBroadcastManager after a successful delete in showDeleteMessageDialog.
	 */
	public final static String DELETE_COMMENT_BROADCAST = "nl.valnevik.android.localcast.commonutilities.delete_done.BROADCAST";

	/**
	 * Object type values passed to HTTPFunctions.deleteComment; showDeleteMessageDialog compares
	 * them case-insensitively to pick the dialog texts.
	 */
	public final static String DELETE_TYPE_REVIEW = "review";
	private final static String DELETE_TYPE_NEWS_COMMENT = "weerberichtreactie";
	private final static String DELETE_TYPE_HOLIDAY_COMMENT = "vakantiereactie";
	private final static String DELETE_TYPE_FEED_ITEM_COMMENT = "berichtreactie";
	private final static String DELETE_TYPE_HOLIDAY_PHOTO_COMMENT = "vakantiefotoreactie";
	private final static String DELETE_TYPE_HOLIDAY_PHOTO = "vakantiefoto";
	private final static String DELETE_TYPE_APP_PHOTO = "appfoto";
	private final static String DELETE_TYPE_LIVE_UPDATE_PHOTO_COMMENT = "liveupdatereactie";

	/**
	 * Shows a confirm dialog whose texts depend on objectType; only OK performs the delete, and
	 * both outcomes are reported by Toast. objectType must not be null, as it is compared with
	 * equalsIgnoreCase.
	 */
	public static void showDeleteMessageDialog(final Context context, final int objectId, final String objectType, final String tag, final String secret, final String apiToken, final RequestQueue volleyRequestQueue)
	{
		final String confirmString;
		final String okString;
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// Five comment types share one text pair; any unrecognised type falls through to the
		// generic message texts.
		if (objectType.equalsIgnoreCase(DELETE_TYPE_NEWS_COMMENT) ||
				objectType.equalsIgnoreCase(DELETE_TYPE_HOLIDAY_COMMENT) ||
				objectType.equalsIgnoreCase(DELETE_TYPE_FEED_ITEM_COMMENT) ||
				objectType.equalsIgnoreCase(DELETE_TYPE_HOLIDAY_PHOTO_COMMENT) ||
				objectType.equalsIgnoreCase(DELETE_TYPE_LIVE_UPDATE_PHOTO_COMMENT))
		{
			confirmString = context.getResources().getString(R.string.confirm_delete_comment);
			okString = context.getResources().getString(R.string.delete_comment_success);
		}
		else if (objectType.equalsIgnoreCase(DELETE_TYPE_HOLIDAY_PHOTO) || objectType.equalsIgnoreCase(DELETE_TYPE_APP_PHOTO))
		{
			confirmString = context.getResources().getString(R.string.confirm_delete_photo);
			okString = context.getResources().getString(R.string.delete_photo_success);
		}
		else if (objectType.equalsIgnoreCase(DELETE_TYPE_REVIEW))
		{
			confirmString = context.getResources().getString(R.string.confirm_delete_review);
			okString = context.getResources().getString(R.string.delete_review_success);
		}
		else
		{
			confirmString = context.getResources().getString(R.string.confirm_delete_message);
			okString = context.getResources().getString(R.string.delete_message_success);
		}

		builder.setMessage(confirmString).setTitle(R.string.confirm_delete_title);
		builder.setPositiveButton(R.string.ok, (dialog, id) ->
				HTTPFunctions.deleteComment(tag, apiToken, secret, objectId, objectType, volleyRequestQueue, response ->
				{
					Toast.makeText(context, okString, Toast.LENGTH_SHORT).show();
					// Tells local listeners to reload; the same action is sent for every object
					// type, not just comments.
					LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(DELETE_COMMENT_BROADCAST));
				}, error ->
				{
					// Auth failures log the user out through Preferences before the toast; all
					// other errors show the generic error text.
					if (error instanceof AuthFailureError)
					{
						Preferences.getInstance(context).logOutOnAuthError();
						Toast.makeText(context, context.getString(R.string.txt_auth_err), Toast.LENGTH_SHORT).show();
					}
					else
						Toast.makeText(context, context.getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
				}));
		builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Produces a downsampled bitmap of roughly 80dp on its longer side, rotated per EXIF; throws
	 * FileNotFoundException if the content resolver cannot open the uri.
	 */
	public static Bitmap getThumbnail(Context context, Uri uri) throws FileNotFoundException
	{
		// EXIF value 1 means no transform; it stays 1 when no orientation tag is found or reading
		// fails, so rotateBitmap returns the bitmap unchanged.
		int orientation = 1;
		try
		{
			File imageFile = new File(uri.getPath());
			// A missing file also reports length 0, so uris whose path is not a real file take the
			// MediaStore fallback.
			if (imageFile.length() == 0)
			{
				// fall back to the media store path when the uri path does not point to a readable file
				String realPath = getRealPathFromURI(context, uri);
				if (realPath != null)
				{
					imageFile = new File(realPath);
				}
			}

			ExifInterface exif = new ExifInterface(imageFile.getPath());
			String exifOrientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
			if (exifOrientation != null)
				orientation = Integer.parseInt(exifOrientation);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		// Decode the bounds first to pick a sample size for a thumbnail of about 80dp
		final float THUMBNAIL_SIZE = 80;
		int sampleSize = 1;
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode returns no bitmap but fills outWidth and outHeight; that stream is
		// then spent, so the uri is opened a second time for the real decode.
		options.inJustDecodeBounds = true;
		InputStream boundsStream = context.getContentResolver().openInputStream(uri);
		try
		{
			BitmapFactory.decodeStream(
					boundsStream,
					null,
					options);
		}
		finally
		{
			closeQuietly(boundsStream);
		}

		// E.g. a 4000×3000 image at density 2.0 gives 4000 / 160 = 25; BitmapFactory rounds
		// inSampleSize down to a power of two, so 16 is used and the thumbnail is about 250 pixels
		// wide.
		sampleSize = Math.round(Math.max(options.outWidth, options.outHeight) / (THUMBNAIL_SIZE * metrics.density));
		// Images smaller than the target, or a failed bounds decode where outWidth is -1, give 0
		// and are clamped to 1, meaning full size.
		if (sampleSize < 1)
			sampleSize = 1;

		final BitmapFactory.Options sampleOption = new BitmapFactory.Options();
		sampleOption.inSampleSize = sampleSize;
		InputStream thumbStream = context.getContentResolver().openInputStream(uri);
		Bitmap thumb;
		try
		{
			thumb = BitmapFactory.decodeStream(
					thumbStream,
					null,
					sampleOption);
		}
		finally
		{
			closeQuietly(thumbStream);
		}
		return rotateBitmap(thumb, orientation);
	}

	/**
	 * Null-safe; a close failure is printed, not thrown, so it cannot replace the caller's
	 * exception from inside a finally block.
	 */
	public static void closeQuietly(InputStream stream)
	{
		if (stream == null)
			return;
		try
		{
			stream.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * rotation takes EXIF orientation values 2 to 8; 1 or any other value returns source itself.
	 * On success source is recycled, so callers must not use it afterwards; on OutOfMemoryError
	 * null is returned and source is kept.
	 */
	public static Bitmap rotateBitmap(Bitmap source, int rotation)
	{
		// Create matrix and rotate to the correct orientation
		Matrix matrix = new Matrix();
		switch (rotation)
		{
			case 2:
				// Flip horizontally
				matrix.setScale(-1, 1);
				break;
			case 3:
				// Rotate 180
				matrix.setRotate(180);
				break;
			case 4:
				// Rotate 180 / flip horizontally
				matrix.setRotate(180);
				// postScale applies the mirror after the rotation.
				matrix.postScale(-1, 1);
				break;
			case 5:
				// Rotate 90 CW / flip horizontally
				matrix.setRotate(90);
				matrix.postScale(-1, 1);
				break;
			case 6:
				// Rotate 90
				matrix.setRotate(90);
				break;
			case 7:
				// Rotate 90 CCW / flip horizontally
				matrix.setRotate(-90);
				matrix.postScale(-1, 1);
				break;
			case 8:
				// Rotate 270
				matrix.setRotate(-90);
				break;
			default:
				return source;
		}
		Bitmap bitmap;
		try
		{
			// The filter flag smooths pixels during the transform.
			bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
					source.getHeight(), matrix, true);
			source.recycle();
		}
		catch (OutOfMemoryError e)
		{
			bitmap = null;
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Looks up the MediaStore DATA column for uri and returns its first row, or null when the
	 * query gives no cursor or no rows; loadInBackground runs the query synchronously on the
	 * calling thread.
	 */
	public static String getRealPathFromURI(Context context, Uri uri)
	{
		String[] proj = {MediaStore.Images.Media.DATA};
		CursorLoader loader = new CursorLoader(context, uri, proj, null, null, null);
		Cursor cursor = loader.loadInBackground();
		if (cursor != null)
		{
			try
			{
				// Throws if the column is absent; the finally block still closes the cursor.
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (cursor.moveToFirst())
					return cursor.getString(column_index);
			}
			finally
			{
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Unlike getSignature, keys and values are not URL-encoded and uuid takes the place of the
	 * secret; TreeMap supplies key order. The first pair follows path with no separator, e.g.
	 * "/feed" with {a=1, b=2} becomes "/feeda=1&b=2", then uuid, apiToken and the UTC yyyyMMdd
	 * date are appended before hashing twice.
	 */
	public static String createSignature(String path, TreeMap<String, String> params, String apiToken, String uuid)
	{
		int count = 0;
		for(Map.Entry<String,String> entry : params.entrySet())
		{
			path = path + (count > 0 ? "&" : "") + entry.getKey() + "=" + entry.getValue();
			count++;
		}

		final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		String curDate = sdf.format(new Date());

		return sha1Hash(sha1Hash(path + uuid + apiToken + curDate));
	}

	public static String ucFirst(String source)
	{
		if (source == null || source.isEmpty())
			return "";
		// Upper-cases with the default locale and changes only the first char, e.g. "élan" becomes
		// "Élan".
		return source.substring(0, 1).toUpperCase() + source.substring(1);
	}
}
