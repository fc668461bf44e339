package com.dalridex.app.listener;

import java.util.List;

/**
 * Callback delivering income records with an action code, or token rejection.
 */
public interface IncomeInfoListener {
    void onIncomeInfoSuccess(List data, int action);

    void onIncomeInfoTokenError();

}
