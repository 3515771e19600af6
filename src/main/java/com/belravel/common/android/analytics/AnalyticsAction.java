/*
 * Holds one analytics action: its type string, its number in the session, the page names and the
 * URL id, stamped with the time it was created. AnalyticsManager stores these per session.
 */
package com.belravel.common.android.analytics;

/** One analytics action of a session: a page view or a user action on a page. */
public class AnalyticsAction {

    public enum ActionType { PAGE_VIEW, ACTION, CUSTOM }

    private final String actionType;
    private final int count;
    private final String major;
    private final String minor;
    private final String actionMinor;
    private final String urlId;
    /**
     * Taken when the object is built, not when it is added to a session.
     */
    private final long timestamp = System.currentTimeMillis();

    /**
     * Callers pass the session's getActionEndCount() as count, so the first action of a session
     * gets 0.
     */
    public AnalyticsAction(String actionType, int count, String major, String minor, String actionMinor, String urlId) {
        this.actionType = actionType;
        this.count = count;
        this.major = major;
        this.minor = minor;
        this.actionMinor = actionMinor;
        this.urlId = urlId;
    }

    public String getActionType() { return actionType; }
    public int getCount() { return count; }
    public String getMajor() { return major; }
    public String getMinor() { return minor; }
    public String getActionMinor() { return actionMinor; }
    public String getUrlId() { return urlId; }
    public long getTimestamp() { return timestamp; }

    @Override
    public String toString() {
        // Example: PAGE_VIEW, count 2, major Scores, minor Today and no actionMinor give
        // "PAGE_VIEW#2 Scores/Today".
        return actionType + "#" + count + " " + major + "/" + minor + (actionMinor == null ? "" : " (" + actionMinor + ")");
    }
}
