// Stand-in for the SmartRefreshLayout library, written for this app from its calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    void setPrimaryColors(int... colors);

    void onStateChanged(int state);
}
