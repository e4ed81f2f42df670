/*
 * Checks screens of the card-attach activity driven straight through the view model's
 * changeScreenState rather than through a server: opening a bank app from the held-amount screen,
 * formatting the amount under an Arabic default locale, and the feedback sheet shown after
 * success, with its timing and touch dismissal.
 */
package flow

import acquiring.R
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.tinkoff.acquiring.sdk.models.FinishWithSuccessScreenState
import ru.tinkoff.acquiring.sdk.models.RandomAmountScreenState
import screens.AttachCardState
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * No password or key extras; the bank list goes in as the bank_packages string array.
     */
    private fun launch(vararg banks: String): AttachCardState {
        val intent = Intent(RuntimeEnvironment.getApplication(), AttachCardState::class.java)
            .putExtra("terminal_key", "TestTerminal").putExtra("bank_packages", banks)
        return Robolectric.buildActivity(AttachCardState::class.java, intent).setup().get()
    }

    @Test
    fun tappingABankOpensItsApp() {
        val activity = launch("bank.one", "bank.two")
        // Only bank.two gets a launcher activity, so the click on the second bank row is what must
        // open it.
        val launcher = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "bank.two"; name = "bank.two.Main" } }
        shadowOf(activity.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("bank.two"), launcher)
        // The server's answer to AddCard: an amount is held.
        activity.attachCardViewModel.changeScreenState(RandomAmountScreenState("key"))
        activity.requireViewById<ViewGroup>(R.id.banks).getChildAt(1).performClick()
        assertEquals("bank.two", shadowOf(activity).nextStartedActivity.component?.packageName)
    }

    @Test
    fun theAmountFieldFormatsUnderALocaleWithOtherDigits() {
        val activity = launch()
        val locale = Locale.getDefault()
        // Set after launch and put back in finally, so a failure can't leave the Arabic default
        // for later tests.
        Locale.setDefault(Locale.forLanguageTag("ar"))
        try {
            activity.attachCardViewModel.changeScreenState(RandomAmountScreenState("key"))
            val amount = activity.requireViewById<EditText>(R.id.amount)
            amount.setText("1234,5")
            // Still Latin digits, with a non-breaking space between groups, under "ar".
            assertEquals("1\u00a0234,5", amount.text.toString())
        } finally {
            Locale.setDefault(locale)
        }
    }

    /**
     * Shared start for the sheet tests: success state, done button, then the latest dialog must be
     * the SheetDialog, showing, with dialogShown set; a second later its sheet's status reads 2.
     */
    private fun showOutcome(activity: AttachCardState): acquiring.ui.handlers.SheetDialog {
        activity.attachCardViewModel.changeScreenState(FinishWithSuccessScreenState("1"))
        activity.requireViewById<View>(R.id.done_button).performClick()
        val dialog = ShadowDialog.getLatestDialog() as acquiring.ui.handlers.SheetDialog
        assertTrue(dialog.isShowing && activity.dialogShown)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(2, dialog.sheet.status)
        return dialog
    }

    @Test
    fun theFeedbackSheetShowsTheOutcomeThenCloses() {
        val activity = launch()
        val dialog = showOutcome(activity)
        assertFalse(activity.isFinishing)
        // 4.5 s more closes the dialog, clears dialogShown and finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500))
        assertFalse(dialog.isShowing || activity.dialogShown)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aSecondMessageKeepsItsFullTime() {
        val dialog = showOutcome(launch())
        // 3.7 s after a second show the status still reads 2.
        dialog.sheet.show("Again", null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3700))
        assertEquals(2, dialog.sheet.status)
    }

    @Test
    fun aTouchOnTheMessageClosesItAtOnce() {
        val activity = launch()
        val dialog = showOutcome(activity)
        val now = SystemClock.uptimeMillis()
        // A lone ACTION_DOWN with no up is enough: within 300 ms the dialog is gone and the
        // activity finishing.
        dialog.sheet.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertFalse(dialog.isShowing)
        assertTrue(activity.isFinishing)
    }
}
