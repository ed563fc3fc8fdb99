package com.qualerex.market.remake.model.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * An app category (tag); icon is an image URL. It is also the row of the "categories" table that
 * caches the list, and Serializable because it sits inside App.
 */
@Entity(tableName = "categories")
data class Category(
    @PrimaryKey
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("icon")
    val icon: String = "",
) : Serializable
