/*
 * Shows the user's favourite villages, either as a dialog or embedded, and opens
 * PostUpdateActivity for the one tapped. onAttach takes the host as the upload callback.
 * onCreateView sets up an adapter with no cursor, and onViewCreated starts the loader whose rows
 * fill it. If the load returns no rows, the user sees a toast and the fragment either closes its
 * dialog or reports back to the host. A tap stores the row id and starts PostUpdateActivity for a
 * result, and only an OK result from that request calls onUploadStarted.
 */
package nl.valnevik.android.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import nl.valnevik.android.R;
import nl.valnevik.android.interfaces.LiveUpdateFavoriteUploadInterface;
import nl.valnevik.android.ui.postUpdates.PostUpdateActivity;
import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.CommonUtilities;
import nl.valnevik.android.utilities.DatabaseHelper;
import nl.valnevik.android.utilities.SQLiteCursorLoader;
import nl.valnevik.android.utilities.VolleyHelper;

public class SelectFavoriteForUploadFragment extends DialogFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

	private static final String TAG = "SelectFavoriteForUploadFragment";
	private LiveUpdateFavoriteUploadInterface mUploadStartedCallback;
	private SimpleCursorAdapter mAdapter;
	/**
	 * Row id of the last tapped item, which is the oord_id value aliased to _id in the query,
	 * narrowed to int.
	 */
	private int mVillageId;
	/**
	 * Set only in onCreateDialog, which runs only when the fragment is shown as a dialog. It
	 * decides how an empty list is handled.
	 */
	private boolean mIsDialog;
	/**
	 * Request code matched in onActivityResult so other results are ignored.
	 */
	private final static int POST_UPDATE = 1;

	public SelectFavoriteForUploadFragment() {
	}

	public static SelectFavoriteForUploadFragment newInstance() {
		return new SelectFavoriteForUploadFragment();
	}

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		try {
			// A host that does not implement the interface fails here with a message naming the
			// host.
			this.mUploadStartedCallback = (LiveUpdateFavoriteUploadInterface) context;
		} catch (final ClassCastException e) {
			throw new ClassCastException(context
					.toString()
					+ " must implement " + "LiveUpdateFavoriteUploadInterface");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsManager.Companion.sendScreenView(requireActivity(), "Favoriet selecteren voor upload vanuit live updates");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
	                         final ViewGroup container, final Bundle savedInstanceState) {
		VolleyHelper.init(requireActivity());
		final View v = inflater.inflate(R.layout.select_favorite_for_upload,
				container, false);

		final ListView list = v.findViewById(R.id.list_view);
		// Starts with a null cursor until the loader delivers one; the columns "village" and
		// "location" must match the aliases in onCreateLoader. Flag 0 registers no content
		// observer, so refreshes come only from the loader.
		this.mAdapter = new SimpleCursorAdapter(requireActivity(),
				R.layout.select_favorite_row, null, new String[] { "village",
				"location" }, new int[] {
				R.id.village, R.id.location }, 0);
		list.setAdapter(this.mAdapter);
		list.setOnItemClickListener(this);

		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		final Dialog dialog = super.onCreateDialog(savedInstanceState);
		this.mIsDialog = true;
		dialog.setTitle(getResources().getString(R.string.title_select_favorite));
		return dialog;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// restartLoader drops any previous loader, so the query runs again each time the view is
		// created.
		LoaderManager.getInstance(this).restartLoader(CommonUtilities.LOAD_FAVORITES_FOR_UPLOAD, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
		// CursorAdapter needs a column named _id, so oord_id is aliased to it. location joins
		// gebied and land with ", ", for example gebied "A" and land "B" give "A, B".
		final String query = "SELECT oord_id AS _id, oord AS village"
				+ ", gebied || ', ' || land AS location"
				+ " FROM favorieten WHERE favorite = ?";
		final DatabaseHelper db = DatabaseHelper.getInstance(requireActivity());
		// Binds "1" to the placeholder, so only rows with favorite = 1 are listed.
		return new SQLiteCursorLoader(requireActivity(), db, query, new String[] {"1"});
	}

	@Override
	public void onLoadFinished(final Loader<Cursor> loader, final Cursor newCursor) {
		if (newCursor.getCount() > 0) {
			// changeCursor closes the previous cursor, if any.
			this.mAdapter.changeCursor(newCursor);
			this.mAdapter.notifyDataSetChanged();
		} else {
			final Toast toast = Toast.makeText(requireActivity(), getResources()
					.getText(R.string.no_favorites), Toast.LENGTH_SHORT);
			toast.show();
			// With no favourites, a dialog is dismissed; when embedded, the host is called the
			// same way as after a finished upload.
			if (this.mIsDialog) {
				getDialog().dismiss();
			} else {
                this.mUploadStartedCallback.onUploadStarted();
            }
		}
	}

	@Override
	public void onLoaderReset(final Loader<Cursor> loader) {
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
	                        final int position, final long id) {
		this.mVillageId = (int) id;
		openImageIntent();
	}

	private void openImageIntent() {
		final Intent intent = new Intent();
		intent.setClass(requireActivity(), PostUpdateActivity.class);
		intent.putExtra("id", this.mVillageId);
		intent.putExtra("updateType", PostUpdateActivity.Type.UPDATE);
		// Started from the fragment so the result is routed to this fragment's onActivityResult.
		startActivityForResult(intent, POST_UPDATE);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
	                             final Intent data) {
		// Cancelled or failed posts leave the list open without calling the host.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == POST_UPDATE) {
				this.mUploadStartedCallback.onUploadStarted();
			}
		}
	}
}
