/*
 * Presenter base that gathers Rx subscriptions in one CompositeSubscription and passes it to
 * RxUtil.unsubscribe both when the view detaches and on resetSubscriptions.
 */
package nl.valnevik.android.base;

import nl.valnevik.android.utilities.RxUtil;

import rx.subscriptions.CompositeSubscription;

public class RxBasePresenter<T extends MvpView> extends BasePresenter<T> {

    protected CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.unsubscribe(mSubscriptions);
    }


    public void resetSubscriptions(){
        RxUtil.unsubscribe(mSubscriptions);
    }

}
