/*
 * bind yields a Result<T> through its d_2 argument; unbind takes no arguments and returns nothing.
 */
package com.dalrinex.cmd.shizuku;

import com.dalrinex.cmd.model.bean.Result;

import f3.d_2;

public interface IUserServiceBinder<T> {
    Object bind(d_2<? super Result<T>> continuation);

    void unbind();
}
