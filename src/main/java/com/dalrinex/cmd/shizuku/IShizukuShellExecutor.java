/*
 * Runs shell commands given either as one string or as an argument array, each with an optional
 * timeout in milliseconds. Every exec variant returns Object, delivers a Result<ShellResult>
 * through its d_2 argument and may throw RemoteException. setBindNeededCallback registers an l_2
 * handler.
 */
package com.dalrinex.cmd.shizuku;

import android.os.RemoteException;

import com.dalrinex.cmd.model.bean.Result;
import com.dalrinex.cmd.model.bean.ShellResult;

import f3.d_2;

import o3.l_2;

public interface IShizukuShellExecutor<T> {
    void setBindNeededCallback(l_2 callback);

    Object exec(String cmd, d_2<? super Result<ShellResult>> continuation) throws RemoteException;

    Object exec(
            String cmd,
            long timeoutMillis,
            d_2<? super Result<ShellResult>> continuation
    ) throws RemoteException;
    Object exec(String[] cmd, d_2<? super Result<ShellResult>> continuation) throws RemoteException;

    Object exec(
            String[] cmd,
            long timeoutMillis,
            d_2<? super Result<ShellResult>> continuation
    ) throws RemoteException;
}
