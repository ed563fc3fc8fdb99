/*
 * Stands in for the release build's `service.getService<T>()` spelling of the open-platform service
 * lookup (ServiceCreator.createOpen).
 */
package service

import com.qualerex.market.remake.network.ServiceCreator

inline fun <reified T> getService(): T = ServiceCreator.createOpen(T::class.java)
