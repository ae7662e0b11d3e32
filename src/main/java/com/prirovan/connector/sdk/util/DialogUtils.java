package com.prirovan.connector.sdk.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirovan.connector.sdk.R;

/**
 * Utility class to show dialog windows with success or error intents
 */
public class DialogUtils {

    /**
     * The action name that showApiResultDialog(Context, Intent) matches. Sender and receiver must
     * use the same action and the same extra keys below.
     */
    public static String C1_API_OUTPUT_INTENT = "c1ApiOutputIntent";

    public static String C1_API_OUTPUT_RESPONSE_STATUS = "c1ApiOutputResponseStatus";

    public static String C1_API_OUTPUT_RESPONSE_MESSAGE = "c1ApiOutputResponseMessage";

    /**
     * Sends an intent with API response information
     * @param context the context to use
     * @param responseStatus the http response status
     * @param responseMessage the http response JSON body
     */
    public static void broadcastApiResult(@NonNull Context context, @Nullable String responseStatus, @Nullable String responseMessage) {

        Intent outputIntent = new Intent(DialogUtils.C1_API_OUTPUT_INTENT);

        outputIntent.putExtra(DialogUtils.C1_API_OUTPUT_RESPONSE_STATUS, responseStatus);
        outputIntent.putExtra(DialogUtils.C1_API_OUTPUT_RESPONSE_MESSAGE, responseMessage);
        // the API's output stays within this app
        outputIntent.setPackage(context.getPackageName());
        // Ordered delivery runs receivers one at a time by priority, and any of them may abort the
        // broadcast. A null permission means receivers need no permission.
        context.sendOrderedBroadcast(outputIntent, null);
    }

    /**
     *
     * @param context the context to use
     * @param intent the intent to use
     */
    public static void showApiResultDialog(@NonNull Context context, Intent intent) {

        // Intents with any other action, or none, are ignored.
        if (intent.getAction() != null && intent.getAction().equals(C1_API_OUTPUT_INTENT)) {
            // Missing extras come back as null, and the text views show null as empty text.
            showApiResultDialog(context, intent.getStringExtra(C1_API_OUTPUT_RESPONSE_STATUS), intent.getStringExtra(C1_API_OUTPUT_RESPONSE_MESSAGE));
        }
    }

    /**
     * Shows a dialog with a given message and status
     * @param context the context to use
     * @param responseStatus the http response status
     * @param responseMessage the http response JSON body
     */
    public static void showApiResultDialog(@NonNull Context context, @Nullable String responseStatus, @Nullable String responseMessage) {
        // The context must be able to host a window, such as an Activity. An application context
        // cannot show this dialog.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        final LayoutInflater layoutInflater = LayoutInflater.from(context);

        // The parent is null because setView attaches the view to the dialog. Layout params on the
        // layout's root are therefore not applied.
        @SuppressLint("InflateParams")
        final View view = layoutInflater.inflate(R.layout.dialog_api_response, null);
        final TextView statusTextView = view.findViewById(R.id.status_value);
        statusTextView.setText(responseStatus);
        final TextView responseTextView = view.findViewById(R.id.response_value);
        responseTextView.setText(responseMessage);
        alertDialog.setView(view);
        // The button label is a fixed English string, not a string resource.
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

}
