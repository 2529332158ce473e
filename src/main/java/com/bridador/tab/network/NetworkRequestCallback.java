package com.bridador.tab.network;

public interface NetworkRequestCallback<T> {

    void onSuccess(T entry);

    void onFail(String errorCode, String errorMessage);
}
