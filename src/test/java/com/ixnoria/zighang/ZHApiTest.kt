/*
 * Robolectric tests of ZHApi's calls against the backend that Host.start brings up before each
 * test. Each success callback stores a value taken from the parsed body, keyed by the path it
 * requested. The first test then checks both the values and the URIs the server logged. The other
 * tests check that an HTTP error reaches the failure callback as its message, that disposing
 * before the response keeps both callbacks silent, and that a throwing success callback is
 * reported to the failure callback.
 */
package com.ixnoria.zighang

import com.ixnoria.zighang.API.ZHApi
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZHApiTest {
    @Before fun setUp() = Host.start()

    @Test fun eachCallRequestsItsPathAndHandsOnTheBody() {
        val got = sortedMapOf<String, Any>()
        val disposable = CompositeDisposable()
        // A failure is stored under its own key, so it still counts towards the nine entries and
        // makes the map comparison below fail visibly.
        val failed: (String) -> Unit = { got["failure"] = it }
        ZHApi.getAirlineTickets(disposable, 4, { got["airline_tickets/?location=4"] = it.map { t -> t.id } }, failed)
        ZHApi.getKeyValue(disposable, { got["keyvalue/"] = it.map { k -> k.key } }, failed)
        ZHApi.getExtraPosts(disposable, { got["extra_posts/"] = it.map { p -> p.id } }, failed)
        ZHApi.getExtraPostsDetail(disposable, 3, { got["extra_posts/3/"] = it.title }, failed)
        ZHApi.getMain(disposable, { got["main/"] = it.map { m -> m.content!!.id } }, failed)
        ZHApi.getGlobalMustHave(disposable, { got["global_must_have/"] = it.size }, failed)
        ZHApi.getGlobalMustHaveTitle(disposable, { got["global_must_have_title/"] = it.map { t -> t.type } }, failed)
        ZHApi.getIntroduction(disposable, { got["introduction/"] = it[0].title }, failed)
        ZHApi.getInquiry(disposable, { got["inquiry/"] = it[0].title }, failed)
        // Callbacks arrive asynchronously, so the test waits until all nine entries are filled
        // before comparing.
        Host.waitFor { got.size == 9 }
        assertEquals(sortedMapOf("airline_tickets/?location=4" to listOf(2, 3), "keyvalue/" to listOf("etc_post_title", "global_must_have_url"),
            "extra_posts/" to listOf(1, 2, 3), "extra_posts/3/" to "여행자 보험", "main/" to listOf(101, 201, 301),
            "global_must_have/" to 3, "global_must_have_title/" to listOf("flight_title", "global_must_have"),
            "introduction/" to "직항 소개", "inquiry/" to "문의하기"), got)
        // The stub logs full URIs rebuilt from the Host header, so prefixing each key with the
        // base address checks the exact path and query of every call.
        assertTrue(Host.api.requested.containsAll(got.keys.map { "https://203.0.113.10/" + it }))
    }

    @Test fun anHttpErrorGoesToFailureAndDisposingCancels() {
        var failure: String? = null
        // The stub data has no extra post with id 99, so the stub answers 404 and the error's
        // message is handed on.
        ZHApi.getExtraPostsDetail(CompositeDisposable(), 99, { failure = "success" }, { failure = it })
        Host.waitFor { failure != null }
        assertEquals("HTTP 404 Not Found", failure)

        var called = false
        val disposable = CompositeDisposable()
        ZHApi.getMain(disposable, { called = true }, { called = true })
        // Disposing straight away must drop the response; the one-second wait gives a late
        // callback time to set the flag.
        disposable.dispose()
        val settled = System.currentTimeMillis() + 1000
        Host.waitFor { System.currentTimeMillis() > settled }
        assertEquals(false, called)
    }

    @Test fun aCallbackErrorWithoutAMessageStillReachesFailure() {
        var failure: String? = null
        // The exception carries no message, so the expected text is its class name, which is what
        // its toString gives in that case.
        ZHApi.getMain(CompositeDisposable(), { throw NullPointerException() }, { failure = it })
        Host.waitFor { failure != null }
        assertEquals("java.lang.NullPointerException", failure)
    }
}
