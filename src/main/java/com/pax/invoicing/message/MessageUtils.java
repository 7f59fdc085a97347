package com.pax.invoicing.message;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short message to the user.
 */
public class MessageUtils {
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
