/*
 * Exposes package manager and installer interfaces whose calls go through Shizuku's binder
 * wrapper. Both are built lazily on first use. PACKAGE_INSTALLER reads PACKAGE_MANAGER, so the
 * first access to the installer also builds the manager.
 */
package com.qualerex.market.remake.utils

import android.content.pm.IPackageInstaller
import android.content.pm.IPackageInstallerSession
import android.content.pm.IPackageManager
import org.lsposed.hiddenapibypass.HiddenApiBypass
import rikka.shizuku.ShizukuBinderWrapper
import rikka.shizuku.SystemServiceHelper

object ShizukuAPI {
    /**
     * The package service binder is wrapped by ShizukuBinderWrapper before the interface is
     * rebuilt, so calls go through that wrapper.
     */
    val PACKAGE_MANAGER: IPackageManager by lazy {
        IPackageManager.Stub.asInterface(
            ShizukuBinderWrapper(IPackageManager.Stub.asInterface(SystemServiceHelper.getSystemService("package")).asBinder())
        )
    }

    /**
     * Calls the hidden getPackageInstaller on the wrapped manager, then rewraps the returned
     * binder so the installer's own calls also go through ShizukuBinderWrapper.
     */
    val PACKAGE_INSTALLER: IPackageInstaller by lazy {
        IPackageInstaller.Stub.asInterface(
            ShizukuBinderWrapper(
                (HiddenApiBypass.getDeclaredMethod(IPackageManager::class.java, "getPackageInstaller")
                    .invoke(PACKAGE_MANAGER) as IPackageInstaller)
                    .asBinder()
            )
        )
    }

    /**
     * Reopens an existing session id with the hidden openSession on the wrapped installer and
     * wraps the session binder the same way. The id must come from a session already created.
     */
    fun newSession(id: Int): IPackageInstallerSession =
        IPackageInstallerSession.Stub.asInterface(
            ShizukuBinderWrapper(
                (HiddenApiBypass.getDeclaredMethod(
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
