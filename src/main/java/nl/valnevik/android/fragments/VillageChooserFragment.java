/*
 * Lists villages from the local dorpen table and filters them as the user types. The "offerLayout"
 * argument restricts rows to arkeaanbod = 1 and also changes the title, search hint, analytics
 * names and banner. When the view is created, the list loads from the database and checkForUpdate
 * may refresh it from the server: it fetches a token if none is known, fetches the villages, and
 * saves them asynchronously. A successful save records the time and reloads the list. mConstraint
 * is shared between onQueryTextChange, which sets it, and onCreateLoader, which turns it into LIKE
 * patterns. A tapped row's id goes to the host through OnVillageSelectedListener.
 */
package nl.valnevik.android.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import nl.valnevik.android.R;
import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.CommonUtilities;
import nl.valnevik.android.utilities.DatabaseHelper;
import nl.valnevik.android.utilities.HTTPFunctions;
import nl.valnevik.android.utilities.Preferences;
import nl.valnevik.android.utilities.SQLiteCursorLoader;
import nl.valnevik.android.utilities.VillageChooserAdapter;
import nl.valnevik.android.utilities.VolleyHelper;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class VillageChooserFragment extends Fragment implements
		SearchView.OnQueryTextListener, AdapterView.OnItemClickListener, DatabaseHelper.VillageListSavedListener, LoaderManager.LoaderCallbacks<Cursor> {

	private static final String TAG = "VillageChooserFragment";
	private VillageChooserAdapter mAdapter;
	private Preferences mPreferences;
	/**
	 * Seconds since the epoch taken when the update check starts. It is stored as the last update
	 * only after the save succeeds.
	 */
	private int mTimeStamp;
	private int mLastUpdate;
	/**
	 * Read from preferences in onCreateView; while null, checkForUpdate fetches a token before
	 * fetching villages.
	 */
	private String mApiToken;
	/**
	 * Search text from onQueryTextChange, null when empty. onCreateLoader replaces it with the
	 * LIKE pattern it builds.
	 */
	private String mConstraint;
	private OnVillageSelectedListener mSelectVillageCallback;
	private DatabaseHelper db;
	/**
	 * Chooses the offer queries, the banner, the title and hint, and whether taps are reported to
	 * analytics.
	 */
	private boolean mOfferLayout;

	/**
	 * The host receives the _id of the tapped dorpen row.
	 */
	public interface OnVillageSelectedListener {
		void onVillageSelected(long id);
	}

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		try {
			mSelectVillageCallback = (OnVillageSelectedListener) context;
		} catch (final ClassCastException e) {
			throw new ClassCastException(context
					+ " must implement OnVillageSelectedListener");
		}
	}

	public VillageChooserFragment() {
		mLastUpdate = 0;
		this.mTimeStamp = 0;
		this.mApiToken = null;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		mPreferences = Preferences.getInstance(requireActivity());
		db = DatabaseHelper.getInstance(requireActivity());

		// A missing argument bundle or key means the normal layout.
		mOfferLayout = (getArguments() != null && getArguments().getBoolean("offerLayout", false));
		ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
		if (actionBar != null && mOfferLayout) {
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setTitle(getResources().getString(R.string.choose_village_for_offer));
			actionBar.setDisplayShowTitleEnabled(true);
		}

		mApiToken = mPreferences.getApiToken();
		VolleyHelper.init(requireActivity());
		// Needed so onCreateOptionsMenu is called to add the search field.
		setHasOptionsMenu(true);
		View v = inflater.inflate(R.layout.village_choice_main, container, false);
        final ListView list = v
				.findViewById(R.id.list);

        if (mOfferLayout) {
			handleBanner(v);
		}
        mAdapter = new VillageChooserAdapter(requireActivity(), null, 0);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(this);
		list.setFastScrollEnabled(true);
		LoaderManager.getInstance(this).restartLoader(CommonUtilities.LOAD_VILLAGES, null, this);
		checkForUpdate();
        // Captured once so the inset is added to the layout's padding instead of piling up. With
        // 16 px padding and a 48 px navigation bar the padding is 64 on every dispatch, not 64 and
        // then 112.
        final int initialBottomPadding = list.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(list, (view, insets) -> {
            final Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(
                    view.getPaddingLeft(),
                    view.getPaddingTop(),
                    view.getPaddingRight(),
                    initialBottomPadding + systemBars.bottom);
            return insets;
        });
		return v;
	}

	/**
	 * The banner stays hidden if loading fails and is made visible once an ad loads.
	 */
	private void handleBanner(View view) {
		final AdView adView = view.findViewById(R.id.tui_adView);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				super.onAdFailedToLoad(loadAdError);
				Timber.w("AD FAILED TO LOAD: %s", loadAdError);
				adView.setVisibility(View.GONE);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
			}
		});
        AdRequest adRequest = new AdRequest.Builder().setContentUrl("https://www.snowapp.example/").build();
        adView.loadAd(adRequest);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Read again here because onCreateView may not run on every resume, and the screen name
		// depends on it.
		mOfferLayout = (getArguments() != null && getArguments().getBoolean("offerLayout", false));
		if (mOfferLayout) {
			AnalyticsManager.Companion.sendScreenView(requireActivity(), "TUI");
		} else {
			AnalyticsManager.Companion.sendScreenView(requireActivity(), "Favoriet toevoegen");
		}
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		// Clears items already in the menu so only the search item from this menu resource
		// remains.
		menu.clear();
		inflater.inflate(R.menu.village_choice_search, menu);
		final MenuItem searchItem = menu.findItem(R.id.search_village);
		final SearchView searchView = (SearchView) searchItem.getActionView();
		if (mOfferLayout) {
			searchView.setQueryHint(getText(R.string.search_village_hint_arke));
		} else {
			searchView.setQueryHint(getText(R.string.search_village_hint));
		}
		// The SearchView's inner text field, reached by its id, so the hint colour can be set to
		// white.
		AutoCompleteTextView searchPlate = searchView.findViewById(R.id.search_src_text);
		searchPlate.setHintTextColor(ContextCompat.getColor(requireContext(), R.color.white));
		searchView.setOnQueryTextListener(this);
	}

	private void checkForUpdate() {
		// Example: at 50000 seconds the cutoff is 6800, so a last update of 1000 triggers a
		// refresh and a last update of 10000 does not.
		this.mTimeStamp = (int) (System.currentTimeMillis() / 1000);
		mLastUpdate = mPreferences.getLastVillageListUpdate();
		// Check for update once every 12 hours (43200 seconds)
		if (mLastUpdate < this.mTimeStamp - 43200) {
			if (this.mApiToken == null) {
				HTTPFunctions.fetchApiToken(TAG, mPreferences,
						VolleyHelper.getRequestQueue(), tokenReceivedListener(),
						errorListener());
			} else {
				HTTPFunctions.fetchVillages(TAG, this.mApiToken, mPreferences.getUUID(),
						VolleyHelper.getRequestQueue(), villageDataListener(),
						errorListener());
			}
		}
	}

	private Response.ErrorListener errorListener() {
		return error -> {
            // Cancels the other requests tagged with TAG first, so they do not report errors too.
            // A 401 is checked before the AuthFailureError type, so a 401 refreshes the token
            // instead of logging out. Any other auth failure logs the user out, shows a toast and
            // clears the tables.
            VolleyHelper.getRequestQueue().cancelAll(TAG);
            // A 401 response is answered by fetching a new token, whose listener then fetches
            // the villages again.
            if (error.networkResponse != null
                    &&
                    error.networkResponse.statusCode == 401) {
                HTTPFunctions.fetchApiToken(TAG, mPreferences,
                        VolleyHelper.getRequestQueue(), tokenReceivedListener(),
                        errorListener());
            } else if (error instanceof AuthFailureError) {
                Preferences.getInstance(requireActivity()).logOutOnAuthError();
                Toast.makeText(requireActivity(), getResources().getString(R.string.txt_auth_err), Toast.LENGTH_SHORT).show();
                DatabaseHelper.getInstance(requireActivity()).clearTablesAsync(null);
            } else {
                showUpdateError();
            }
        };
	}

	private Response.Listener<JSONObject> tokenReceivedListener() {
		return response -> {
            try {
                // Expects an "apitoken" object with "valid_until" and "token"; a missing key
                // throws JSONException, which cancels the pending requests and shows the update
                // error.
                final JSONObject tokenData = response.getJSONObject("apitoken");
                mPreferences.setApiToken(tokenData.getString("valid_until"),
                        tokenData.getString("token"));
                mApiToken = tokenData.getString("token");
                HTTPFunctions.fetchVillages(TAG, mApiToken,
                        mPreferences.getUUID(),
                        VolleyHelper.getRequestQueue(), villageDataListener(),
                        errorListener());
            } catch (final JSONException e) {
                VolleyHelper.getRequestQueue().cancelAll(TAG);
                showUpdateError();
            }
        };
	}

	private Response.Listener<JSONObject> villageDataListener() {
		return response -> {
        if (isAdded()) {
            // The response can arrive after the fragment is detached, when requireActivity would
            // throw. The save runs asynchronously and reports to onChooserDataSaved.
            DatabaseHelper.getInstance(requireActivity()).saveVillageChooserDataAsync(response, this);
        }
    };
	}

	@Override
	public void onChooserDataSaved(boolean success) {
		// Same guard, because the save finishes asynchronously.
		if (isAdded()) {
			if (success) {
				// The time is stored only on success, so after a failure the next check runs the
				// update again.
				mPreferences.setLastVillageListUpdate(this.mTimeStamp);
				mLastUpdate = this.mTimeStamp;
				// Reloads so the saved rows are shown, with the current filter if there is one.
				LoaderManager.getInstance(this).restartLoader(CommonUtilities.LOAD_VILLAGES, null, this);
			} else {
				showUpdateError();
			}
		}
	}

	private void showUpdateError() {
		CommonUtilities.displayToast(requireActivity(), getString(R.string.update_failed));
	}

	@Override
	public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
		String query;
		String[] selectionArgs = null;
		String hyphenatedConstraint = null;

		// Offer queries wrap the OR group in parentheses so that arkeaanbod = 1 applies to every
		// alternative.
		if (mOfferLayout) {
			if (mConstraint != null) {
				String like = "LIKE ?";
				// Example: "  ab cd " becomes "%ab cd%", and because it contains a space it also
				// gets the hyphenated form "%ab-cd%". The second group leaves out oord_nospaces.
				mConstraint = "%" + mConstraint.trim() + "%";
				if (mConstraint.contains(" ")) {
					hyphenatedConstraint = mConstraint.replace(" ", "-");
					query = "SELECT _id, gebied, land, oord, oord_id FROM dorpen WHERE arkeaanbod = 1 "
							+ " AND (oord " + like
							+ " OR regio " + like + " OR land " + like + " OR gebied " + like + " OR oord_normalized " + like
							+ " OR oord_nospaces " + like
							+ " OR land_normalized " + like + " OR regio_normalized " + like + " OR gebied_normalized " + like
							+ " OR oord " + like
							+ " OR regio " + like + " OR land " + like + " OR gebied " + like + " OR oord_normalized " + like
							+ " OR land_normalized " + like + " OR regio_normalized " + like + " OR gebied_normalized " + like
							+ ")";
				} else {
					query = "SELECT _id, gebied, land, oord, oord_id FROM dorpen WHERE arkeaanbod = 1 "
							+ " AND (oord " + like
							+ " OR regio " + like + " OR land " + like + " OR gebied " + like + " OR oord_normalized "
							+ like
							+ " OR oord_nospaces " + like + " OR land_normalized " + like + " OR regio_normalized "
							+ like
							+ " OR gebied_normalized " + like + ")";
				}
			} else {
				// With no search text, every offer row is listed.
				query = "SELECT _id, gebied, land, oord, oord_id FROM dorpen WHERE arkeaanbod = 1 ";
			}

			// LOCALIZED is Android's SQLite collation for the device locale, so the sort follows
			// local alphabet rules.
			query = query + " ORDER BY oord COLLATE LOCALIZED";
		} else {
			if (mConstraint != null) {
				String like = "LIKE ?";
				mConstraint = "%" + mConstraint.trim() + "%";
				if (mConstraint.contains(" ")) {
					hyphenatedConstraint = mConstraint.replace(" ", "-");
					query = "SELECT _id, gebied, land, oord, oord_id FROM dorpen WHERE oord " + like
							+ " OR regio " + like + " OR land " + like + " OR gebied " + like + " OR oord_normalized " + like
							+ " OR oord_nospaces " + like
							+ " OR land_normalized " + like + " OR regio_normalized " + like + " OR gebied_normalized " + like
							+ " OR oord " + like
							+ " OR regio " + like + " OR land " + like + " OR gebied " + like + " OR oord_normalized " + like
							+ " OR land_normalized " + like + " OR regio_normalized " + like + " OR gebied_normalized " + like;
				} else {
					query = "SELECT _id, gebied, land, oord, oord_id FROM dorpen WHERE oord " + like
							+ " OR regio " + like + " OR land " + like + " OR gebied " + like + " OR oord_normalized "
							+ like
							+ " OR oord_nospaces " + like + " OR land_normalized " + like + " OR regio_normalized "
							+ like
							+ " OR gebied_normalized " + like;
				}
			} else {
				// With no search text, every village row is listed.
				query = "SELECT _id, gebied, land, oord, oord_id FROM dorpen";
			}

			query = query + " ORDER BY oord COLLATE LOCALIZED";
		}

		// Argument count and order must match the placeholders. The plain search needs 9. The
		// spaced search needs 9 spaced values followed by 8 hyphenated ones, in the order of its
		// two groups. Without a constraint the query has no placeholders and selectionArgs stays
		// null.
		if (mConstraint != null) {
			if (hyphenatedConstraint != null) {
				selectionArgs = new String[]{mConstraint, mConstraint, mConstraint, mConstraint, mConstraint, mConstraint, mConstraint, mConstraint, mConstraint, hyphenatedConstraint, hyphenatedConstraint, hyphenatedConstraint, hyphenatedConstraint, hyphenatedConstraint, hyphenatedConstraint, hyphenatedConstraint, hyphenatedConstraint
				 };
			} else {
				selectionArgs = new String[]{mConstraint, mConstraint, mConstraint, mConstraint, mConstraint, mConstraint, mConstraint, mConstraint, mConstraint
				};
			}
		}
		// Runs the query on the shared DatabaseHelper with the arguments built above.
		return new SQLiteCursorLoader(requireActivity(), db, query, selectionArgs);
	}

	@Override
	public void onLoadFinished(final Loader<Cursor> loader, final Cursor newCursor) {
		// Skips a null or closed cursor, and any result that arrives while the fragment is
		// detached.
		if (newCursor != null && isAdded() && !newCursor.isClosed()) {
			// The progress bar stays visible for an empty unfiltered list, as before the first
			// download, and is hidden once rows exist or a search is active.
			if (newCursor.getCount() > 0 || mConstraint != null) {
				final ProgressBar progress = requireActivity().findViewById(R.id.empty_progress);
				progress.setVisibility(View.GONE);
			}
			// changeCursor closes the previous cursor.
			mAdapter.changeCursor(newCursor);
			mAdapter.notifyDataSetChanged();
			TextView text = requireActivity().findViewById(R.id.empty_text);
			// An empty search result shows no_results; any rows clear the text; an empty
			// unfiltered list leaves the text unchanged.
			if (mConstraint != null && newCursor.getCount() == 0) {
				text.setText(getText(R.string.no_results));
			} else if (newCursor.getCount() != 0) {
				text.setText("");
			}
		}
	}

	@Override
	public void onLoaderReset(final Loader<Cursor> loader) {
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
        // Only the normal layout logs the tap, with the row id in the label.
        if (!mOfferLayout) {
			AnalyticsManager.Companion.sendEvent("ui_action", "button_press", "Favoriet toevoegen (" + id + ")", 0L);
        }
		// id is the _id column of the tapped dorpen row.
		mSelectVillageCallback.onVillageSelected(id);
	}

	@Override
	public boolean onQueryTextSubmit(final String query) {
		// Submitting does nothing more, because filtering already follows each text change.
		return true;
	}

	@Override
	public boolean onQueryTextChange(final String newText) {
		mConstraint = newText;
		if (TextUtils.isEmpty(newText)) {
			// Empty text clears the filter, so the loader runs the unfiltered query.
			mConstraint = null;
		}
		// If the Fragment isn't attached to an activity (e.g. the other screen is shown), restarting the loader results in an IllegalStateException
		if (isAdded()) {
			LoaderManager.getInstance(this).restartLoader(CommonUtilities.LOAD_VILLAGES, null, this);
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		Timber.d("PAUSE!");
		// Cancels this fragment's pending requests, whose responses are then not delivered. An
		// update stopped this way is not recorded, so the check runs again next time.
		VolleyHelper.getRequestQueue().cancelAll(TAG);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Timber.d("DESTROY!!");
	}
}
