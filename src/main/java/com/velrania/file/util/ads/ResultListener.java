/*
 * Receives true after a shown ad is dismissed, false when none was ready.
 */
package com.velrania.file.util.ads;

public interface ResultListener {
    void onResult(boolean isSuccess);
}
