package com.belravel.concessions.core;

import com.belravel.concessions.core.data.DataManager;

/**
 * Holds the data manager for the concessions API. The base URL is given to initialize, or read
 * from the system property concessions.baseUrl when the manager is first used uninitialised.
 */
public class ConcessionsCoreManager {

    public static final String BASE_URL_PROPERTY = "concessions.baseUrl";
    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/concessions/";

    private static ConcessionsCoreManager sInstance;

    private final DataManager dataManager;

    private ConcessionsCoreManager(String baseUrl) {
        dataManager = new DataManager(baseUrl);
    }

    /**
     * Replaces the manager with one that talks to baseUrl (null: the system property, then the
     * default).
     */
    public static synchronized void initialize(String baseUrl) {
        if (baseUrl == null || baseUrl.isEmpty()) {
            baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        }
        sInstance = new ConcessionsCoreManager(baseUrl);
    }

    public static synchronized ConcessionsCoreManager getInstance() {
        if (sInstance == null) {
            initialize(null);
        }
        return sInstance;
    }

    public DataManager getDataManager() {
        return dataManager;
    }
}
