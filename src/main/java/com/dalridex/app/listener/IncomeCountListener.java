/*
 * Callback delivering income totals, or a rejected token; UserFragment implements it.
 */
package com.dalridex.app.listener;

import com.dalridex.app.domain.IncomeCountItem;

public interface IncomeCountListener {
    void onIncomeCountSuccess(IncomeCountItem incomeCountItem);

    void onIncomeCountTokenError();

}
