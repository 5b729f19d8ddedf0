/*
 * Callback interface through which a social call hands back its SocialResult once finished.
 */
package com.brilavan.social;

public interface SocialResultCallback {

    void onResult(SocialResult result);
}
