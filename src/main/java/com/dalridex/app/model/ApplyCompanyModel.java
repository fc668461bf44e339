/*
 * Contract for the apply-company request: string parameters in, results to ApplyCompanyListener.
 */
package com.dalridex.app.model;

import com.dalridex.app.listener.ApplyCompanyListener;

import java.util.Map;

public interface ApplyCompanyModel {
    void getApplyCompany(Map<String,String> map, ApplyCompanyListener listener);
}
