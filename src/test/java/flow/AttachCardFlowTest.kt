/*
 * Runs the card-attach screen end to end against an AcquiringApiServer started for each test: a
 * card is typed as key presses, attach is pressed, and the test waits until the view model reaches
 * a given screen state. The server prints into log, which the tests read for what it received,
 * such as the masked card, the held amount and the sent Amount. Cases cover a confirmed hold, a
 * check that holds nothing, a card encrypted under a foreign key, an empty amount, a wrong
 * password and a card refused before any request.
 */
package flow

import acquiring.R
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import apiserver.AcquiringApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.tinkoff.acquiring.sdk.models.FinishWithErrorScreenState
import ru.tinkoff.acquiring.sdk.models.FinishWithSuccessScreenState
import ru.tinkoff.acquiring.sdk.models.RandomAmountScreenState
import screens.AttachCardState
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.security.KeyPairGenerator
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class AttachCardFlowTest {
    /**
     * Holds what the server prints; the bad-card test expects it to stay empty.
     */
    private val log = ByteArrayOutputStream()
    private lateinit var server: AcquiringApiServer

    @Before
    fun startServer() {
        server = AcquiringApiServer(0, "TestTerminal", "secret", PrintStream(log, true))
        // Set before any launch(), so each activity is created after the URL is in place.
        System.setProperty("acquiring.api.url", server.baseUrl())
    }

    @After
    fun stopServer() = server.stop()

    /**
     * The defaults match the terminal and password the server was started with and its own public
     * key, so overriding one argument makes just that part differ.
     */
    private fun launch(
        password: String = "secret", checkType: String = "HOLD", key: String = server.publicKey(),
    ): AttachCardState {
        val intent = Intent(RuntimeEnvironment.getApplication(), AttachCardState::class.java)
            .putExtra("terminal_key", "TestTerminal").putExtra("password", password)
            .putExtra("public_key", key)
            .putExtra("customer_key", "customer-1").putExtra("check_type", checkType)
        return Robolectric.buildActivity(AttachCardState::class.java, intent).setup().get()
    }

    /** Types digits as key presses into the card field, which moves on from number to date to CVC. */
    private fun type(activity: AttachCardState, digits: String) {
        for (digit in digits) {
            activity.editCard.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (digit - '0')))
            // Idling after each key lets the field's posted work for that key run before the next
            // arrives.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun attach(activity: AttachCardState, state: Class<*>) {
        // Number 4300000000000777, expiry 12/30 and CVC 123 go in as one run of 23 digits; the
        // field moves between its parts by itself.
        type(activity, "4300000000000777" + "1230" + "123")
        activity.requireViewById<View>(R.id.attach_button).performClick()
        awaitState(activity, state)
    }

    private fun awaitState(activity: AttachCardState, state: Class<*>) {
        val end = System.currentTimeMillis() + 10_000
        // Sleeps in real time and drains the main looper each round, so replies posted to it get
        // handled; after 10 s the assertion reports the state actually reached.
        while (!state.isInstance(activity.attachCardViewModel.screenState) && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(state, activity.attachCardViewModel.screenState?.javaClass)
    }

    private fun message(activity: Activity) = activity.requireViewById<TextView>(R.id.message).text.toString()

    @Test
    fun attachesTheCardOnceTheHeldAmountIsConfirmed() {
        val activity = launch()
        attach(activity, RandomAmountScreenState::class.java)
        // The server's log names the card only by its last four digits, and the full number must
        // not appear in it.
        assert(log.toString().contains("took card *0777")) { log }
        assert(!log.toString().contains("4300000000000777"))
        // The held sum is read back from the log in kopecks and typed as rubles with a comma: 1234
        // kopecks becomes "12,34".
        val held = Regex("held (\\d+) kopecks").find(log.toString())!!.groupValues[1].toLong()

        val amount = activity.requireViewById<EditText>(R.id.amount)
        // The typed text keeps its comma decimal, with a non-breaking space added as the thousands
        // separator.
        amount.setText("1234,5")
        assertEquals("1\u00a0234,5", amount.text.toString())
        amount.setText("%d,%02d".format(held / 100, held % 100))
        activity.requireViewById<View>(R.id.confirm_button).performClick()
        awaitState(activity, FinishWithSuccessScreenState::class.java)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.done_button).visibility)
    }

    @Test
    fun aCheckThatHoldsNothingAttachesAtOnce() {
        val activity = launch(checkType = "NO")
        attach(activity, FinishWithSuccessScreenState::class.java)
        assert(log.toString().contains("took card *0777"))
        assertEquals("100001", shadowOf(activity).resultIntent.getStringExtra("card_id"))
    }

    @Test
    fun aCardEncryptedUnderAnotherKeyIsRefused() {
        // A fresh 2048-bit RSA key the server doesn't hold, so what the app encrypts under it
        // can't be read there.
        val other = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair().public
        val activity = launch(key = Base64.getEncoder().encodeToString(other.encoded))
        attach(activity, FinishWithErrorScreenState::class.java)
        assertEquals("99: Card data can't be read", message(activity))
    }

    @Test
    fun anEmptyAmountIsSentAsZeroAndRefused() {
        val activity = launch()
        attach(activity, RandomAmountScreenState::class.java)
        activity.requireViewById<View>(R.id.confirm_button).performClick()
        awaitState(activity, FinishWithErrorScreenState::class.java)
        assertEquals("1101: Wrong amount", message(activity))
        assert(log.toString().contains("Amount=0"))
    }

    @Test
    fun aWrongPasswordIsRefusedByTheServer() {
        val activity = launch(password = "guess")
        attach(activity, FinishWithErrorScreenState::class.java)
        assertEquals("204: Wrong token", message(activity))
    }

    @Test
    fun aBadCardIsRefusedBeforeAnythingIsSent() {
        val activity = launch()
        // Differs from the good card in its last number digit and in an expiry month of 13; it is
        // refused on the device, so the screen state stays null.
        type(activity, "4300000000000778" + "1330" + "123")
        activity.requireViewById<View>(R.id.attach_button).performClick()
        assertEquals(activity.getString(R.string.error_card_number), message(activity))
        assertNull(activity.attachCardViewModel.screenState)
        assertEquals("", log.toString())
    }
}
