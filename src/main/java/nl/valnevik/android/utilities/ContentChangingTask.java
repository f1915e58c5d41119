package nl.valnevik.android.utilities;

import android.os.AsyncTask;

import androidx.loader.content.Loader;

public abstract class ContentChangingTask<T1, T2, T3> extends AsyncTask<T1, T2, T3>
{
	private Loader<?> loader;

	ContentChangingTask(Loader<?> loader)
	{
		this.loader = loader;
	}

	@Override
	protected void onPostExecute(T3 result)
	{
		this.loader.onContentChanged();
	}
}
