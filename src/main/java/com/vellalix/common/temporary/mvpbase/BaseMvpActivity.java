/*
 * Ties a presenter to the activity's lifetime. It is created and attached in onSubCreate and
 * released in onDestroy, before the parent's destroy runs. The presenter class is found by
 * reflection on the generic superclass the subclass declares. Subclasses must therefore name
 * concrete type arguments rather than type variables.
 */
package com.vellalix.common.temporary.mvpbase;

import android.os.Bundle;

import com.vellalix.common.base.BaseActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A screen with a presenter: sets the layout, creates the presenter named by the second type
 * argument, attaches this page to it, then runs initDatas and initEvents.
 */
public abstract class BaseMvpActivity<V, P extends BasePresenter<V>> extends BaseActivity {

    protected P mPresenter;

    protected abstract int initLayoutId();

    protected abstract void initDatas();

    protected abstract void initEvents();

    protected void initViews() {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onSubCreate(Bundle savedInstanceState) {
        // The layout is set before initDatas and initEvents run, so their view lookups find the
        // inflated views.
        setContentView(initLayoutId());
        mPresenter = createPresenter();
        // The cast to V is unchecked. A page that does not implement V fails only later, when the
        // presenter uses mView as a V.
        mPresenter.attachView((V) this, this);
        initDatas();
        initEvents();
    }

    @SuppressWarnings("unchecked")
    private P createPresenter() {
        // Walks up from the runtime class until it reaches the direct BaseMvpActivity<V, P>
        // declaration, so an intermediate subclass in between still works. Argument index 1 is P,
        // and a type variable in that position fails the Class cast.
        for (Class<?> cls = getClass(); cls != BaseMvpActivity.class; cls = cls.getSuperclass()) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == BaseMvpActivity.class) {
                try {
                    // Class.newInstance needs an accessible no-argument constructor on P. Its
                    // failures are rethrown as IllegalStateException.
                    return (P) ((Class<?>) ((ParameterizedType) superType).getActualTypeArguments()[1]).newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create the presenter of " + getClass().getName(), e);
                }
            }
        }
        throw new IllegalStateException(getClass().getName() + " names no presenter");
    }

    @Override
    protected void onDestroy() {
        // mPresenter is null if onCreate failed before onSubCreate assigned it.
        if (mPresenter != null) {
            mPresenter.release();
        }
        super.onDestroy();
    }
}
