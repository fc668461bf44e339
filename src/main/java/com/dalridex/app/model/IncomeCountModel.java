/*
 * Contract for the income-count request: string parameters in, results to IncomeCountListener.
 */
package com.dalridex.app.model;

import com.dalridex.app.listener.IncomeCountListener;

import java.util.Map;

public interface IncomeCountModel {
    void getIncomeCount(Map<String,String> map,IncomeCountListener listener);
}
