package com.belravel.nba.mobile.accounts.data;

import java.util.ArrayList;
import java.util.List;

/** The states of a country (Gson model). */
public class StateData {

    private List<CountryData.Entry> subdivisions = new ArrayList<>();

    public List<CountryData.Entry> getSubdivisions() { return subdivisions; }
}
