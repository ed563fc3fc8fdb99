/*
 * Installs APKs either by opening the system's install screen for a file or by streaming content
 * into a package installer session reached through ShizukuAPI. The session path builds a
 * PackageInstaller around ShizukuAPI.PACKAGE_INSTALLER, adds install flag bits, creates a session
 * and wraps it, copies the data, then commits. The commit uses an IntentSender that reports the
 * outcome to the caller's callback. All reflection goes through HiddenApiBypass, and every path
 * relies on requestContext.
 */
package com.qualerex.market.remake.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.IPackageInstaller
import android.content.pm.IPackageInstallerSession
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.qualerex.market.remake.requestContext
import java.io.File
import java.io.IOException
import java.lang.reflect.Field
import org.lsposed.hiddenapibypass.HiddenApiBypass

object PackageInstallerUtil {
    /**
     * Picks the hidden constructor that matches the running SDK: 31 and above take an attribution
     * tag, 26 to 30 drop it, and older releases lead with the context and its PackageManager. The
     * checks must run from newest to oldest, because an SDK of 31 also passes the >= 26 test.
     */
    private fun createPackageInstaller(
        installer: IPackageInstaller,
        callerPackageName: String?,
        attributionTag: String?,
        userId: Int
    ): PackageInstaller {
        if (Build.VERSION.SDK_INT >= 31) {
            return HiddenApiBypass.getDeclaredConstructor(
                PackageInstaller::class.java,
                IPackageInstaller::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType
            ).newInstance(installer, callerPackageName, attributionTag, userId) as PackageInstaller
        }
        if (Build.VERSION.SDK_INT >= 26) {
            return HiddenApiBypass.getDeclaredConstructor(
                PackageInstaller::class.java,
                IPackageInstaller::class.java,
                String::class.java,
                Int::class.javaPrimitiveType
            ).newInstance(installer, callerPackageName, userId) as PackageInstaller
        }
        return HiddenApiBypass.getDeclaredConstructor(
            PackageInstaller::class.java,
            Context::class.java,
            PackageManager::class.java,
            IPackageInstaller::class.java,
            String::class.java,
            Int::class.javaPrimitiveType
        ).newInstance(
            requestContext,
            requestContext.packageManager,
            installer,
            callerPackageName,
            userId
        ) as PackageInstaller
    }

    /**
     * Wraps a raw session interface in the public Session type through its hidden one-argument
     * constructor, so installAPK can stream and commit through the public API.
     */
    @SuppressLint("PrivateApi")
    fun createSession(session: IPackageInstallerSession): PackageInstaller.Session {
        return HiddenApiBypass.getDeclaredConstructor(
            PackageInstaller.Session::class.java,
            IPackageInstallerSession::class.java
        ).newInstance(session) as PackageInstaller.Session
    }

    /**
     * If no field named installFlags is found this returns 0, so callers add new bits to an empty
     * set.
     */
    @SuppressLint("PrivateApi")
    fun getInstallFlags(sessionParams: PackageInstaller.SessionParams): Int {
        val field = HiddenApiBypass.getInstanceFields(PackageInstaller.SessionParams::class.java).filterIsInstance<Field>().firstOrNull { it.name == "installFlags" } ?: return 0
        return field.get(sessionParams) as Int
    }

    /**
     * From SDK 24 the file is shared as a FileProvider content URI under "<package>.files" with a
     * read grant, while older releases get a plain file URI. FLAG_ACTIVITY_NEW_TASK lets the
     * activity start from a context that is not an activity.
     */
    fun installAPK(apkFile: File) {
        val intent = Intent()
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.action = Intent.ACTION_VIEW

        if (Build.VERSION.SDK_INT >= 24) {
            val uri = FileProvider.getUriForFile(requestContext, "${requestContext.packageName}.files", apkFile)
            // addFlags keeps the NEW_TASK flag that was already set.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(
                Uri.fromFile(apkFile),
                "application/vnd.android.package-archive"
            )
        }

        requestContext.startActivity(intent)
    }

    /**
     * Writes the value into each field named installFlags; if there is none, nothing changes.
     */
    @SuppressLint("PrivateApi")
    fun setInstallFlags(sessionParams: PackageInstaller.SessionParams, value: Int) {
        for (it in HiddenApiBypass.getInstanceFields(PackageInstaller.SessionParams::class.java).filterIsInstance<Field>()
            .filter { it.name == "installFlags" }) {
            it.set(sessionParams, value)
        }
    }

    /**
     * fileSize is declared to openWrite as the length of base.apk. The callback gets the
     * installer's status, message and follow-up intent, or STATUS_FAILURE with the exception text
     * when a reflected member is missing.
     */
    fun installAPK(
        uri: Uri,
        fileSize: Long,
        doAfterInstall: (status: Int, description: String, data: Intent?) -> Unit
    ) {
        try {
            // SDK 30 and above pass the attribution tag, while earlier releases put the package
            // name in that slot; both use user id 0.
            var packageInstaller = if (Build.VERSION.SDK_INT >= 30) {
                createPackageInstaller(
                    ShizukuAPI.PACKAGE_INSTALLER,
                    requestContext.packageName,
                    requestContext.attributionTag,
                    0
                )
            } else {
                createPackageInstaller(
                    ShizukuAPI.PACKAGE_INSTALLER,
                    requestContext.packageName,
                    requestContext.packageName,
                    0
                )
            }
            val sessionParams =
                PackageInstaller.SessionParams(
                    PackageInstaller.SessionParams.MODE_FULL_INSTALL
                )
            // Keeps the existing flags and adds bits 2 and 4; starting from 0, the result is 6.
            setInstallFlags(
                sessionParams,
                getInstallFlags(sessionParams) or 2 or 4
            )
            // The id comes from the wrapped installer, and ShizukuAPI.newSession reopens it as a
            // session whose calls go through the Shizuku wrapper.
            val id = packageInstaller.createSession(sessionParams)
            val session =
                createSession(ShizukuAPI.newSession(id))
            val ins =
                requestContext.contentResolver.openInputStream(uri)
            val out = session.openWrite("base.apk", 0, fileSize)
            // Copies in chunks of 8192 bytes, flushing and fsyncing each chunk before the next
            // read, until read returns 0 or -1.
            val buffer = ByteArray(8192)
            var c: Int
            if (ins != null) {
                try {
                    while (ins.read(buffer).also { c = it } > 0) {
                        out.write(buffer, 0, c)
                        out.flush()
                        session.fsync(out)
                    }
                } catch (e: IOException) {
                    // The IOException is rethrown after the session is abandoned and is not caught
                    // by this method's handler, so it reaches the caller.
                    session.abandon()
                    throw e
                } finally {
                    // Failures while closing are only logged, so closing one stream cannot stop
                    // the other from closing or mask an earlier error.
                    try {
                        ins.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    try {
                        out.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                var result: Intent? = null
                // Runs when the installer delivers its result, not during commit. The status
                // defaults to STATUS_FAILURE and a missing message becomes "", and the session is
                // closed after the callback.
                val statusReceiver = IntentSenderUtils.newInstance(object : IIntentSenderAdaptor() {
                    override fun send(intent: Intent) {
                        result = intent
                        val status = intent.getIntExtra(
                            PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE
                        )
                        val message =
                            result!!.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)
                        val info =
                            result!!.getParcelableExtra<Intent?>(Intent.EXTRA_INTENT)
                        doAfterInstall(status, message ?: "", info)
                        session.close()
                    }
                })
                // Commit happens only when the input stream opened; a null stream abandons the
                // session instead.
                session.commit(statusReceiver)
            } else {
                // The session is abandoned without calling doAfterInstall.
                out.close()
                session.abandon()
            }
        } catch (e: NoSuchMethodException) {
            // This is the only exception turned into a callback.
            e.printStackTrace()
            doAfterInstall(PackageInstaller.STATUS_FAILURE, e.toString(), null)
        }
    }
}
