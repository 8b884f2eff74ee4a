/*
 * RxJava Observer that passes its Disposable to DisposableManager under the key given at
 * construction, so clearing that key cancels the stream. Subclasses implement only onNext; errors
 * are logged and completion does nothing.
 */
package com.raldalin.jdbusiness.base;

import com.raldalin.jdbusiness.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * Observer registered under a key (the screen's mTAG), so clearing that key ends the subscription.
 */
public abstract class BaseObserver<T> implements Observer<T> {
    private String mKey;

    public BaseObserver(String key) {
        this.mKey = key;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // Registering at subscribe time is what lets a later DisposableManager clear of mKey
        // dispose this stream.
        DisposableManager.getInstance().add(mKey, d);
    }

    @Override
    public abstract void onNext(@NonNull T t);

    @Override
    public void onError(@NonNull Throwable e) {
        // Errors only reach the log; a subclass sees them only if it overrides this.
        LogUtils.e("BaseObserver onError: " + e);
    }

    @Override
    public void onComplete() {

    }
}
