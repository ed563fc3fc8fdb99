/*
 * A CardView inflated from item_user_card that shows a user's avatar, display name and an
 * upload-count badge tinted with a per-username color. Assigning user calls reloadUser, which
 * cancels pending color work, redraws the name and badge with the cached color and starts loading
 * the avatar. If the user is unchanged when the avatar arrives, onAvatarLoaded may pick a color
 * from it, apply it on Main and store it in ColorCacheManager. Clicks open UserActivity with the
 * user id, debounced to once per 800 ms.
 */
package com.qualerex.market.remake.ui.widgets

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.toBitmap
import com.qualerex.market.remake.R
import com.qualerex.market.remake.model.data.User
import com.qualerex.market.remake.ui.user.UserActivity
import com.qualerex.market.remake.utils.ColorCacheManager
import com.qualerex.market.remake.utils.MiSans
import com.qualerex.market.remake.utils.addClickScale
import com.qualerex.market.remake.utils.buildSpannable
import com.qualerex.market.remake.utils.clipRoundCorner
import com.qualerex.market.remake.utils.dp
import com.qualerex.market.remake.utils.getLightColor
import com.qualerex.market.remake.utils.loadImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UserCard(context: Context) : CardView(context) {
    /**
     * The setter reloads on every assignment, even of the same object; the initial User() bypasses
     * it, which is why init calls reloadUser itself.
     */
    var user = User()
        set(value) {
            field = value
            reloadUser()
        }

    lateinit var avatarImageView: ImageView
    lateinit var userNameText: TextView
    lateinit var userInfoText: TextView
    /**
     * Holds the latest avatar-color coroutine so the next reloadUser can cancel it.
     */
    private var colorJob: Job? = null

    init {
        // The lateinit views must be found before reloadUser runs at 166, because reloadUser
        // writes to them and would otherwise throw UninitializedPropertyAccessException.
        LayoutInflater.from(context).inflate(R.layout.item_user_card, this, true /* attachToRoot */)

        avatarImageView = findViewById(R.id.userAvatar)
        avatarImageView.clipRoundCorner()

        userNameText = findViewById(R.id.userName)
        userInfoText = findViewById(R.id.userInfo)

        reloadUser()
        cardElevation = 0f
        setBackgroundColor(Color.TRANSPARENT)
        userNameText.typeface = MiSans.SEMI_BOLD

        addClickScale()
        var lastClickTime = 0L
        setOnClickListener {
            if (System.currentTimeMillis() - lastClickTime >= 800L) {
                context.startActivity(
                    Intent(context, UserActivity::class.java).apply {
                        putExtra("userId", user.id)
                    },
                    null
                )

                lastClickTime = System.currentTimeMillis()
            }
        }
    }

    private fun reloadUser() {
        colorJob?.cancel()
        // A snapshot compared by identity in the avatar callback; if user is reassigned before the
        // load finishes, this.user !== user and the result is dropped.
        val user = user
        userNameText.text = user.displayName

        // onAvatarLoaded treats Color.GRAY from this same lookup as meaning no cached color.
        val cardColor = ColorCacheManager.INSTANCE.run { getColor(user.username) }

        initInfoText(cardColor)

        val avatarUrl = user.avatar
        avatarImageView.loadImage(avatarUrl, 40f.dp, crossFade = false) {
            if (this.user === user) onAvatarLoaded(it)
        }
    }

    private fun initInfoText(cardColor: Int) {
        // Reads this.user rather than a snapshot; the text is the app_upload_count string, a colon
        // and the count, for example "<label>:12".
        userInfoText.text = buildSpannable {
            append(
                context.getString(R.string.app_upload_count)
                        + ":" + user.uploadCount
            ) {
                // The background is the same color with alpha 18 out of 255, roughly 7% opacity.
                radiusBg(textColor = cardColor, bgColor = ColorUtils.setAlphaComponent(cardColor, 18))
            }
        }
    }


    private fun onAvatarLoaded(drawable: Drawable) {
        // The color is picked from a 256x256 bitmap off the main thread; only the text update goes
        // back to Main.
        // The username is read before the coroutine starts, and reassigning user cancels the job,
        // so the color is cached under, and drawn for, the user whose avatar it came from.
        val userName = user.username
        colorJob = CoroutineScope(Dispatchers.IO).launch {
            // Only users without a cached color get one picked from the avatar
            val cachedColor = ColorCacheManager.INSTANCE.getColor(userName)
            if (cachedColor != Color.GRAY) {
                return@launch
            }

            // The avatar is scaled to 256x256 before getLightColor samples it.
            val cardColor = drawable.toBitmap(256, 256)
                .getLightColor()

            // A child of the IO coroutine, so cancelling colorJob also cancels this pending UI
            // update.
            launch(Dispatchers.Main) {
                initInfoText(cardColor)
            }

            // Runs without waiting for the Main update, so the cache may hold the color before the
            // badge shows it.
            ColorCacheManager.INSTANCE.setColor(userName, cardColor)
        }
    }
}
