package nl.valnevik.android.base;

/**
 * Base interface that all presenters should implement.
 *
 * This interface is a generic presenter that knows nothing about rx and should be conceived in
 * such a way that implementations of it should be entirely based on callbacks.
 */
interface Presenter<V extends MvpView> {

    /**
     * Paired with detachView; RxBasePresenter also cancels its subscriptions on detach.
     */
    void attachView(V view);

    void detachView();

}
