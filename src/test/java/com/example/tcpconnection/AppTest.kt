/*
 * Robolectric tests that drive both activities against a real HTTP server on localhost 8080, which
 * the setup starts as a separate Java process when the port is closed. awaitMain alternates
 * running queued main-looper work with short sleeps, since replies arrive from network threads.
 * Login tests compare the server's login count before and after, and list tests rely on the
 * server's three vehicles and their strings.
 */
package com.example.tcpconnection

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.SearchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.net.Socket
import java.net.URL
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val main by lazy { buildActivity(MainActivity::class.java).setup().get() }
    /**
     * Reading list blocks until the adapter has rows, so the vehicle fetch has finished.
     */
    private val list by lazy { main.findViewById<ListView>(android.R.id.list)!!.also { awaitMain { it.count > 0 } } }

    @Before
    fun startServer() {
        if (isUp()) return
        val server = ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/TrackerServer.java").start()
        Runtime.getRuntime().addShutdownHook(Thread(server::destroy))
        while (!isUp()) {
            // Stops with an exception if the server process exits before the port opens.
            check(server.isAlive)
            Thread.sleep(100)
        }
    }

    private fun isUp() = runCatching { Socket("localhost", 8080).close() }.isSuccess

    /**
     * Gives up after 100 rounds of about 50 ms sleep each, roughly five seconds.
     */
    private fun awaitMain(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        fail("timed out")
    }

    /**
     * Takes the number after "count": and strips the closing brace, so {"srno":"L2","count":3}
     * gives 3.
     */
    private fun loginCount() = URL("http://localhost:8080/getandrojsonforsaharsh.jsp?opr=tcp_loginCountFirst&uid=2")
        .readText().substringAfter("\"count\":").trimEnd('}').toInt()

    private fun logIn(password: String) = buildActivity(LoginActivity::class.java).setup().get().apply {
        findViewById<EditText>(R.id.usernameEditText)!!.setText("admin")
        findViewById<EditText>(R.id.passwordEditText)!!.setText(password)
        findViewById<Button>(R.id.loginButton)!!.performClick()
    }

    private fun names() = (0 until list.count).map(list::getItemAtPosition)

    private fun message() = main.findViewById<EditText>(R.id.messageEditText)!!.text.toString()

    private fun search(query: String) {
        main.findViewById<SearchView>(R.id.searchView)!!.setQuery(query, false)
        // Fewer than three rows means the filter has applied, given the three-vehicle full list.
        awaitMain { list.count < 3 }
    }

    @Test
    fun rightPasswordRecordsTheLoginAndOpensTheVehicleScreen() {
        val before = loginCount()
        val login = logIn("admin123")
        awaitMain { login.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertEquals(before + 1, loginCount())
    }

    @Test
    fun wrongPasswordShowsAToastAndStartsNothing() {
        val before = loginCount()
        val login = logIn("wrong")
        awaitMain { ShadowToast.getLatestToast() != null }
        assertEquals("Wrong username or password", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(login).nextStartedActivity)
        // A refused login must not change the stored count.
        assertEquals(before, loginCount())
    }

    @Test
    fun listShowsTheServersVehicles() = assertEquals(listOf("Blue Truck", "Red Van", "Tanker BLUE"), names())

    @Test
    fun searchNarrowsTheListByNameIgnoringCase() {
        search("blue")
        assertEquals(listOf("Blue Truck", "Tanker BLUE"), names())
    }

    @Test
    fun buttonFetchesTheStringOfTheRowPickedInTheSearchedList() {
        search("blue")
        // Position 1 is the second filtered row, so the string checked must be that vehicle's and
        // not the second vehicle's in the full list.
        list.performItemClick(null, 1, 1)
        main.findViewById<Button>(R.id.fetchLatestButton)!!.performClick()
        awaitMain { message().isNotEmpty() }
        assertEquals("ON 65 km/h", message())
    }

    @Test
    fun pickedVehiclesStringIsRefreshedEveryFiveSeconds() {
        list.performItemClick(null, 0, 0)
        // Advancing the main looper clock by five seconds fires the periodic refresh without real
        // waiting.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        awaitMain { message().isNotEmpty() }
        assertEquals("\"ON\" 42 km/h", message())
    }
}
