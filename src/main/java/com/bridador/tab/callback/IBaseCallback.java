/*
 * Reports failure through onError with an ErrorCode, or success through onComplete with a T value.
 */
package com.bridador.tab.callback;

public interface IBaseCallback<T>{
    void onError(ErrorCode e);

    void onComplete(T weSureResult);
}
