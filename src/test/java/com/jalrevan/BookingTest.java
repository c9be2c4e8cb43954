/*
 * Checks table booking from the drawer. A guest gets the register-for-booking screen, whose link
 * starts login. A logged-in user picks a day and a slot, gives the number of people in a dialog
 * and sees the success snackbar. The bookTable request is then read back from the stub, and the
 * slots are expected to be fetched again.
 */
package com.jalrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrevan.activity.ActHome;
import com.jalrevan.activity.ActLoginSignup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** Book a table from the drawer: guests are sent to login, a user books a slot. */
public class BookingTest extends AppTestBase {

    @Test
    public void guestGetsRegisterForBookingWhichOpensLogin() {
        ActHome home = launchInStore(R.id.rl_store_1);
        clickDrawer(home, R.string.book_a_table);
        awaitScreen(home, "FragRegisterForBooking");
        click(home, R.id.txt_register_for_booking);
        follow(ActLoginSignup.class);
    }

    @Test
    public void userBooksASlotForANumberOfPeople() {
        ActHome home = loggedInHome();
        clickDrawer(home, R.string.book_a_table);
        awaitScreen(home, "FragBookTable");
        ViewGroup dates = home.findViewById(R.id.layoutBookingDates);
        ViewGroup slots = home.findViewById(R.id.layoutBookingSlots);
        // Three days load with the first selected; it shows seven slots, with lunch at 12:30
        // first.
        idleUntil("booking days", () -> dates.getChildCount() == 3);
        assertTrue(dates.getChildAt(0).isSelected());
        assertEquals(7, slots.getChildCount());
        assertEquals("12:30 (lunch)", ((TextView) slots.getChildAt(0)).getText().toString());

        dates.getChildAt(1).performClick();
        assertTrue(dates.getChildAt(1).isSelected() && !dates.getChildAt(0).isSelected());
        slots.getChildAt(0).performClick();
        // No with an empty count sends nothing; Yes with an empty count shows an error and also
        // sends nothing.
        answer("", R.id.btnBookTableNo);
        assertEquals(0, stub.requestCount("bookTable"));
        slots.getChildAt(0).performClick();
        answer("", R.id.btnBookTableYes);
        AccountTest.awaitSnackbar(home, R.string.require_number_of_people_error);
        assertEquals(0, stub.requestCount("bookTable"));

        slots.getChildAt(1).performClick();
        answer("4", R.id.btnBookTableYes);
        // The second day in the list is two days from today, and its second slot is 13:00.
        String day = LocalDate.now().plusDays(2).toString();
        idleUntil("booking", () -> home.getString(R.string.booking_success_message, day, "13:00").equals(snackbar(home)));
        assertEquals("1", stub.lastRequest("bookTable").get("user_id"));
        assertEquals("3", stub.lastRequest("bookTable").get("manager_id"));
        assertEquals(day, stub.lastRequest("bookTable").get("book_date"));
        assertEquals("13:00", stub.lastRequest("bookTable").get("book_time"));
        assertEquals("4", stub.lastRequest("bookTable").get("number_of_people"));
        // After the booking the slots are fetched a second time, and the chosen day stays
        // selected.
        idleUntil("slots again", () -> stub.requestCount("getBookingSlots") == 2 && slots.getChildCount() == 7);
        assertTrue(dates.getChildAt(1).isSelected());
    }

    /** Types the number into the booking dialog and taps one of its buttons. */
    private static void answer(String number, int button) {
        // Idles first so the dialog is showing, then checks that it closes after either button,
        // even when the count is rejected.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edtNumberOfPeople)).setText(number);
        dialog.findViewById(button).performClick();
        idle();
        assertTrue(!dialog.isShowing());
    }
}
