package nl.valnevik.android.utilities;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A fragment that is retained over configuration changes and runs AsyncTasks
 * on the thread pool executor.
 */
public class AsyncExecutorFragment extends Fragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // The fragment is retained so it survives configuration changes.
        setRetainInstance(true);
    }

    @SafeVarargs
    public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask, T... params) {

        // The thread pool executor runs tasks in parallel, unlike the serial default used by
        // execute().
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

}
