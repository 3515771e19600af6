package com.belravel.nba.mobile.accounts.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The SSO config (Gson model of the account service's config): the gated features and the login/registration workflows with their steps. */
public class SSOConfigData implements Serializable {

    public enum SSOFeatureType {
        LOYALTY, EXPERIENCE, GATED_OOYALA, APPETIZE, STH_HUB, PROMOTIONS_WEB, REFRESH_TICKET, SETTINGS, FF_LOYALTY, OTHER;

        /** The type named s (any case); OTHER for an unknown or missing name. */
        public static SSOFeatureType fromString(String s) {
            if (s != null) {
                for (SSOFeatureType type : values()) {
                    if (type.name().equalsIgnoreCase(s.trim())) {
                        return type;
                    }
                }
            }
            return OTHER;
        }
    }

    public enum WorkflowType { BELRAVEL_REGISTER, BELRAVEL_LOGIN }

    public static class FormField implements Serializable {
        public String name;
        public String hint;

        public FormField() {
        }

        public FormField(String name, String hint) {
            this.name = name;
            this.hint = hint;
        }
    }

    public static class WorkflowStepConfig implements Serializable {
        public String name;
        public Map<String, Object> extraData = new HashMap<>();
        public Map<String, FormField> fields = new LinkedHashMap<>();
        public List<FormField> fieldList = new ArrayList<>();
    }

    public static class Workflow implements Serializable {
        public WorkflowType type;
        public List<WorkflowStepConfig> steps = new ArrayList<>();

        public Workflow() {
        }

        public Workflow(WorkflowType type) {
            this.type = type;
        }

        /** The first step, or an empty one. */
        public WorkflowStepConfig getFirstStep() {
            return steps.isEmpty() ? new WorkflowStepConfig() : steps.get(0);
        }
    }

    /** A gated feature: the info gate to fill after sign-in (none when null). */
    public static class Feature implements Serializable {
        public String infoGateId;
    }

    /** The gated features by id (e.g. "LOYALTY"). */
    public Map<String, Feature> features = new HashMap<>();
    public Map<WorkflowType, Workflow> workflows = new HashMap<>();
}
