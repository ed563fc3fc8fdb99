/*
 * Gson type token for deserialising a JSON array into a List of String.
 */
package com.qualerex.market.remake.ui.audit

import com.google.gson.reflect.TypeToken

class AuditTypeTokenStringList : TypeToken<List<String>>()
