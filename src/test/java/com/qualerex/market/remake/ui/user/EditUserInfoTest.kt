/*
 * Edits the first user's profile on the edit screen against the test server. One test changes
 * nickname and description and reads them back from the server's user record. The other feeds a
 * picked image through a registered content URI and checks that the server holds exactly those
 * bytes as the avatar.
 */
package com.qualerex.market.remake.ui.user

import com.qualerex.market.remake.shown
import com.qualerex.market.remake.settle
import com.qualerex.market.remake.field
import com.qualerex.market.remake.tap
import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.qualerex.market.remake.R
import com.qualerex.market.remake.TestServer
import com.qualerex.market.remake.utils.Settings
import marketserver.MarketServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class EditUserInfoTest {
    @Test
    fun savingNicknameAndDescriptionReachesTheServer() {
        val server = TestServer.fresh()
        Settings.token.value = server.issueToken(MarketServer.USER, false)
        Settings.userId.value = server.user(MarketServer.USER).id
        val screen = Robolectric.buildActivity(EditUserInfoActivity::class.java).setup().get()
        val root = screen.window.decorView
        val name = root.field(screen.getString(R.string.nickname))
        // Waits for the nickname field to be filled from the server before typing, so the loaded
        // value cannot replace the text entered next.
        settle { name.text.toString() == server.user(MarketServer.USER).displayName }

        name.setText("Alice W.")
        root.field(screen.getString(R.string.description)).setText("Writes small tools")
        root.tap(screen.getString(R.string.submit))

        settle { server.user(MarketServer.USER).displayName == "Alice W." }
        // Only the nickname is polled for. The description is sent with the same submit and is
        // checked once the nickname has arrived.
        assertEquals("Writes small tools", server.user(MarketServer.USER).describe)
        settle { screen.shown().contains(screen.getString(R.string.edit_success)) }
    }

    @Test
    fun aPickedAvatarIsUploaded() {
        val server = TestServer.fresh()
        Settings.token.value = server.issueToken(MarketServer.USER, false)
        val screen = Robolectric.buildActivity(EditUserInfoActivity::class.java).setup().get()
        // The bytes are only compared whole with what the server serves back. Their content is
        // never interpreted.
        val picture = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3)
        val uri = Uri.parse("content://media/picked/7")
        // Registers these bytes under the content URI, so the screen's contentResolver can open
        // the URI as if an image had been picked.
        shadowOf(screen.contentResolver).registerInputStreamSupplier(uri) { picture.inputStream() }

        screen.window.decorView.tap(screen.getString(R.string.click_to_choose))
        // The tap starts an activity for a result. receiveResult answers that same intent with
        // RESULT_OK and the URI, as a user choosing the image would.
        val picker = shadowOf(screen).nextStartedActivityForResult.intent
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))

        settle { screen.shown().contains(screen.getString(R.string.avatar_upload_success)) }
        // The user's avatar field holds a URL. Reading it must return exactly the uploaded bytes.
        assertArrayEquals(picture, URL(server.user(MarketServer.USER).avatar).readBytes())
    }
}
