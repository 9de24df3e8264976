/*
 * Stateless static helpers for string checks, date reformatting, URL handling, sharing and short
 * UI messages. Each method works on its own arguments, and only hasText builds on another helper,
 * by negating isNullEmpty.
 */
package com.evtato.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.util.Patterns;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

// Stands in for the missing static helpers.
public class Utils {

    public static boolean isNullEmpty(String value) {
        // Whitespace-only input counts as empty, so "  " gives true.
        return value == null || value.trim().length() == 0;
    }

    public static boolean hasText(String value) {
        return !isNullEmpty(value);
    }

    public static String setValue(String value) {
        // Maps null to "" and returns anything else unchanged, whitespace included.
        return value == null ? "" : value;
    }

    // True when value is a decimal integer string that Integer.parseInt accepts.
    public static boolean isInteger(String value) {
        try {
            // Accepts an optional sign. "12a", "", null and values outside the int range such as
            // "2147483648" all throw NumberFormatException and give false.
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isEmail(String email) {
        // Trimming first lets surrounding spaces pass the pattern check.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    // Parses value with fromPattern and formats it with toPattern; "" when it does not parse.
    public static String changeDateTimeFormat(String fromPattern, String toPattern, String value) {
        if (isNullEmpty(value)) {
            return "";
        }
        try {
            // Locale.US keeps digits and month names fixed whatever the device locale is.
            SimpleDateFormat from = new SimpleDateFormat(fromPattern, Locale.US);
            // Non-lenient parsing rejects impossible dates such as "02/30/1990" instead of rolling
            // them into March. For example, ("MM/dd/yyyy", "dd/MM/yyyy", "03/25/1990") gives
            // "25/03/1990".
            from.setLenient(false);
            return new SimpleDateFormat(toPattern, Locale.US).format(from.parse(value.trim()));
        } catch (ParseException e) {
            return "";
        }
    }

    public static String addHttp(String url) {
        if (url == null) {
            return "";
        }
        url = url.trim();
        return url.contains("://") ? url : "http://" + url;
    }

    public static boolean isValidURL(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    public static void openURL(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void shareThisApp(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, Constants.APP_SHARE_TITLE);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser lets the user pick a target app, even when a default for ACTION_SEND exists.
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static Snackbar snack(View view, String message) {
        return Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
    }

    public static void alert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
