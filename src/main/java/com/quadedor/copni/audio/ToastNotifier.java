/*
 * Shows a short toast naming the last raw-sample file and whether any nonzero sample has been
 * recorded.
 */
package com.quadedor.copni.audio;

import android.widget.Toast;

class ToastNotifier implements Runnable {

    @Override
    public void run() {
        Toast.makeText( RawRecorder.activity,
                        "New Raw data file saved file name: " +
                                RawRecorder.lastFileName +
                        ((RawRecorder.allZeros) ? " - all 00000" : " - includes data"), Toast.LENGTH_SHORT).show();
    }
}
