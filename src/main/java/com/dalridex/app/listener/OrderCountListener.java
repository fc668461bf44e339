/*
 * Callback delivering order counts, or a rejected token; UserFragment implements it.
 */
package com.dalridex.app.listener;

import com.dalridex.app.domain.OrderCountItem;

public interface OrderCountListener {
    void onOrderCountSuccess(OrderCountItem orderCountItem);

    void onOrderCountTokenError();

}
