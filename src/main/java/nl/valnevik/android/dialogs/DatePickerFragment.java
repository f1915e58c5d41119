/*
 * Shows a date picker dialog. The dialog starts on a date passed in as a string argument or, when
 * that argument is empty, on today's date in the CET time zone. The factory method stores the
 * string in the arguments bundle and the callback in a field. onCreateDialog reads both, parses
 * the date and hands the callback to the platform dialog, which reports the date the user picks.
 */
package nl.valnevik.android.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import nl.valnevik.android.R;

public class DatePickerFragment extends DialogFragment {

    private DatePickerDialog.OnDateSetListener mOnDateSetListener;

    private static final String TAG = "DatePickerFragment";
    /**
     * Arguments key for the initial date string, read as yyyy-MM-dd or yyyyMMdd; an empty string
     * means today.
     */
    public static final String DATE = "initialDate";

    public static DatePickerFragment newInstance(String date, DatePickerDialog.OnDateSetListener onDateSetListener) {
        Bundle bundle = new Bundle();
        bundle.putString(DATE, date);
        DatePickerFragment f = new DatePickerFragment();
        f.setOnDateSetListener(onDateSetListener);
        f.setArguments(bundle);
        return f;
    }

    private void setOnDateSetListener(DatePickerDialog.OnDateSetListener onDateSetListener) {
        mOnDateSetListener = onDateSetListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("CET"),                new Locale(getResources().getString(R.string.locale)));
        int year, month, day;

        String initialDate = getArguments().getString(DATE, "");
        if (initialDate.isEmpty()) {
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        } else {
            // Removing dashes lets both formats be cut at the same offsets. A string with fewer
            // than eight characters left, or with non-digits in them, throws here.
            initialDate = initialDate.replace("-", "");
            year = Integer.parseInt(initialDate.substring(0, 4));
            // Calendar months count from zero, so a month field of 03 becomes 2, as
            // DatePickerDialog expects. The listener receives the month in the same zero-based
            // form.
            month = Integer.parseInt(initialDate.substring(4, 6)) - 1;
            day = Integer.parseInt(initialDate.substring(6, 8));
        }

        // After recreation the field is empty; fall back to the parent fragment that showed it
        if (mOnDateSetListener == null && getParentFragment() instanceof DatePickerDialog.OnDateSetListener) {
            mOnDateSetListener = (DatePickerDialog.OnDateSetListener) getParentFragment();
        }

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(requireActivity(), mOnDateSetListener, year, month, day);
    }
}
