/*
 * Stand-in for the Huawei Mobile Services task listener (com.huawei.hmf:tasks) (not served by Maven Central). A host without Huawei
 * services: the members the app calls, no device behind them.
 */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
