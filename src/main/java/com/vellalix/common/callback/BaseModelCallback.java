/*
 * Defines the hooks a request callback can override, all with empty defaults except success. It
 * also finds the answer type from the subclass's generic declaration by reflection.
 */
package com.vellalix.common.callback;

import com.vellalix.common.rsbean.base.RSBase;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;

/**
 * Callback of ApiUtils.post, always on the main thread: before, then success or failed, then after.
 * The answer is parsed into T, the type argument the subclass gives.
 */
public abstract class BaseModelCallback<T> {

    public abstract void success(RSBase result);

    public void before(Request request) {
    }

    public void after() {
    }

    /**
     * errorCode 1: no network; 3: service error; 4: the server answered with a failure (result
     * holds its desc when the body could be read).
     */
    public void failed(int errorCode, Exception e, RSBase result) {
    }

    /**
     * T as the subclass declares it, generic arguments included; RSBase when none is given.
     */
    public Type getResponseType() {
        // Walks up from the runtime class. For class A extends YJPModelCallback<RSFoo>, A's
        // superclass type gives RSFoo. A level whose first argument is still a type variable, such
        // as YJPModelCallback's own BaseModelCallback<T>, is passed over, and reaching
        // BaseModelCallback ends the walk with RSBase.
        for (Class<?> cls = getClass(); cls != BaseModelCallback.class; cls = cls.getSuperclass()) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (argument instanceof Class || argument instanceof ParameterizedType) {
                    return argument;
                }
            }
        }
        return RSBase.class;
    }
}
