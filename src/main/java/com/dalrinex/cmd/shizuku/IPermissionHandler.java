/*
 * Permission contract: one operation yields a Result, the other a Boolean, each through its d_2
 * argument.
 */
package com.dalrinex.cmd.shizuku;

import com.dalrinex.cmd.model.bean.Result;

import f3.d_2;

public interface IPermissionHandler {
    Object ensurePermission(d_2<? super Result> continuation);


    Object hasPermission(d_2<? super Boolean> continuation);
}
