/*
 * AsyncTask base that, when a subclass's background work finishes, tells the given Loader its
 * content changed so it can reload.
 */
package nl.valnevik.android.utilities;

import android.os.AsyncTask;

import androidx.loader.content.Loader;

public abstract class ContentChangingTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
	private Loader<?> loader;

	ContentChangingTask(Loader<?> loader)
	{
		this.loader = loader;
	}

	@Override
	protected void onPostExecute(Result result)
	{
		this.loader.onContentChanged();
	}
}
