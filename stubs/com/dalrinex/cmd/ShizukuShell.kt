/*
 * Stand-in for ShizukuShell of the Shizuku shell library com.dalrinex.cmd, which no registry here
 * serves. Written from its one caller (PackageManagerUtil.uninstallPackage): it runs a command as
 * Shizuku's shell user through Shizuku's own service binder (IShizukuService.newProcess, the call
 * behind rikka.shizuku.Shizuku.newProcess) and returns its exit code and output.
 */
package com.dalrinex.cmd

import android.content.Context
import android.os.ParcelFileDescriptor
import com.dalrinex.cmd.model.bean.Result
import com.dalrinex.cmd.model.bean.ShellResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import moe.shizuku.server.IShizukuService
import rikka.shizuku.Shizuku
import java.util.concurrent.TimeUnit

class ShizukuShell(context: Context) {

    /** Runs [cmd] and waits up to [timeoutMillis] for it to end. */
    suspend fun exec(cmd: Array<String>, timeoutMillis: Long): Result<ShellResult> = withContext(Dispatchers.IO) {
        try {
            val process = IShizukuService.Stub.asInterface(Shizuku.getBinder()).newProcess(cmd, null, null)
            process.outputStream.close()
            val out = ParcelFileDescriptor.AutoCloseInputStream(process.inputStream).bufferedReader().use { it.readText() }
            val err = ParcelFileDescriptor.AutoCloseInputStream(process.errorStream).bufferedReader().use { it.readText() }
            process.waitForTimeout(timeoutMillis, TimeUnit.MILLISECONDS.toString())
            Result(ShellResult(process.exitValue(), out, err), null)
        } catch (e: Exception) {
            Result(null, e)
        }
    }
}
