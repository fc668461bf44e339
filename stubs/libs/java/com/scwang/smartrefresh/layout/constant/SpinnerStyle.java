// Stand-in for the SmartRefreshLayout library, written for this app from its calls.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    FixedBehind
}
