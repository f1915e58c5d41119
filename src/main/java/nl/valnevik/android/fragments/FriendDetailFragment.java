/*
 * Shows a user's profile: name, city, sport and a list of favorite villages read from the local
 * user table. On start, a cursor loader queries the row for mProfileId while a Volley request
 * fetches fresh data for the same id. The response is saved to the database in the background. The
 * save callback, userSaved, restarts the loader so the view is filled again and sends a local
 * broadcast asking for friends to reload. Tapping a favorite opens the village detail screen with
 * that village's id. Requests carry TAG and are cancelled in onPause.
 */
package nl.valnevik.android.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;

import java.util.Locale;

import nl.valnevik.android.R;
import nl.valnevik.android.ui.villages.VillageDetailActivity;
import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.CommonUtilities;
import nl.valnevik.android.utilities.DatabaseHelper;
import nl.valnevik.android.utilities.HTTPFunctions;
import nl.valnevik.android.utilities.Preferences;
import nl.valnevik.android.utilities.SQLiteCursorLoader;
import nl.valnevik.android.utilities.Typefaces;
import nl.valnevik.android.utilities.VolleyHelper;
import nl.valnevik.android.views.FadingNetworkImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendDetailFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, DatabaseHelper.UserSavedListener {
    private static final String TAG = "FriendDetailFragment";

    private Preferences mPreferences;
    private DatabaseHelper mDatabaseHelper;
    private View mMainView;
    /**
     * Profile being shown: the id from the arguments, or the logged-in user's own id when none is
     * given. Both the server request and the SQL query use it.
     */
    private int mProfileId;

    /**
     * An id of zero or less leaves the fragment without arguments, so onCreate falls back to the
     * logged-in user.
     */
    public static FriendDetailFragment newInstance(int profileId) {
        FriendDetailFragment f = new FriendDetailFragment();

        // Supply the profile id as an argument.
        if (profileId > 0) {
            Bundle args = new Bundle();
            args.putInt("profileId", profileId);
            f.setArguments(args);
        }

        return f;
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsManager.Companion.sendScreenView(requireActivity(), "Gebruiker Detail (" + mProfileId + ")");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPreferences = Preferences.getInstance(requireActivity());

        if (getArguments() != null) {
            // The default covers a bundle that lacks the key.
            mProfileId = getArguments().getInt("profileId", mPreferences.getUserId());
        } else {
            mProfileId = mPreferences.getUserId();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDatabaseHelper = DatabaseHelper.getInstance(requireActivity());

        VolleyHelper.init(requireActivity());

        mMainView = inflater.inflate(R.layout.profile, container, false);
        return mMainView;
    }

    /**
     * Sends nothing when no API token is stored; the view then shows only what the local table
     * already holds.
     */
    private void updateUser() {
        //Retrieve Preferences
        String apiToken = mPreferences.getApiToken();

        if (apiToken != null) {
            HTTPFunctions.getUserData(
                    TAG,
                    apiToken,
                    mProfileId,
                    mPreferences.getUUID(),
                    VolleyHelper.getRequestQueue(),
                    userDataReceivedListener(),
                    errorListener());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loader LOAD_PROFILE is also restarted in userSaved. Destroying first makes the loader
        // query with the current mProfileId instead of reusing one retained from an earlier
        // instance.
        LoaderManager.getInstance(this).destroyLoader(CommonUtilities.LOAD_PROFILE);
        LoaderManager.getInstance(this).initLoader(CommonUtilities.LOAD_PROFILE, null, this);

        // Runs only here, once the activity exists, alongside the first load of the local row.
        updateUser();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels requests still in flight so no response is handled while the fragment is paused.
        VolleyHelper.getRequestQueue().cancelAll(TAG);
    }

    private Response.ErrorListener errorListener() {
        // The error is recognised by its class name. Status 401 means the token is invalid, and
        // 403 means this user may not see the profile. Any other error shows nothing. In every
        // case this fragment's queued requests are then cancelled.
        return error -> {
            if (error.getClass().toString().contains("AuthFailureError") && error.networkResponse.statusCode == 401) {
                //invalid token: log out and clear the local data
                Preferences.getInstance(requireActivity()).logOutOnAuthError();

                Toast.makeText(requireActivity(), getResources().getString(R.string.txt_auth_err), Toast.LENGTH_SHORT).show();

                DatabaseHelper.getInstance(requireActivity()).clearTablesAsync(null);

            } else if (error.getClass().toString().contains("AuthFailureError") && error.networkResponse.statusCode == 403) {
                Toast.makeText(requireActivity(), getResources().getString(R.string.err_no_access), Toast.LENGTH_SHORT).show();
            }

            VolleyHelper.getRequestQueue().cancelAll(TAG);
        };
    }

    private Response.Listener<JSONObject> userDataReceivedListener() {
        // saveUserAsync writes the JSON into the user table and then calls userSaved on this
        // fragment.
        return response -> DatabaseHelper.getInstance(requireActivity()).saveUserAsync(response, FriendDetailFragment.this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String where = "user_id = ?";
        String sql = "SELECT * FROM user WHERE " + where;
        // The id is bound as a text parameter rather than pasted into the SQL string.
        String[] sqlArgs = new String[]{"" + mProfileId};

        return new SQLiteCursorLoader(requireActivity(), mDatabaseHelper, sql, sqlArgs);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // isAdded guards against a load that finishes after the fragment is detached, when
        // requireActivity would throw. An empty cursor leaves the layout as it was.
        if (cursor.getCount() > 0 && isAdded()) {
            cursor.moveToFirst();
            float density = getResources().getDisplayMetrics().density;

            LayoutInflater mInflater = requireActivity().getLayoutInflater();

            // Asks the activity to rebuild its options menu now that profile data is present.
            requireActivity().invalidateOptionsMenu();

            // NetworkImageView loads and shows the image itself.
            FadingNetworkImageView profilePic = mMainView.findViewById(R.id.profile_pic);
            int userId = cursor.getInt(cursor.getColumnIndexOrThrow("user_id"));
            profilePic.setImageUrl("https://api.app-backend.example/image.php/profile_large/" + userId, VolleyHelper.getImageLoader());

            //print name+city
            TextView name = mMainView.findViewById(R.id.name);
            name.setText(String.format(Locale.getDefault(), "%s %s", cursor.getString(cursor.getColumnIndexOrThrow("firstname")), cursor.getString(cursor.getColumnIndexOrThrow("lastname"))));

            String txtFromText = getResources().getString(R.string.txt_profile_from);
            String city = cursor.getString(cursor.getColumnIndexOrThrow("city"));

            // The city line is set only for a non-empty city. txt_profile_from is used as a format
            // string with the city as its argument.
            if (city != null && !city.equals("")) {
                TextView from = mMainView.findViewById(R.id.from);
                from.setText(String.format(txtFromText, city));
            }

            int sport = cursor.getInt(cursor.getColumnIndexOrThrow("sport"));

            // Sport codes 1, 2 and 3 each map to a string; 0 or any other value leaves the view as
            // the layout defines it.
            if (sport > 0) {
                //change the sport type icon
                TextView sportIcon = mMainView.findViewById(R.id.sport);
                switch (sport) {
                    case 1:
                        sportIcon.setText(getResources().getString(R.string.txt_profile_sport_1));
                        break;
                    case 2:
                        sportIcon.setText(getResources().getString(R.string.txt_profile_sport_2));
                        break;
                    case 3:
                        sportIcon.setText(getResources().getString(R.string.txt_profile_sport_3));
                        break;
                }
            }

            LinearLayout favoritesContainer = mMainView.findViewById(R.id.favorites_container);
            showFavorites(cursor, density, mInflater, favoritesContainer);
        }
    }

    private void showFavorites(Cursor cursor, float density, LayoutInflater mInflater, LinearLayout favoritesContainer) {
        // One dp in pixels, rounded to the nearest pixel: density 2.0 gives 2 + 0.5 = 2.5, so 2;
        // density 0.75 gives 1.25, so 1.
        int listGutter = (int) ((1 * density) + 0.5f);
        TextView favorites_title = mMainView.findViewById(R.id.favorites_title);

        // Clearing first stops rows from an earlier load from being added twice when the loader
        // delivers again after userSaved.
        if (favoritesContainer.getChildCount() > 0) {
            favoritesContainer.removeAllViews();
        }

        try {
            // The favorites column holds a JSON array stored as text. Invalid JSON lands in the
            // catch, which hides the whole section.
            JSONArray favorites = new JSONArray(cursor.getString(cursor.getColumnIndexOrThrow("favorites")));

            if (favorites.length() > 0) {
                TextView favoritesHeader = mMainView.findViewById(R.id.favorites_title);

                // The header uses the singular string for one favorite and the plural string for
                // more, with the count passed to the format.
                String favoritesTitle = favorites.length() > 1 ?
                        getResources().getString(R.string.txt_profile_header_favorites) :
                        getResources().getString(R.string.txt_profile_header_favorite);

                favoritesHeader.setText(String.format(favoritesTitle, favorites.length()));

                favoritesContainer.setVisibility(View.VISIBLE);
                favorites_title.setVisibility(View.VISIBLE);

                View listitem;
                TextView listitemText;

                for (int i = 0; i < favorites.length(); i++) {
                    JSONObject favorite = favorites.getJSONObject(i);
                    listitem = mInflater.inflate(R.layout.favorites_row, favoritesContainer, false);

                    if (listitem != null) {
                        listitemText = listitem.findViewById(R.id.oord);
                        listitemText.setText(favorite.optString("dorpnaam"));

                        listitemText = listitem.findViewById(R.id.refresh);
                        listitemText.setTypeface(Typefaces.get(requireActivity(), "fonts/fontawesome-webfont.ttf"));

                        listitemText = listitem.findViewById(R.id.snowheight1);
                        listitemText.setText(favorite.optString("sneeuw_berg", "0"));

                        listitemText = listitem.findViewById(R.id.snowheight2);
                        listitemText.setText(favorite.optString("sneeuw_dal", "0"));

                        listitemText = listitem.findViewById(R.id.dateview);
                        listitemText.setText(favorite.optString("sneeuw_meetdatum", ""));

                        String imageFileName = favorite.optString("iconfilename", null);

                        if (imageFileName != null) {
                            // Drops the last four characters, so "sun.png" becomes "sun", the name
                            // looked up as a drawable. getIdentifier returns 0 when no drawable
                            // has that name.
                            imageFileName = imageFileName.substring(0, imageFileName.length() - 4); // Removes the 4-character extension

                            // Finally, insert the drawable by passing drawable's ID found
                            // by its name.
                            int resID = getResources().getIdentifier(imageFileName, "drawable", requireActivity().getPackageName());
                            // Set the drawable image in ImageView
                            ((ImageView) listitem.findViewById(R.id.weatherimg)).setImageResource(resID);
                        }

                        listitem.setClickable(true);

                        favoritesContainer.addView(listitem);

                        // Every row except the last gets the gutter as its bottom margin, so gaps
                        // appear only between rows.
                        if (i != favorites.length() - 1) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(listitem.getLayoutParams());
                            params.setMargins(0, 0, 0, listGutter);
                            listitem.setLayoutParams(params);
                        }

                        // The row's view id carries the village id so that the shared click
                        // listener can read it back. A missing or non-numeric dorpen_id throws
                        // NumberFormatException, which the JSONException handler does not catch.
                        listitem.setId(Integer.parseInt(favorite.optString("dorpen_id")));
                        listitem.setOnClickListener(favoritesClickListener);
                    }
                }
            } else {
                favoritesContainer.setVisibility(View.GONE);
                favorites_title.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            favoritesContainer.setVisibility(View.GONE);
            favorites_title.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the village id back from the tapped row's view id and passes it as the "id" extra.
     */
    private final View.OnClickListener favoritesClickListener = view -> {

        AnalyticsManager.Companion.sendEvent("ui_action", "button_press", "Doorgeklikt favoriet detail " + view.getId(), 0L);

        Intent resultIntent = new Intent();
        resultIntent.setClass(requireActivity(), VillageDetailActivity.class);
        resultIntent.putExtra("id", view.getId());
        startActivity(resultIntent);
    };

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void userSaved() {
        // Runs once saveUserAsync finishes, possibly after the fragment has gone, so nothing
        // happens unless it is still attached. restartLoader reads the row again so the saved data
        // replaces what is shown.
        if (isAdded()) {
            LoaderManager.getInstance(this).restartLoader(CommonUtilities.LOAD_PROFILE, null, this);

            Intent intent = new Intent("nl.valnevik.android.localcast.commonutilities.RELOAD_FRIENDS.BROADCAST");
            LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent);
        }
    }
}
