/*
 * Holds constants shared across the app (server addresses, the GCM sender id, the ad unit id and
 * the series name that doubles as log tag), plus a helper that broadcasts a message for on-screen
 * display.
 */
package com.selmefen.resyclas;

import android.content.Context;
import android.content.Intent;

/**
 * Shared constants and helpers.
 */
public final class CommonUtilities {

    /**
     * URL of the GCM registration script.
     */
	
	static final String SERVER_URL = "http://server.example/apps/admin/app/gcm_server_php/register.php";
    /**
     * Settings: the federation page and the base of the app's own server scripts.
     */
    static String FEDERATION_URL = "http://www.fbcv.es/competiciones/calendario-resultados-y-clasificacion.html";
    /**
     * Script names such as "updateGCM.php" are appended directly, so this base must end with "/";
     * it is not final and can be reassigned at runtime.
     */
    static String APP_SERVER_URL = "http://203.0.113.7/app/";
    static final String SERIE = "Juego de Tronos";
    static final String TAG = SERIE;
    static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    static final String AD_UNIT_SAMPLE = "YOUR_AD_UNIT_ID";

    /**
     * Intent used to display a message in the screen.
     */
    static final String DISPLAY_MESSAGE_ACTION =
            "com.selmefen.resyclas.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // Receivers must register for DISPLAY_MESSAGE_ACTION and read the text from the
        // EXTRA_MESSAGE extra.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
