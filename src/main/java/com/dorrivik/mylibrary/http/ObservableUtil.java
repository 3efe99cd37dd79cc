/*
 * Turns parameter maps into JSON bodies and runs the API's observables. The callback's onStart
 * runs before subscribing. The answer then reaches onAnswer on the main thread, and a failed
 * request reaches onError.
 */
package com.dorrivik.mylibrary.http;

import com.google.gson.Gson;

import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ObservableUtil {

    /**
     * The charset tells the server how the JSON text is encoded.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson gson = new Gson();

    /**
     * The parameters as a JSON object body.
     */
    public static RequestBody getRequestBody(Map<String, ?> map) {
        // Gson leaves out entries with null values by default, so the body has no null keys.
        return RequestBody.create(gson.toJson(map), JSON);
    }

    /**
     * Sends the request on an io thread; the answer reaches callBack on the main thread. A null
     * callBack sends the request and ignores the answer.
     */
    public static <T> void addObservable(Observable<ResultBean<T>> observable, SpotsCallBack<T> callBack) {
        if (callBack != null) {
            // onStart runs before subscribing, so the running-request count is already raised when
            // any answer comes.
            callBack.onStart();
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<T>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ResultBean<T> resultBean) {
                        // onAnswer itself decides between success and failure by the answer's
                        // code.
                        if (callBack != null) {
                            callBack.onAnswer(resultBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A request with no answer goes through onError, which also ends the
                        // loading state.
                        if (callBack != null) {
                            callBack.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
