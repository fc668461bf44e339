package com.dalridex.app.listener;

import java.util.List;

/**
 * Callback delivering income records with the current page, token rejection, or a failed request.
 */
public interface IncomeInfoListener {
    void onIncomeInfoSuccess(List data, int currentPage);

    void onIncomeInfoTokenError();

    void onIncomeInfoError();

}
