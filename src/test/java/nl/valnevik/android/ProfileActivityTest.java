/*
 * Tests the own-profile screen of logged-in user 1 against a stub server: showing the profile,
 * editing and saving it, uploading a new picture, and logging out. Each test reaches the edit
 * fields through openEditForm. That helper waits for the profile, opens the edit form from the
 * menu and waits for the form's own data to arrive. Results are checked through the server's
 * stored user, its request log, the shared preferences and the local database.
 */
package nl.valnevik.android;

import static nl.valnevik.android.TestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import nl.valnevik.android.services.PhotoUploadService;
import nl.valnevik.android.ui.villages.VillageTestSupport;
import nl.valnevik.android.utilities.DatabaseHelper;
import nl.valnevik.android.utilities.Preferences;

import nl.valnevik.stubs.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        VillageTestSupport.freshProcess();
        server = ApiServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void showsTheProfileThenEditsAndSavesIt() throws Exception {
        AccountSupport.logIn(server, 1);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        TextView name = activity.findViewById(R.id.name);
        waitUntil("the profile", () -> "Anna Berg".equals(name.getText().toString()));
        assertEquals("from Utrecht", ((TextView) activity.findViewById(R.id.from)).getText().toString());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.favorites_container)).getChildCount());

        openEditForm(activity);
        ((EditText) activity.findViewById(R.id.edit_profile_city)).setText("Innsbruck");
        activity.findViewById(R.id.edit_profile_birth_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker opens on the stored birth year. updateDate takes a zero-based month, so
        // (1991, 1, 20) means 20 February 1991, which the server stores as 1991-02-20.
        assertEquals(1990, picker.getDatePicker().getYear());
        picker.updateDate(1991, 1, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_save_profile).performClick();

        // The activity finishing marks the end of the save; only after that are the server's
        // stored fields read.
        waitUntil("the save", activity::isFinishing);
        Map<String, Object> anna = server.user("anna@mail.example");
        assertEquals("Innsbruck", anna.get("woonplaats"));
        // the spinners go back as they came
        assertEquals("2|1|3|1|1991-02-20", anna.get("geslacht") + "|" + anna.get("sport") + "|"
                + anna.get("wintersportervaring") + "|" + anna.get("toegang_profiel") + "|" + anna.get("geboortedatum"));
        // The save also raises user_updated in the shared preferences. It is read with false as
        // the default, so a missing key fails the check.
        assertTrue(AccountSupport.prefs().getSharedPreferences().getBoolean("user_updated", false));
    }

    @Test
    public void aNewPictureReachesTheServerAndReloads() throws Exception {
        AccountSupport.logIn(server, 1);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        openEditForm(activity);
        File jpeg = File.createTempFile("photo", ".jpg");
        // Writes a real 40×30 JPEG, so the picture flow gets a decodable file behind the file Uri.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);

        activity.findViewById(R.id.change_profile_pic).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        Intent upload;
        // Robolectric only records started services. The loop skips any that were queued earlier
        // until it reaches the PhotoUploadService intent.
        do {
            upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!upload.getComponent().getClassName().equals(PhotoUploadService.class.getName()));
        // Counted before the upload runs, so the final wait can tell a reload apart from the load
        // the screen made when it opened.
        long pictureLoads = pictureLoads();
        // The recorded service is never run by itself. The test builds it from the captured intent
        // and delivers one start command.
        Robolectric.buildService(PhotoUploadService.class, upload).create().startCommand(0, 1);

        waitUntil("the upload", () -> server.profilePhoto(1) != null);
        waitUntil("the picture to reload", () -> pictureLoads() > pictureLoads);
    }

    @Test
    public void logOutClearsTheAccount() throws Exception {
        AccountSupport.logIn(server, 1);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Up from the edit form goes back to the profile
        openEditForm(activity);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();
        // The city field disappearing shows that the form was left, and isFinishing staying false
        // shows that Up did not close the activity.
        assertNull(activity.findViewById(R.id.edit_profile_city));
        assertFalse(activity.isFinishing());
        openEditForm(activity);
        SQLiteDatabase db = DatabaseHelper.getInstance(activity).getWritableDatabase();
        // A favourite row added before log-out lets the last check prove that log-out empties the
        // favorieten table.
        db.execSQL("INSERT INTO favorieten (oord_id) VALUES (?)", new Object[]{101});

        activity.findViewById(R.id.btn_logout).performClick();

        waitUntil("the log-out", activity::isFinishing);
        Preferences prefs = AccountSupport.prefs();
        assertEquals(0, prefs.getUserId());
        assertNull(prefs.getApiToken());
        assertTrue(prefs.getSharedPreferences().getBoolean("user_logged_out", false));
        try (Cursor favourites = db.rawQuery("SELECT * FROM favorieten", null)) {
            assertEquals(0, favourites.getCount());
        }
    }

    /** Opens the edit form once the profile shows; returns when the form's own refresh has landed. */
    private static void openEditForm(ProfileActivity activity) {
        TextView name = activity.findViewById(R.id.name);
        waitUntil("the profile", () -> "Anna Berg".equals(name.getText().toString()));
        // the stored row differs from the server's until the form's refresh has been saved
        DatabaseHelper.getInstance(activity).getWritableDatabase().execSQL("UPDATE user SET city = ? WHERE user_id = ?", new Object[]{"-", 1});
        shadowOf(activity).clickMenuItem(R.id.menu_edit);
        // The wait requires the server's city, not just the field, so the form's refresh has
        // landed and cannot later overwrite the test's edits.
        waitUntil("the edit form", () -> activity.findViewById(R.id.edit_profile_city) != null
                && "Utrecht".equals(((EditText) activity.findViewById(R.id.edit_profile_city)).getText().toString()));
    }

    private long pictureLoads() {
        // Counts logged requests for user 1's large profile image. The trailing space stops a path
        // such as profile_large/10 from matching.
        return server.requests().stream().filter(r -> r.startsWith("GET /image.php/profile_large/1 ")).count();
    }
}
