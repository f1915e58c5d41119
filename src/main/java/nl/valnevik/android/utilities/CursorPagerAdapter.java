package nl.valnevik.android.utilities;

import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * A ViewPager {@link PagerAdapter} which creates a new Fragment for each page and supplies each
 * Fragment with information from one row of a Cursor.
 */
public class CursorPagerAdapter<F extends Fragment> extends FragmentStatePagerAdapter
{

	private final Class<F> fragmentClass;
	private final String[] projection;
	private Cursor cursor;

	/**
	 * Constructor.
	 *
	 * @param fm          Fragment manager
	 * @param fragmentClass Class of the {@link Fragment}s to build
	 * @param projection  Requested columns from the given {@code Cursor}. A {@code String} is
	 *                    created for each column present in the projection array. Each key in
	 *                    the {@code String} bundle is named by the column name, and the value
	 *                    is assigned the fetched value of that column. An empty projection
	 *                    will result in {@code String}s not being generated for any column.
	 * @param cursor      {@code Cursor} from which to obtain data for each row
	 */
	public CursorPagerAdapter(FragmentManager fm, Class<F> fragmentClass,
	                          String[] projection, Cursor cursor)
	{
		super(fm);
		this.fragmentClass = fragmentClass;
		this.projection = projection;
		this.cursor = cursor;
	}

	@Override
	public F getItem(int position)
	{

		if (cursor == null)
		{
			return null;
		}

		// move to cursor row
		cursor.moveToPosition(position);

		// create new Fragment to be displayed
		final F fragment;
		try
		{
			fragment = fragmentClass.newInstance();
		} catch (Exception e)
		{
			throw new RuntimeException(e);
		}

		// set arguments
		final Bundle args = new Bundle();
		for (int i = 0; i < projection.length; i++)
		{
			args.putString(projection[i], cursor.getString(i));
		}
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public int getCount()
	{
		return (cursor == null) ? 0 : cursor.getCount();
	}

	/**
	 * Swaps in a new {@link Cursor}.
	 *
	 * @param cursor The new cursor to be used
	 */
	public void swapCursor(Cursor cursor)
	{
		if (this.cursor == cursor) return;

		this.cursor = cursor;
		notifyDataSetChanged();
	}

	/**
	 * Returns the current {@link Cursor}
	 *
	 * @return The current cursor
	 */
	public Cursor getCursor()
	{
		return cursor;
	}
}
