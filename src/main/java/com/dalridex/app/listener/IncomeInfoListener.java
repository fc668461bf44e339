package com.dalridex.app.listener;

import java.util.List;

/**
 * Callback delivering income records with an action code, token rejection, or a failed request.
 */
public interface IncomeInfoListener {
    void onIncomeInfoSuccess(List data, int action);

    void onIncomeInfoTokenError();

    void onIncomeInfoError();

}
