package com.qualerex.market.remake.model.enums

/**
 * The permission levels a User carries in its permission field, by id.
 */
enum class UserPermissions(val id: Int, val permissionName: String) {
    NORMAL(0, "普通用户"),
    AUDITOR(1, "审核员");

    companion object {
        /**
         * This returns null for an id with no entry, such as 2.
         */
        @JvmStatic
        fun getById(id: Int): UserPermissions? = entries.firstOrNull { it.id == id }
    }
}
