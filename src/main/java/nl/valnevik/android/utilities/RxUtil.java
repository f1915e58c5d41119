/*
 * Small RxJava helpers for releasing subscriptions, for refusing calls on the main thread, and for
 * a shared transformer that subscribes on the io scheduler and delivers on the Android main
 * thread.
 */
package nl.valnevik.android.utilities;

import android.os.Looper;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class RxUtil {

  public static void unsubscribe(Subscription subscription) {
    if (subscription != null) {
      // A CompositeSubscription is cleared rather than unsubscribed, which releases its children
      // but leaves it able to accept new subscriptions.
      if (subscription instanceof CompositeSubscription) {
        ((CompositeSubscription) subscription).clear();
      } else {
        subscription.unsubscribe();
      }
    }
  }

  /**
   * Ensure that we're not running on the main thread
   * If we are, throw an IllegalStateException to help prevent blocking calls on the main thread
   */
  public static void throwIfOnMainThread() {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      IllegalStateException e = new IllegalStateException("Must not be invoked from the main thread.");
      Timber.d(e, "Database access from main thread");
      throw e;
    }
  }

  /**
   * One raw instance serves every element type; applySchedulers casts it, which holds because the
   * transformer never touches the items.
   */
  private static final Observable.Transformer schedulersTransformer = o -> ((Observable) o)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread());

  @SuppressWarnings("unchecked")
  public static <T> Observable.Transformer<T, T> applySchedulers() {
    return (Observable.Transformer<T, T>) schedulersTransformer;
  }
}
