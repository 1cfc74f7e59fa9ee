/*
 * Callbacks for network request outcomes, each success or failure tagged with its request index.
 */
package com.brinelia.convenitenbuy.httpnet.ifc;

public interface IOnHttpListener {
    public void onAfinalFail();
    public void onExecuteSuccess(int index, String url, String parameter);
    public void onExecuteFail(int index, String statusName);
}
