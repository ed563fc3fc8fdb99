package com.qualerex.market.remake.model.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached colour (ARGB) for a key such as a package name or a user name; the row of the
 * "colors" table.
 */
@Entity(tableName = "colors")
data class ColorEntity(
    @PrimaryKey
    val key: String,
    val color: Int,
)
