package com.qualerex.market.remake.utils

import android.content.pm.IPackageInstaller
import android.content.pm.IPackageInstallerSession
import android.content.pm.IPackageManager
import m4.j_2
import m4.n_2
import org.lsposed.hiddenapibypass.i_2

object ShizukuAPI {
    /**
     * The package service binder is wrapped by j_2 before the interface is rebuilt, so calls go
     * through that wrapper.
     */
    val PACKAGE_MANAGER: IPackageManager by lazy {
        IPackageManager.Stub.asInterface(
            j_2(IPackageManager.Stub.asInterface(n_2.a("package")).asBinder())
        )
    }

    /**
     * Obtained from the wrapped package manager, then its binder is wrapped the same way.
     */
    val PACKAGE_INSTALLER: IPackageInstaller by lazy {
        IPackageInstaller.Stub.asInterface(
            j_2(
                (i_2.c(IPackageManager::class.java, "getPackageInstaller")
                    .invoke(PACKAGE_MANAGER) as IPackageInstaller)
                    .asBinder()
            )
        )
    }

    /**
     * Opens the session with the given id on the wrapped installer and wraps the returned session
     * binder too.
     */
    fun newSession(id: Int): IPackageInstallerSession =
        IPackageInstallerSession.Stub.asInterface(
            j_2(
                (i_2.c(
                    IPackageInstaller::class.java, "openSession",
                    Int::class.javaPrimitiveType!!
                )
                    .invoke(
                        PACKAGE_INSTALLER,
                        id
                    ) as IPackageInstallerSession).asBinder()
            )
        )
}
