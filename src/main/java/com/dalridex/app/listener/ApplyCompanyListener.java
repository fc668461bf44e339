/*
 * Callback reporting that a company application succeeded or that its token was rejected.
 */
package com.dalridex.app.listener;

public interface ApplyCompanyListener {
    void onApplyCompanySuccess();

    void onApplyCompanyTokenError();

}
