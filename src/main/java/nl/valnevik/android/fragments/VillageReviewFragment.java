/*
 * Shows the stored reviews of one village in a list, keeps them in step with a web service, and
 * lets a review's author reach edit and delete actions. On resume it fetches reviews over Volley;
 * the response is saved to the database asynchronously, and onReviewsUpdated then restarts the
 * LOAD_REVIEWS loader, whose cursor feeds ReviewsAdapter. A local broadcast with the delete-done
 * action triggers the same fetch again. The village name comes from the first review row or, when
 * there are no reviews, from a second loader, and the add item appears in the options menu only
 * once that name is known. Requests to open the review editor go to the host activity through the
 * Listener interface.
 */
package nl.valnevik.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import nl.valnevik.android.R;
import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.CommonUtilities;
import nl.valnevik.android.utilities.DatabaseHelper;
import nl.valnevik.android.utilities.HTTPFunctions;
import nl.valnevik.android.utilities.Preferences;
import nl.valnevik.android.utilities.SQLiteCursorLoader;
import nl.valnevik.android.utilities.VolleyHelper;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Fragment for one village's reviews. It is its own loader callback for both loader ids, the
 * database's save callback and, in single-pane layouts, the list's click listener.
 */
public class VillageReviewFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
		DatabaseHelper.ReviewsSavedListener, AdapterView.OnItemClickListener {
	/**
	 * Tags every Volley request made here, so onPause and the error listener can cancel them all
	 * with cancelAll(TAG).
	 */
	private static final String TAG = "VillageReviewFragment";

	private DatabaseHelper mDatabase;
	private ReviewsAdapter mAdapter;
    private Preferences mPreferences;

	/**
	 * Set from the "villageId" argument in onCreate. It stays 0 when no arguments are given, and
	 * it is the bound parameter of both loader queries.
	 */
	private int mVillageId;
	/**
	 * Null until a loader delivers the "oord" column. It is then passed to the host when the add,
	 * share or edit actions fire.
	 */
	private String mVillageName;
	/**
	 * Review id (the adapter's item id) of the expanded row, or -1 when none is expanded. bindView
	 * compares rows against it so that a recycled view still shows the expanded state.
	 */
	private long mSelectedItem = -1;

	/**
	 * True when the activity has an extra_content_frame. In that case every row is drawn expanded
	 * and rows take no clicks.
	 */
	private boolean mDualPane = false;

	private RelativeLayout mRootView; // Root document view.

	// Hidden until the village name is known.
	private boolean mHideAddReviewMenuItem = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The helper instance is kept here for the loaders and for saveReviewsAsync, which calls
		// back into this fragment.
		mDatabase = DatabaseHelper.getInstance(requireActivity());

		mVillageId = 0;
		if (getArguments() != null) {
			// Bundle.getInt also yields 0 when the key is missing, so 0 stands for "no village"
			// either way.
			mVillageId = getArguments().getInt("villageId");
		}
		Timber.d( "VillageID: %d", mVillageId);

		mPreferences = Preferences.getInstance(requireActivity());

		// Runs in onCreate, before the first VolleyHelper.getRequestQueue call in updateReviews or
		// onPause.
		VolleyHelper.init(requireActivity());
	}

	@Override
	public void onResume() {
		super.onResume();

		AnalyticsManager.Companion.sendScreenView(requireActivity(), "Ervaringen ("
				+ mVillageId + ")");

		// Only this action string reaches onDeleteNotice. It must match the action of the
		// broadcast sent when a delete finishes.
		IntentFilter refreshIntentFilter = new IntentFilter(
				"nl.valnevik.android.localcast.commonutilities.delete_done.BROADCAST");

		// Register a broadcast receiver to receive the results of asynchronous
		// deletes.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(onDeleteNotice,
				refreshIntentFilter);

		// Fetches on every resume, not only the first one, so returning to the screen picks up
		// changes made elsewhere.
		updateReviews();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Unregistering here mirrors the registration in onResume, so the receiver is registered
		// only while the fragment is resumed.
		LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(onDeleteNotice);

		// Drops requests still in flight. Their listeners call requireActivity, which throws once
		// the fragment is detached.
		VolleyHelper.getRequestQueue().cancelAll(TAG);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Makes the fragment take part in onCreateOptionsMenu, where the add item is shown or
		// hidden.
		setHasOptionsMenu(true);

		mRootView = (RelativeLayout) inflater.inflate(
				R.layout.village_review, container, false);
		ListView reviewsList = mRootView.findViewById(R.id.reviewsList);
		// Pads the list's bottom by the system-bar inset and keeps the other three paddings, so
		// the last row can scroll clear of the navigation bar.
		ViewCompat.setOnApplyWindowInsetsListener(reviewsList, (v, windowInsets) -> {
			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

			v.setPadding(v.getPaddingLeft(),
					v.getPaddingTop(),
					v.getPaddingRight(),
					insets.bottom);

			return windowInsets;
		});

		// The adapter starts with no cursor. Loader LOAD_REVIEWS supplies one, and changeCursor
		// closes the old one. Passing false turns off the adapter's own requery, so fresh data
		// arrives only through the loader.
		mAdapter = new ReviewsAdapter(requireActivity(), null);
		reviewsList.setAdapter(mAdapter);

		// Check if two fragment view panes are visible.
		if (requireActivity().findViewById(R.id.extra_content_frame) != null) {
			mDualPane = true;
		} else {
			// Only allow one item to be selected.
			reviewsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			// Set the list item click listener.
			reviewsList.setOnItemClickListener(this);
		}

		// Prepares the loader; creates a new or connects to an existing one.
		LoaderManager.getInstance(this).restartLoader(CommonUtilities.LOAD_REVIEWS, null, this);

		return mRootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.add_menu, menu);
		final MenuItem addReviewMenuItem = menu.findItem(R.id.menu_add);
		// Reads the flag at the moment the menu is built. The loader callbacks call
		// invalidateOptionsMenu after clearing the flag so that this runs again.
		addReviewMenuItem.setVisible(!mHideAddReviewMenuItem);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_add) {
			// Hosts that do not implement Listener simply ignore the tap. Passing 0 as the review
			// id is the same value the share button uses.
			if (requireActivity() instanceof Listener) {
				((Listener) requireActivity()).onCreateReviewSelected(mVillageId,
						mVillageName, 0);
			}

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * When the Village Review Fragment is created or resumed, send a request to
	 * the web service for the reviews of this village.
	 */
	public void updateReviews() {
        // Skips the fetch when the fragment is not attached, and also when there is no API token,
        // in which case the list shows only what the database already holds.
        if (isAdded()) {
			String token = mPreferences.getApiToken();
			if (token != null) {
				HTTPFunctions.fetchVillageReviews(TAG, token,
						mPreferences.getUUID(), mVillageId,
						VolleyHelper.getRequestQueue(),
						reviewsResponseListener(), volleyErrorListener());
			}
        }
	}

	/**
	 * Any matching broadcast, whatever its extras, re-runs the whole fetch, and the save callback
	 * then reloads the list.
	 */
	private final BroadcastReceiver onDeleteNotice = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			updateReviews();
		}
	};

	private Response.ErrorListener volleyErrorListener() {
		return error -> {
            // An authentication failure logs the user out, shows a toast and clears the local
            // tables asynchronously. Any other error shows the update-failed toast and cancels the
            // remaining requests tagged TAG.
            if (error instanceof AuthFailureError) {
                Preferences.getInstance(requireActivity()).logOutOnAuthError();

                Toast.makeText(requireActivity(),
                        getResources().getString(R.string.txt_auth_err),
                        Toast.LENGTH_SHORT).show();

                DatabaseHelper.getInstance(requireActivity()).clearTablesAsync(null);
            } else {
                Toast.makeText(requireActivity(), getResources().getString(R.string.update_failed),
                        Toast.LENGTH_SHORT).show();

                VolleyHelper.getRequestQueue().cancelAll(TAG);
            }
        };
	}

	private Response.Listener<JSONObject> reviewsResponseListener() {
		return response -> {
			Timber.d("Reviews: %s", response);

			// The JSON is not parsed here. The helper stores it for mVillageId and reports back
			// through onReviewsUpdated.
			mDatabase.saveReviewsAsync(mVillageId, response,
					VillageReviewFragment.this);
		};
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Any id other than LOAD_REVIEWS, in practice LOAD_VILLAGE_NAME, gets the name-only query.
		// The review query is an INNER JOIN on favorieten, so a village with no reviews returns no
		// rows, and its name must be read from favorieten directly.
		if (id == CommonUtilities.LOAD_REVIEWS)
			return new SQLiteCursorLoader(this.requireActivity(), mDatabase,
					"SELECT favorieten_ervaringen.*, favorieten.oord FROM "
							+ "favorieten_ervaringen INNER JOIN favorieten ON "
							+ "favorieten_ervaringen.oord_id = favorieten.oord_id "
							+ "WHERE favorieten_ervaringen.oord_id = ? ORDER BY "
							+ "favorieten_ervaringen.datum DESC",
					new String[] { String.valueOf(mVillageId) });
		else
			return new SQLiteCursorLoader(this.requireActivity(), mDatabase,
					"SELECT favorieten.oord FROM favorieten WHERE favorieten.oord_id = ? ",
					new String[] { String.valueOf(mVillageId) });
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor, a null loader or a detached fragment means the result is ignored and the
        // list keeps its previous data.
        if (isAdded() && data != null && loader != null) {
			if (loader.getId() == CommonUtilities.LOAD_REVIEWS) {
				if (mAdapter != null) {
					// changeCursor closes the previous cursor, so no earlier cursor may be kept
					// and read after this call.
					mAdapter.changeCursor(data);
					mAdapter.notifyDataSetChanged();

					if (data.getCount() > 0) {
						// Every review row carries the same joined "oord" value, so reading it
						// from the first row is enough.
						data.moveToFirst();
						mVillageName = data.getString(data
								.getColumnIndexOrThrow("oord"));
						mRootView.findViewById(R.id.add_review_hint)
								.setVisibility(View.GONE);

						// Clearing the flag and then invalidating the menu makes
						// onCreateOptionsMenu show the add item.
						mHideAddReviewMenuItem = false;
						requireActivity().invalidateOptionsMenu();
					} else {
						mRootView.findViewById(R.id.add_review_hint)
								.setVisibility(View.VISIBLE);

						// Loader LOAD_REVIEWS returned no rows, so it carries no village name.
						// Loader LOAD_VILLAGE_NAME fetches the name so the add item can still be
						// shown.
						LoaderManager.getInstance(this).restartLoader(CommonUtilities.LOAD_VILLAGE_NAME, null,
								this);
					}
				}
			} else if (loader.getId() == CommonUtilities.LOAD_VILLAGE_NAME) {
				// An empty result from the name query leaves the add item hidden and mVillageName
				// null.
				if (data.moveToFirst()) {
					mVillageName = data.getString(data
							.getColumnIndexOrThrow("oord"));

					mHideAddReviewMenuItem = false;
					requireActivity().invalidateOptionsMenu();
				}
			}
        }
	}

	/* loader was reset, nothing to clean up */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	/**
	 * Delegate SQL Helper's callback action.
	 */

	@Override
	public void onReviewsUpdated(boolean hasUpdated) {
		// A save that reports no change, or one that finishes after the fragment is detached,
		// leaves the current cursor in place.
		if (hasUpdated && isAdded()) {
			LoaderManager.getInstance(this).restartLoader(CommonUtilities.LOAD_REVIEWS, null, this);
		}
	}

	/**
	 * Highlight the selected review and expand its text and scores.
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// Only highlight the selected item
		if (mSelectedItem != id) {

			// Turn off previous selection items
			int count = parent.getChildCount();
			// Only the rows on screen exist as child views. Rows scrolled off are reset later by
			// bindView, through mSelectedItem.
			for (int i = 0; i < count; i++) {
				View item = parent.getChildAt(i);

				// Work around getChildAt issue regarding matching the
				// view and position
				if (item != null) {
					ViewHolder holder = (ViewHolder) item.getTag();

					// Collapsing here means hiding the scores and both buttons and limiting the
					// text to two lines, which is the same state bindView gives unselected rows.
					item.setBackgroundColor(getResources().getColor(R.color.white));
					holder.review_txt.setMaxLines(2);

					holder.deleteBtn.setVisibility(View.GONE);
					holder.editBtn.setVisibility(View.GONE);
					holder.review_score.setVisibility(View.GONE);
				}
			}

			ViewHolder holder = (ViewHolder) view.getTag();
			view.setBackgroundColor(getResources()
					.getColor(R.color.bg_selected_review));
			holder.review_score.setVisibility(View.VISIBLE);

			// Show/hide buttons
			// Only the review owner can see the buttons.
			if (mAdapter != null) {
				// A user id of 0 or less is never treated as an owner, so a signed-out user never
				// gets the buttons, even on rows whose author id is 0.
				if ((mAdapter.getUserId(position) == mPreferences
						.getUserId())
						&& (mPreferences.getUserId() > 0)) {
					holder.deleteBtn.setVisibility(View.VISIBLE);
					holder.editBtn.setVisibility(View.VISIBLE);

					holder.editBtn.setBackgroundColor(getResources().getColor(
							R.color.fake_button_background_transparent));
					holder.deleteBtn.setBackgroundColor(getResources().getColor(
							R.color.fake_button_background_transparent));
				} else {
					holder.deleteBtn.setVisibility(View.GONE);
					holder.editBtn.setVisibility(View.GONE);
				}
			}
			if (holder.review_txt != null) {
				// 1000 lines works as "no limit", so the full review text shows.
				holder.review_txt.setMaxLines(1000);
			}

			// Saved after the views are updated, so tapping the same row again is skipped by the
			// check at the top.
			mSelectedItem = id;
		}
	}

	/**
	 * On click listener for the edit button.
	 * 
	 * @param userId
	 *            edit only when the user is the creator
	 * @param reviewId
	 *            review ID
	 */
	private View.OnClickListener editReviewListener(final int userId, final int reviewId) {

		return v -> {
            // Ownership is checked again at click time against the current preferences, because
            // the userId was captured when the row was bound.
            if ((userId == mPreferences.getUserId())
                    && (mPreferences.getUserId() > 0)) {
                AnalyticsManager.Companion.sendEvent("ui_action", "button_press",
                        "Review bewerken (" + reviewId + ")", 0);

                ((Listener) requireActivity()).onCreateReviewSelected(
                        mVillageId, mVillageName, reviewId);
            }
        };
	}

	/**
	 * On click listener for the delete button.
	 * 
	 * @param userId
	 *            delete only when the user is the creator
	 * @param reviewId
	 *            review ID
	 */
	private View.OnClickListener deleteReviewListener(final int userId,
			final int reviewId) {

		return v -> {
            if ((userId == mPreferences.getUserId())
                    && (mPreferences.getUserId() > 0)) {

                AnalyticsManager.Companion.sendEvent("ui_action", "button_press",
                        "Review verwijderd (" + reviewId + ")", 0);

                // Only asks for confirmation here. Any reload afterwards depends on the
                // delete-done broadcast reaching onDeleteNotice.
                CommonUtilities.showDeleteMessageDialog(requireActivity(), reviewId,
                        "review", TAG,
                        mPreferences.getUUID(), mPreferences.getApiToken(),
                        VolleyHelper.getRequestQueue());
            }
        };
	}

	/**
	 * Adapter for the village reviews.
	 */
	private class ReviewsAdapter extends CursorAdapter {

		/**
		 * Created once from the adapter's context and reused for every new row view.
		 */
		private final LayoutInflater mInflater;

		/**
		 * Setup the list adapter.
		 * 
		 * @param context
		 *            the apps context
		 */
		public ReviewsAdapter(final Context context, final Cursor cursor) {
			// A null cursor is allowed here. Until LOAD_REVIEWS finishes, the list shows no rows.
			super(context, cursor, false);

			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Get the ID of a record.
		 * 
		 * @param position
		 *            of the cursor
		 * 
		 * @return the ID according to the SQL database
		 */
		@Override
		public long getItemId(final int position) {
			// The item id is the review's ervaringen_id, not the cursor's _id. It returns 0 when
			// there is no cursor, the cursor is empty or the position is out of range, and
			// onItemClick and mSelectedItem rely on this id.
			long retVal = 0;

			Cursor cursor = getCursor();
			if ((cursor != null) && (cursor.getCount() > 0)
					&& (cursor.moveToPosition(position))) {
				retVal = cursor.getLong(cursor
						.getColumnIndexOrThrow("ervaringen_id"));
			}
			return retVal;
		}

		/**
		 * Get the user ID of the review's author.
		 * 
		 * @param position
		 *            of the cursor
		 * 
		 * @return the user ID according to the SQL database
		 */
		public long getUserId(final int position) {
			// Moves the shared cursor to position to read gebruikers_id. It returns 0 in the same
			// cases as getItemId, and 0 never matches a signed-in user.
			long retVal = 0;

			Cursor cursor = getCursor();
			if ((cursor != null) && (cursor.getCount() > 0)
					&& (cursor.moveToPosition(position))) {
				retVal = cursor.getLong(cursor
						.getColumnIndexOrThrow("gebruikers_id"));
			}
			return retVal;
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// Row views are inflated once and reused. All per-review state is set in bindView,
			// which runs for every reuse.
			View row = mInflater.inflate(R.layout.village_review_row, parent,
					false);
			VillageReviewFragment.ViewHolder holder = new VillageReviewFragment.ViewHolder();
			holder.rating_txt = row.findViewById(R.id.rating_txt);
			holder.review_name = row.findViewById(R.id.review_name);
			holder.review_txt = row.findViewById(R.id.review_txt);
			holder.review_date = row.findViewById(R.id.review_date);
			holder.review_score = row.findViewById(R.id.review_score);
			holder.deleteBtn = row.findViewById(R.id.delete_review);
			holder.editBtn = row
					.findViewById(R.id.edit_review);
            holder.sharebtn = row.findViewById(R.id.shareview);

			// The holder travels with the row as its tag. Both bindView and onItemClick read it
			// back from there.
			row.setTag(holder);
			return row;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			if (cursor != null) {
				// Holder pattern, optimized for speed.
				VillageReviewFragment.ViewHolder holder = (VillageReviewFragment.ViewHolder) view
						.getTag();
                // Hidden first because views are recycled. Only the row at position 0 turns it
                // back on further down.
                holder.sharebtn.setVisibility(View.GONE);

				// Each score column must hold an integer string, because Integer.parseInt accepts
				// nothing else.
				int skiAreaScore = Integer
						.parseInt(cursor.getString(cursor
								.getColumnIndexOrThrow("cijfer_skigebied")));
				int apresSkiScore = Integer
						.parseInt(cursor.getString(cursor
								.getColumnIndexOrThrow("cijfer_apresski")));
				int restaurantScore = Integer
						.parseInt(cursor.getString(cursor
								.getColumnIndexOrThrow("cijfer_restaurants")));

				holder.rating_txt.setText(parseRating(skiAreaScore, apresSkiScore, restaurantScore));

				holder.review_name.setText(cursor.getString(cursor
						.getColumnIndexOrThrow("naam")));

				holder.review_txt.setText(cursor.getString(cursor
						.getColumnIndexOrThrow("ervaring")));

				// Rows are stored as yyyy-MM-dd HH:mm and shown as dd-MM-yyyy - HH:mm inside the
				// review_date string. When parsing fails, the date text stays empty.
				final SimpleDateFormat inputFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm", new Locale(getResources()
								.getString(R.string.locale)));
				final SimpleDateFormat outputFormat = new SimpleDateFormat(
						"dd-MM-yyyy - HH:mm", new Locale(getResources()
						.getString(R.string.locale)));

				// Sometimes the date doesn't have the right format :(
				String formattedDateString = "";
				try {
					Date convertedDate = inputFormat.parse(cursor
							.getString(cursor.getColumnIndexOrThrow("datum")));
					formattedDateString = String.format(
							getResources().getString(R.string.review_date),
							outputFormat.format(convertedDate));
				} catch (ParseException exception) {
					/*
					 * When the server does not provide the right date format,
					 * use an empty string.
					 */
				}
				holder.review_date.setText(formattedDateString);

				// Score value styling
				SpannableStringBuilder sb = new SpannableStringBuilder();

				String skiAreaLabel = VillageReviewFragment.this.getString(R.string.score_ski_area);
				String apresSkiLabel = VillageReviewFragment.this.getString(R.string.score_apres_ski);
				String restaurantsLabel = VillageReviewFragment.this.getString(R.string.score_restaurants);

				String skiAreaScoreText = cursor.getString(cursor.getColumnIndexOrThrow("cijfer_skigebied"));
				String apresSkiScoreText = cursor.getString(cursor.getColumnIndexOrThrow("cijfer_apresski"));
				String restaurantsScoreText = cursor.getString(cursor.getColumnIndexOrThrow("cijfer_restaurants"));

				sb.append(skiAreaLabel).append(" ").append(skiAreaScoreText).append("\n");
				// The start offset backs up over the space, the score and the newline. For a score
				// "8", the colored span covers " 8\n" and leaves the label in the default color.
				sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.default_text_color_alt)),
						sb.length() - (2 + skiAreaScoreText.length()), sb.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				sb.append(apresSkiLabel).append(" ").append(apresSkiScoreText).append("\n");
				sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.default_text_color_alt)),
						sb.length() - (2 + apresSkiScoreText.length()), sb.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				sb.append(restaurantsLabel).append(" ").append(restaurantsScoreText);
				// The last line has no trailing newline, so the offset is 1 plus the length. For
				// "8" that colors " 8".
				sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.default_text_color_alt)),
						sb.length() - (1 + restaurantsScoreText.length()), sb.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				holder.review_score.setText(sb);

				int userid = cursor.getInt(cursor.getColumnIndexOrThrow("gebruikers_id"));
				// In single pane only the row whose review id equals mSelectedItem is expanded,
				// and every other row is reset to its collapsed look. In dual pane every row is
				// expanded.
				if (!mDualPane) {
					// Expand the selected item
					if (mSelectedItem == cursor.getInt(cursor
							.getColumnIndexOrThrow("ervaringen_id"))) {

						holder.review_txt.setMaxLines(1000);
						holder.review_score.setVisibility(View.VISIBLE);
						view.setBackgroundColor(getResources().getColor(R.color.bg_selected_review));
						// Both buttons are hidden first and shown again only for the owner. A
						// recycled view therefore never keeps buttons from another row.
						holder.deleteBtn.setVisibility(View.GONE);
						holder.editBtn.setVisibility(View.GONE);

						if ((userid == mPreferences.getUserId())
								&& (mPreferences.getUserId() > 0)) {
							holder.editBtn.setVisibility(View.VISIBLE);
							holder.deleteBtn.setVisibility(View.VISIBLE);

							holder.editBtn
									.setBackgroundColor(getResources()
											.getColor(
													R.color.fake_button_background_transparent));
							holder.deleteBtn
									.setBackgroundColor(getResources()
											.getColor(
													R.color.fake_button_background_transparent));
						} else {
							holder.editBtn.setVisibility(View.GONE);
							holder.deleteBtn.setVisibility(View.GONE);
						}
					} else {
						holder.review_txt.setMaxLines(2);
						holder.review_score.setVisibility(View.GONE);

						view.setBackgroundColor(getResources().getColor(R.color.white));
						holder.deleteBtn.setVisibility(View.GONE);
						holder.editBtn.setVisibility(View.GONE);
					}
				} else {
					holder.review_txt.setMaxLines(1000);
					holder.review_score.setVisibility(View.VISIBLE);
					// Only the review owner can see the buttons.
					if ((userid == mPreferences.getUserId())
							&& (mPreferences.getUserId() > 0)) {
						holder.editBtn.setVisibility(View.VISIBLE);
						holder.deleteBtn.setVisibility(View.VISIBLE);

						holder.editBtn
								.setBackgroundColor(getResources()
										.getColor(
												R.color.fake_button_background_transparent));
						holder.deleteBtn
								.setBackgroundColor(getResources()
										.getColor(
												R.color.fake_button_background_transparent));
					} else {
						holder.editBtn.setVisibility(View.GONE);
						holder.deleteBtn.setVisibility(View.GONE);
					}
				}

				// Listeners are replaced on every bind, so they always carry the author and review
				// id of the row now shown.
				holder.deleteBtn
						.setOnClickListener(deleteReviewListener(
								userid, cursor.getInt(cursor
										.getColumnIndexOrThrow("ervaringen_id"))));

				holder.editBtn
						.setOnClickListener(editReviewListener(
								userid, cursor.getInt(cursor
										.getColumnIndexOrThrow("ervaringen_id"))));

                // Only the first row shows the share control. Tapping it asks the host for the
                // review editor with review id 0, the same call the add menu item makes.
                if (cursor.getPosition() == 0) {
                    holder.sharebtn.setVisibility(View.VISIBLE);
                    holder.sharebtn.setOnClickListener(v -> {
						if (requireActivity() instanceof Listener) {
							((Listener) requireActivity()).onCreateReviewSelected(mVillageId, mVillageName, 0);
						}
					});
                }
			}
		}

		/**
		 * Parse & style the rating data.
		 * @param skiAreaScore Ski area rating.
		 * @param apresSkiScore Apres ski rating.
		 * @param restaurantScore Restaurant rating.
		 * @return styled rating text.
		 */
		private SpannableStringBuilder parseRating(int skiAreaScore, int apresSkiScore, int restaurantScore) {
			// Averages the three scores and formats the result with one decimal and a dot. For 7,
			// 8 and 8: 23 / 3 = 7.666..., which gives "7.7".
			String score =
					String.format(
							new Locale("us", "US"),
							"%.1f",
							((double) (skiAreaScore + apresSkiScore + restaurantScore) / 3));

			// A negative average shows as "0". An average of exactly 10 drops its decimal: scores
			// 10, 10 and 10 give "10.0", which becomes "10".
			if (score.contains("-")) {
				score = "0";
			} else if (score.equals("10.0") || score.equals("10,0")) {
				score = "10";
			}

			// Shrink the decimals and show a comma as decimal separator.
			final SpannableStringBuilder scoreString = new SpannableStringBuilder(score);
			final int dotIndex = score.indexOf(".");
			// Without a dot, as with "0" or "10", no span is set and no replacement is made.
			if (dotIndex > 0) {
				scoreString.setSpan(
						new AbsoluteSizeSpan(16, true),
						score.indexOf("."),
						score.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The size span is set before the replacement, and it keeps covering the comma
				// that takes the dot's place. "8.0" thus becomes "8,0" with ",0" at 16dp.
				scoreString.replace(
						score.indexOf("."),
						score.indexOf(".") + 1,
						",");
			}
			return scoreString;
		}
	}

	/**
	 * Caches the row's child views so each bind avoids repeated findViewById calls.
	 */
	private static class ViewHolder {
		public TextView rating_txt;
		public TextView review_name;
		public TextView review_txt;
		public TextView review_score;
		public TextView review_date;
		public TextView deleteBtn;
		public TextView editBtn;
		public LinearLayout sharebtn;
	}

	/**
	 * Container Activity must implement this interface in order to receive
	 * events fired by this Fragment.
	 */
	public interface Listener {
        /**
         * The add item and the share button pass 0 as reviewId, and the edit button passes the
         * review's ervaringen_id.
         */
        void onCreateReviewSelected(int id, String name, int reviewId);
	}
}
