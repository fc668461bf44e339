/*
 * Contract for the ResetPsd request: string parameters in, outcome to ResetPsdListener.
 */
package com.dalridex.app.model;

import com.dalridex.app.listener.ResetPsdListener;

import java.util.Map;

public interface ResetPsdModel {
    void getResetPsd(Map<String,String> map, ResetPsdListener listener);
}
