/*
 * Two persisted flags, both true on a new object; Gson stores them under the keys apiCall and
 * firstTime, which the tests read back.
 */
package app.model;

/**
 * The settings SessionManager keeps. A new install asks for the device registration call.
 */
public class AppSettings {

    private boolean apiCall = true;
    private boolean firstTime = true;

    public boolean getApiCall() {
        return apiCall;
    }

    public void setApiCall(boolean apiCall) {
        this.apiCall = apiCall;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }
}
