/*
 * Contract for the income-info request: string parameters in, results to IncomeInfoListener.
 */
package com.dalridex.app.model;

import com.dalridex.app.listener.IncomeInfoListener;

import java.util.Map;

public interface IncomeInfoModel {
    void getIncomeInfo(Map<String,String> map, IncomeInfoListener listener);
}
