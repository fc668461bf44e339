/*
 * Contract for the update-version request: string parameters in, results to UpdateVersionListener.
 */
package com.dalridex.app.model;

import com.dalridex.app.listener.UpdateVersionListener;

import java.util.Map;

public interface UpdateVersionModel {
    void updateVersion(Map<String, String> map, UpdateVersionListener listener);
}
