/*
 * Tests the network layer against a server that TestServer.fresh starts before each test. fresh
 * also clears the stored tokens and user id, so every test begins logged out. The tests cover the
 * envelope transformer on raw JSON and the two service creators with their separate tokens. They
 * also cover the request helper, which reports into a LoadState that the test polls while running
 * the main looper.
 */
package com.qualerex.market.remake.network

import com.qualerex.market.remake.TestServer
import com.qualerex.market.remake.model.data.App
import com.qualerex.market.remake.model.state.LoadState
import com.qualerex.market.remake.network.api.AppApi
import com.qualerex.market.remake.network.api.CategoryApi
import com.qualerex.market.remake.network.api.ReplyApi
import com.qualerex.market.remake.network.api.UserApi
import com.qualerex.market.remake.network.api.open.OpenAppApi
import com.qualerex.market.remake.network.api.open.OpenUserApi
import com.qualerex.market.remake.network.helper.BaseResponseTransformer
import com.qualerex.market.remake.utils.Settings
import com.qualerex.market.remake.waitUntil
import com.highcapable.hikage.runtime.MutableState
import errors.ApiException
import kotlinx.coroutines.MainScope
import marketserver.MarketServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    private lateinit var server: MarketServer

    @Before
    fun setUp() {
        server = TestServer.fresh()
    }

    /**
     * Feeds the JSON string to the transformer as a stream and decodes its output back to text, so
     * the unwrapped body can be compared as a string.
     */
    private fun transform(json: String) =
        BaseResponseTransformer().transform(json.byteInputStream()).readBytes().decodeToString()

    /**
     * Returns the message of the ApiException that block throws. If block returns normally, fail
     * throws and the test fails; any other exception propagates. The null return is never reached.
     */
    private fun apiError(block: () -> Unit): String? {
        try {
            block()
        } catch (e: ApiException) {
            return e.message
        }
        fail("expected ApiException")
        return null
    }

    @Test
    fun envelopeUnwrapsDataOrFailsWithTheMessage() {
        // Code 200 and code 0 both count as success, and data is returned as it stands.
        assertEquals("{\"id\":3}", transform("""{"code":200,"msg":"ok","data":{"id":3}}"""))
        assertEquals("7", transform("""{"code":0,"msg":"ok","data":7}"""))
        // A data object with a list field gives just that array, so total is dropped. A data
        // object with need_update gives that array instead.
        assertEquals("[1,2]", transform("""{"code":200,"msg":"ok","data":{"total":2,"list":[1,2]}}"""))
        assertEquals("[{\"id\":1}]", transform("""{"code":200,"msg":"ok","data":{"need_update":[{"id":1}]}}"""))
        // without data the message is the body of a success, and the error of any other code
        assertEquals("sent", transform("""{"code":200,"msg":"sent"}"""))
        assertEquals("wrong password", apiError { transform("""{"code":403,"msg":"wrong password"}""") })
        // Success code with data false still fails, and msg becomes the error message.
        assertEquals("no such user", apiError { transform("""{"code":200,"msg":"no such user","data":false}""") })
        // Any other code throws, even when data is present.
        assertEquals("no such user", apiError { transform("""{"code":403,"msg":"no such user","data":{"id":1}}""") })
    }

    @Test
    fun mainApiSendsTheTokenInTheUserAgent() {
        // No token has been set since setUp, so the server refuses the call and its message is the
        // error.
        assertEquals("please log in", apiError { ServiceCreator.create(UserApi::class.java).myInfo().execute() })
        Settings.token.value = server.issueToken(MarketServer.USER, false)
        val me = ServiceCreator.create(UserApi::class.java).myInfo().execute().body()!!
        assertEquals(MarketServer.USER, me.username)
        // the open platform does not take the main API's token
        Settings.openPlatformToken.value = Settings.token.value
        assertEquals("please log in to the open platform",
            apiError { ServiceCreator.createOpen(OpenAppApi::class.java).getApps().execute() })
    }

    @Test
    fun openPlatformSendsTheBearerToken() {
        val login = ServiceCreator.createOpen(OpenUserApi::class.java)
            .login(mapOf("username" to MarketServer.ADMIN, "password" to MarketServer.ADMIN_PASSWORD)).execute().body()!!
        // The open-platform login returns the token that later calls of createOpen send.
        Settings.openPlatformToken.value = login.token
        val pending = ServiceCreator.createOpen(OpenAppApi::class.java).getApps().execute().body()!!
        // The seeded server returns exactly one app here, the calculator package.
        assertEquals(listOf("org.example.calculator"), pending.map { it.packageName })
    }

    @Test
    fun requestDeliversTheServersAppThroughTheLookup() {
        val state = MutableState<LoadState<App>>(LoadState.Initial)
        var app: App? = null
        // waitUntil keeps idling the main looper until the state turns Success, so the callback
        // and the state update can run.
        MainScope().request(state) {
            call = ServiceCreator.create(AppApi::class.java).getAppInfo(2)
            successCallback = { app = it }
        }
        waitUntil { state.value is LoadState.Success }
        assertEquals(server.app(2).appName, app!!.appName)
        // The success callback and the final state hold equal App objects.
        assertEquals(app, (state.value as LoadState.Success).data)
    }

    @Test
    fun requestReportsServerErrorsAndListsOfEachFamily() {
        val state = MutableState<LoadState<Int>>(LoadState.Initial)
        var error: Exception? = null
        // sending a reply needs a log-in: the server's message comes back as the error
        MainScope().request(state) {
            call = ServiceCreator.create(ReplyApi::class.java).sendReply(2, -1, "hi")
            // No log-in was made after setUp, so the server's refusal comes back through
            // errorCallback.
            errorCallback = { error = it }
        }
        waitUntil { state.value is LoadState.Error }
        assertTrue(error is ApiException)
        val categories = ServiceCreator.create(CategoryApi::class.java).getCategories().execute().body()!!
        // The seeded server holds six categories and two items on this page of replies.
        assertEquals(6, categories.size)
        val page2 = ServiceCreator.create(ReplyApi::class.java).getReplies(14, 2).execute().body()!!
        assertEquals(2, page2.size)
    }
}
