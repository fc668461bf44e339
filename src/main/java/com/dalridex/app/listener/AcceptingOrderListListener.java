/*
 * Callback delivering a raw list of accepting orders, or a token rejection.
 */
package com.dalridex.app.listener;

import java.util.List;

public interface AcceptingOrderListListener {
    void onAcceptingOrderListSuccess(List data);

    void onAcceptingOrderListTokenError();

}
