/*
 * Drives the card-attach screen end to end under Robolectric. It starts the local
 * AcquiringApiServer, points the app at it through the acquiring.api.url property, and launches
 * AttachCardState with terminal, key and customer extras. It then types digits into the card
 * field, clicks attach and waits for the amount field. Next it reads the held amount from the
 * server's log, types it back, confirms and waits for the done button. Posted work runs only when
 * the main looper is idled, so every step idles it.
 */
import acquiring.R
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import apiserver.AcquiringApiServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import screens.AttachCardState
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/**
 * The start: the API server stand-in on this machine, then the launcher activity as Android launches
 * it, used as a person would: type a card, attach it, look the held amount up, confirm it.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    /**
     * Polls done every 10 ms, idling the main looper each time, and gives up without failing after
     * 10 s.
     */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun start() {
        val log = ByteArrayOutputStream()
        val server = AcquiringApiServer(0, "TestTerminal", "secret", PrintStream(log, true))
        System.setProperty("acquiring.api.url", server.baseUrl())
        val intent = Intent(RuntimeEnvironment.getApplication(), AttachCardState::class.java)
            .putExtra("terminal_key", "TestTerminal").putExtra("password", "secret")
            .putExtra("public_key", server.publicKey())
            .putExtra("customer_key", "customer-1").putExtra("check_type", "HOLD")
        val activity = Robolectric.buildActivity(AttachCardState::class.java, intent).setup().get()
        val message = activity.requireViewById<TextView>(R.id.message)

        for (digit in "4300000000000777" + "1230" + "123") {
            // Digit key codes are consecutive, so '7' maps to KEYCODE_0 + 7, which is KEYCODE_7;
            // idling after each key lets the field handle it before the next one.
            activity.editCard.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (digit - '0')))
            shadowOf(Looper.getMainLooper()).idle()
        }
        println("card: ${activity.editCard.cardNumber} ${activity.editCard.cardDate}")
        activity.requireViewById<View>(R.id.attach_button).performClick()
        runUntil { activity.findViewById<View>(R.id.amount) != null }
        println("screen: ${message.text}")

        val held = Regex("held (\\d+) kopecks").find(log.toString())!!.groupValues[1].toLong()
        // Turns kopecks into rubles with a comma: 12345 becomes "123,45" and 5 becomes "0,05".
        activity.requireViewById<EditText>(R.id.amount).setText("%d,%02d".format(held / 100, held % 100))
        println("typed: ${activity.requireViewById<EditText>(R.id.amount).text}")
        activity.requireViewById<View>(R.id.confirm_button).performClick()
        runUntil { activity.requireViewById<View>(R.id.done_button).visibility == View.VISIBLE }
        println("screen: ${message.text}")
        print(log)
        server.stop()
    }
}
