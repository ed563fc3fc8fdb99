/*
 * Stand-in for ShellResult of the Shizuku shell library com.dalrinex.cmd, which no registry here
 * serves: exit code, standard output and standard error of one command run by ShizukuShell.
 */
package com.dalrinex.cmd.model.bean

class ShellResult(val exitCode: Int, val output: String, val error: String)
