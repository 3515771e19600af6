package com.belravel.nba.mobile.accounts.data;

/** The token that identifies the user's segments; valid from issueTime for refreshInterval ms. */
public class SegmentationToken {

    public String token;
    public long issueTime;
    public long refreshInterval;

    public SegmentationToken(String token, long issueTime, long refreshInterval) {
        this.token = token;
        this.issueTime = issueTime;
        this.refreshInterval = refreshInterval;
    }

    public String getToken() { return token; }
    public long getIssueTime() { return issueTime; }
    public long getRefreshInterval() { return refreshInterval; }
}
