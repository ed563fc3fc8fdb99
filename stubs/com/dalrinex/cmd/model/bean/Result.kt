/*
 * Stand-in for Result of the Shizuku shell library com.dalrinex.cmd, which no registry here serves:
 * what ShizukuShell.exec returns, its value or the exception that stopped it.
 */
package com.dalrinex.cmd.model.bean

class Result<T>(val data: T?, val error: Throwable?)
