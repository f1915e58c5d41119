/*
 * Uploads a profile photo in the background and reports the result. Each intent carries an image
 * URI under FILENAME and a type under UPLOAD_TYPE. Only the type "profile" leads to an upload; a
 * missing or other value stops the service. The handler first posts a foreground notification. It
 * then decodes the image downsampled towards 1600 px on its longer side, rotates it by its EXIF
 * orientation, writes it as a JPEG in the cache directory and sends it as a multipart "photo"
 * part. The outcome replaces the notification under NOTIFY_ID and goes out as a local broadcast
 * with a boolean "success" extra. The helpers read mFileUri, so onHandleIntent must set it before
 * they run.
 */
package nl.valnevik.android.services;

import android.app.Application;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import nl.valnevik.android.R;
import nl.valnevik.android.data.api.ApiService;
import nl.valnevik.android.utilities.ApiUtil;
import nl.valnevik.android.utilities.CommonUtilities;
import nl.valnevik.android.utilities.LogUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PhotoUploadService extends IntentService {
    private static final String TAG = LogUtils.makeLogTag(PhotoUploadService.class);

    /**
     * Intent extra keys; of these, only FILENAME and UPLOAD_TYPE are read in this class.
     */
    public static final String UUID = "uuid";
    public static final String UPLOAD_TYPE = "upload_type";
    public static final String PHOTO_DESCRIPTION = "description";
    public static final String FILENAME = "filename";
    public static final String ENDPOINT_ID = "endpoint_id";
    public static final String IMAGE_MODEL = "imageModel";
    public static final String API_TOKEN = "api_token";

    /**
     * Set from the FILENAME extra of the current intent and read by getProfileImage and
     * getFilename.
     */
    private Uri mFileUri;
    /**
     * Assigned on each intent before any result is shown; updateNotification depends on it being
     * set.
     */
    private NotificationManager mNotificationManager;
    private ApiService apiService;
    /**
     * Shared by startForeground and updateNotification, so the result notice replaces the
     * "started" notice instead of adding a second one.
     */
    public final static int NOTIFY_ID = 201;
    /**
     * Target for the longer image side when the decode sample size is chosen in decodeUri.
     */
    private final int REQUIRED_SIZE = 1600; //in pixels

    public PhotoUploadService() {
        super("UploadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built once per service instance, before any intent is handled, and reused for every
        // upload.
        apiService = ApiUtil.createService(ApiService.class, "https://api.app.example/v1.6/", (Application) getApplicationContext());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Runs before the extras are checked, so even an intent that is then rejected briefly puts
        // the service in the foreground.
        raiseNotification();

        String uriStr = intent.getStringExtra(FILENAME);
        if (uriStr != null) {
            mFileUri = Uri.parse(uriStr);
        }
        String uploadType = intent.getStringExtra(UPLOAD_TYPE);

        // Either extra missing ends the service without an upload or a broadcast.
        if (uploadType == null || uriStr == null) {
            stopSelf();
            return;
        }

        // The comparison is case-sensitive; any other type stops the service without reporting a
        // result.
        if (uploadType.equals("profile")) {
            uploadProfileImg();
        } else {
            stopSelf();
        }
    }

    /*
     * Shows the foreground notification while this service is running
     * */
    private void raiseNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                this, getString(R.string.notif_channel_01));
        builder.setAutoCancel(true).setWhen(System.currentTimeMillis())
                .setContentTitle(getResources().getText(R.string.upload_started_title))
                .setContentText(getResources().getText(R.string.upload_started))
                .setSmallIcon(android.R.drawable.stat_sys_upload_done)
                .setTicker(getResources().getText(R.string.upload_started));
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(contentIntent);


        // The custom layout shows the upload icon and the "started" text in place of the standard
        // content set above.
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.upload_notification);
        contentView.setImageViewResource(R.id.image, android.R.drawable.stat_sys_upload_done);
        contentView.setTextViewText(R.id.title, getResources().getText(R.string.upload_started));
        builder.setContent(contentView);

        // The overload with a foreground service type needs Android 10
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFY_ID, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(NOTIFY_ID, builder.build());
        }
    }

    /*
     * Upload profile image
     * */
    private void uploadProfileImg() {
        // One broadcast intent serves every outcome; each path sets "success" before sending it,
        // so listeners always receive true or false.
        Intent profile = new Intent("nl.valnevik.android.localcast.PhotoUploadService.profile.BROADCAST");
        try {

            File file = getProfileImage();
            // Null means the image could not be decoded or rotated, and this is reported as a
            // failure.
            if (file == null) {
                updateNotification((String) getResources().getText(R.string.upload_finished_fail),
                        (String) getResources().getText(R.string.upload_default_fail));
                profile.putExtra("success", false);
                LocalBroadcastManager.getInstance(this).sendBroadcast(profile);
            } else {
                RequestBody requestFile =
                        RequestBody.create(MediaType.parse("multipart/form-data"), file);

                // MultipartBody.Part is used to send also the actual file name
                MultipartBody.Part body =
                        MultipartBody.Part.createFormData("photo", getFilename(mFileUri), requestFile);
                // Both callbacks delete the temporary JPEG before reporting, so the cache file is
                // removed whether the request succeeds or fails.
                apiService.uploadProfileImage(body)
                        .subscribe(() -> {
                            file.delete();
                            updateNotification((String) getResources().getText(R.string.upload_finished_success),
                                    (String) getResources().getText(R.string.upload_default_success));
                            profile.putExtra("success", true);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(profile);
                        }, throwable -> {
                            file.delete();
                            updateNotification((String) getResources().getText(R.string.upload_finished_fail),
                                    (String) getResources().getText(R.string.upload_default_fail));
                            profile.putExtra("success", false);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(profile);
                        });
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            updateNotification((String) getResources().getText(R.string.upload_finished_fail),
                    (String) getResources().getText(R.string.upload_default_fail));
            profile.putExtra("success", false);
            LocalBroadcastManager.getInstance(this).sendBroadcast(profile);
        } catch (IOException e) {
            e.printStackTrace();
            updateNotification((String) getResources().getText(R.string.upload_finished_fail),
                    (String) getResources().getText(R.string.upload_default_fail));
            profile.putExtra("success", false);
            LocalBroadcastManager.getInstance(this).sendBroadcast(profile);
        } finally {
            // Runs on every exit from the try; passing false ends the foreground state but leaves
            // the last notification visible.
            stopForeground(false);
        }
    }

    /**
     * Get filename of the uri
     * @param uri
     * @return filename
     */
    private String getFilename(Uri uri) {
        // The current time in this pattern is the fallback name. It is kept for an unknown scheme,
        // or when a content query returns no row. A file URI ending in "pic.png" gives "pic.png";
        // a URI without a scheme ending in "pic" gives "pic.jpg".
        String filename = new SimpleDateFormat("yyyyddMMHH:mm", Locale.getDefault()).format(Calendar.getInstance().getTime());
        String scheme = uri.getScheme();
        if (scheme == null) {
            filename = uri.getLastPathSegment() + ".jpg";
        } else if (scheme.equals("file")) {
            filename = uri.getLastPathSegment();
        } else if (scheme.equals("content")) {
            String[] proj = { OpenableColumns.DISPLAY_NAME };
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);

            // The display name comes from the first row; the cursor is closed whether or not it
            // held a row.
            if (cursor != null && cursor.getCount() != 0) {
                int columnIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
                cursor.moveToFirst();
                filename = cursor.getString(columnIndex);
            }

            if (cursor != null) {
                cursor.close();
            }
        }

        return filename;
    }

    private void updateNotification(String title, String message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                this, getString(R.string.notif_channel_01));
        builder.setAutoCancel(true).setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_notification)
                .setTicker(title);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(contentIntent);

        mNotificationManager.notify(NOTIFY_ID, builder.build());
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, the second decodes pixels with a
     * sample size picked from them.
     */
    private Bitmap decodeUri(Uri selectedImage) throws FileNotFoundException {
        // Decode image size
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        InputStream is = getContentResolver().openInputStream(selectedImage);
        try {
            BitmapFactory.decodeStream(is, null, boundsOptions);
        } finally {
            CommonUtilities.closeQuietly(is);
        }

        // The longer side divided by 1600 and rounded gives the sample size; 4000x3000 gives 2.5,
        // rounded to 3.
        int scale = Math.round((float) Math.max(boundsOptions.outWidth, boundsOptions.outHeight) / REQUIRED_SIZE);

        // An image under 800 px on its longer side rounds to 0, which is raised to 1 so it is
        // decoded at full size.
        if (scale < 1) {
            scale = 1;
        }

        // Decode with inSampleSize
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = scale;
        is = getContentResolver().openInputStream(selectedImage);
        try {
            return BitmapFactory.decodeStream(is, null, decodeOptions);
        } finally {
            CommonUtilities.closeQuietly(is);
        }
    }

    private File getProfileImage() throws IOException {
        // The URI path is tried as a file first; if that yields a length of 0, including a missing
        // file, the path resolved by CommonUtilities is used instead.
        File origFile = new File(mFileUri.getPath());
        if (origFile.length() == 0) {
            String path = CommonUtilities.getRealPathFromURI(this, mFileUri);
            if (path != null) {
                origFile = new File(path);
            }
        }
        // Pixels are read through the content resolver from the URI, independent of whether a
        // local file was found.
        Bitmap bitmap = decodeUri(mFileUri);

        if (bitmap == null) {
            return null;
        }
        // 1 is the EXIF value for normal orientation; it stays in effect when no file or
        // orientation tag is available.
        int rotation = 1;
        if (origFile.length() > 0) {
            ExifInterface exif = new ExifInterface(origFile.getPath());
            String exifString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            if (exifString != null)
                rotation = Integer.parseInt(exifString);
        }

        bitmap = CommonUtilities.rotateBitmap(bitmap, rotation);

        if (bitmap == null) {
            return null;
        }
        File outFile = getCacheDir();
        // The filename serves as the temp-file prefix; with a null suffix the file gets ".tmp" and
        // a generated part that keeps names unique.
        File file = File.createTempFile(getFilename(mFileUri), null, outFile);
        FileOutputStream out = new FileOutputStream(file);

        try {
            // Written at JPEG quality 85. On an IOException the partial file is deleted and the
            // exception is rethrown to uploadProfileImg, which reports a failure.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.flush();
        } catch (IOException e) {
            file.delete();
            throw e;
        } finally {
            out.close();
        }
        // The bitmap is freed only after the JPEG has been written.
        bitmap.recycle();

        return file;
    }
}
